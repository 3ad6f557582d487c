/*
 * Builder for a toolbar menu's search item. The on… setters replace default callbacks, and build
 * creates a SearchView, adds the item and attaches listeners. Those listeners read the callback
 * fields each time an event fires, so a setter called after build still takes effect. Each call to
 * build adds another item to the menu.
 */
package com.belteza.search;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

/**
 * Adds a search item to a toolbar's menu and hands the typed and submitted queries, and the
 * item's expanding and collapsing, to the callbacks given.
 */
public class SearchBar {

    public interface QueryCallback {
        boolean onQuery(String query);
    }

    public interface ItemCallback {
        boolean onItem(MenuItem item);
    }

    private final Menu menu;
    private final Toolbar toolbar;
    /**
     * Returning false from a query callback means the event is not consumed here, leaving the
     * SearchView's own handling in place.
     */
    private QueryCallback queryTextChange = query -> false;
    private QueryCallback queryTextSubmit = query -> false;
    /**
     * Returning true lets the action view expand or collapse; a callback returning false blocks
     * the change.
     */
    private ItemCallback expand = item -> true;
    private ItemCallback collapse = item -> true;

    private SearchBar(Menu menu, Toolbar toolbar) {
        this.menu = menu;
        this.toolbar = toolbar;
    }

    /**
     * The activity argument is not kept; only the menu and toolbar are stored.
     */
    public static SearchBar attachTo(Activity activity, Menu menu, Toolbar toolbar) {
        return new SearchBar(menu, toolbar);
    }

    public SearchBar onQueryTextChange(QueryCallback callback) {
        queryTextChange = callback;
        return this;
    }

    public SearchBar onQueryTextSubmit(QueryCallback callback) {
        queryTextSubmit = callback;
        return this;
    }

    public SearchBar onExpand(ItemCallback callback) {
        expand = callback;
        return this;
    }

    public SearchBar onCollapse(ItemCallback callback) {
        collapse = callback;
        return this;
    }

    public void build() {
        // The search field takes the toolbar's theme.
        SearchView searchView = new SearchView(toolbar.getContext());
        MenuItem searchItem = menu.add("Search").setIcon(android.R.drawable.ic_menu_search).setActionView(searchView);
        // Always shown as an action, and collapsible, so the field opens only when tapped and the
        // expand and collapse listeners fire.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return queryTextSubmit.onQuery(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return queryTextChange.onQuery(newText);
            }
        });
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return expand.onItem(item);
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return collapse.onItem(item);
            }
        });
    }
}
