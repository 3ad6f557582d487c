/*
 * Wraps a card with an image and two text views, inflated from LayoutIds.cardImageText or bound to
 * a root that already exists. bind casts the root to CardView and looks up cardImage, cardTitle
 * and cardSubtitle in that order, building the binding only after all three are found. The first
 * missing ID ends the labelled block, and its resource name goes into a NullPointerException.
 */
package com.belteza.magento.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

/**
 * View binding for a card holding an image and two text views.
 * @see LayoutIds#cardImageText
 * @IDS {@link ViewIds#cardImage} {@link ViewIds#cardTitle} {@link ViewIds#cardSubtitle}
 */
public final class CardImageTextBinding implements ViewBinding {
	/**
	 * Is the same instance as cardView, since bind passes the cast root to both constructor slots.
	 */
	@NonNull
	private final CardView root;

	@NonNull
	public final CardView cardView;

	@NonNull
	public final AppCompatImageView image;

	@NonNull
	public final MaterialTextView title;

	@NonNull
	public final MaterialTextView subtitle;

	private CardImageTextBinding(@NonNull CardView rootView, @NonNull CardView cardView,
			@NonNull AppCompatImageView image, @NonNull MaterialTextView title,
			@NonNull MaterialTextView subtitle) {
		this.root = rootView;
		this.cardView = cardView;
		this.image = image;
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	@NonNull
	public CardView getRoot() {
		return root;
	}

	@NonNull
	public static CardImageTextBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing false keeps the inflater from attaching the view, so the manual addView below is
		// the only attach; a null parent with attachToParent set to true is not allowed.
		final View root = inflater.inflate(LayoutIds.cardImageText, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CardImageTextBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
		    // The cast happens first, so a wrong root type fails with ClassCastException even when
		    // every child ID is present.
		    final CardView cardView = (CardView) rootView;
		    // Each lookup stores its ID in id first, so the failure path can name the exact view
		    // that was not found.
		    id = ViewIds.cardImage;
		    final AppCompatImageView image = rootView.findViewById(id);
		    if (image == null) {
		        break missingId;
		    }

		    id = ViewIds.cardTitle;
		    final MaterialTextView title = rootView.findViewById(id);
		    if (title == null) {
		        break missingId;
		    }

		    id = ViewIds.cardSubtitle;
		    final MaterialTextView subtitle = rootView.findViewById(id);
		    if (subtitle == null) {
		        break missingId;
		    }

		    return new CardImageTextBinding((CardView) rootView, cardView, image, title,
		            subtitle);
		}
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
