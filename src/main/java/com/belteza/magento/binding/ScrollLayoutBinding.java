/*
 * Binds a layout made of a NestedScrollView root with one LinearLayout child. bind looks up the
 * child by id and builds the binding when it is present, and otherwise throws a
 * NullPointerException naming the missing id; getRoot returns the scroll view that bind received.
 */
package com.belteza.magento.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.belteza.magento.ViewIds;

public final class ScrollLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  private ScrollLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    missingId: {

      LinearLayout contentLayout;
      contentLayout = rootView.findViewById(id = ViewIds.contentLayout);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a NestedScrollView, even though
      // the child was found.
      return new ScrollLayoutBinding((NestedScrollView) rootView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
