// Stand-in for the Groupie RecyclerView library: the view holder of one item's row.
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {

    private Item item;

    public GroupieViewHolder(View rootView) {
        super(rootView);
    }

    /** The item last bound to this holder. */
    public Item getItem() {
        return item;
    }

    public View getRoot() {
        return itemView;
    }

    void setItem(Item item) {
        this.item = item;
    }
}
