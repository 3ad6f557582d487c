/*
 * Shows the signed-in customer's orders as one scrolling list. Two requests are chained. The
 * customer record is fetched first and saved under "CUSTOMER". Its email then filters an orders
 * search sorted by increment_id, newest first. The orders and their line items are flattened into
 * one mixed list for OrdersAdapter. One loading dialog spans both calls and is dismissed on each
 * exit path.
 */
package com.belteza.magento.ui.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.adapters.OrdersAdapter;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.models.Order;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityOrders);
        setSupportActionBar(findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both nested callbacks share this one dialog, so each success, error and failure branch
        // below dismisses it itself.
        LoadingDialog dialog = Common.buildDialog(this, "Orders", "fetching list of orders...");
        // The orders query needs the customer's email, so the second request can only be built and
        // started from this success branch.
        CatalogHelper.getServiceApi().getCustomer().enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if(response.isSuccessful()) {
                    Customer customer = response.body();
                    AppUtils.saveToPreferences("CUSTOMER", customer);
                    // The keys use the bracketed searchCriteria query form. Filter 0 of group 0
                    // matches customer_email to this customer. Sort order 0 puts the highest
                    // increment_id first.
                    Map<String, String> criteria = new ConcurrentHashMap<>();
                    criteria.put("searchCriteria[filterGroups][0][filters][0][field]", "customer_email");
                    criteria.put("searchCriteria[filterGroups][0][filters][0][value]", customer.getEmail());
                    criteria.put("searchCriteria[sortOrders][0][field]", "increment_id");
                    criteria.put("searchCriteria[sortOrders][0][direction]", "DESC");
                    CatalogHelper.getMagentoApi().fetchOrders(criteria).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Common.dismissDialog(dialog);
                            try{
                                if(response.isSuccessful()) {
                                    // Gson needs a runtime Type for List<Order>, because a plain
                                    // class literal loses the element type to erasure.
                                    Type type = TypeToken.getParameterized(List.class, Order.class).getType();
                                    // Only the "items" array of the search reply is read. If it is
                                    // absent, orders ends up null and the loop below throws into
                                    // the catch.
                                    List<Order> orders = AppUtils.getGson().fromJson(response.body().getAsJsonArray("items"), type);
                                    // each order is followed by its own items in the list
                                    List<Object> children = new ArrayList<>();
                                    // For order A with items a1 and a2 and order B with item b1,
                                    // the list becomes A, a1, a2, B, b1, so adapter positions hold
                                    // both types.
                                    for(Order order : orders) {
                                        children.add(order);
                                        children.addAll(order.getOrderItems());
                                    }
                                    RecyclerView ordersList = findViewById(ViewIds.ordersList);
                                    LinearLayoutManager manager = new LinearLayoutManager(OrdersActivity.this);
                                    // The layout manager recycles its item views when the list is
                                    // detached from the window.
                                    manager.setRecycleChildrenOnDetach(true);
                                    ordersList.setLayoutManager(manager);
                                    ordersList.setAdapter(new OrdersAdapter(OrdersActivity.this, children));
                                } else {
                                    // An unauthorized orders reply opens the login flow under
                                    // RC_LOGIN_TO_COMPLETE_ACTION. This class does not override
                                    // onActivityResult, so that result goes to the base class.
                                    if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED)
                                        Common.requireLogin(OrdersActivity.this, ResourceIds.idFor("RC_LOGIN_TO_COMPLETE_ACTION"));
                                    else {
                                        // If the error body does not parse as a MagentoError, the
                                        // exception falls to the generic failure toast below.
                                        MagentoError err = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                                        Toast.makeText(OrdersActivity.this, err.getMessage(), Toast.LENGTH_LONG)
                                             .show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(OrdersActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
                            }
                            Common.dismissDialog(dialog);
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Common.dismissDialog(dialog);
                            Toast.makeText(OrdersActivity.this, StringIds.networkError, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                } else {
                    // Unlike the orders call, an unauthorized customer fetch only reports an
                    // expired session and does not start login.
                    if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        Common.dismissDialog(dialog);
                        Toast.makeText(OrdersActivity.this, StringIds.sessionExpired, Toast.LENGTH_SHORT).show();
                    }else {
                        // An error body that is empty or no Magento error, such as a gateway's
                        // page, gets the plain failure message.
                        try {
                            MagentoError err = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                            Toast.makeText(OrdersActivity.this, err.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        } catch (Exception e) {
                            Toast.makeText(OrdersActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
                        }
                        Common.dismissDialog(dialog);
                    }
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                // The customer could not be fetched, so no orders request is ever made.
                Toast.makeText(OrdersActivity.this, StringIds.networkError, Toast.LENGTH_SHORT)
                        .show();
                Common.dismissDialog(dialog);
            }
        });
    }

}
