package com.belteza.magento.ui.activities;

import com.belteza.common.activity.NavigationDrawerActivity;

public class OrderDetailsActivity extends NavigationDrawerActivity {
}
