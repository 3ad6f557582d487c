// Stand-in for the Groupie RecyclerView library: the parent row of an ExpandableGroup, told which group it heads.
package com.xwray.groupie;

public interface ExpandableItem {

    void setExpandableGroup(ExpandableGroup onToggleListener);
}
