/*
 * Shows catalog products as cards in a RecyclerView, filled by batches that arrive through the
 * CatalogCallback method onItemsLoaded and are appended to a private list that nothing else in the
 * class changes. Each bind writes the name, final price and image, then wires two clicks. The card
 * opens CatalogDescriptionActivity with the Catalog under the "CATALOG" extra. The wishlist icon
 * opens LoginActivity when no customer authorization is stored, and otherwise passes the catalog
 * and icon to CatalogHelper.toggleWishlist. Inside MainActivity the row count is capped by the
 * catalogCardMaxItems integer resource; elsewhere every loaded item is shown.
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

public class CatalogCardAdapter extends RecyclerView.Adapter<CatalogCardAdapter.CatalogCardViewHolder> implements CatalogCallback {

    /**
     * Hosting activity: the context for inflation, Glide and every launch, and its type decides
     * whether getItemCount applies the cap.
     */
    private Activity activity;
    /**
     * Items in arrival order; starts empty and only grows, so earlier positions stay put when a
     * batch is appended.
     */
    private List<Catalog> catalogs = new ArrayList<>();
    private int totalCount;

    public CatalogCardAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /* open catalog description */
    private void openCatalogDescription(final Catalog catalog, final View v) {
        Intent intent = new Intent(activity, CatalogDescriptionActivity.class);
        intent.putExtra("CATALOG", catalog);
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    /* handle wishlist click */
    private void onWishlistClick(final Catalog catalog, final CatalogCardViewHolder holder, final View v) {
        /* if the user is not logged in, open login page */
        if(TextUtils.isEmpty(Common.getCustomerAuthorization())) {
            // A null or empty authorization counts as logged out; this tap then toggles nothing
            // and the icon keeps its colour.
            AppUtils.launchActivity(activity, LoginActivity.class, false);
        } else {
            /* already logged in */
            CatalogHelper.toggleWishlist(catalog, holder.wishlistIcon);
        }
    }

    @Override
    public CatalogCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent still
        // supplies the layout params.
        final View v = LayoutInflater.from(activity).inflate(LayoutIds.catalogCardItem, parent, false);

        return new CatalogCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CatalogCardViewHolder holder, int position) {
        // position is below getItemCount, which never exceeds catalogs.size(), so this lookup
        // stays in range even while the cap hides later items.
        final Catalog catalog = catalogs.get(position);

        holder.nameText.setText(Common.toSpanned(catalog.getName()));
        holder.priceText.setText(Common.formatCurrency(Common.getFinalPrice(catalog)));
        // A resource flag, so every row takes the same branch; when false the layout's own price
        // colour stays.
        if(activity.getResources().getBoolean(StyleResIds.defaultFontStyle)) {
            holder.priceText.setTextColor(activity.getResources().getColor(ColorRes.priceColor));
        }

        /* load product image */
        Glide.with(activity).load(catalog.getImageUrl()).into(holder.thumbnail);

        // Listeners are replaced on every bind so a recycled holder acts on the catalog it now
        // shows.
        holder.rootView.setOnClickListener(view ->
            openCatalogDescription(catalog, view)
        );

        /* load wishlist status of catalog */
        if(catalog.isCatalogInWishList()) {
            // Both branches set a filter, so a recycled icon never keeps the previous item's
            // colour.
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
        // With a cap of 4, ten loaded items give 4 rows and three give 3; items past the cap stay
        // in the list but are never bound.
        if(activity instanceof MainActivity) {
            return Math.min(AppUtils.getContext().getResources().
                    getInteger(IntegerIds.catalogCardMaxItems), catalogs.size());
        } else {
            return catalogs.size();
        }
    }

    @Override
    public void onItemsLoaded(List<Catalog> items) {
        // New items are appended. With 6 present and 3 new, positions 6 to 8 are reported as
        // inserted. An empty batch reports a count of zero.
        // Counted in rows, so that a list capped on the home screen announces none past its cap.
        int startPosition = getItemCount();
        catalogs.addAll(items);
        // On the home screen with a cap of 4, three present and five new: start is 3, the count
        // rises to 4, so only position 3 is announced.
        notifyItemRangeInserted(startPosition, getItemCount() - startPosition);
    }

    @Override
    public void onTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /* catalog card view holder class */
    public static class CatalogCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, wishlistIcon;
        public TextView priceText, nameText;
        public View rootView;

        public CatalogCardViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(ViewIds.catalogImage);
            priceText = v.findViewById(ViewIds.catalogPrice);
            nameText = v.findViewById(ViewIds.catalogName);
            wishlistIcon = v.findViewById(ViewIds.wishlistIcon);
            rootView = v;
        }
    }
}
