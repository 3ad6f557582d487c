/*
 * Fills a detail screen from an Order parcelled in the launching intent, so nothing is fetched
 * over the network. The header texts come first, then the order items in a vertical list, then
 * money lines each formatted by Common.formatCurrency. The tax line takes one of three forms,
 * chosen from the order's extension attributes.
 */
package com.belteza.magento.ui.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.magento.adapters.OrderItemsAdapter;
import com.belteza.magento.binding.DetailScreenBinding;
import com.belteza.magento.binding.ToolbarLayoutBinding;
import com.belteza.magento.models.Order;
import com.belteza.magento.models.OrderExtensionAttributes;
import com.belteza.magento.util.Common;

/**
 * One order sent by OrdersAdapter as ORDER: its number, status, items and totals.
 */
public class OrderDetailsActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarLayoutBinding binding = ToolbarLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The ORDER extra is required: without it order is null and the first getter call fails.
        Order order = getIntent().getParcelableExtra("ORDER");
        DetailScreenBinding content = binding.contentBinding;
        content.titleText.setText("Order #" + order.getOrderNo());
        content.subtitleText.setText(order.getOrderDate());
        content.statusText.setText(order.getStatus());

        content.itemsList.setLayoutManager(new LinearLayoutManager(this));
        content.itemsList.setAdapter(new OrderItemsAdapter(this, order.getOrderItems()));

        content.priceText.setText("Subtotal : " + Common.formatCurrency(order.getSubtotal()));
        content.shippingText.setText("Shipping : " + Common.formatCurrency(order.getShippingAmount()));
        // GST, when charged, stands in place of the generic tax line, as in the item rows.
        OrderExtensionAttributes gst = order.getExtensionAttributes();
        // IGST wins when positive. Otherwise CGST and SGST are shown together if either is
        // positive, so CGST 0 with SGST 9 still prints both. With all three at zero or below, the
        // order's tax amount is used.
        if (gst.getIgstAmount() > 0) {
            content.taxText.setText("IGST : " + Common.formatCurrency(gst.getIgstAmount()));
        } else if (gst.getCgstAmount() > 0 || gst.getSgstAmount() > 0) {
            content.taxText.setText("CGST : " + Common.formatCurrency(gst.getCgstAmount())
                    + "  SGST : " + Common.formatCurrency(gst.getSgstAmount()));
        } else {
            content.taxText.setText("Tax : " + Common.formatCurrency(order.getTaxAmount()));
        }
        // Discount and grand total are shown as stored on the order, not recomputed from the lines
        // above.
        content.discountText.setText("Discount : " + Common.formatCurrency(order.getDiscountAmount()));
        content.grandTotalText.setText("Grand Total : " + Common.formatCurrency(order.getGrandTotal()));
    }
}
