/*
 * Holds typed references to the views of a card layout, built either by inflating
 * LayoutIds.cardExtended or by binding a root that is already inflated. Both inflate overloads end
 * in bind, which casts the root to CardView and then looks up five required children by ID in a
 * fixed order, stopping at the first one that is absent. A full match yields a binding whose final
 * fields can be used directly, while a missing child aborts with a NullPointerException that names
 * that view's resource.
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
 * View binding for a card holding an image, three text views and a second image.
 * @see LayoutIds#cardExtended
 * @IDS {@link ViewIds#icon} {@link ViewIds#title} {@link ViewIds#subtitle} {@link ViewIds#caption} {@link ViewIds#badge}
 */
public final class CardExtendedBinding implements ViewBinding {
	/**
	 * Holds the same CardView instance as cardView, because bind passes the cast root for both;
	 * getRoot returns it.
	 */
	@NonNull
	private final CardView root;

	@NonNull
	public final CardView cardView;

	/**
	 * Filled from ViewIds.icon rather than from an ID that shares the field's name.
	 */
	@NonNull
	public final AppCompatImageView image;

	@NonNull
	public final MaterialTextView title;

	@NonNull
	public final MaterialTextView subtitle;

	@NonNull
	public final MaterialTextView caption;

	@NonNull
	public final AppCompatImageView badge;

	private CardExtendedBinding(@NonNull CardView rootView, @NonNull CardView cardView,
			@NonNull AppCompatImageView image, @NonNull MaterialTextView title,
			@NonNull MaterialTextView subtitle, @NonNull MaterialTextView caption,
			@NonNull AppCompatImageView badge) {
		this.root = rootView;
		this.cardView = cardView;
		this.image = image;
		this.title = title;
		this.subtitle = subtitle;
		this.caption = caption;
		this.badge = badge;
	}

	@Override
	@NonNull
	public CardView getRoot() {
		return root;
	}

	@NonNull
	public static CardExtendedBinding inflate(@NonNull LayoutInflater inflater) {
		// Passes a null parent and false, so the card is inflated without a parent's layout params
		// and is left unattached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CardExtendedBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attach is forced to false here so the parent only supplies layout params, and attaching
		// is done by hand below; parent must therefore be non-null whenever attachToParent is
		// true.
		final View root = inflater.inflate(LayoutIds.cardExtended, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CardExtendedBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
		    // The cast runs before any lookup, so a root that is not a CardView fails with
		    // ClassCastException rather than with the missing-view error.
		    final CardView cardView = (CardView) rootView;
		    // id is set before each lookup so that on break it still holds the ID that failed; for
		    // example, if title is absent, the message ends with the resource name of
		    // ViewIds.title.
		    id = ViewIds.icon;
		    final AppCompatImageView image = rootView.findViewById(id);
		    if (image == null) {
		        break missingId;
		    }

		    id = ViewIds.title;
		    final MaterialTextView title = rootView.findViewById(id);
		    if (title == null) {
		        break missingId;
		    }

		    id = ViewIds.subtitle;
		    final MaterialTextView subtitle = rootView.findViewById(id);
		    if (subtitle == null) {
		        break missingId;
		    }

		    id = ViewIds.caption;
		    final MaterialTextView caption = rootView.findViewById(id);
		    if (caption == null) {
		        break missingId;
		    }

		    id = ViewIds.badge;
		    final AppCompatImageView badge = rootView.findViewById(id);
		    if (badge == null) {
		        break missingId;
		    }

		    return new CardExtendedBinding((CardView) rootView, cardView, image, title, subtitle,
		            caption, badge);
		}
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
