/*
 * Shows each item of one order with its name, unit price, quantity and row total. It adds optional
 * groups for shipping, tax, discount, CGST, SGST, IGST and packaging amounts, and loads the
 * product's first media image by SKU. Each bind sets the visibility of every group, so a recycled
 * row never keeps the previous item's groups. The image request runs asynchronously through
 * CatalogHelper's API, and its answer is applied only while the holder still shows the same
 * position.
 */
package com.belteza.magento.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.DrawableIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.binding.ConstraintDetailBinding;
import com.belteza.magento.models.OrderItem;
import com.belteza.magento.ui.activities.OrderDetailsActivity;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.OrderDetailsItemViewHolder> {

    private OrderDetailsActivity activity;
    private List<OrderItem> items;

    public OrderItemsAdapter(OrderDetailsActivity activity, List<OrderItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public class OrderDetailsItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the inflated row binding, so onBindViewHolder reaches the row's views through
         * fields instead of id lookups.
         */
        ConstraintDetailBinding binding;

        public OrderDetailsItemViewHolder(ConstraintDetailBinding binding) {
            super(binding.getRoot());
            this.binding=binding;
        }
    }


    @Override
    public void onBindViewHolder(final OrderDetailsItemViewHolder holder, int position) {
        final OrderItem item=items.get(position);

        holder.binding.titleA.setText(item.getName());
        holder.binding.subtitleA.setText(Common.formatCurrency(item.getPrice()));
        holder.binding.textJ.setText("Qty : "+item.getQtyOrdered());
        holder.binding.textK.setText(Common.formatCurrency(item.getRowTotal()));

        // Shipping and tax show only for positive amounts, but discount shows for any non-zero
        // value, so a negative discount is displayed too.
        if(item.getShippingAmount()>0) {

            holder.binding.groupA.setVisibility(View.VISIBLE);
            holder.binding.textB.setText(Common.formatCurrency(item.getShippingAmount()));
        }
        else {

            holder.binding.groupA.setVisibility(View.GONE);
        }

        if(item.getTaxAmount()>0) {

            holder.binding.groupB.setVisibility(View.VISIBLE);
            holder.binding.textC.setText(Common.formatCurrency(item.getTaxAmount()));
        }
        else {

            holder.binding.groupB.setVisibility(View.GONE);
        }

        if(item.getDiscountAmount()!=0) {

            holder.binding.groupC.setVisibility(View.VISIBLE);
            holder.binding.textG.setText(Common.formatCurrency(item.getDiscountAmount()));
        }
        else {

            holder.binding.groupC.setVisibility(View.GONE);
        }


        // Any positive CGST, SGST or IGST hides the plain tax group set just above, so a row shows
        // either the generic tax line or the split tax lines. For example, tax 18 with CGST 9
        // first shows group B, then hides it and shows group D.
        if(item.getExtensionAttributes().getCgstAmount()>0) {

            holder.binding.groupB.setVisibility(View.GONE);
            holder.binding.groupD.setVisibility(View.VISIBLE);
            holder.binding.textH.setText(Common.formatCurrency(item.getExtensionAttributes().getCgstAmount()));
        }
        else {

            holder.binding.groupD.setVisibility(View.GONE);
        }


        // This has no else: groupD is already set by the CGST check, so SGST alone still shows
        // the group, and a zero SGST leaves it as the CGST check set it.
        if(item.getExtensionAttributes().getSgstAmount()>0) {

            holder.binding.groupB.setVisibility(View.GONE);
            holder.binding.groupD.setVisibility(View.VISIBLE);
            holder.binding.textI.setText(Common.formatCurrency(item.getExtensionAttributes().getSgstAmount()));
        }

        // IGST uses its own group E, separate from D, so E and D are both visible when IGST and
        // either CGST or SGST are positive.
        if(item.getExtensionAttributes().getIgstAmount()>0) {

            holder.binding.groupB.setVisibility(View.GONE);
            holder.binding.groupE.setVisibility(View.VISIBLE);
            holder.binding.textP.setText(Common.formatCurrency(item.getExtensionAttributes().getIgstAmount()));
        }
        else {

            holder.binding.groupE.setVisibility(View.GONE);
        }

        if(item.getPackagingAmount()>0) {

            holder.binding.groupF.setVisibility(View.VISIBLE);
            holder.binding.textT.setText(Common.formatCurrency(item.getPackagingAmount()));
        }
        else {

            holder.binding.groupF.setVisibility(View.GONE);
        }

        // The row total is written to this second text view as well as to textK above.
        holder.binding.textL.setText(Common.formatCurrency(item.getRowTotal()));

        // One media request is made per bind. The first media entry's file path is appended to the
        // media base URL and path strings. The old image is cleared first, so a recycled row whose
        // request fails shows no other item's picture.
        holder.binding.icon.setImageBitmap(null);
        // The call returns a JSON array of media entries; only the first entry's file field is
        // read.
        CatalogHelper.getMagentoApi().fetchProductMedia(item.getSku()).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A late answer for a row that has since been bound to another position is dropped.
                if (holder.getBindingAdapterPosition() != position) {
                    return;
                }
                // The URL stays empty when the call is unsuccessful or the array has no entries;
                // Glide is still called, so the row falls back to the placeholder set for both
                // loading and errors.
                String imageUrl="";
                if(response.isSuccessful()) {

                    JsonArray jsonArray=response.body();
                    if(jsonArray.size()>0) {

                        String imagePath=jsonArray.get(0).getAsJsonObject().get("file").getAsString();
                        // The file value is appended directly after the two resource strings with
                        // no separator added; for example, /a/b.jpg follows the media path as is.
                        imageUrl=AppUtils.getContext().getString(StringIds.mediaBaseUrl)+AppUtils.getContext().getString(StringIds.mediaPath)+imagePath;
                    }
                }

                Glide.with(activity).load(imageUrl).apply(RequestOptions.placeholderOf(DrawableIds.placeholder).error(DrawableIds.placeholder)).into(holder.binding.icon);
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable throwable) {

            }
        });

    }

    @Override
    public OrderDetailsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the activity's inflater and attachToParent false, because RecyclerView
        // attaches the row itself.
        ConstraintDetailBinding binding = ConstraintDetailBinding.inflate(activity.getLayoutInflater(), parent, false);

        return new OrderDetailsItemViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // items must not be null here; an empty list simply shows no rows.
        return items.size();
    }
}
