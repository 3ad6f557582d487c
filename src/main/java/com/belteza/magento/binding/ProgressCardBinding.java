/*
 * Holds typed references to the views of a card layout: a title, four icons, a divider, three text
 * views and a circular progress indicator. inflate builds the layout from LayoutIds.progressCard,
 * optionally adds it to a parent, and hands the new root to bind. bind finds each child by id and
 * only then calls the private constructor. The root CardView fills both the private root field and
 * the public cardView field, so getRoot and cardView return the same object. A missing child stops
 * bind with a NullPointerException naming the absent id.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

public final class ProgressCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final MaterialTextView titleView;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final AppCompatImageView thirdIcon;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView fourthIcon;

  @NonNull
  public final MaterialTextView subtitleView;

  @NonNull
  public final MaterialTextView detailView;

  @NonNull
  public final MaterialTextView valueView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  private ProgressCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull MaterialTextView titleView, @NonNull AppCompatImageView firstIcon,
      @NonNull AppCompatImageView secondIcon, @NonNull AppCompatImageView thirdIcon,
      @NonNull View dividerView, @NonNull AppCompatImageView fourthIcon,
      @NonNull MaterialTextView subtitleView, @NonNull MaterialTextView detailView,
      @NonNull MaterialTextView valueView, @NonNull CircularProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.titleView = titleView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.dividerView = dividerView;
    this.fourthIcon = fourthIcon;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
    this.valueView = valueView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards means parent only supplies layout
    // parameters during inflation, and the returned view is the card itself rather than the
    // parent.
    View root = inflater.inflate(LayoutIds.progressCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast rather than looked up, so this line throws ClassCastException before any
      // child search when rootView is not a CardView, and no id is recorded for it.
      CardView cardView = (CardView) rootView;

      MaterialTextView titleView;
      // Children are searched in this order and the first one not found ends the block, leaving
      // its id in id; for example, with secondIcon and valueView both absent, the message names
      // secondIcon.
      titleView = rootView.findViewById(id = ViewIds.titleView);
      if (titleView == null) {
        break missingId;
      }

      AppCompatImageView firstIcon;
      firstIcon = rootView.findViewById(id = ViewIds.firstIcon);
      if (firstIcon == null) {
        break missingId;
      }

      AppCompatImageView secondIcon;
      secondIcon = rootView.findViewById(id = ViewIds.secondIcon);
      if (secondIcon == null) {
        break missingId;
      }

      AppCompatImageView thirdIcon;
      thirdIcon = rootView.findViewById(id = ViewIds.thirdIcon);
      if (thirdIcon == null) {
        break missingId;
      }

      View dividerView;
      // Kept as a plain View, so a view of any class under this id satisfies the lookup.
      dividerView = rootView.findViewById(id = ViewIds.dividerView);
      if (dividerView == null) {
        break missingId;
      }

      AppCompatImageView fourthIcon;
      fourthIcon = rootView.findViewById(id = ViewIds.fourthIcon);
      if (fourthIcon == null) {
        break missingId;
      }

      MaterialTextView subtitleView;
      subtitleView = rootView.findViewById(id = ViewIds.subtitleView);
      if (subtitleView == null) {
        break missingId;
      }

      MaterialTextView detailView;
      detailView = rootView.findViewById(id = ViewIds.detailView);
      if (detailView == null) {
        break missingId;
      }

      MaterialTextView valueView;
      valueView = rootView.findViewById(id = ViewIds.valueView);
      if (valueView == null) {
        break missingId;
      }

      CircularProgressIndicator progressIndicator;
      progressIndicator = rootView.findViewById(id = ViewIds.progressIndicator);
      if (progressIndicator == null) {
        break missingId;
      }

      return new ProgressCardBinding((CardView) rootView, cardView, titleView, firstIcon, secondIcon,
          thirdIcon, dividerView, fourthIcon, subtitleView, detailView, valueView,
          progressIndicator);
    }
    // Runs only after a break, so id holds the id of the first missing view; getResourceName
    // throws Resources.NotFoundException if that id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
