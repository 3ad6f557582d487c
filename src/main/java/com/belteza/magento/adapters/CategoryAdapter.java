/*
 * Shows a list of categories, each row with a name and a Glide-loaded image, and opens the
 * category catalog list screen when a row is tapped. Every row is inflated from one layout, and
 * the holder caches the row's two child views. The list reference passed to the constructor is
 * stored and read directly.
 */
package com.belteza.magento.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.models.Category;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Activity activity;
    private List<Category> categories;

    public CategoryAdapter(Activity activity, List<Category> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    /**
     * Looks up the image and name views once per inflated row, so binding does not search the view
     * tree again.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;
        public View root;

        public CategoryViewHolder(View v) {
            super(v);
            image=v.findViewById(ViewIds.categoryImage);
            name=v.findViewById(ViewIds.categoryName);
            root=v;
        }
    }

    /**
     * Sends the category twice: as an object extra, and as a one-element list of its id in string
     * form, tagged with the category list type. For example, id 12 becomes the list ["12"].
     */
    private void openCategory(Category category,View root) {

        Intent intent=new Intent(activity,CategoryCatalogListActivity.class);
        ArrayList<String> items=new ArrayList<>();
        items.add(String.valueOf(category.getId()));
        intent.putStringArrayListExtra("LIST_ITEM_CODES",items);
        intent.putExtra("CATEGORY",category);
        intent.putExtra("CATALOG_LIST_TYPE","CATALOG_LIST_TYPE_CATEGORY");
        AppUtils.launchActivityWithFade(activity,intent,false);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {

        final Category category=categories.get(position);
        holder.name.setText(category.getName());
        Glide.with(activity).load(category.getCategoryImageUrl()).into(holder.image);

        // The listener captures this position's category, so a recycled row gets a new listener
        // for its new item.
        holder.root.setOnClickListener((v)->{ openCategory(category,v); });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(activity).inflate(LayoutIds.itemCategory,parent,false);
        return new CategoryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return categories==null ? 0 : categories.size();
    }
}
