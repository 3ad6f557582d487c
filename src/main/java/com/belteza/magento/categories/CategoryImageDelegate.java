package com.belteza.magento.categories;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.view.View;

import com.bumptech.glide.q.h;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.DrawableIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.binding.FrameDualImageBinding;
import com.belteza.magento.models.Category;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;
import com.belteza.magento.ui.activities.MainActivity;

import d.d.a.b_2;
import d.d.a.c_2;
import d.d.a.m.a_2;

import java.util.ArrayList;

/**
 * Drawer row with a category image, a name and an expand indicator. a() must have stored the
 * section before q() runs, because q() ends by calling updateExpandIcon(), which reads it.
 */
public class CategoryImageDelegate extends a_2<FrameDualImageBinding> implements c_2 {

    private MainActivity activity;

    private Category category;

    private b_2 section;

    public CategoryImageDelegate(MainActivity activity, Category category) {
        this.category = category;
        this.activity = activity;
    }

    private void openCatalog(View view) {
        category.getChildCategories().size();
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
        binding.imageLeft.setImageResource(section.n() ? DrawableIds.expanded_indicator : DrawableIds.collapsed_indicator);
        ((Animatable) binding.imageLeft.getDrawable()).start();
    }

    /**
     * The indicator is redrawn after section.o(), so it shows whatever section.n() reports at that
     * point.
     */
    private void onExpandClicked(FrameDualImageBinding binding, View view) {
        section.o();
        updateExpandIcon(binding);
    }

    @Override
    protected FrameDualImageBinding u(View view) {
        return FrameDualImageBinding.bind(view);
    }

    @Override
    public int h() {
        return LayoutIds.frame_dual_image;
    }

    @Override
    public void a(b_2 section) {
        this.section = section;
    }

    @Override
    public void q(FrameDualImageBinding binding, int position) {
        com.bumptech.glide.b_2.v(activity).t(category.getCategoryImageUrl()).b(h.s0(DrawableIds.category_image_default)).B0(binding.imageRight);
        // A category with no children hides the indicator. Its click listener is still attached
        // below.
        if (category.getChildCategories().size() <= 0) {
            binding.imageLeft.setVisibility(View.GONE);
        }
        binding.imageLeft.setOnClickListener(v -> onExpandClicked(binding, v));
        binding.label.setText(category.getName());
        binding.container.setOnClickListener(this::openCatalog);
        updateExpandIcon(binding);
    }
}
