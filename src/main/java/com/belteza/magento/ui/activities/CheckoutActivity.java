/*
 * Shows the cart's products before checkout. fetchCart is queued behind a loading dialog. On
 * success, the SKUs of the cart items feed a single page load, and the catalogs that come back
 * fill a vertical list. The continue button gets its listener only inside that success branch, and
 * the listener carries the cart's quote id as QUOTE_ID to the delivery address screen. An
 * unsuccessful response is parsed as a MagentoError and its message is toasted; a transport
 * failure toasts the network error string.
 */
package com.belteza.magento.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.adapters.CheckoutCatalogAdapter;
import com.belteza.magento.models.Cart;
import com.belteza.magento.models.CartItem;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.util.CatalogCallback;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart's products, then on to the delivery address step with the cart's quote id.
 */
public class CheckoutActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCheckout);
        setSupportActionBar(findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog is dismissed first in both onResponse and onFailure, so it closes whatever
        // the outcome.
        LoadingDialog dialog = Common.buildDialog(this, "Checkout", "Loading Cart items, Please wait...");
        CatalogHelper.getServiceApi().fetchCart().enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                Common.dismissDialog(dialog);
                if(response.isSuccessful()) {
                    Cart cart = response.body();
                    List<String> skus = new ArrayList<>();
                    // SKUs keep the cart's item order, and an item listed twice adds its SKU
                    // twice.
                    for(CartItem cartItem : cart.getCartItems())
                        skus.add(cartItem.getSku());
                    // Only page 1 is requested, and this overload takes a callback rather than an
                    // adapter, so there is no endless scrolling here. onTotalCount is left empty
                    // because no further pages are fetched.
                    CatalogHelper.loadProductPage(1, new CatalogCallback() {
                        @Override
                        public void onItemsLoaded(List<Catalog> catalogs) {
                            // The layout manager and adapter are set only when the products
                            // arrive, so the list stays empty until then.
                            RecyclerView itemsList = findViewById(ViewIds.itemsList);
                            itemsList.setLayoutManager(new LinearLayoutManager(CheckoutActivity.this));
                            itemsList.setAdapter(new CheckoutCatalogAdapter(CheckoutActivity.this, catalogs));
                        }

                        @Override
                        public void onTotalCount(int totalCount) {
                        }
                    }, "CATALOG_LIST_TYPE_PRODUCTS", skus);
                    // The listener captures this response's cart, so the quote id sent is that of
                    // the cart fetched when the screen was created.
                    findViewById(ViewIds.continueButton).setOnClickListener(v -> {
                        Intent intent = new Intent(CheckoutActivity.this, CheckoutDeliveryAddressActivity.class);
                        intent.putExtra("QUOTE_ID", cart.getQuoteId());
                        AppUtils.launchActivityWithFade(CheckoutActivity.this, intent, false);
                    });
                } else {
                    // The error body is read as a MagentoError JSON object, and its message is
                    // shown for the long toast duration.
                    MagentoError err = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                    Toast.makeText(CheckoutActivity.this, err.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                Common.dismissDialog(dialog);
                Toast.makeText(CheckoutActivity.this, StringIds.networkError, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }
}
