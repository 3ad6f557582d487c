/*
 * Binds a cart summary layout whose root is a NestedScrollView, exposing its two dividers and the
 * subtotal label and value as typed fields. Callers inflate it, optionally into a parent, or bind
 * a tree they already have. Either way, bind looks up each child by ID in a fixed order and throws
 * an error that names the first one missing. Unlike the card bindings, this class also offers a
 * one-argument inflate that takes no parent.
 */
package com.belteza.magento.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

public final class CartSummaryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final MaterialTextView subtotalLabel;

  @NonNull
  public final MaterialTextView subtotalValue;

  private CartSummaryBinding(@NonNull NestedScrollView rootView, @NonNull View divider,
      @NonNull View dividerTwo, @NonNull MaterialTextView subtotalLabel,
      @NonNull MaterialTextView subtotalValue) {
    this.rootView = rootView;
    this.divider = divider;
    this.dividerTwo = dividerTwo;
    this.subtotalLabel = subtotalLabel;
    this.subtotalValue = subtotalValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CartSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the inflated root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.partial_cart_summary, parent, false);
    // The one-argument form never reaches this, since it passes false; callers of the
    // three-argument form must supply a parent when they pass true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartSummaryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      // The divider field comes from the cartDivider ID, not from an ID named divider.
      id = ViewIds.cartDivider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.dividerTwo;
      View dividerTwo = rootView.findViewById(id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = ViewIds.subtotalLabel;
      MaterialTextView subtotalLabel = rootView.findViewById(id);
      if (subtotalLabel == null) {
        break missingId;
      }

      id = ViewIds.subtotalValue;
      MaterialTextView subtotalValue = rootView.findViewById(id);
      if (subtotalValue == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a wrong root type shows up as
      // ClassCastException and not as a missing-view error.
      return new CartSummaryBinding((NestedScrollView) rootView, divider, dividerTwo, subtotalLabel,
          subtotalValue);
    }
    // id holds the ID that failed; for example, with cartDivider present and dividerTwo absent,
    // the message names dividerTwo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
