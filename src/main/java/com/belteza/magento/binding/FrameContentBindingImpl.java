/*
 * Fills FrameContentBinding from a view tree using mapBindings, which puts the root in slot 0 and
 * the views listed in sViewsWithIds in slots 1 and 2. The layout declares no variables and
 * observes no fields, so binding work reduces to keeping a dirty flag. The constructor marks the
 * binding dirty and schedules a rebind, and executeBindings only clears the flag.
 */
package com.belteza.magento.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belteza.magento.ViewIds;

public class FrameContentBindingImpl extends FrameContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers pick constructor arguments: frameImage in slot 1 becomes icon, and frameLabel
    // in slot 2 becomes label.
    sViewsWithIds.put(ViewIds.frameImage, 1);
    sViewsWithIds.put(ViewIds.frameLabel, 2);
  }

  /**
   * Starts with every bit set and is read and written only under this instance's lock; any value
   * other than zero means bindings are pending.
   */
  private long mDirtyFlags = -1L;
  public FrameContentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 is the slot count: the root plus the two mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FrameContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]
        );
    // Clears the container's tag once mapBindings has read the tags, then setRootTag stores this
    // binding on the root view.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Sets the flag and asks for a rebind, which later runs executeBindings and resets the flag to
    // zero.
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
    // No variable ID matches, so every call returns false and the variable is ignored.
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
      // There are no expressions to evaluate, so a rebind only clears the pending flag.
      mDirtyFlags = 0;
    }
  }
}
