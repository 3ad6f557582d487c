/*
 * Wraps a banner card layout so callers get typed references to its guideline, image, title and
 * subtitle instead of repeating view lookups. inflate builds the view tree from the banner layout
 * and passes it to bind. bind finds each child by ID, stops at the first one that is missing, and
 * builds the immutable holder only when every view was found. Callers either inflate a new card or
 * bind a tree they already have.
 */
package com.belteza.magento.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

public final class BannerCardBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object as cardView, because bind passes
   * the root for both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView titleText;

  private BannerCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull Guideline guideline, @NonNull AppCompatImageView imageView,
      @NonNull MaterialTextView subtitleText, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.guideline = guideline;
    this.imageView = imageView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the XML layout params can be resolved against it; with false
    // the call returns the card itself rather than the parent, and that card is what bind needs.
    View root = inflater.inflate(LayoutIds.item_banner_card, parent, false);
    if (attachToParent) {
      // parent is annotated non-null, so this hand-made attach is the only way the card joins a
      // container here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      // The root is the card; this cast runs before any lookup and throws ClassCastException if
      // the layout's top element is not a CardView.
      CardView cardView = (CardView) rootView;

      id = ViewIds.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.bannerImageView;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.bannerSubtitleText;
      MaterialTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.bannerTitleText;
      MaterialTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new BannerCardBinding((CardView) rootView, cardView, guideline, imageView,
          subtitleText, titleText);
    }
    // Reached only through a break, so id still holds the first ID that was not found; for
    // example, if the guideline exists but the image does not, the message names the
    // bannerImageView resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
