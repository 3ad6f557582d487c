/*
 * Binds a layout whose root is a NestedScrollView holding one TextInputEditText. inflate() builds
 * the tree from LayoutIds.scrollable_input, attaches it to parent only on request, and calls
 * bind(). bind() finds the input by id and casts the root; if the input is absent, it throws a
 * NullPointerException with the id's resource name.
 */
package com.belteza.magento.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

public final class ScrollableInputBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText inputText;

  private ScrollableInputBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText inputText) {
    this.rootView = rootView;
    this.inputText = inputText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollableInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollableInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable
          ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches below only when asked, which needs a non-null parent in that
    // case.
    View root = inflater.inflate(LayoutIds.scrollable_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollableInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      id = ViewIds.input_text;
      TextInputEditText inputText = rootView.findViewById(id);
      if (inputText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView, or ClassCastException is
      // thrown.
      return new ScrollableInputBinding((NestedScrollView) rootView, inputText);
    }
    // Only one id is checked, so when this line runs, id always holds ViewIds.input_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
