/*
 * Declares the data-binding type for the frame layout with two images and a label, holding those
 * views and the container as final fields. The static bind methods hand a view to the
 * ViewDataBinding lookup for LayoutIds.frameDualImage and cast the result to this type; the
 * subclass fills the fields.
 */
package com.belteza.magento.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.LayoutIds;

public abstract class FrameDualImageBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  /**
   * Which view ends up here is set by the subclass constructor's slot order, not by this field's
   * name.
   */
  @NonNull
  public final AppCompatImageView imageLeft;

  @NonNull
  public final AppCompatImageView imageRight;

  @NonNull
  public final MaterialTextView label;

  protected FrameDualImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, AppCompatImageView imageLeft, AppCompatImageView imageRight,
      MaterialTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.label = label;
  }

  /**
   * Uses the default binding component from DataBindingUtil.
   */
  public static FrameDualImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrameDualImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding registered for LayoutIds.frameDualImage being a subclass of
    // this type; this overload is deprecated in favour of the one-argument form.
    return (FrameDualImageBinding)bind(component, view, LayoutIds.frameDualImage);
  }
}
