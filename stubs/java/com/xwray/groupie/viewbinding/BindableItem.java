// Stand-in for the Groupie RecyclerView library (view binding part): an item bound through a view binding of its row.
package com.xwray.groupie.viewbinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.xwray.groupie.Item;

public abstract class BindableItem<T extends ViewBinding> extends Item<GroupieViewHolder<T>> {

    @Override
    public GroupieViewHolder<T> createViewHolder(View itemView) {
        return new GroupieViewHolder<>(initializeViewBinding(itemView));
    }

    @Override
    public void bind(GroupieViewHolder<T> viewHolder, int position) {
        bind(viewHolder.binding, position);
    }

    /** Fills the row's views through its binding. */
    public abstract void bind(T viewBinding, int position);

    /** Makes the binding of a freshly inflated row. */
    protected abstract T initializeViewBinding(View view);
}
