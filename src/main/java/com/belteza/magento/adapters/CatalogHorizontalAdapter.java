/*
 * Binds product cards from the catalogWishListItem layout, looking up their views once per holder.
 * Batches arrive through onItemsLoaded, and the total arrives through onTotalCount, which the
 * owner reads back with getTotalCount. Binding sets the name, final price, image and heart tint.
 * It then wires a card tap to CatalogDescriptionActivity and a heart tap to LoginActivity or
 * CatalogHelper.toggleWishlist. No regular price is shown, and the price text takes the sale color
 * whenever defaultFontStyle is true.
 */
package com.belteza.magento.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.belteza.magento.ui.activities.LoginActivity;
import com.belteza.magento.ui.activities.MainActivity;
import com.belteza.magento.util.CatalogCallback;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of a horizontal product row, each with a wish-list heart, that arrive in batches through
 * CatalogCallback. Unlike CatalogAdapter, the row count is always capped: by mainWishListLimit on
 * MainActivity and by catalogLimit elsewhere.
 */
public class CatalogHorizontalAdapter extends RecyclerView.Adapter<CatalogHorizontalAdapter.CatalogHorizontalViewHolder> implements CatalogCallback {

    /**
     * Append-only store of loaded products. It can hold more items than getItemCount reports,
     * because that count is always capped.
     */
    private List<Catalog> items = new ArrayList<>();
    /**
     * Holds the last value passed to onTotalCount, which can exceed the items held. It is zero
     * until the first call.
     */
    private int totalCount;
    private Activity activity;

    public CatalogHorizontalAdapter(Activity activity) {
        this.activity = activity;
    }

    private void openCatalogDetail(Catalog catalog, View view) {
        Intent intent = new Intent(activity, CatalogDescriptionActivity.class);
        intent.putExtra("CATALOG", catalog);
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    /**
     * With no authorization, LoginActivity opens through launchActivity by class and the wish list
     * stays unchanged. With one, the heart view is handed to CatalogHelper to toggle.
     */
    private void onWishListClick(Catalog catalog, CatalogHorizontalViewHolder viewHolder, View view) {
        if (TextUtils.isEmpty(Common.getCustomerAuthorization())) {
            AppUtils.launchActivity(activity, LoginActivity.class, false);
            return;
        }
        CatalogHelper.toggleWishlist(catalog, viewHolder.wishListButton);
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void onBindViewHolder(CatalogHorizontalViewHolder viewHolder, int position) {
        Catalog catalog = items.get(position);
        viewHolder.nameText.setText(Common.toSpanned(catalog.getName()));
        viewHolder.priceText.setText(Common.formatCurrency(Common.getFinalPrice(catalog)));
        // Only the color depends on defaultFontStyle. No regular price is compared here, so the
        // sale color applies even when the two prices match.
        if (activity.getResources().getBoolean(StyleResIds.defaultFontStyle)) {
            viewHolder.priceText.setTextColor(activity.getResources().getColor(ColorRes.salePriceColor));
        }
        Glide.with(activity).load(catalog.getImageUrl()).into(viewHolder.thumbnail);
        viewHolder.root.setOnClickListener(view -> openCatalogDetail(catalog, view));
        // Both branches set the tint, so a recycled holder drops the previous item's heart state.
        if (catalog.isCatalogInWishList()) {
            viewHolder.wishListButton.setColorFilter(ContextCompat.getColor(activity, ColorRes.wishListActiveColor));
        } else {
            viewHolder.wishListButton.setColorFilter(ContextCompat.getColor(activity, ColorRes.wishListInactiveColor));
        }
        // Rebound on each bind, this listener captures this item's Catalog and holder rather than
        // a stale one.
        viewHolder.wishListButton.setOnClickListener(view -> onWishListClick(catalog, viewHolder, view));
    }

    @Override
    public CatalogHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without being attached, so the layout's own size
        // params apply and RecyclerView adds the view itself.
        View view = LayoutInflater.from(activity).inflate(LayoutIds.catalogWishListItem, parent, false);
        return new CatalogHorizontalViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (activity instanceof MainActivity) {
            // For example, a mainWishListLimit of 5 with 8 items held gives 5 rows. Any other
            // activity applies catalogLimit the same way.
            return Math.min(AppUtils.getContext().getResources().getInteger(IntegerIds.mainWishListLimit), items.size());
        } else {
            return Math.min(AppUtils.getContext().getResources().getInteger(IntegerIds.catalogLimit), items.size());
        }
    }

    @Override
    public void onItemsLoaded(List<Catalog> catalogs) {
        // Appends after the existing items and announces only the new range, so existing rows are
        // not rebound. A null batch throws from addAll.
        // Counted in rows, so that a list capped on the home screen announces none past its cap.
        int oldSize = getItemCount();
        items.addAll(catalogs);
        notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
    }

    @Override
    public void onTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class CatalogHorizontalViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are found once here so that binding skips repeated lookups. If an id is
         * missing from catalogWishListItem, its field stays null and the next bind throws.
         */
        public ImageView thumbnail;
        public TextView priceText;
        public TextView nameText;
        public ImageView wishListButton;
        public View root;

        public CatalogHorizontalViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(ViewIds.catalogImage);
            priceText = view.findViewById(ViewIds.catalogPrice);
            nameText = view.findViewById(ViewIds.catalogName);
            wishListButton = view.findViewById(ViewIds.wishList);
            this.root = view;
        }
    }
}
