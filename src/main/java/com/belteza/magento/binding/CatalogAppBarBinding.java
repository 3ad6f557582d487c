/*
 * Binds the catalog app bar layout to typed fields. inflate() builds the view tree from
 * LayoutIds.catalog_app_bar and hands its root to bind(). bind() finds the app bar, the toolbar
 * container and the toolbar by id, wraps the container in a PaymentOptionsBinding and casts the
 * root to CoordinatorLayout. If any required view is missing, bind() throws a NullPointerException
 * naming that id.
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

import com.google.android.material.appbar.AppBarLayout;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

public final class CatalogAppBarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final PaymentOptionsBinding toolbarContainer;

  @NonNull
  public final Toolbar toolbar;

  private CatalogAppBarBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull PaymentOptionsBinding toolbarContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbarContainer = toolbarContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable
          ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and is added by hand only when asked. parent must be
    // non-null whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(LayoutIds.catalog_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogAppBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.toolbar_container;
      View toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The container is wrapped in its own binding as soon as it is found, before the toolbar
      // lookup, so this call runs even when the toolbar then turns out to be missing.
      PaymentOptionsBinding bindingToolbarContainer = PaymentOptionsBinding.bind(toolbarContainer);

      id = ViewIds.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new CatalogAppBarBinding((CoordinatorLayout) rootView, appBar,
          bindingToolbarContainer, toolbar);
    }
    // id still holds the last id tried. For example, if the app bar is found but toolbar_container
    // is not, the message carries the resource name of ViewIds.toolbar_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
