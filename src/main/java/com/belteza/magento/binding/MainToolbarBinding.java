/*
 * Binds the main toolbar layout. inflate() builds it from LayoutIds.main_toolbar and passes the
 * root to bind(). bind() wraps the inner layout view in a ScrollLayoutBinding, keeps the toolbar,
 * and casts the root to CoordinatorLayout. A required view that cannot be found ends bind() with a
 * NullPointerException naming that view's id.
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

public final class MainToolbarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ScrollLayoutBinding innerLayout;

  @NonNull
  public final Toolbar toolbar;

  private MainToolbarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollLayoutBinding innerLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.innerLayout = innerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable
          ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached below only on request. parent must therefore be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.main_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.inner_layout;
      View innerLayout = rootView.findViewById(id);
      if (innerLayout == null) {
        break missingId;
      }
      // The inner layout is bound as soon as it is found, ahead of the toolbar check, so this runs
      // even when the toolbar lookup fails next.
      ScrollLayoutBinding bindingInnerLayout = ScrollLayoutBinding.bind(innerLayout);

      id = ViewIds.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails this cast with ClassCastException.
      return new MainToolbarBinding((CoordinatorLayout) rootView, bindingInnerLayout, toolbar);
    }
    // For example, if inner_layout is absent, the break happens at the first check, and the
    // message names ViewIds.inner_layout while the toolbar is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
