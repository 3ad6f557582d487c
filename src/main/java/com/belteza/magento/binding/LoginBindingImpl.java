/*
 * Connects a data-binding layout whose root is a CoordinatorLayout to the LoginBinding base class.
 * The static table gives each child id a slot, mapBindings fills an array of eight views from the
 * root, and the private constructor passes slots 1 to 7 to the superclass while keeping slot 0 as
 * the root. The layout binds no variables or expressions, so executeBindings only clears the flag
 * that invalidateAll sets.
 */
package com.belteza.magento.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.belteza.magento.ViewIds;

public class LoginBindingImpl extends LoginBinding {

  @Nullable
  private static final IncludedLayouts includes = null;

  /**
   * Slot numbers must stay below the eight passed to mapBindings and must match the indexes cast
   * in the constructor; slot 0 is left for the root view.
   */
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(ViewIds.formContainer, 1);
    viewIds.put(ViewIds.headerIcon, 2);
    viewIds.put(ViewIds.textInput, 3);
    viewIds.put(ViewIds.cityInput, 4);
    viewIds.put(ViewIds.primaryButton, 5);
    viewIds.put(ViewIds.secondaryButton, 6);
    viewIds.put(ViewIds.messageText, 7);
  }

  // views
  @NonNull
  private final CoordinatorLayout rootLayout;

  /**
   * Nonzero means a rebind is pending; invalidateAll sets it to 1 and executeBindings resets it to
   * 0.
   */
  private long dirtyFlags = -1L;

  public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8 , includes, viewIds));
  }
  private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[7]
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (android.widget.EditText) bindings[4]
        , (com.google.android.material.button.MaterialButton) bindings[6]
        , (android.widget.EditText) bindings[3]
        );
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    // setRootTag then attaches this binding to root so that it can be found from the view later.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }
}
