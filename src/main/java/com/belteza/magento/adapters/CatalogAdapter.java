/*
 * Shows products as extended cards in a RecyclerView, filled in batches through the
 * CatalogCallback methods. onItemsLoaded appends to the items list, and onBindViewHolder reads
 * that list to set the name, final price, optional regular price, image and wish-list heart tint.
 * Tapping a card opens CatalogDescriptionActivity with the Catalog as the CATALOG extra. Tapping
 * the heart opens LoginActivity or toggles the wish list through CatalogHelper. On MainActivity
 * the visible rows are capped by the mainCatalogLimit integer resource.
 */
package com.belteza.magento.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.ColorRes;
import com.belteza.magento.IntegerIds;
import com.belteza.magento.StyleResIds;
import com.belteza.magento.binding.CardExtendedBinding;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.ui.activities.CatalogDescriptionActivity;
import com.belteza.magento.ui.activities.LoginActivity;
import com.belteza.magento.ui.activities.MainActivity;
import com.belteza.magento.util.CatalogCallback;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.ArrayList;
import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder> implements CatalogCallback {

    /**
     * Grows only by appending in onItemsLoaded, and adapter positions index straight into it. On
     * MainActivity it can hold more items than the rows shown.
     */
    private List<Catalog> items = new ArrayList<>();
    private Activity activity;
    private int totalCount;

    public CatalogAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * putExtra takes the whole Catalog, so Catalog must be Parcelable or Serializable for this to
     * compile.
     */
    private void openCatalogDetail(Catalog catalog, View view) {
        Intent intent = new Intent(activity, CatalogDescriptionActivity.class);
        intent.putExtra("CATALOG", catalog);
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    /**
     * A missing or empty authorization opens LoginActivity and leaves the wish list unchanged.
     * Otherwise CatalogHelper toggles the entry and is handed the heart view to update.
     */
    private void onWishListClick(Catalog catalog, CatalogViewHolder viewHolder, View view) {
        if (TextUtils.isEmpty(Common.getCustomerAuthorization())) {
            Intent intent = new Intent(activity, LoginActivity.class);
            AppUtils.launchActivityWithFade(activity, intent, false);
            return;
        }
        CatalogHelper.toggleWishlist(catalog, viewHolder.binding.badge);
    }

    @Override
    public void onBindViewHolder(CatalogViewHolder viewHolder, int position) {
        Catalog catalog = items.get(position);
        viewHolder.binding.subtitle.setText(Common.toSpanned(catalog.getName()));
        viewHolder.binding.caption.setText(Common.formatCurrency(Common.getFinalPrice(catalog)));
        // When defaultFontStyle is false, neither the caption color nor the title visibility is
        // set here, so both keep what the layout gives them.
        if (activity.getResources().getBoolean(StyleResIds.defaultFontStyle)) {
            // The regular price is shown beside the final price only when they differ
            if (Common.getFinalPrice(catalog).equals(catalog.getPrice())) {
                viewHolder.binding.caption.setTextColor(activity.getResources().getColor(ColorRes.regularPriceColor));
                viewHolder.binding.title.setVisibility(View.GONE);
            } else {
                viewHolder.binding.caption.setTextColor(activity.getResources().getColor(ColorRes.salePriceColor));
                viewHolder.binding.title.setVisibility(View.VISIBLE);
                viewHolder.binding.title.setText(Common.formatCurrency(catalog.getPrice()));
            }
        }
        Glide.with(activity).load(catalog.getImageUrl()).into(viewHolder.binding.image);
        // Listeners are set again on every bind and capture this row's Catalog, so a recycled
        // holder never acts on its previous item.
        viewHolder.binding.getRoot().setOnClickListener(view -> openCatalogDetail(catalog, view));
        // Both branches set the tint, so a recycled holder drops the last item's heart color.
        if (catalog.isCatalogInWishList()) {
            viewHolder.binding.badge.setColorFilter(ContextCompat.getColor(activity, ColorRes.wishListActiveColor));
        } else {
            viewHolder.binding.badge.setColorFilter(ContextCompat.getColor(activity, ColorRes.wishListInactiveColor));
        }
        viewHolder.binding.badge.setOnClickListener(view -> onWishListClick(catalog, viewHolder, view));
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardExtendedBinding binding = CardExtendedBinding.inflate(LayoutInflater.from(activity));
        return new CatalogViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        if (activity instanceof MainActivity) {
            // The limit comes from the application context. For example, a limit of 6 with 10
            // items held gives 6 rows, and with 4 held it gives 4.
            return Math.min(AppUtils.getContext().getResources().getInteger(IntegerIds.mainCatalogLimit), items.size());
        } else {
            return items.size();
        }
    }

    @Override
    public void onItemsLoaded(List<Catalog> catalogs) {
        // New items go after the existing ones, and only the inserted range is announced. For
        // example, 20 held plus 10 loaded notifies positions 20 to 29. An empty batch changes
        // nothing, and a null batch throws from addAll.
        // Counted in rows, so that a list capped on the home screen announces none past its cap.
        int oldSize = getItemCount();
        items.addAll(catalogs);
        notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
    }

    @Override
    public void onTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class CatalogViewHolder extends RecyclerView.ViewHolder {
        CardExtendedBinding binding;

        public CatalogViewHolder(CardExtendedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
