/*
 * Builds the account sheet from the stored session. A non-empty customer authorization counts as
 * logged in, which shows the account actions and hides the login button; an empty one does the
 * reverse. The name comes from the customer saved in preferences, not from the session. Every
 * button either opens an activity through open or ends the session through logOut, and both paths
 * dismiss the sheet afterwards.
 */
package com.belteza.magento.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belteza.common.util.AppUtils;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.models.Customer;
import com.belteza.magento.ui.activities.AddressesActivity;
import com.belteza.magento.ui.activities.LoginActivity;
import com.belteza.magento.ui.activities.OrdersActivity;
import com.belteza.magento.util.Common;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The bottom navigation's account sheet: log in when logged out; when logged in, the customer's
 * name, orders, addresses and log out.
 */
public class AccountBottomSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.accountBottomSheet, container, false);
        // A null and an empty authorization both count as logged out, since TextUtils.isEmpty is
        // true for either.
        boolean loggedIn = !TextUtils.isEmpty(Common.getCustomerAuthorization());
        view.findViewById(ViewIds.loginButton).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        view.findViewById(ViewIds.accountActions).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // The name line is filled only when a customer was saved; otherwise the layout's own text
        // stays.
        Customer customer = AppUtils.loadFromPreferences("CUSTOMER", Customer.class);
        if (customer != null) {
            ((TextView) view.findViewById(ViewIds.accountName)).setText(customer.getFirstname() + " " + customer.getLastname());
        }
        view.findViewById(ViewIds.loginButton).setOnClickListener(v -> open(LoginActivity.class));
        view.findViewById(ViewIds.ordersButton).setOnClickListener(v -> open(OrdersActivity.class));
        view.findViewById(ViewIds.addressesButton).setOnClickListener(v -> open(AddressesActivity.class));
        view.findViewById(ViewIds.logoutButton).setOnClickListener(v -> logOut());
        return view;
    }

    /**
     * Launches the activity from the host activity, then dismisses the sheet so it is not left
     * open behind the new screen.
     */
    private void open(Class activityClass) {
        AppUtils.launchActivity(requireActivity(), activityClass, false);
        dismiss();
    }

    /**
     * Clears the saved session and sets the bottom navigation up again, which drops the cart badge.
     */
    private void logOut() {
        Common.clearSession();
        Common.setupBottomNavigation((AppCompatActivity) requireActivity());
        dismiss();
    }
}
