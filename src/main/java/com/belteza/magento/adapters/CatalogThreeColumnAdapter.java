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
 * Three-column grid version of the catalog rows, each with a wishlist icon. It starts empty, grows
 * only through onItemsLoaded, and needs a customer authorization before toggling.
 */
public class CatalogThreeColumnAdapter extends RecyclerView.Adapter<CatalogThreeColumnAdapter.CatalogThreeColumnViewHolder> implements CatalogCallback {

    private Activity activity;
    /**
     * Starts empty so counting and appending work before any load.
     */
    private List<Catalog> catalogs = new ArrayList<>();
    private int totalCount;

    public CatalogThreeColumnAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    private void openCatalogDescription(final Catalog catalog, final View v) {
        // The whole catalog is passed under CATALOG.
        Intent intent = new Intent(activity, CatalogDescriptionActivity.class);
        intent.putExtra("CATALOG", catalog);
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    /* handle wishlist click */
    private void onWishlistClick(final Catalog catalog, final CatalogThreeColumnViewHolder holder, final View v) {
        /* if the user is not logged in, open login page */
        if(TextUtils.isEmpty(Common.getCustomerAuthorization())) {
            // With no authorization nothing is toggled; the login screen opens instead.
            AppUtils.launchActivity(activity, LoginActivity.class, false);
        } else {
            /* the user is already logged in */
            CatalogHelper.toggleWishlist(catalog, holder.wishlistIcon);
        }
    }

    @Override
    public CatalogThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(activity).inflate(LayoutIds.catalogWishlistItem, parent, false);
        return new CatalogThreeColumnViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CatalogThreeColumnViewHolder holder, int position) {
        final Catalog catalog = catalogs.get(position);
        holder.nameText.setText(Common.toSpanned(catalog.getName()));
        holder.priceText.setText(Common.formatCurrency(Common.getFinalPrice(catalog)));
        // The resource flag is the same for every row. A color set here stays on a recycled
        // holder.
        if(activity.getResources().getBoolean(StyleResIds.defaultFontStyle)) {
            holder.priceText.setTextColor(activity.getResources().getColor(ColorRes.priceColor));
        }
        Glide.with(activity).load(catalog.getImageUrl()).into(holder.thumbnail);

        // Set again on every bind, so a recycled row opens the catalog bound now.
        holder.rootView.setOnClickListener(view ->
                openCatalogDescription(catalog, view)
        );

        /* load wishlist status of catalog */
        if(catalog.isCatalogInWishList()) {
            // Both branches set a filter, so a recycled icon never keeps another row's state.
            holder.wishlistIcon.setColorFilter(ContextCompat.getColor(activity, ColorRes.wishlistSelected));
        } else {
            holder.wishlistIcon.setColorFilter(ContextCompat.getColor(activity, ColorRes.wishlistUnselected));
        }
        /* add click listener to wishlist icon */
        holder.wishlistIcon.setOnClickListener(view ->
                onWishlistClick(catalog, holder, view)
        );
    }

    @Override
    public int getItemCount() {
        // On MainActivity, only up to catalogWishlistMaxItems rows show. With a cap of 4 and 10
        // loaded, 4 show. Elsewhere every loaded item shows.
        if(activity instanceof MainActivity) {
            return Math.min(AppUtils.getContext().getResources().
                    getInteger(IntegerIds.catalogWishlistMaxItems), catalogs.size());
        } else {
            return catalogs.size();
        }
    }

    @Override
    public void onItemsLoaded(List<Catalog> items) {
        // New items are appended. With 5 present and 5 new, positions 5 to 9 are reported as
        // inserted. An empty batch reports a count of zero.
        // Counted in rows, so that a list capped on the home screen announces none past its cap.
        int startPosition = getItemCount();
        catalogs.addAll(items);
        notifyItemRangeInserted(startPosition, getItemCount() - startPosition);
    }

    @Override
    public void onTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /* catalog three-column view holder class */
    public static class CatalogThreeColumnViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, wishlistIcon;
        public TextView priceText, nameText;
        public View rootView;

        public CatalogThreeColumnViewHolder(View v) {
            super(v);
            // The lookups run once per inflated row and are reused on rebinding.
            thumbnail = v.findViewById(ViewIds.catalogImage);
            priceText = v.findViewById(ViewIds.catalogPrice);
            nameText = v.findViewById(ViewIds.catalogName);
            wishlistIcon = v.findViewById(ViewIds.wishlistIcon);
            rootView = v;
        }
    }
}
