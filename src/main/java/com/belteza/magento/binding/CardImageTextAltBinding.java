/*
 * Wraps a card layout holding an image and two text views, inflated from
 * LayoutIds.cardImageTextAlt or bound to an existing root. Inflation always ends in bind, which
 * casts the root to CardView and resolves the three children through the alt-prefixed IDs,
 * stopping at the first one missing. The resulting fields are final and fixed for the binding's
 * lifetime.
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
 * @see LayoutIds#cardImageTextAlt
 * @IDS {@link ViewIds#altCardImage} {@link ViewIds#altCardTitle} {@link ViewIds#altCardSubtitle}
 */
public final class CardImageTextAltBinding implements ViewBinding {
	/**
	 * Refers to the same object as cardView; both come from casting the view passed to bind.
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

	private CardImageTextAltBinding(@NonNull CardView rootView, @NonNull CardView cardView,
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
	public static CardImageTextAltBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflation never attaches by itself; when attachToParent is true the view is added to
		// parent by hand, so parent must not be null in that case.
		final View root = inflater.inflate(LayoutIds.cardImageTextAlt, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CardImageTextAltBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
		    // A root that is not a CardView throws ClassCastException here, before the ID checks
		    // begin.
		    final CardView cardView = (CardView) rootView;
		    // Only the first missing ID is reported: if the image and the title are both absent,
		    // id still holds altCardImage when the block is left.
		    id = ViewIds.altCardImage;
		    final AppCompatImageView image = rootView.findViewById(id);
		    if (image == null) {
		        break missingId;
		    }

		    id = ViewIds.altCardTitle;
		    final MaterialTextView title = rootView.findViewById(id);
		    if (title == null) {
		        break missingId;
		    }

		    id = ViewIds.altCardSubtitle;
		    final MaterialTextView subtitle = rootView.findViewById(id);
		    if (subtitle == null) {
		        break missingId;
		    }

		    return new CardImageTextAltBinding((CardView) rootView, cardView, image, title,
		            subtitle);
		}
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
