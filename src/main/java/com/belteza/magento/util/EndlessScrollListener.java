/*
 * Scroll listener that asks its subclass for the next page when the last visible item comes within
 * five items of the end of the list. It keeps a page counter, the item count seen last, and a
 * loading flag. The flag is set after each onLoadMore call and cleared only when the item count
 * grows, so one page is requested at a time. A drop in item count resets paging to the starting
 * page.
 */
package com.belteza.magento.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.flexbox.FlexboxLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 1;
    private int previousTotal = 0;
    /**
     * Starts true, so nothing is requested until the first batch of items arrives.
     */
    private boolean loading = true;
    private int startingPageIndex = 1;
    RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public EndlessScrollListener(FlexboxLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = findMaxValue(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof FlexboxLayoutManager) {
            lastVisibleItemPosition = ((FlexboxLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // The list shrank, e.g. after a reset: start paging over
        if (totalItemCount < previousTotal) {
            this.currentPage = startingPageIndex;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) { this.loading = true; }
        }
        // Growth means the pending page arrived. Example: with total 20 and previous 0, loading
        // clears and previous becomes 20.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // Continuing the example, a last visible position of 16 gives 16 + 5 = 21, which is more
        // than 20, so page 2 is requested.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount ) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, recyclerView);
            loading = true;
        }
    }

    /**
     * Returns the highest position across the spans, or 0 for an empty array.
     */
    public int findMaxValue(int[] lastVisibleItemPositions) {
        int maxValue = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxValue = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxValue) {
                maxValue = lastVisibleItemPositions[i];
            }
        }
        return maxValue;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
