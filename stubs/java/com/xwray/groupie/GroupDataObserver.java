// Stand-in for the Groupie RecyclerView library: receives a group's changes, counted in the group's own positions.
package com.xwray.groupie;

public interface GroupDataObserver {

    void onChanged(Group group);

    void onItemChanged(Group group, int position);

    void onItemRangeInserted(Group group, int positionStart, int itemCount);

    void onItemRangeRemoved(Group group, int positionStart, int itemCount);
}
