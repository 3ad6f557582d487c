/*
 * Binds a payment options screen rooted in a ConstraintLayout: a submit button, a LinearLayout and
 * a RadioGroup for the options, a title and subtitle, and a summary bar that is itself bound by
 * ProductCardBinding. Only bind is offered, so callers must already hold the tree. bind finds the
 * summary bar as a plain View and hands it to ProductCardBinding.bind, so this holder keeps a
 * child binding for the bar rather than the bar view. Its lookups run in a fixed order, and the
 * first missing ID is reported.
 */
package com.belteza.magento.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.ViewIds;

public final class PaymentOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final RadioGroup optionsGroup;

  /**
   * Holds the nested binding returned for the summaryBar view, not the View itself.
   */
  @NonNull
  public final ProductCardBinding summaryBar;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  private PaymentOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton submitButton, @NonNull LinearLayout optionsContainer,
      @NonNull RadioGroup optionsGroup, @NonNull ProductCardBinding summaryBar,
      @NonNull MaterialTextView titleText, @NonNull MaterialTextView subtitleText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.optionsContainer = optionsContainer;
    this.optionsGroup = optionsGroup;
    this.summaryBar = summaryBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ViewIds.submitButton;
      MaterialButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.optionsContainer;
      LinearLayout optionsContainer = rootView.findViewById(id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = ViewIds.optionsGroup;
      RadioGroup optionsGroup = rootView.findViewById(id);
      if (optionsGroup == null) {
        break missingId;
      }

      id = ViewIds.summaryBar;
      // Looked up as a plain View because its children are bound by ProductCardBinding, not here.
      View summaryBar = rootView.findViewById(id);
      if (summaryBar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null; anything it throws
      // happens before the title and subtitle are checked.
      ProductCardBinding binding_summaryBar = ProductCardBinding.bind(summaryBar);

      // Uses the payment-specific title ID, separate from any title inside the summary bar.
      id = ViewIds.paymentTitleText;
      MaterialTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.paymentSubtitleText;
      MaterialTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast last, after the nested bind and all lookups have succeeded.
      return new PaymentOptionsBinding((ConstraintLayout) rootView, submitButton, optionsContainer,
          optionsGroup, binding_summaryBar, titleText, subtitleText);
    }
    // id holds the first missing ID; for example, with the button and options found but summaryBar
    // absent, the message names summaryBar and the nested bind is never called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
