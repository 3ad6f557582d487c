/*
 * Two steps turn a layout id into a binding. SparseIntArray maps the resource id to a small local
 * code, and a switch on that code checks the root view's tag before building
 * ProgressDialogLayoutBinding. Any layout id not in the table yields null.
 */
package com.belteza.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belteza.common.databinding.ProgressDialogLayoutBinding;

/**
 * Maps the common module's data binding layout, progress_dialog, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * This code must stay above zero, because the lookup reads an absent key as 0.
   */
  private static final int LAYOUT_PROGRESSDIALOG = 1;

  private static final SparseIntArray LAYOUT_CODES = new SparseIntArray(1);
  static {
    LAYOUT_CODES.put(LayoutRes.progress_dialog, LAYOUT_PROGRESSDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_PROGRESSDIALOG: {
          // Only this exact tag builds the binding. A missing tag or any other tag throws instead
          // of returning null.
          if ("layout/progress_dialog_0".equals(tag)) {
            return new ProgressDialogLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for progress_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
}
