/*
 * Shows categories as banner cards built with the BannerCardBinding view binding, over a list the
 * caller passes in and the adapter keeps by reference. Tapping a card opens
 * CategoryCatalogListActivity with the category id as a one-item string list under
 * "LIST_ITEM_CODES", the Category under "CATEGORY" and the type "CATALOG_LIST_TYPE_CATEGORY". The
 * categoryTextMaxItems resource caps the rows everywhere; a null list gives none.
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
import com.belteza.magento.binding.BannerCardBinding;
import com.belteza.magento.models.Category;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryTextAdapter extends RecyclerView.Adapter<CategoryTextAdapter.CategoryTextViewHolder> {

    private Activity activity;
    private List<Category> categories;

    public CategoryTextAdapter(Activity activity, List<Category> categories) {
        super();
        this.activity = activity;
        this.categories = categories;
    }

    private void openCategory(Category category, final View view) {
        Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
        // Holds a single string, the id via String.valueOf, so id 5 becomes "5".
        ArrayList itemList = new ArrayList();
        itemList.add(String.valueOf(category.getId()));
        intent.putStringArrayListExtra("LIST_ITEM_CODES", itemList);
        intent.putExtra("CATEGORY", category);
        intent.putExtra("CATALOG_LIST_TYPE", "CATALOG_LIST_TYPE_CATEGORY");
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    @Override
    public CategoryTextAdapter.CategoryTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached; the holder keeps the binding so binds skip view lookups.
        BannerCardBinding cardBinding = BannerCardBinding.inflate(LayoutInflater.from(activity),
                parent, false);
        return new CategoryTextViewHolder(cardBinding);
    }

    @Override
    public void onBindViewHolder(final CategoryTextAdapter.CategoryTextViewHolder holder, int position) {
        // Always in range, since getItemCount never exceeds categories.size().
        final Category category = categories.get(position);
        holder.binding.titleText.setText(category.getName());
        holder.binding.subtitleText.setText(category.getCategorySubTitle());

        Glide.with(activity).load(category.getCategoryImageUrl()).into(holder.binding.imageView);

        // Set on cardView and replaced every bind, so a reused banner opens its current category.
        holder.binding.cardView.setOnClickListener(view ->
                openCategory(category, view)
        );
    }

    @Override
    public int getItemCount() {
        // Null gives 0; otherwise min of cap and size, e.g. cap 3 with 7 categories gives 3.
        return categories == null ? 0 : Math.min(AppUtils.getContext().getResources().
                getInteger(IntegerIds.categoryTextMaxItems), categories.size());
    }

    public static class CategoryTextViewHolder extends RecyclerView.ViewHolder {
        public BannerCardBinding binding;

        public CategoryTextViewHolder(BannerCardBinding card) {
            // The binding's root is the view RecyclerView recycles.
            super(card.getRoot());
            this.binding = card;
        }
    }
}
