/*
 * Binds the list screen layout. inflate() builds it from LayoutIds.list_screen, and bind() checks
 * the required views in order. The list layout view is wrapped in a FormScrollBinding, the toolbar
 * is kept as found, and the root must be a CoordinatorLayout. The first missing view stops bind()
 * with a NullPointerException that carries its resource name.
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

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FormScrollBinding listLayout;

  @NonNull
  public final Toolbar toolbar;

  private ListScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FormScrollBinding listLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable
          ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand below. This requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.list_layout;
      View listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }
      // The nested binding is built before the toolbar lookup, so it runs even if that lookup then
      // fails.
      FormScrollBinding bindingListLayout = FormScrollBinding.bind(listLayout);

      id = ViewIds.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root unchecked; a layout whose root is not a CoordinatorLayout throws
      // ClassCastException here.
      return new ListScreenBinding((CoordinatorLayout) rootView, bindingListLayout, toolbar);
    }
    // For example, if list_layout is found but toolbar is not, id holds ViewIds.toolbar and its
    // resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
