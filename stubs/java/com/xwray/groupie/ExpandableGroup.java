// Stand-in for the Groupie RecyclerView library: a parent row whose child groups show only while it is expanded.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the library's ExpandableGroup, which is a NestedGroup, this stub has no getGroup,
 * getGroupCount or getPosition(Group).
 */
public class ExpandableGroup implements Group, GroupDataObserver {

    private final Group parent;

    private final List<Group> children = new ArrayList<>();

    private final List<GroupDataObserver> observers = new ArrayList<>();

    private boolean isExpanded = false;

    /** The parent must be an {@link ExpandableItem}; it is handed this group. */
    public ExpandableGroup(Group expandableItem) {
        this.parent = expandableItem;
        ((ExpandableItem) expandableItem).setExpandableGroup(this);
        parent.registerGroupDataObserver(this);
    }

    public ExpandableGroup(Group expandableItem, boolean isExpanded) {
        this(expandableItem);
        this.isExpanded = isExpanded;
    }

    public void add(Group group) {
        int start = getItemCount();
        children.add(group);
        group.registerGroupDataObserver(this);
        if (isExpanded && group.getItemCount() > 0) {
            notifyItemRangeInserted(start, group.getItemCount());
        }
    }

    public void addAll(Collection<? extends Group> groups) {
        for (Group group : groups) {
            add(group);
        }
    }

    public void remove(Group group) {
        int index = children.indexOf(group);
        if (index < 0) {
            return;
        }
        int start = childStart(index);
        int count = group.getItemCount();
        children.remove(index);
        group.unregisterGroupDataObserver(this);
        if (isExpanded && count > 0) {
            notifyItemRangeRemoved(start, count);
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /** Shows the children if hidden, hides them if shown, and tells the adapter which rows changed. */
    public void onToggleExpanded() {
        int childCount = childrenItemCount();
        isExpanded = !isExpanded;
        if (childCount > 0) {
            if (isExpanded) {
                notifyItemRangeInserted(parent.getItemCount(), childCount);
            } else {
                notifyItemRangeRemoved(parent.getItemCount(), childCount);
            }
        }
    }

    public void setExpanded(boolean isExpanded) {
        if (this.isExpanded != isExpanded) {
            onToggleExpanded();
        }
    }

    @Override
    public int getItemCount() {
        return parent.getItemCount() + (isExpanded ? childrenItemCount() : 0);
    }

    @Override
    public Item getItem(int position) {
        int parentCount = parent.getItemCount();
        if (position < parentCount) {
            return parent.getItem(position);
        }
        if (isExpanded) {
            int offset = parentCount;
            for (Group child : children) {
                int count = child.getItemCount();
                if (position < offset + count) {
                    return child.getItem(position - offset);
                }
                offset += count;
            }
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + getItemCount() + " items");
    }

    @Override
    public int getPosition(Item item) {
        int position = parent.getPosition(item);
        if (position >= 0) {
            return position;
        }
        if (isExpanded) {
            int offset = parent.getItemCount();
            for (Group child : children) {
                int inChild = child.getPosition(item);
                if (inChild >= 0) {
                    return offset + inChild;
                }
                offset += child.getItemCount();
            }
        }
        return -1;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver groupDataObserver) {
        observers.add(groupDataObserver);
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver groupDataObserver) {
        observers.remove(groupDataObserver);
    }

    // Changes reported by the parent row or a child group, passed on in this group's positions.

    @Override
    public void onChanged(Group group) {
        for (GroupDataObserver observer : new ArrayList<>(observers)) {
            observer.onChanged(this);
        }
    }

    @Override
    public void onItemChanged(Group group, int position) {
        int start = startOf(group);
        if (start >= 0) {
            for (GroupDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemChanged(this, start + position);
            }
        }
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        int start = startOf(group);
        if (start >= 0) {
            notifyItemRangeInserted(start + positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        int start = startOf(group);
        if (start >= 0) {
            notifyItemRangeRemoved(start + positionStart, itemCount);
        }
    }

    /** Where the group's rows start in this group, or -1 when they are not shown. */
    private int startOf(Group group) {
        if (group == parent) {
            return 0;
        }
        int index = children.indexOf(group);
        return isExpanded && index >= 0 ? childStart(index) : -1;
    }

    private int childStart(int index) {
        int start = parent.getItemCount();
        for (int i = 0; i < index; i++) {
            start += children.get(i).getItemCount();
        }
        return start;
    }

    private int childrenItemCount() {
        int count = 0;
        for (Group child : children) {
            count += child.getItemCount();
        }
        return count;
    }

    private void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (GroupDataObserver observer : new ArrayList<>(observers)) {
            observer.onItemRangeInserted(this, positionStart, itemCount);
        }
    }

    private void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (GroupDataObserver observer : new ArrayList<>(observers)) {
            observer.onItemRangeRemoved(this, positionStart, itemCount);
        }
    }
}
