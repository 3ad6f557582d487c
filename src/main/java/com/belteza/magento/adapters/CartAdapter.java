/*
 * Renders cart items as cards showing the name, quantity, price and product image, and turns taps
 * on the card controls into cart requests against the service API from CatalogHelper. The plus and
 * minus icons and a quantity dialog all lead to updateQuantity, which posts the item with its new
 * quantity. The remove icon goes through removeItem, which deletes the item by its id. After a
 * successful call the adapter asks CartActivity to reload the cart, or to show the empty state
 * once the last item is gone. A 401 answer sends the user to login with a named request code, and
 * any other error body is shown as a toast. The item list is shared with the caller and changed in
 * place on removal.
 */
package com.belteza.magento.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.ColorRes;
import com.belteza.magento.StringIds;
import com.belteza.magento.StyleResIds;
import com.belteza.magento.binding.ProgressCardBinding;
import com.belteza.magento.binding.ScrollableInputBinding;
import com.belteza.magento.models.CartItem;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.ui.activities.CartActivity;
import com.belteza.magento.ui.activities.CatalogDescriptionActivity;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.net.HttpURLConnection;
import java.util.concurrent.ConcurrentHashMap;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    /**
     * Typed as Activity, but it always holds a CartActivity because the constructor accepts only
     * one, and the response callbacks rely on that when they cast it back.
     */
    private Activity activity;
    private List<CartItem> cartItems;

    public CartAdapter(CartActivity activity, List<CartItem> cartItems) {
        this.activity = activity;
        this.cartItems = cartItems;
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {

        CartItem item = cartItems.get(position);
        Catalog catalog = item.getCatalog();
        holder.binding.detailView.setText(Common.toSpanned(catalog.getName()));
        // The quantity text shown here is also the value the plus, minus and dialog handlers read
        // back, so it doubles as the row's current quantity.
        holder.binding.titleView.setText(String.valueOf(item.getQty()));

        // The price coloring and the catalog-price subtitle are applied only when this boolean
        // style resource is true. Otherwise only the price text below is set.
        if (activity.getResources().getBoolean(StyleResIds.defaultFontStyle)) {

            // The item price is compared as a number with the catalog price. When they differ,
            // the item price takes the special-price color and the catalog price appears as the
            // subtitle.
            if (item.getPrice() != Float.parseFloat(catalog.getPrice())) {

                holder.binding.valueView.setTextColor(activity.getResources().getColor(ColorRes.specialPrice));
                holder.binding.subtitleView.setVisibility(View.VISIBLE);
                holder.binding.subtitleView.setText(Common.formatCurrency(catalog.getPrice()));
            } else {

                holder.binding.valueView.setTextColor(activity.getResources().getColor(ColorRes.regularPrice));
                holder.binding.subtitleView.setVisibility(View.GONE);
            }

        }

        // The item's float price is turned into a string before formatting. For example, 8.5f
        // becomes "8.5" for Common.formatCurrency.
        holder.binding.valueView.setText(Common.formatCurrency(String.valueOf(item.getPrice())));

        Glide.with(activity).load(catalog.getImageUrl()).into(holder.binding.firstIcon);

        // Listeners are set on each bind and capture this row's item and position. Remove uses the
        // position, while the quantity controls use the holder to read and update the visible
        // count.
        holder.binding.cardView.setOnClickListener((view) -> openCatalogDescription(catalog, view));
        holder.binding.thirdIcon.setOnClickListener((view) -> removeItemAt(item, position, view));
        holder.binding.fourthIcon.setOnClickListener((view) -> increaseQuantity(holder, item, view));
        holder.binding.secondIcon.setOnClickListener((view) -> decreaseQuantity(holder, item, view));
        holder.binding.titleView.setOnClickListener((view) -> showQuantityDialog(holder, item, view));
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ProgressCardBinding binding = ProgressCardBinding.inflate(LayoutInflater.from(activity), parent, false);
        return new CartViewHolder(binding);
    }

    @Override
    public int getItemCount() {

        return cartItems.size();
    }

    private void openCatalogDescription(Catalog catalog, View view) {

        Intent intent = new Intent(activity, CatalogDescriptionActivity.class);
        intent.putExtra("CATALOG", catalog);
        intent.putExtra("GET_FRESH_CATALOG", false);
        AppUtils.launchActivityWithFade(activity, intent, false);
    }

    /**
     * Fits removeItem to the click-listener shape. The view is not used.
     */
    private void removeItemAt(CartItem itemToRemove, int position, View view) {
        removeItem(itemToRemove, position);
    }

    private void removeItem(CartItem itemToRemove, int position) {

        // The loading dialog stays up until the call answers or fails, and both paths dismiss it
        // first.
        LoadingDialog loadingDialog = Common.buildDialog(activity,"Remove Cart Item", "Removing product from your cart...");

        // The item is deleted on the server by its item id. The local list changes only after a
        // successful response.
        CatalogHelper.getServiceApi()
                .deleteCartItem(itemToRemove.getItemId())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        Common.dismissDialog(loadingDialog);

                        if (response.isSuccessful()) {

                            // Removes the entry at the position captured at bind time.
                            // notifyItemRemoved animates the row out, and notifyItemRangeChanged
                            // from that position rebinds the rows after it, so their listeners
                            // pick up their shifted positions.
                            cartItems.remove(position);
                            CartAdapter.this.notifyItemRemoved(position);
                            CartAdapter.this.notifyItemRangeChanged(position, getItemCount());

                            // An empty list switches CartActivity to its empty-cart state instead
                            // of reloading the cart.
                            if (cartItems.size() != 0) {
                                ((CartActivity) activity).loadCart();
                            } else {

                                ((CartActivity) activity).showEmptyCart();
                            }

                        } else {

                            // A 401 answer calls Common.requireLogin with a request code looked up
                            // by name for this removal.
                            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                Common.requireLogin(activity, ResourceIds.idFor("RC_LOGIN_TO_DELETE_ITEM_FROM_CART"));
                            } else {
                                // Any other failure is read as a MagentoError JSON body with Gson,
                                // and its message is shown in a long toast.
                                MagentoError error = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                        Common.dismissDialog(loadingDialog);
                        // A transport failure, as opposed to an error response, shows only the
                        // connection-error string.
                        Toast.makeText(activity, StringIds.connectionError, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reads the count from the visible text rather than from the model, treating empty text as 1.
     * For example, "3" sends 4.
     */
    private void increaseQuantity(CartViewHolder holder, CartItem item, View view) {

        String quantityString = holder.binding.titleView.getText().toString();
        int quantity = Integer.parseInt(TextUtils.isEmpty(quantityString) ? "1" : quantityString);
        updateQuantity(item, ++quantity, holder);
    }

    private void decreaseQuantity(CartViewHolder holder, CartItem item, View view) {

        String quantityString = holder.binding.titleView.getText().toString();
        int quantity = Integer.parseInt(TextUtils.isEmpty(quantityString) ? "1" : quantityString);
        // The minus icon never goes below 1: "1" sends nothing and "4" sends 3.
        if (quantity > 1) {

            updateQuantity(item, --quantity, holder);
        }
    }

    /**
     * The dialog opens with the current count and cannot be dismissed by back or outside taps,
     * only by Submit or Cancel. The count parsed here is kept as the old value for the change
     * check on submit.
     */
    private void showQuantityDialog(CartViewHolder holder, CartItem cartItem, View view) {

        String quantityString = holder.binding.titleView.getText().toString();

        ScrollableInputBinding binding = ScrollableInputBinding.inflate(LayoutInflater.from(activity));
        binding.inputText.setText(quantityString);
        int quantity = Integer.parseInt(quantityString);

        new MaterialAlertDialogBuilder(activity)
                .setTitle("Update Quantity")
                .setView(binding.getRoot())
                .setCancelable(false)
                .setPositiveButton("Submit", (dialogInterface, i) ->
                        applyQuantityFromDialog(binding, quantity, cartItem, holder, dialogInterface, i))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void applyQuantityFromDialog(
            ScrollableInputBinding binding,
            int oldQuantity,
            CartItem cartItem,
            CartViewHolder holder,
            DialogInterface dialogInterface,
            int i) {

        String newQuantityString = binding.inputText.getText().toString();

        // Empty input counts as 0 and is rejected with a toast, the same as an entered 0. A valid
        // entry equal to the old quantity sends nothing. For example, with an old value of 2, "5"
        // sends 5 and "2" does nothing.
        int newQuantity = (TextUtils.isEmpty(newQuantityString)) ? 0 : Integer.parseInt(newQuantityString);

        if (newQuantity == 0) {

            ToastUtils.showShort(StringIds.invalidQuantity);

        } else if (newQuantity != oldQuantity) {


            updateQuantity(cartItem, newQuantity, holder);
        }
    }

    private void updateQuantity(CartItem itemToUpdate, int newQuantity, CartViewHolder holder) {

        // The count is swapped for a progress indicator while the request runs. Both callbacks
        // swap it back, so the row does not stay in the loading state.
        holder.binding.titleView.setVisibility(View.GONE);
        holder.binding.progressIndicator.setVisibility(View.VISIBLE);

        // The body is {"cart_item": {item_id, sku, qty, quote_id}}, sent through addCartItem with
        // the full new quantity rather than a difference.
        JsonObject itemObject = new JsonObject();
        itemObject.addProperty("item_id", itemToUpdate.getItemId());
        itemObject.addProperty("sku", itemToUpdate.getCatalog().getSku());
        itemObject.addProperty("qty", newQuantity);
        itemObject.addProperty("quote_id", itemToUpdate.getQuoteId());

        Map<String, Object> bodyMap = new ConcurrentHashMap<>();
        bodyMap.put("cart_item", itemObject);
        CatalogHelper.getServiceApi()
                .addCartItem(bodyMap)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        holder.binding.progressIndicator.setVisibility(View.GONE);
                        holder.binding.titleView.setVisibility(View.VISIBLE);

                        if (response.isSuccessful()) {

                            // The new count is written to the row before the reload starts, so it
                            // shows right away.
                            holder.binding.titleView.setText(String.valueOf(newQuantity));
                            ((CartActivity) activity).loadCart();

                        } else {

                            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                // A 401 answer calls Common.requireLogin with a request code
                                // looked up by name for the quantity change.
                                Common.requireLogin(activity, ResourceIds.idFor("RC_LOGIN_TO_CHANGE_CART_ITEM_QUANTITY"));
                            } else {
                                // Other error answers are parsed as MagentoError and their message
                                // is shown.
                                MagentoError error = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        // The loading state is undone on a transport failure too, so the old count
                        // becomes visible again.
                        holder.binding.progressIndicator.setVisibility(View.GONE);
                        holder.binding.titleView.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, StringIds.connectionError, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Wraps the generated view binding so each row's views come from one object.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {

        public ProgressCardBinding binding;

        public CartViewHolder(ProgressCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
