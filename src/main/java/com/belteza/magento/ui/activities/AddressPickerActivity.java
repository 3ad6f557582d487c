package com.belteza.magento.ui.activities;

import com.belteza.common.activity.NavigationDrawerActivity;

public class AddressPickerActivity extends NavigationDrawerActivity {
    public void deleteAddress(com.belteza.magento.models.Address address) {
    }
}
