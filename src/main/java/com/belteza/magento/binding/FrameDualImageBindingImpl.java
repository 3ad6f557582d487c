/*
 * Fills FrameDualImageBinding from a view tree by having mapBindings place the root in slot 0 and
 * the three IDed views in slots 1 to 3. No variables or observed fields exist, so the binding
 * tracks only a dirty flag, which the constructor sets through invalidateAll and executeBindings
 * clears. The slots are not passed to the constructor in numeric order, so the field names do not
 * follow the ID order.
 */
package com.belteza.magento.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belteza.magento.ViewIds;

public class FrameDualImageBindingImpl extends FrameDualImageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.frameImage, 1);
    sViewsWithIds.put(ViewIds.frameLabel, 2);
    // The four-slot array below holds the root plus these three mapped views.
    sViewsWithIds.put(ViewIds.frameSecondImage, 3);
  }

  /**
   * Starts with every bit set, and any value other than zero makes hasPendingBindings report true.
   */
  private long mDirtyFlags = -1L;
  public FrameDualImageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FrameDualImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are crossed over: imageLeft receives slot 3, which is frameSecondImage, and
    // imageRight receives slot 1, which is frameImage; the label comes from slot 2, frameLabel.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]
        );
    // The container's tag is cleared after mapping, and setRootTag links this binding to the root.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings; until it runs, hasPendingBindings returns true.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // With only a default branch, no variable ID is accepted and the method always returns false.
    switch(variableId) {
      default: {
        variableSet = false;
      }
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so clearing the flag is the whole update.
      mDirtyFlags = 0;
    }
  }
}
