/*
 * Generic page of search results: the items of one page, the totals and the page size, all set
 * through setters.
 */
package com.belteza.networks.models;

import java.util.List;

public class SearchResults<T> {
    private List<T> result;
    /**
     * Both totals are Long and stay null when unset, while pageSize is an int that defaults to 0.
     * Check the totals for null before unboxing them.
     */
    private Long totalResultCount;
    private Long totalDataCount;
    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    public List<T> getResult() {
        return result;
    }

    public Long getTotalDataCount() {
        return totalDataCount;
    }

    public Long getTotalResultCount() {
        return totalResultCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    public void setTotalDataCount(Long totalDataCount) {
        this.totalDataCount = totalDataCount;
    }

    public void setTotalResultCount(Long totalResultCount) {
        this.totalResultCount = totalResultCount;
    }
}
