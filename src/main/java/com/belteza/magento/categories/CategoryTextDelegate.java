/*
 * Drawer row that shows a category's name and opens that category's catalog list when tapped. The
 * adapter takes the row layout from getLayout() and builds the view binding through
 * initializeViewBinding(). bind() then sets the label and attaches openCategoryCatalog as the
 * row's click handler, which launches CategoryCatalogListActivity and closes the activity's
 * drawer.
 */
package com.belteza.magento.categories;

import android.content.Intent;
import android.view.View;

import com.belteza.common.util.AppUtils;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.binding.FrameContentBinding;
import com.belteza.magento.models.Category;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;
import com.belteza.magento.ui.activities.MainActivity;

import com.xwray.groupie.viewbinding.BindableItem;

import java.util.ArrayList;

public class CategoryTextDelegate extends BindableItem<FrameContentBinding> {

    private MainActivity activity;

    private Category category;

    public CategoryTextDelegate(MainActivity activity, Category category) {
        this.activity = activity;
        this.category = category;
    }

    private void openCategoryCatalog(View view) {
        Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
        ArrayList<String> ids = new ArrayList<>();
        // The list always holds exactly one id, the category's own. It is sent along with the
        // category object and the category list type.
        ids.add(category.getId());
        intent.putStringArrayListExtra("LIST_ITEM_CODES", ids);
        intent.putExtra("CATEGORY", category);
        intent.putExtra("CATALOG_LIST_TYPE", "CATALOG_LIST_TYPE_CATEGORY");
        // The activity launch is started first, and the drawer is closed only after
        // launchActivityWithFade returns.
        AppUtils.launchActivityWithFade(activity, intent, false);

        activity.closeDrawerIfOpen();
    }

    @Override
    public int getLayout() {
        return LayoutIds.frame_content;
    }

    @Override
    protected FrameContentBinding initializeViewBinding(View view) {
        return FrameContentBinding.bind(view);
    }

    @Override
    public void bind(FrameContentBinding binding, int position) {
        binding.label.setText(category.getName());
        // The listener is set again on every bind, so a reused row always opens the category bound
        // to it last.
        binding.container.setOnClickListener(this::openCategoryCatalog);
    }
}
