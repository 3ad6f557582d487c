package com.belteza.magento.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.adapters.CatalogListAdapter;
import com.belteza.magento.models.Category;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.EndlessScrollListener;

import java.util.List;

/**
 * The products of a category, of a search or of a list of SKUs, one page at a time as the list is
 * scrolled.
 */
public class CategoryCatalogListActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCategoryCatalogList);
        setSupportActionBar(findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<String> listItemCodes = getIntent().getStringArrayListExtra("LIST_ITEM_CODES");
        String catalogListType = getIntent().getStringExtra("CATALOG_LIST_TYPE");
        Category category = getIntent().getParcelableExtra("CATEGORY");
        // A search sends no category; its query is the only item code.
        setTitle(category != null ? category.getName() : listItemCodes.get(0));

        showProducts(this, catalogListType, listItemCodes);
    }

    /**
     * Fills the screen's itemsList with the products of the list type and codes, one page at a
     * time as the list is scrolled.
     */
    static void showProducts(Activity activity, String catalogListType, List<String> listItemCodes) {
        RecyclerView catalogList = activity.findViewById(ViewIds.itemsList);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        catalogList.setLayoutManager(layoutManager);
        CatalogListAdapter adapter = new CatalogListAdapter(activity);
        catalogList.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (adapter.getTotalCount() > totalItemsCount) {
                    CatalogHelper.loadProductPage(page, adapter, catalogListType, listItemCodes);
                }
            }
        });
        catalogList.setAdapter(adapter);
        CatalogHelper.loadProductPage(1, adapter, catalogListType, listItemCodes);
    }
}
