/*
 * Shows categories as image-and-text cards built with the CardImageTextBinding view binding, over
 * a list the caller passes in and the adapter keeps by reference. A card tap opens
 * CategoryCatalogListActivity with the category id as a one-item string list under
 * "LIST_ITEM_CODES", the Category under "CATEGORY" and the list type "CATALOG_LIST_TYPE_CATEGORY".
 * The categoryCompactMaxItems resource caps the row count on every screen, and a null list shows
 * no rows.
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
import com.belteza.magento.binding.CardImageTextBinding;
import com.belteza.magento.models.Category;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryCompactAdapter extends RecyclerView.Adapter<CategoryCompactAdapter.CategoryCompactViewHolder> {


    private Activity activity;
    private List<Category> categories;

    public CategoryCompactAdapter(Activity activity, List<Category> categories) {
        super();
        this.activity = activity;
        this.categories = categories;
    }

    private void openCategory(Category category, final View view) {
        Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
        // One string holding the id through String.valueOf, so id 12 becomes "12".
        ArrayList itemList = new ArrayList();
        itemList.add(String.valueOf(category.getId()));
        intent.putStringArrayListExtra("LIST_ITEM_CODES", itemList);
        intent.putExtra("CATEGORY", category);
        intent.putExtra("CATALOG_LIST_TYPE", "CATALOG_LIST_TYPE_CATEGORY");
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    @Override
    public CategoryCompactAdapter.CategoryCompactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The binding is inflated unattached and kept in the holder, so binds reach views without
        // lookups.
        CardImageTextBinding cardBinding = CardImageTextBinding.inflate(LayoutInflater.from(activity),
                parent, false);
        return new CategoryCompactViewHolder(cardBinding);
    }

    @Override
    public void onBindViewHolder(final CategoryCompactAdapter.CategoryCompactViewHolder holder, int position) {
        // Within range: getItemCount is at most categories.size().
        final Category category = categories.get(position);
        holder.binding.title.setText(category.getName());
        holder.binding.subtitle.setText(category.getCategorySubTitle());

        Glide.with(activity).load(category.getCategoryImageUrl()).into(holder.binding.image);

        // The listener sits on cardView rather than the root, and is replaced on each bind so a
        // reused card opens its current category.
        holder.binding.cardView.setOnClickListener(view ->
                openCategory(category, view)
        );
    }

    @Override
    public int getItemCount() {
        // Null gives 0; otherwise the smaller of cap and size, e.g. cap 6 with 9 categories gives
        // 6.
        return categories == null ? 0 : Math.min(AppUtils.getContext().getResources().
                getInteger(IntegerIds.categoryCompactMaxItems), categories.size());
    }

    public static class CategoryCompactViewHolder extends RecyclerView.ViewHolder {
        public CardImageTextBinding binding;

        public CategoryCompactViewHolder(CardImageTextBinding card) {
            // The binding's root becomes the item view RecyclerView recycles.
            super(card.getRoot());
            this.binding = card;
        }
    }
}
