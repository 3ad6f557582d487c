/*
 * Shows one product and handles the actions on it. onCreate takes the catalog from the intent and
 * either reloads it by SKU or shows it directly; showCatalog then fills the views, sets up the
 * tabs and linked-product sections, and starts loadImages. Adding to the cart chains up to three
 * calls: fetchCart, then createCart only when fetching is refused, then addCartItem with the quote
 * id. The wishlist and the cart both need a stored customer authorization and send a logged-out
 * user to log in instead.
 */
package com.belteza.magento.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.ColorRes;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.adapters.ImageThumbnailAdapter;
import com.belteza.magento.adapters.ProductTabsAdapter;
import com.belteza.magento.models.Cart;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.models.Category;
import com.belteza.magento.models.Image;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.util.CatalogCallback;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The product page: image and thumbnails, name, final price, wishlist heart, add to cart, the
 * specifications tab and the related, up-sell and cross-sell products.
 */
public class CatalogDescriptionActivity extends NavigationDrawerActivity {

    /**
     * Replaced by showCatalog with whichever catalog is shown, so the cart, wishlist and
     * full-screen view use the reloaded copy.
     */
    private Catalog catalog;
    /**
     * Filled by loadImages and empty until the media answer arrives.
     */
    private ArrayList<Image> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCatalogDescription);
        setSupportActionBar(findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        catalog = getIntent().getParcelableExtra("CATALOG");
        // The extra defaults to true, so only a caller that passes false skips the reload.
        if (getIntent().getBooleanExtra("GET_FRESH_CATALOG", true)) {
            // The product is read again by its SKU.
            ArrayList<String> skus = new ArrayList<>();
            skus.add(catalog.getSku());
            // Asks for page 1 of a product list filtered to this one SKU; the first returned item
            // is shown, and the total count is ignored.
            CatalogHelper.loadProductPage(1, new CatalogCallback() {
                @Override
                public void onItemsLoaded(List<Catalog> catalogs) {
                    showCatalog(catalogs.get(0));
                }

                @Override
                public void onTotalCount(int totalCount) {
                }
            }, "CATALOG_LIST_TYPE_PRODUCTS", skus);
        } else {
            showCatalog(catalog);
        }
    }

    private void showCatalog(Catalog shownCatalog) {
        catalog = shownCatalog;
        ((TextView) findViewById(ViewIds.catalogName)).setText(Common.toSpanned(catalog.getName()));
        ((TextView) findViewById(ViewIds.catalogPrice)).setText(Common.formatCurrency(Common.getFinalPrice(catalog)));
        ImageView catalogImage = findViewById(ViewIds.catalogImage);
        Glide.with(this).load(catalog.getImageUrl()).into(catalogImage);
        catalogImage.setOnClickListener(v -> openFullScreenImage(v));

        ImageView wishlistIcon = findViewById(ViewIds.wishlistIcon);
        // The heart's tint follows the catalog's wishlist flag: wishlistSelected when the product
        // is in the wishlist, wishlistUnselected otherwise.
        wishlistIcon.setColorFilter(ContextCompat.getColor(this, catalog.isCatalogInWishList() ? ColorRes.wishlistSelected : ColorRes.wishlistUnselected));
        wishlistIcon.setOnClickListener(v -> onWishlistClick(wishlistIcon));
        findViewById(ViewIds.addToCartButton).setOnClickListener(v -> addToCart(v));

        ViewPager productPager = findViewById(ViewIds.productPager);
        productPager.setAdapter(new ProductTabsAdapter(getSupportFragmentManager(), catalog));
        ((TabLayout) findViewById(ViewIds.productTabs)).setupWithViewPager(productPager);

        // Each section is added only when its SKU list is not empty, in this fixed order.
        addProductsSection("Related Products", catalog.getRelatedProducts());
        addProductsSection("Up-sell Products", catalog.getUpSellProducts());
        addProductsSection("Cross-sell Products", catalog.getCrossSellProducts());
        loadImages();
    }

    private void addProductsSection(String title, List<String> skus) {
        if (skus.size() > 0) {
            Category section = new Category();
            section.setName(title);
            // Sections are appended to the layout; the Category is made here only to carry the
            // section title.
            LinearLayout linkedProductsLayout = findViewById(ViewIds.linkedProductsLayout);
            linkedProductsLayout.addView(CatalogHelper.createHorizontalProductLayout(this, "CATALOG_LIST_TYPE_PRODUCTS", section, skus, true));
        }
    }

    /**
     * Thumbnails of the product's media; a tapped thumbnail is shown in the main image.
     */
    private void loadImages() {
        // Fetches the media list by SKU; a refused answer shows nothing, and only a network
        // failure shows a toast.
        CatalogHelper.getMagentoApi().fetchProductMedia(catalog.getSku()).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    for (JsonElement media : response.body()) {
                        // Each URL is mediaBaseUrl plus mediaPath plus the entry's file value, so
                        // a file of "/s/h/shoe.jpg" is appended unchanged after both strings.
                        images.add(new Image(getString(StringIds.mediaBaseUrl) + getString(StringIds.mediaPath) + media.getAsJsonObject().get("file").getAsString()));
                    }
                    RecyclerView thumbnailList = findViewById(ViewIds.thumbnailList);
                    thumbnailList.setLayoutManager(new LinearLayoutManager(CatalogDescriptionActivity.this, RecyclerView.HORIZONTAL, false));
                    thumbnailList.setAdapter(new ImageThumbnailAdapter(CatalogDescriptionActivity.this, images, findViewById(ViewIds.catalogImage)));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Toast.makeText(CatalogDescriptionActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openFullScreenImage(View v) {
        Intent intent = new Intent(this, FullScreenImageViewActivity.class);
        intent.putExtra("CATALOG", catalog);
        // Passes the product and the images loaded so far; if the media has not arrived yet, the
        // list is empty.
        intent.putParcelableArrayListExtra("image", images);
        AppUtils.launchActivityWithFade(this, intent, false);
    }

    private void onWishlistClick(ImageView wishlistIcon) {
        // A logged-out user is sent to the login screen with no request code, so the heart is not
        // toggled after logging in.
        if (TextUtils.isEmpty(Common.getCustomerAuthorization())) {
            AppUtils.launchActivity(this, LoginActivity.class, false);
        } else {
            CatalogHelper.toggleWishlist(catalog, wishlistIcon);
        }
    }

    /**
     * Adds one of the product to the customer's cart, making the cart first when there is none.
     */
    private void addToCart(View v) {
        if (TextUtils.isEmpty(Common.getCustomerAuthorization())) {
            // Here login is asked for with a request code, unlike the wishlist, and no cart call
            // is started.
            Common.requireLogin(this, ResourceIds.idFor("RC_LOGIN_TO_COMPLETE_ACTION"));
            return;
        }
        // One dialog covers the whole chain, and every end of it, success or failure, dismisses
        // it.
        LoadingDialog dialog = Common.buildDialog(this, "Cart", "adding item to cart...");
        CatalogHelper.getServiceApi().fetchCart().enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                // A successful fetch means the customer already has a cart, so its quote id is
                // used.
                if (response.isSuccessful()) {
                    addCartItem(response.body().getQuoteId(), dialog);
                } else {
                    // Any refused fetch is taken as having no cart, and a new one is created; a
                    // network failure does not take this path.
                    CatalogHelper.getServiceApi().createCart().enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                // The answer is read as a string that keeps its JSON quotes, so
                                // they are stripped: a quoted "42" becomes 42.
                                addCartItem(response.body().replaceAll("\"", ""), dialog);
                            } else {
                                Common.dismissDialog(dialog);
                                showError(response);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Common.dismissDialog(dialog);
                            Toast.makeText(CatalogDescriptionActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                Common.dismissDialog(dialog);
                Toast.makeText(CatalogDescriptionActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addCartItem(String quoteId, LoadingDialog dialog) {
        // The body sent is {"cart_item": {"sku": ..., "qty": 1, "quote_id": ...}}, so each tap
        // adds one unit.
        JsonObject cartItem = new JsonObject();
        cartItem.addProperty("sku", catalog.getSku());
        cartItem.addProperty("qty", 1);
        cartItem.addProperty("quote_id", quoteId);
        Map<String, Object> body = new ConcurrentHashMap<>();
        body.put("cart_item", cartItem);
        CatalogHelper.getServiceApi().addCartItem(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dismissDialog(dialog);
                // Success only shows a toast; the page stays open.
                if (response.isSuccessful()) {
                    Toast.makeText(CatalogDescriptionActivity.this, "This item has been added to your cart", Toast.LENGTH_SHORT).show();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dismissDialog(dialog);
                Toast.makeText(CatalogDescriptionActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showError(Response<?> response) {
        // The shop's error body is parsed as a MagentoError, and its message is shown in a long
        // toast.
        MagentoError error = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
