package com.belteza.magento.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Abstract data binding base for the login layout: an icon, a title and two button-and-input pairs.
 * The constructor stores each view as passed, with no null checks, and forwards the local field
 * count to ViewDataBinding.
 */
public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final EditText primaryInput;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final EditText secondaryInput;

  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconImage, ConstraintLayout container, MaterialTextView titleText,
      MaterialButton primaryButton, EditText primaryInput, MaterialButton secondaryButton,
      EditText secondaryInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.container = container;
    this.titleText = titleText;
    this.primaryButton = primaryButton;
    this.primaryInput = primaryInput;
    this.secondaryButton = secondaryButton;
    this.secondaryInput = secondaryInput;
  }
}
