/*
 * Shows the customer's wishlist products. getWishlist is queued behind a loading dialog. On
 * success, the raw response is cached through CatalogHelper.cacheWishlist and the SKU of each
 * entry's product is collected. The SKU list then goes to
 * CategoryCatalogListActivity.showProducts, which pages the products into this screen's itemsList.
 * Error bodies are parsed as a MagentoError and their message is shown; transport failures toast a
 * request-failed string.
 */
package com.belteza.magento.ui.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's wishlist products, fetched by their SKUs one page at a time as the list is
 * scrolled.
 */
public class MyWishListActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMyWishList);
        setSupportActionBar(findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LoadingDialog dialog = Common.buildDialog(this, "My Wishlist", "fetching your wishlist...");
        CatalogHelper.getServiceApi().getWishlist().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Dismissed before either branch, so the dialog closes whatever the response.
                Common.dismissDialog(dialog);
                if (response.isSuccessful()) {
                    // The stored list marks the hearts of the rows shown below.
                    CatalogHelper.cacheWishlist(response);
                    List<String> skus = new ArrayList<>();
                    // Each entry must be an object holding a product object with a string sku; an
                    // entry lacking either makes the Gson accessors throw.
                    for (JsonElement item : response.body()) {
                        skus.add(item.getAsJsonObject().getAsJsonObject("product").get("sku").getAsString());
                    }
                    // Reuses the category screen's paging setup, so this screen's layout must
                    // contain a view with the itemsList id.
                    CategoryCatalogListActivity.showProducts(MyWishListActivity.this, "CATALOG_LIST_TYPE_PRODUCTS", skus);
                } else {
                    MagentoError err = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                    Toast.makeText(MyWishListActivity.this, err.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Common.dismissDialog(dialog);
                Toast.makeText(MyWishListActivity.this, StringIds.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
