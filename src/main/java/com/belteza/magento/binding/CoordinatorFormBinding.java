/*
 * Data binding for a form layout rooted in a CoordinatorLayout. The public constructor has
 * mapBindings() gather the views into a four-slot array: slot 0 is the root, and slots 1 to 3 are
 * the views keyed in sViewsWithIds. The private constructor passes slots 1 to 3 to
 * FormContentBinding and keeps slot 0. dirtyFlags records whether a rebind is pending:
 * invalidateAll() sets it and requests a rebind, and executeBindings() clears it.
 */
package com.belteza.magento.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.belteza.magento.ViewIds;

public class CoordinatorFormBinding extends FormContentBinding {
    /**
     * Null, so mapBindings() sets up no bindings for included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    /**
     * Any nonzero value makes hasPendingBindings() return true, so the starting -1L counts as
     * dirty until executeBindings() clears it.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is the array slot that mapBindings() fills with the view of that id. These
        // slots must match the casts of bindings[1] to bindings[3] in the private constructor.
        sViewsWithIds.put(ViewIds.root_layout, 1);
        sViewsWithIds.put(ViewIds.input_field, 2);
        sViewsWithIds.put(ViewIds.submit_button, 3);
    }

    private CoordinatorFormBinding(DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // executeBindings() has no views to update.
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[1], (EditText) bindings[2], (MaterialButton) bindings[3]);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clears the root's tag before setRootTag(view) attaches this binding to the view.
        this.coordinatorLayout.setTag(null);
        setRootTag(view);
        // Marks the new binding dirty and requests its first rebind right away.
        invalidateAll();
    }

    public CoordinatorFormBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includedLayouts, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {

        synchronized(this) {
            // Sets the binding dirty again before requestRebind() is called.
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
