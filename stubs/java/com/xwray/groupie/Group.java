// Stand-in for the Groupie RecyclerView library: a run of adapter rows (one item or a group of groups).
package com.xwray.groupie;

public interface Group {

    /** Rows this group shows now. */
    int getItemCount();

    /** The item shown at this position of the group. */
    Item getItem(int position);

    /** Position of the item within this group, or -1. */
    int getPosition(Item item);

    void registerGroupDataObserver(GroupDataObserver groupDataObserver);

    void unregisterGroupDataObserver(GroupDataObserver groupDataObserver);
}
