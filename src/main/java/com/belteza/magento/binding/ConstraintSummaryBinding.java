/*
 * Binds a ConstraintLayout summary row of one image and three text views, inflated from
 * LayoutIds.constraintSummary or bound to an existing root. bind looks up icon, subtitle, caption
 * and secondarySubtitle in that order and builds the binding only when all four are found. The
 * first one missing is reported by resource name through a NullPointerException.
 */
package com.belteza.magento.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

/**
 * View binding for a ConstraintLayout holding an image and three text views.
 * @see LayoutIds#constraintSummary
 * @IDS {@link ViewIds#icon} {@link ViewIds#subtitle} {@link ViewIds#caption} {@link ViewIds#secondarySubtitle}
 */
public final class ConstraintSummaryBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout root;

	@NonNull
	public final AppCompatImageView icon;

	/**
	 * Filled from ViewIds.subtitle, not from a title ID.
	 */
	@NonNull
	public final MaterialTextView titleA;

	/**
	 * Filled from ViewIds.caption.
	 */
	@NonNull
	public final MaterialTextView subtitleA;

	/**
	 * Filled from ViewIds.secondarySubtitle.
	 */
	@NonNull
	public final MaterialTextView subtitleB;

	private ConstraintSummaryBinding(@NonNull ConstraintLayout rootView,
			@NonNull AppCompatImageView icon, @NonNull MaterialTextView titleA,
			@NonNull MaterialTextView subtitleA, @NonNull MaterialTextView subtitleB) {
		this.root = rootView;
		this.icon = icon;
		this.titleA = titleA;
		this.subtitleA = subtitleA;
		this.subtitleB = subtitleB;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static ConstraintSummaryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attaching is left to the code below, so parent must be non-null when attachToParent is
		// true.
		final View root = inflater.inflate(LayoutIds.constraintSummary, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ConstraintSummaryBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
		    // Unlike the card bindings, the root is not cast up front; a root that is not a
		    // ConstraintLayout fails only at construction, after all four lookups succeed.
		    id = ViewIds.icon;
		    final AppCompatImageView icon = rootView.findViewById(id);
		    if (icon == null) {
		        break missingId;
		    }

		    id = ViewIds.subtitle;
		    final MaterialTextView titleA = rootView.findViewById(id);
		    if (titleA == null) {
		        break missingId;
		    }

		    id = ViewIds.caption;
		    final MaterialTextView subtitleA = rootView.findViewById(id);
		    if (subtitleA == null) {
		        break missingId;
		    }

		    id = ViewIds.secondarySubtitle;
		    final MaterialTextView subtitleB = rootView.findViewById(id);
		    if (subtitleB == null) {
		        break missingId;
		    }

		    return new ConstraintSummaryBinding((ConstraintLayout) rootView, icon, titleA,
		            subtitleA, subtitleB);
		}
		// id still holds the ID of the lookup that broke out, for example ViewIds.caption when
		// subtitleA was not found.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
