/*
 * Abstract data-binding base for the progress dialog layout. It holds the spinner, title and
 * message views, and inflates that layout through the ViewDataBinding machinery. LoadingDialog
 * uses the three-argument inflate and then sets the two texts.
 */
package com.belteza.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.belteza.common.LayoutRes;

public abstract class ProgressDialogBinding extends ViewDataBinding {
  public final CircularProgressIndicator progressIndicator;

  public final TextView titleText;

  public final TextView messageText;

  protected ProgressDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircularProgressIndicator progressIndicator, TextView titleText, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressIndicator = progressIndicator;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  public static ProgressDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below, passing the component returned by DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgressDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
    // inflateInternal inflates LayoutRes.progress_dialog and returns its binding. With a null root
    // and attachToRoot false, as LoadingDialog passes, the view stays unattached so a dialog can
    // take it.
    return inflateInternal(inflater, LayoutRes.progress_dialog, root, attachToRoot, _bindingComponent);
  }
}
