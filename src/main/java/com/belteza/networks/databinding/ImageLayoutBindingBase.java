package com.belteza.networks.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding base of the image layout: a LinearLayout root holding one image view.
 */
public abstract class ImageLayoutBindingBase extends ViewDataBinding {
  public final LinearLayout rootLayout;

  public final AppCompatImageView imageView;

  protected ImageLayoutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, AppCompatImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.imageView = imageView;
  }
}
