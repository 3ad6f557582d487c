/*
 * Loads the logged-in customer with getCustomer and shows their addresses. loadAddresses and
 * saveAddresses both end in showAddresses on success, which stores the customer that every later
 * edit works on. Deleting removes an entry from that stored list and saves the whole customer with
 * updateCustomer. The add button opens AddEditAddressActivity with the current customer, and a
 * RESULT_OK from it triggers a fresh load.
 */
package com.belteza.magento.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.adapters.AddressListAdapter;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's address book. Addresses are written back with the customer's whole list
 * (PUT customers/me), and the list then shows what the shop answers.
 */
public class AddressesActivity extends NavigationDrawerActivity {

    /**
     * Set only by showAddresses, so it stays null until the first load succeeds.
     */
    protected Customer customer;

    /**
     * Removes by list position, then sends the shortened list; the screen does not change until
     * saveAddresses gets an answer.
     */
    public void deleteAddress(int position) {
        customer.getAddresses().remove(position);
        saveAddresses();
    }

    protected void showAddresses(Customer customer) {
        this.customer = customer;
        RecyclerView addressList = findViewById(ViewIds.itemsList);
        addressList.setAdapter(new AddressListAdapter(this, customer));
        // The click handler uses the customer passed into this call, so after every load or save
        // the add screen gets the latest list.
        findViewById(ViewIds.submitButton).setOnClickListener(view -> {
            Intent intent = new Intent(this, AddEditAddressActivity.class);
            intent.putExtra("customer", customer);
            intent.putExtra("action", "Add");
            AppUtils.launchActivityForResultWithFade(this, intent, ResourceIds.idFor("RC_ADD_ADDRESS"));
        });
    }

    private void showError(Response<?> response) {
        // Reads the error body as a MagentoError and shows its message in a long toast.
        MagentoError err = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
        Toast.makeText(this, err.getMessage(), Toast.LENGTH_LONG).show();
    }

    protected void loadAddresses() {
        LoadingDialog dialog = Common.buildDialog(this, "Addresses", "fetching addresses...");
        CatalogHelper.getServiceApi().getCustomer().enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                Common.dismissDialog(dialog);
                if (response.isSuccessful())
                    showAddresses(response.body());
                else
                    showError(response);
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                Common.dismissDialog(dialog);
                Toast.makeText(AddressesActivity.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A refused or failed write reloads the list from the shop, so the screen never keeps an
     * address list the shop did not take.
     */
    protected void saveAddresses() {
        // The body is {"customer": customer}, so the whole address list is sent, not just the
        // changed entry.
        Map<String, Object> data = new ConcurrentHashMap<>();
        data.put("customer", customer);
        LoadingDialog dialog = Common.buildDialog(this, "Addresses", "saving addresses...");
        CatalogHelper.getServiceApi().updateCustomer(data).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dismissDialog(dialog);
                if (response.isSuccessful()) {
                    // The answer body is the saved customer, read back into a Customer and shown,
                    // so the list reflects what the shop stored.
                    showAddresses(AppUtils.getGson().fromJson(response.body(), Customer.class));
                } else {
                    showError(response);
                    loadAddresses();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dismissDialog(dialog);
                Toast.makeText(AddressesActivity.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
                loadAddresses();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same ResourceIds lookup is used at launch, so the codes match; an add ending with
        // any result other than RESULT_OK leaves the list as it is.
        if (requestCode == ResourceIds.idFor("RC_ADD_ADDRESS")) {
            if (resultCode == RESULT_OK)
                loadAddresses();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityAddresses);
        setSupportActionBar(findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The list starts empty and fills in once the first getCustomer answer arrives.
        loadAddresses();
    }
}
