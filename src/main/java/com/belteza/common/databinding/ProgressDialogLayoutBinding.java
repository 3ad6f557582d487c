/*
 * Binding for the progress dialog layout. The public constructor maps the spinner, title and
 * message views into a 4-slot array, with the root in slot 0. The private constructor hands them
 * to ProgressDialogBinding in that class's parameter order. A dirty flag records a pending rebind
 * that executeBindings simply clears.
 */
package com.belteza.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.belteza.common.IdRes;

public class ProgressDialogLayoutBinding extends ProgressDialogBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    // Slot numbers here must agree with the indexes read in the private constructor; a mismatch
    // would cast the wrong view there.
    viewsWithIds.put(IdRes.message_text, 1);
    viewsWithIds.put(IdRes.progress_indicator, 2);
    viewsWithIds.put(IdRes.title_text, 3);
  }
  // views
  private final LinearLayout rootLayout;

  public ProgressDialogLayoutBinding(DataBindingComponent _bindingComponent, View _root) {
    // 4 slots: root at 0 and the three views with ids at 1 to 3.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, includes, viewsWithIds));
  }
  private ProgressDialogLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    // The arguments follow the superclass parameter order (indicator, title, message) rather than
    // slot order, so the indexes read 2, 3, 1.
    super(_bindingComponent, _root, 0
    , (CircularProgressIndicator) _bindings[2]
    , (TextView) _bindings[3]
    , (TextView) _bindings[1]
    );
    this.rootLayout = (LinearLayout) _bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(_root);
    // Marks the binding dirty and requests a rebind, so a first bind pass runs after construction.
    invalidateAll();
  }
  // clears the pending binding state
  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }
  // whether bindings are still pending
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  // marks all bindings dirty and requests a rebind
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }
  // dirty flag
  private  long dirtyFlags = -1;
}
