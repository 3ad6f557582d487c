/*
 * Shows categories as compact cards built with the CompactCardBinding view binding, over a list
 * the caller supplies and the adapter keeps by reference. A tap on a card launches
 * CategoryCatalogListActivity with the category id as a one-item string list under
 * "LIST_ITEM_CODES", the Category under "CATEGORY" and the type "CATALOG_LIST_TYPE_CATEGORY". The
 * categoryTitleMaxItems resource caps the row count everywhere, and a null list shows nothing.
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
import com.belteza.magento.binding.CompactCardBinding;
import com.belteza.magento.models.Category;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryTitleAdapter extends RecyclerView.Adapter<CategoryTitleAdapter.CategoryTitleViewHolder> {

    private Activity activity;
    private List<Category> categories;

    public CategoryTitleAdapter(Activity activity, List<Category> categories) {
        super();
        this.activity = activity;
        this.categories = categories;
    }

    private void openCategory(Category category, final View view) {
        Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
        // A single string, the id via String.valueOf, so id 30 becomes "30".
        ArrayList itemList = new ArrayList();
        itemList.add(String.valueOf(category.getId()));
        intent.putStringArrayListExtra("LIST_ITEM_CODES", itemList);
        intent.putExtra("CATEGORY", category);
        intent.putExtra("CATALOG_LIST_TYPE", "CATALOG_LIST_TYPE_CATEGORY");
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    @Override
    public CategoryTitleAdapter.CategoryTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unattached inflation; the holder keeps this binding for later binds.
        CompactCardBinding cardBinding = CompactCardBinding.inflate(LayoutInflater.from(activity),
                parent, false);
        return new CategoryTitleViewHolder(cardBinding);
    }

    @Override
    public void onBindViewHolder(final CategoryTitleAdapter.CategoryTitleViewHolder holder, int position) {
        // In range, as getItemCount is at most categories.size().
        final Category category = categories.get(position);
        holder.binding.titleText.setText(category.getName());
        holder.binding.subtitleText.setText(category.getCategorySubTitle());

        Glide.with(activity).load(category.getCategoryImageUrl()).into(holder.binding.imageView);

        // Bound to cardView and reset each bind so a recycled card opens the category it now
        // shows.
        holder.binding.cardView.setOnClickListener(view ->
                openCategory(category, view)
        );
    }

    @Override
    public int getItemCount() {
        // Null gives 0; otherwise the smaller of cap and size, e.g. cap 4 with 2 categories gives
        // 2.
        return categories == null ? 0 : Math.min(AppUtils.getContext().getResources().
                getInteger(IntegerIds.categoryTitleMaxItems), categories.size());
    }

    public static class CategoryTitleViewHolder extends RecyclerView.ViewHolder {
        public CompactCardBinding binding;

        public CategoryTitleViewHolder(CompactCardBinding card) {
            // The binding's root becomes the recycled item view.
            super(card.getRoot());
            this.binding = card;
        }
    }
}
