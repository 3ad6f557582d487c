package com.belteza.magento.categories;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.DrawableIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.binding.FrameDualImageBinding;
import com.belteza.magento.models.Category;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;
import com.belteza.magento.ui.activities.MainActivity;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;
import com.xwray.groupie.viewbinding.BindableItem;

import java.util.ArrayList;

/**
 * Drawer row with a category image, a name and an expand indicator. setExpandableGroup() must have
 * stored the section before bind() runs, because bind() ends by calling updateExpandIcon(), which
 * reads it.
 */
public class CategoryImageDelegate extends BindableItem<FrameDualImageBinding> implements ExpandableItem {

    private MainActivity activity;

    private Category category;

    private ExpandableGroup section;

    public CategoryImageDelegate(MainActivity activity, Category category) {
        this.category = category;
        this.activity = activity;
    }

    private void openCatalog(View view) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(category.getId());
        Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
        intent.putStringArrayListExtra("LIST_ITEM_CODES", ids);
        intent.putExtra("CATEGORY", category);
        intent.putExtra("CATALOG_LIST_TYPE", "CATALOG_LIST_TYPE_CATEGORY");
        AppUtils.launchActivityWithFade(activity, intent, false);

        activity.closeDrawerIfOpen();
    }

    /**
     * The new drawable is cast to Animatable, so both indicator drawables must be animatable or
     * this throws ClassCastException.
     */
    private void updateExpandIcon(FrameDualImageBinding binding) {
        binding.imageLeft.setImageResource(section.isExpanded() ? DrawableIds.expanded_indicator : DrawableIds.collapsed_indicator);
        ((Animatable) binding.imageLeft.getDrawable()).start();
    }

    /**
     * The indicator is redrawn after section.onToggleExpanded(), so it shows whatever
     * section.isExpanded() reports at that point.
     */
    private void onExpandClicked(FrameDualImageBinding binding, View view) {
        section.onToggleExpanded();
        updateExpandIcon(binding);
    }

    @Override
    protected FrameDualImageBinding initializeViewBinding(View view) {
        return FrameDualImageBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return LayoutIds.frame_dual_image;
    }

    @Override
    public void setExpandableGroup(ExpandableGroup section) {
        this.section = section;
    }

    @Override
    public void bind(FrameDualImageBinding binding, int position) {
        Glide.with(activity).load(category.getCategoryImageUrl()).apply(RequestOptions.placeholderOf(DrawableIds.category_image_default)).into(binding.imageRight);
        // A category with no children hides the indicator, and one with children shows it again
        // on a reused row. Its click listener is still attached below.
        if (category.getChildCategories().size() <= 0) {
            binding.imageLeft.setVisibility(View.GONE);
        } else {
            binding.imageLeft.setVisibility(View.VISIBLE);
        }
        binding.imageLeft.setOnClickListener(v -> onExpandClicked(binding, v));
        binding.label.setText(category.getName());
        binding.container.setOnClickListener(this::openCatalog);
        updateExpandIcon(binding);
    }
}
