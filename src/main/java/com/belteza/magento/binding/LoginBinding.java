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
 * Abstract data binding base for the login layout: an icon, the email and password inputs, the
 * log-in and create-account buttons and the forgot-password link.
 * The constructor stores each view as passed, with no null checks, and forwards the local field
 * count to ViewDataBinding.
 */
public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialTextView forgotPasswordText;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final EditText emailInput;

  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconImage, ConstraintLayout container, MaterialTextView forgotPasswordText,
      MaterialButton primaryButton, EditText passwordInput, MaterialButton secondaryButton,
      EditText emailInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.container = container;
    this.forgotPasswordText = forgotPasswordText;
    this.primaryButton = primaryButton;
    this.passwordInput = passwordInput;
    this.secondaryButton = secondaryButton;
    this.emailInput = emailInput;
  }
}
