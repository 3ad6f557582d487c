/*
 * Shows a caller-supplied list of categories as image cards with a title and subtitle, capped by
 * the categoryLimit resource. Tapping a card opens CategoryCatalogListActivity. It passes the
 * category id as a one-element string list, a fixed list-type value and the Category itself. The
 * list is held by reference, so changes the caller makes later appear only after the adapter is
 * notified.
 */
package com.belteza.magento.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.IntegerIds;
import com.belteza.magento.binding.CardImageTextAltBinding;
import com.belteza.magento.models.Category;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryTwoColumnAdapter extends RecyclerView.Adapter<CategoryTwoColumnAdapter.CategoryViewHolder> {

    private Activity activity;
    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder is never
     * reached.
     */
    private List<Category> categories;

    public CategoryTwoColumnAdapter(Activity activity, List<Category> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    /**
     * The id travels as text inside a list under LIST_ITEM_CODES, so id 12 becomes ["12"]. The
     * fixed value CATALOG_LIST_TYPE_CATEGORY goes under CATALOG_LIST_TYPE beside it.
     */
    private void openCategoryCatalogs(Category category, View view) {
        Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(String.valueOf(category.getId()));
        intent.putStringArrayListExtra("LIST_ITEM_CODES", strings);
        intent.putExtra("CATALOG_LIST_TYPE", "CATALOG_LIST_TYPE_CATEGORY");
        intent.putExtra("CATEGORY", category);
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {
        Category category = categories.get(position);
        viewHolder.binding.title.setText(category.getName());
        viewHolder.binding.subtitle.setText(category.getCategorySubTitle());
        Glide.with(activity).load(category.getCategoryImageUrl()).into(viewHolder.binding.image);
        // The listener goes on the cardView child rather than the root, and it captures this
        // position's Category.
        viewHolder.binding.cardView.setOnClickListener(view -> openCategoryCatalogs(category, view));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The binding is inflated against the parent without being attached, so the card keeps its
        // layout params and RecyclerView adds it itself.
        CardImageTextAltBinding binding = CardImageTextAltBinding.inflate(LayoutInflater.from(activity), parent, false);
        return new CategoryViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // For example, a categoryLimit of 6 with 9 categories gives 6 rows, and an empty or null
        // list gives 0.
        return categories == null ? 0 : Math.min(AppUtils.getContext().getResources().getInteger(IntegerIds.categoryLimit), categories.size());
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CardImageTextAltBinding binding;

        public CategoryViewHolder(CardImageTextAltBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
