package com.belteza.magento.ui.activities;

import com.belteza.common.activity.NavigationDrawerActivity;

public class AddressesActivity extends NavigationDrawerActivity {
    public void deleteAddress(int position) {
    }
}
