package com.belteza.magento.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belteza.magento.ViewIds;
import com.belteza.magento.adapters.AddressPickerAdapter;
import com.belteza.magento.models.Address;
import com.belteza.magento.models.Customer;

/**
 * Lets the customer choose a billing or shipping address. The chosen one goes back to the caller
 * as the "address" extra; edit and delete work as in the address book.
 */
public class AddressPickerActivity extends AddressesActivity {

    public void deleteAddress(Address address) {
        customer.getAddresses().remove(address);
        saveAddresses();
    }

    public void selectAddress(Address address) {
        Intent data = new Intent();
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void showAddresses(Customer customer) {
        this.customer = customer;
        RecyclerView addressList = findViewById(ViewIds.itemsList);
        addressList.setAdapter(new AddressPickerAdapter(this, customer));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker only chooses among the saved addresses; adding is the address book's.
        findViewById(ViewIds.submitButton).setVisibility(View.GONE);
    }
}
