/*
 * Lists catalog products as rows in a RecyclerView, growing through the CatalogCallback method
 * onItemsLoaded, which appends each batch, while onTotalCount stores a total that getTotalCount
 * hands back. Each bind fills the name, final price and image and wires two clicks. A row tap
 * opens CatalogDescriptionActivity carrying the Catalog as "CATALOG". The wishlist icon sends a
 * user without a stored customer authorization to LoginActivity, and otherwise calls
 * CatalogHelper.toggleWishlist with the catalog and icon. Inside MainActivity the
 * catalogListMaxItems resource caps the rows; elsewhere every loaded item is listed.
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

public class CatalogListAdapter extends RecyclerView.Adapter<CatalogListAdapter.CatalogListViewHolder> implements CatalogCallback {

    /**
     * Supplies the context for inflation, Glide and launches; a MainActivity turns on the row cap.
     */
    private Activity activity;
    /**
     * Starts empty and is only appended to, so earlier rows keep their positions.
     */
    private List<Catalog> catalogs = new ArrayList<>();
    /**
     * Separate from the number of loaded rows: it holds whatever onTotalCount last reported, which
     * may exceed catalogs.size().
     */
    private int totalCount;

    public CatalogListAdapter(Activity activity) {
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
    private void onWishlistClick(final Catalog catalog, final CatalogListViewHolder holder, final View v) {
        /* if the user is not logged in, open login page */
        if (TextUtils.isEmpty(Common.getCustomerAuthorization())) {
            /* not logged in */
            AppUtils.launchActivity(activity, LoginActivity.class, false);
        } else {
            /* already logged in */
            CatalogHelper.toggleWishlist(catalog, holder.wishlistIcon);
        }
    }

    /**
     * Returns the last total given to onTotalCount, or 0 if none has arrived.
     */
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public CatalogListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unattached inflation; RecyclerView attaches the row and parent only supplies layout
        // params.
        final View v = LayoutInflater.from(activity).inflate(LayoutIds.catalogListItem, parent, false);
        return new CatalogListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CatalogListViewHolder holder, int position) {
        // getItemCount never exceeds catalogs.size(), so position is a valid index.
        final Catalog catalog = catalogs.get(position);
        holder.nameText.setText(Common.toSpanned(catalog.getName()));
        holder.priceText.setText(Common.formatCurrency(Common.getFinalPrice(catalog)));
        // The same resource value applies to every row; when false the price keeps the layout
        // colour.
        if(activity.getResources().getBoolean(StyleResIds.defaultFontStyle)) {
            holder.priceText.setTextColor(activity.getResources().getColor(ColorRes.priceColor));
        }
        Glide.with(activity).load(catalog.getImageUrl()).into(holder.thumbnail);

        // Replaced on every bind so a recycled row opens the catalog it now shows.
        holder.rootView.setOnClickListener(view ->
                openCatalogDescription(catalog, view)
        );

        /* load wishlist status of catalog */
        if(catalog.isCatalogInWishList()) {
            // Setting a filter in both branches keeps a recycled icon from showing another item's
            // state.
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
        if(activity instanceof MainActivity) {
            // Cap 8 with 12 loaded gives 8 rows; with 5 loaded, 5. Rows past the cap stay stored
            // but are never bound.
            return Math.min(AppUtils.getContext().getResources().
                    getInteger(IntegerIds.catalogListMaxItems), catalogs.size());
        } else {
            return catalogs.size();
        }
    }

    @Override
    public void onItemsLoaded(List<Catalog> items) {
        // New items are appended after the existing ones. With 10 already present and 5 new,
        // positions 10 to 14 are reported as inserted. An empty batch reports a count of zero.
        // Counted in rows, so that a list capped on the home screen announces none past its cap.
        int startPosition = getItemCount();
        catalogs.addAll(items);
        // Home screen, cap 8, seven present and four new: start 7, count becomes 8, so only
        // position 7 is announced.
        notifyItemRangeInserted(startPosition, getItemCount() - startPosition);
    }

    @Override
    public void onTotalCount(int totalCount) {
        // Replaces any earlier total; getTotalCount returns this value.
        this.totalCount = totalCount;
    }

    /* catalog view holder class */
    public static class CatalogListViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, wishlistIcon;
        public TextView priceText, nameText;
        public View rootView;

        public CatalogListViewHolder(View v) {
            super(v);
            // Looked up once per inflated row; binds reuse these references.
            thumbnail = v.findViewById(ViewIds.catalogImage);
            priceText = v.findViewById(ViewIds.catalogPrice);
            nameText = v.findViewById(ViewIds.catalogName);
            wishlistIcon = v.findViewById(ViewIds.wishlistIcon);
            rootView = v;
        }
    }
}
