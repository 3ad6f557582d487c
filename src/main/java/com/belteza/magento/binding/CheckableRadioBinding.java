/*
 * Binds a layout whose root view is itself the radio button. inflate() loads
 * LayoutIds.checkable_radio detached and adds it to parent only on request. bind() casts the root
 * and stores that same RadioButton as both the root and the radioButton field.
 */
package com.belteza.magento.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belteza.magento.LayoutIds;

public final class CheckableRadioBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton radioButton;

  private CheckableRadioBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable
          ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true. Inflating with attach set to false
    // still lets parent supply layout params.
    View root = inflater.inflate(LayoutIds.checkable_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckableRadioBinding bind(@NonNull View rootView) {
    // No child lookup happens, so this null check is the only guard. A root that is not a
    // RadioButton fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RadioButton radioButton = (RadioButton) rootView;

    return new CheckableRadioBinding((RadioButton) rootView, radioButton);
  }
}
