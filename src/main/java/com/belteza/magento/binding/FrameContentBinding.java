/*
 * Declares the data-binding type for the frame-content layout, exposing its container, an image
 * and a label as final fields. The static bind methods pass a view to the ViewDataBinding lookup
 * keyed by LayoutIds.frameContent and cast the result to this type.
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

public abstract class FrameContentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView label;

  protected FrameContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, AppCompatImageView icon, MaterialTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.label = label;
  }

  /**
   * Delegates with the default binding component from DataBindingUtil.
   */
  public static FrameContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrameContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding registered for LayoutIds.frameContent extends this class; the
    // deprecated overload lets callers supply their own component.
    return (FrameContentBinding)bind(component, view, LayoutIds.frameContent);
  }
}
