/*
 * Shows category images in a RecyclerView whose touches also drive the Handler passed in. A tap
 * opens CategoryCatalogListActivity with the category id as a one-item "LIST_ITEM_CODES" list, the
 * Category and the type "CATALOG_LIST_TYPE_CATEGORY". A long press clears every pending callback
 * and message on the handler. The release or cancel that ends that press posts empty message 0
 * after the autoScrollDelay resource, in milliseconds. Unlike the other category adapters, the row
 * count has no cap, and a null list shows none.
 */
package com.belteza.magento.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.IntegerIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.models.Category;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryImageAdapter extends RecyclerView.Adapter<CategoryImageAdapter.CategoryImageViewHolder> {

    private Activity activity;
    private List<Category> categories;
    /**
     * Shared with the caller; this adapter only clears it and posts message 0 to it.
     */
    private Handler handler;

    public CategoryImageAdapter(Activity activity, List<Category> categories, Handler handler) {
        super();
        this.activity = activity;
        this.categories = categories;
        this.handler = handler;
    }

    private void openCategory(Category category, final View view) {
        Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
        ArrayList itemList = new ArrayList();
        // String.valueOf turns the numeric id into text, e.g. 7 becomes "7".
        itemList.add(String.valueOf(category.getId()));
        intent.putStringArrayListExtra("LIST_ITEM_CODES", itemList);
        intent.putExtra("CATEGORY", category);
        intent.putExtra("CATALOG_LIST_TYPE", "CATALOG_LIST_TYPE_CATEGORY");
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    @Override
    public CategoryImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(activity).inflate(LayoutIds.categoryImageItem, parent, false);

        return new CategoryImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryImageViewHolder holder, int position) {
        final Category category = categories.get(position);
        /* load category image */
        Glide.with(activity).load(category.getCategoryImageUrl()).into(holder.thumbnail);

        // Replaced on each bind so a recycled row opens its current category.
        holder.rootView.setOnClickListener(view -> {
            openCategory(category, view);
        });

        // A one-element array lets both anonymous listeners change the same flag; each bind makes
        // a fresh one for its row.
        final boolean[] isPressed = {false};
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                isPressed[0] = true;
                // A null token removes all callbacks and messages on the handler, not only message
                // 0.
                handler.removeCallbacksAndMessages(null);
                // Returning true consumes the long click, so the tap listener does not also open
                // the category.
                return true;
            }
        });

        holder.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes the event to the view's own handling so click and long-click detection
                // still run.
                v.onTouchEvent(event);
                // Only a release or a cancel that ends a long press posts message 0 again,
                // after autoScrollDelay. A plain tap leaves the handler alone.
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && isPressed[0]) {
                    handler.sendEmptyMessageDelayed(0,
                            activity.getResources().getInteger(IntegerIds.autoScrollDelay));
                    // Cleared so the next plain tap posts nothing.
                    isPressed[0] = false;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null gives 0; every category is shown.
        return categories == null ? 0 : categories.size();
    }

    public static class CategoryImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleText;
        public View rootView;

        public CategoryImageViewHolder(View v) {
            super(v);
            // Both lookups read the inflated categoryImageItem layout; bind only fills thumbnail.
            thumbnail = v.findViewById(ViewIds.categoryImage);
            titleText = v.findViewById(ViewIds.categoryTitle);
            rootView = v;
        }
    }
}
