/*
 * Binds a login-style form whose root is a ConstraintLayout holding a username field and a
 * password field, each with a TextInputLayout wrapper and a TextInputEditText inside it. inflate
 * builds the tree and passes it to bind. bind checks the username pair, then the password pair,
 * and returns a holder only if all four views exist. The container field is the root itself.
 */
package com.belteza.magento.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

public final class CredentialsFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind casts the root once for each of them.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout usernameLayout;

  @NonNull
  public final TextInputEditText usernameInput;

  /**
   * The parameter order here differs from the field order, and both layouts share one type and
   * both inputs share another; the positional call in bind must match this list, because swapping
   * username and password arguments would still compile.
   */
  private CredentialsFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout usernameLayout, @NonNull TextInputEditText usernameInput,
      @NonNull ConstraintLayout container, @NonNull TextInputLayout passwordLayout,
      @NonNull TextInputEditText passwordInput) {
    this.rootView = rootView;
    this.usernameLayout = usernameLayout;
    this.usernameInput = usernameInput;
    this.container = container;
    this.passwordLayout = passwordLayout;
    this.passwordInput = passwordInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CredentialsFormBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the form root, then attaches by hand only when
    // asked.
    View root = inflater.inflate(LayoutIds.partial_credentials_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CredentialsFormBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ViewIds.usernameLayout;
      TextInputLayout usernameLayout = rootView.findViewById(id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = ViewIds.usernameInput;
      TextInputEditText usernameInput = rootView.findViewById(id);
      if (usernameInput == null) {
        break missingId;
      }

      // This cast runs after the two username lookups, so if one of them is missing, the
      // missing-ID error wins over a ClassCastException from a wrong root type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.passwordLayout;
      TextInputLayout passwordLayout = rootView.findViewById(id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = ViewIds.passwordInput;
      TextInputEditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      return new CredentialsFormBinding((ConstraintLayout) rootView, usernameLayout, usernameInput,
          container, passwordLayout, passwordInput);
    }
    // id is the last ID assigned before the break; for example, with both username views present
    // and passwordLayout missing, the message names passwordLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
