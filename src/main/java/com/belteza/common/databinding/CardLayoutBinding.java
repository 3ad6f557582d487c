/*
 * Generated-style binding for the card layout. The public constructor maps the inflated views into
 * an array, and the private one picks the root and the card out of it. A dirty flag tracks whether
 * a rebind is pending; the layout has no bound variables, so executing bindings only clears that
 * flag.
 */
package com.belteza.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.belteza.common.IdRes;

public class CardLayoutBinding extends CardBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    // Slot 1 of the bindings array gets the view with this id; slot 0 is the root.
    viewsWithIds.put(IdRes.card_view, 1);
  }
  // views
  private final LinearLayout rootLayout;

  public CardLayoutBinding(DataBindingComponent _bindingComponent, View _root) {
    // The 2 is the array size: one slot for the root and one for the card.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 2, includes, viewsWithIds));
  }
  private CardLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    super(_bindingComponent, _root, 0
    , (CardView) _bindings[1]
    );
    this.rootLayout = (LinearLayout) _bindings[0];
    // Clears the root's tag so that setRootTag can then mark this view as bound to this binding.
    this.rootLayout.setTag(null);
    setRootTag(_root);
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
        // Any non-zero value makes hasPendingBindings report true until executeBindings resets it
        // to 0.
        dirtyFlags = 1;
    }
    requestRebind();
  }
  // dirty flag
  private  long dirtyFlags = -1;
}
