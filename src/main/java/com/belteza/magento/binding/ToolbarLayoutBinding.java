/*
 * Binds a CoordinatorLayout screen that holds a toolbar and an included detail screen, whose views
 * are exposed through a nested DetailScreenBinding. Both inflate overloads inflate
 * LayoutIds.toolbarLayout and pass the root to bind. bind finds the included view, binds it, then
 * finds the toolbar before building the object.
 */
package com.belteza.magento.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

public final class ToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DetailScreenBinding contentBinding;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DetailScreenBinding contentBinding, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.toolbarLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    missingId: {
      View detailScreen;
      detailScreen = rootView.findViewById(id = ViewIds.detailScreen);
      if (detailScreen == null) {
        break missingId;
      }
      // The included view is handed to DetailScreenBinding.bind before the toolbar is searched, so
      // any failure there happens first and the toolbar id is never checked.
      DetailScreenBinding contentBinding = DetailScreenBinding.bind(detailScreen);

      Toolbar toolbar;
      toolbar = rootView.findViewById(id = ViewIds.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarLayoutBinding((CoordinatorLayout) rootView, contentBinding, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
