/*
 * Shows a mixed list of orders and order items in one RecyclerView. getItemViewType returns 1 for
 * Order objects and 2 for anything else, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the element to the holder through ItemBinder. Order rows show summary
 * fields and open the order details screen when tapped. Item rows show name, price and quantity,
 * and fetch the product's first media image asynchronously.
 */
package com.belteza.magento.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.DrawableIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.binding.ConstraintSummaryBinding;
import com.belteza.magento.binding.RowSummaryBinding;
import com.belteza.magento.models.Order;
import com.belteza.magento.models.OrderItem;
import com.belteza.magento.ui.activities.OrderDetailsActivity;
import com.belteza.magento.ui.activities.OrdersActivity;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Lets onBindViewHolder bind any holder without knowing its concrete class; each
     * implementation casts the object itself.
     */
    interface ItemBinder {
        void bind(Object object, int position);
    }

    private OrdersActivity activity;
    /**
     * A raw list holding Order and OrderItem elements. Anything that is not an Order must be an
     * OrderItem, because OrderItemViewHolder.bind casts it.
     */
    private List items;

    public OrdersAdapter(OrdersActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
        public RowSummaryBinding binding;

        public OrderViewHolder(RowSummaryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Passes the whole Order under the ORDER key and launches the details screen with a fade.
         */
        private void openOrderDetails(Order order, View root) {
            Intent intent = new Intent(activity, OrderDetailsActivity.class);
            intent.putExtra("ORDER", order);
            AppUtils.launchActivityWithFade(activity, intent, false);
        }

        @Override
        public void bind(Object object, int position) {
            final Order order = (Order) object;
            binding.titleText.setText(order.getOrderNo());
            binding.subtitleText.setText(order.getStatus());
            binding.footerText.setText(order.getOrderDate());
            binding.totalText.setText(Common.formatCurrency(order.getGrandTotal()));
            binding.getRoot().setOnClickListener((v) -> {
                openOrderDetails(order, v);
            });

            // The first order shows no separator above it
            if (position == 0) {
                binding.separator.setVisibility(View.GONE);
            } else {
                binding.separator.setVisibility(View.VISIBLE);
            }
        }
    }


    public class OrderItemViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
        public ConstraintSummaryBinding binding;

        public OrderItemViewHolder(ConstraintSummaryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(Object object, int position) {

            final OrderItem item = (OrderItem) object;
            binding.titleA.setText(Common.toSpanned(item.getName()));
            binding.subtitleA.setText(Common.formatCurrency(item.getPrice()));
            binding.subtitleB.setText("Qty : " + item.getQtyOrdered());
            // The old image is cleared before the request, so a recycled row does not show the
            // previous item's picture while loading.
            binding.icon.setImageBitmap(null);

            // The URL is built from the first media entry's file field, appended to the media base
            // URL and media path strings.
            CatalogHelper.getMagentoApi().fetchProductMedia(item.getSku()).enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    // A late answer for a row that has since been bound to another position is
                    // dropped.
                    if (getBindingAdapterPosition() != position) {
                        return;
                    }
                    // The URL stays empty when the call is unsuccessful or returns no media,
                    // leaving Glide to show the placeholder drawable.
                    String imageUrl = "";
                    if (response.isSuccessful()) {

                        JsonArray jsonArray = response.body();
                        if (jsonArray.size() > 0) {

                            String imagePath = jsonArray.get(0).getAsJsonObject().get("file").getAsString();
                            imageUrl = AppUtils.getContext().getString(StringIds.mediaBaseUrl) + AppUtils.getContext().getString(StringIds.mediaPath) + imagePath;
                        }
                    }
                    // Any exception thrown by the Glide load is caught and dropped, so a late
                    // callback cannot crash the list.
                    try {
                        Glide.with(activity).load(imageUrl).apply(RequestOptions.placeholderOf(DrawableIds.placeholder).error(DrawableIds.placeholder)).into(binding.icon);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable throwable) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an Order gives 1 and an OrderItem gives 2; onCreateViewHolder uses the same
        // codes.
        if (items.get(position) instanceof Order)
            return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder made by onCreateViewHolder implements ItemBinder, so this cast holds.
        ItemBinder binder = (ItemBinder) holder;
        binder.bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            RowSummaryBinding binding = RowSummaryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new OrderViewHolder(binding);
        }
        ConstraintSummaryBinding binding = ConstraintSummaryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new OrderItemViewHolder(binding);
    }
}
