/*
 * Shows a read-only product preview list built from catalogPreviewItem cards, each with a name,
 * final price and image. Tapping a card opens CatalogDescriptionActivity with the Catalog as the
 * CATALOG extra. Items arrive through onItemsLoaded, which appends them, and onTotalCount records
 * the total for getTotalCount. On MainActivity the rows are capped by previewLimit, and elsewhere
 * every loaded item shows. There is no wish-list control.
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
import com.belteza.magento.ColorRes;
import com.belteza.magento.IntegerIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StyleResIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.ui.activities.CatalogDescriptionActivity;
import com.belteza.magento.ui.activities.MainActivity;
import com.belteza.magento.util.CatalogCallback;
import com.belteza.magento.util.Common;

import java.util.ArrayList;
import java.util.List;

public class CatalogPreviewAdapter extends RecyclerView.Adapter<CatalogPreviewAdapter.CatalogPreviewViewHolder> implements CatalogCallback {

    /**
     * Append-only, and onBindViewHolder indexes it by adapter position.
     */
    private List<Catalog> items = new ArrayList<>();
    private int totalCount;
    private Activity activity;

    public CatalogPreviewAdapter(Activity activity) {
        this.activity = activity;
    }

    private void openCatalogDetail(Catalog catalog, View view) {
        Intent intent = new Intent(activity, CatalogDescriptionActivity.class);
        intent.putExtra("CATALOG", catalog);
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    /**
     * Returns the last value passed to onTotalCount, or 0 before any call.
     */
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void onBindViewHolder(CatalogPreviewViewHolder viewHolder, int position) {
        Catalog catalog = items.get(position);
        viewHolder.nameText.setText(Common.toSpanned(catalog.getName()));
        viewHolder.priceText.setText(Common.formatCurrency(Common.getFinalPrice(catalog)));
        // When defaultFontStyle is false, no color is set, so the price keeps the layout's color.
        if (activity.getResources().getBoolean(StyleResIds.defaultFontStyle)) {
            viewHolder.priceText.setTextColor(activity.getResources().getColor(ColorRes.salePriceColor));
        }
        Glide.with(activity).load(catalog.getImageUrl()).into(viewHolder.thumbnail);
        // Set on every bind so that a recycled holder opens the item it now shows.
        viewHolder.root.setOnClickListener(view -> openCatalogDetail(catalog, view));
    }

    @Override
    public CatalogPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without being attached, because RecyclerView
        // adds it itself.
        View view = LayoutInflater.from(activity).inflate(LayoutIds.catalogPreviewItem, parent, false);
        return new CatalogPreviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (activity instanceof MainActivity) {
            // For example, a previewLimit of 4 with 3 items held gives 3 rows.
            return Math.min(AppUtils.getContext().getResources().getInteger(IntegerIds.previewLimit), items.size());
        } else {
            return items.size();
        }
    }

    @Override
    public void onItemsLoaded(List<Catalog> catalogs) {
        // New items are appended, and only the inserted range is announced. An empty batch changes
        // nothing.
        // Counted in rows, so that a list capped on the home screen announces none past its cap.
        int oldSize = getItemCount();
        items.addAll(catalogs);
        notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
    }

    @Override
    public void onTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class CatalogPreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView priceText;
        public TextView nameText;
        public View root;

        /**
         * Each id must exist in catalogPreviewItem. A missing one leaves its field null, and the
         * next bind throws.
         */
        public CatalogPreviewViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(ViewIds.catalogImage);
            priceText = view.findViewById(ViewIds.catalogPrice);
            nameText = view.findViewById(ViewIds.catalogName);
            this.root = view;
        }
    }
}
