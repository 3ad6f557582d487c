/*
 * Shows the catalogs in the checkout as rows with name, price and image, and a tap on a row opens
 * that catalog's description screen. Names go through Common.toSpanned and prices through
 * Common.formatCurrency, both taken from the catalog's own strings. Images load asynchronously
 * through Glide into the row's image view. The description screen is started with the catalog
 * passed in and GET_FRESH_CATALOG set to false.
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
import com.belteza.magento.models.Catalog;
import com.belteza.magento.ui.activities.CatalogDescriptionActivity;
import com.belteza.magento.ui.activities.CheckoutActivity;
import com.belteza.magento.util.Common;

import java.util.ArrayList;
import java.util.List;

public class CheckoutCatalogAdapter extends RecyclerView.Adapter<CheckoutCatalogAdapter.CheckoutCatalogViewHolder> {

    private Activity activity;
    private List<Catalog> catalogs = new ArrayList<>();

    public CheckoutCatalogAdapter(CheckoutActivity activity, List<Catalog> catalogs) {
        this.activity = activity;
        this.catalogs = catalogs;
    }

    @Override
    public void onBindViewHolder(CheckoutCatalogViewHolder holder, int position) {

        Catalog catalog = catalogs.get(position);
        // The catalog name is passed through Common.toSpanned rather than set as plain text.
        holder.nameView.setText(Common.toSpanned(catalog.getName()));
        holder.priceView.setText(Common.formatCurrency(catalog.getPrice()));

        // Glide ties the request to the activity and to the row's ImageView, so a recycled row
        // replaces its earlier load instead of showing a stale image.
        Glide.with(activity).load(catalog.getImageUrl()).into(holder.imageView);

        // The listener is reassigned on each bind, so a recycled row opens the catalog it now
        // shows.
        holder.itemView.setOnClickListener((view) -> openCatalogDescription(catalog, view));
    }

    @Override
    public CheckoutCatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent's context and without attaching, leaving RecyclerView to add
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.checkoutCatalogItem, parent, false);
        return new CheckoutCatalogViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return catalogs.size();
    }

    private void openCatalogDescription(Catalog catalog, View view) {

        Intent intent = new Intent(activity, CatalogDescriptionActivity.class);
        // The catalog goes in whole as an extra, with GET_FRESH_CATALOG set to false so the
        // description screen is told to use it as given.
        intent.putExtra("CATALOG", catalog);
        intent.putExtra("GET_FRESH_CATALOG", false);
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    /**
     * Looks up the row's child views once, when the holder is created.
     */
    public static class CheckoutCatalogViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView labelView;
        public TextView priceView;
        public TextView nameView;

        public CheckoutCatalogViewHolder(View view) {
            super(view);

            imageView = view.findViewById(ViewIds.catalogImage);
            labelView = view.findViewById(ViewIds.catalogLabel);
            priceView = view.findViewById(ViewIds.catalogPrice);
            nameView = view.findViewById(ViewIds.catalogName);
        }
    }
}
