/*
 * Binds a summary row layout whose root is a ConstraintLayout, and exposes its separator and six
 * text views as final fields. Callers either inflate the layout through inflate, which then calls
 * bind, or hand an already inflated view to bind. bind looks up every child view before the
 * constructor runs, so a built binding never holds a null field.
 */
package com.belteza.magento.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

public final class RowSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View separator;

  @NonNull
  public final MaterialTextView totalText;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView quantityText;

  @NonNull
  public final MaterialTextView footerText;

  @NonNull
  public final MaterialTextView priceText;

  /**
   * Private so that instances come only from bind, which has already checked every view for null.
   */
  private RowSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull View separator,
      @NonNull MaterialTextView totalText, @NonNull MaterialTextView titleText,
      @NonNull MaterialTextView subtitleText, @NonNull MaterialTextView quantityText,
      @NonNull MaterialTextView footerText, @NonNull MaterialTextView priceText) {
    this.rootView = rootView;
    this.separator = separator;
    this.totalText = totalText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.quantityText = quantityText;
    this.footerText = footerText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the returned view is the row itself and not the parent.
   * It then adds the row to the parent by hand when asked. Passing the parent still lets the
   * inflater build layout parameters for the row.
   */
  @NonNull
  public static RowSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.rowSummary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSummaryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call. Falling
    // out of the block means a view was missing, and id holds that view's id; for example, a row
    // without footerText breaks out after its lookup with id equal to ViewIds.footerText.
    missingId: {
      id = ViewIds.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = ViewIds.totalText;
      MaterialTextView totalText = rootView.findViewById(id);
      if (totalText == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      MaterialTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      MaterialTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.quantityText;
      MaterialTextView quantityText = rootView.findViewById(id);
      if (quantityText == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      MaterialTextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.priceText;
      MaterialTextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root view of another type fails here with a
      // ClassCastException instead of the missing-view error.
      return new RowSummaryBinding((ConstraintLayout) rootView, separator, totalText, titleText,
          subtitleText, quantityText, footerText, priceText);
    }
    // getResourceName turns the numeric id back into its resource name, so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
