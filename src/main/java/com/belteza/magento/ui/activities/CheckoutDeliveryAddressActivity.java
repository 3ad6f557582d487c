/*
 * Runs the checkout step where the customer confirms billing and delivery addresses, sees the
 * estimated shipping and the order totals, and then moves on to payment. On create it fetches the
 * customer and asks for shipping estimates for the delivery address. It then saves both addresses
 * with one chosen shipping method, and the reply supplies the totals and payment methods shown on
 * screen. The two picked-address fields are shared state: each stays null until a picker returns,
 * and every request falls back to the customer's default while it is null. Picking an address or
 * finishing login restarts the whole chain, while choosing a shipping method only resubmits the
 * save.
 */
package com.belteza.magento.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.models.Address;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.models.PaymentMethod;
import com.belteza.magento.models.ShippingMethod;
import com.belteza.magento.util.Common;
import com.belteza.magento.util.CatalogHelper;
import com.hbb20.CountryCodePicker;

import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutDeliveryAddressActivity extends NavigationDrawerActivity {

    /** Addresses chosen in the pickers; until one is chosen, the customer's default stands. */
    private Address pickedBillingAddress, pickedShippingAddress;

    /**
     * Starts the chain with two nested calls, because the estimate needs the fetched customer and
     * their address list. A 401 from either call asks for login under the request code that
     * onActivityResult answers by calling this method again. Any other error shows the server's
     * message in a toast, and a network failure shows a generic error toast.
     */
    public void loadShippingMethods() {
        CatalogHelper.getServiceApi().getCustomer().enqueue(new Callback<Customer>() {
            @Override public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.isSuccessful()) {
                    Customer customer = response.body();
                    List<Address> addresses = customer.getAddresses();
                    // A picked delivery address wins; otherwise the default is looked up in the
                    // freshly fetched address list.
                    final Address shippingAddress = pickedShippingAddress != null ? pickedShippingAddress : CatalogHelper.findDefaultShippingAddress(addresses);

                    // perform an API call to estimate by CUSTOMER ShippingAddress
                    JsonObject shippingAddressJson = CatalogHelper.buildAddressJson(customer, shippingAddress);
                    // The estimate endpoint expects the address wrapped under the single key
                    // "address".
                    Map<String, Object> rawRequest = new ConcurrentHashMap<>();
                    rawRequest.put("address", shippingAddressJson);
                    CatalogHelper.getServiceApi().estimateShippingMethods(rawRequest).enqueue(new Callback<List<ShippingMethod>>() {
                        @Override public void onResponse(Call<List<ShippingMethod>> call, Response<List<ShippingMethod>> response) {
                            if (response.isSuccessful()) {
                                List<ShippingMethod> shippingMethods = response.body();
                                // The method picked here is the one first submitted, and the whole
                                // list travels along so the method picker can offer every option
                                // later.
                                ShippingMethod shippingMethod = CatalogHelper.cheapestShippingMethod(shippingMethods);

                                submitAddressInformation(customer, shippingMethod, shippingMethods);


                            } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                // Same request code as the outer 401 branch, so either failure
                                // point resumes through one onActivityResult case.
                                Common.requireLogin(CheckoutDeliveryAddressActivity.this, ResourceIds.idFor("RC_LOGIN_TO_SETUP_CHECKOUT_PRICE_DETAILS"));
                            } else {
                                String responseString;
                                try {
                                    // The error body is read as text and parsed as the server's
                                    // error shape; a read failure is rethrown unchecked.
                                    responseString = response.errorBody().string();
                                } catch (IOException ex) {
                                    throw new RuntimeException(ex);
                                }
                                MagentoError magentoError = AppUtils.getGson().fromJson(responseString, MagentoError.class);
                                Toast.makeText(
                                    CheckoutDeliveryAddressActivity.this, magentoError.getMessage(),
                                    Toast.LENGTH_SHORT
                                ).show();
                            }
                        }

                        @Override public void onFailure(Call<List<ShippingMethod>> call, Throwable t) {
                            Toast.makeText(CheckoutDeliveryAddressActivity.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
                        }
                    });

                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Common.requireLogin(CheckoutDeliveryAddressActivity.this, ResourceIds.idFor("RC_LOGIN_TO_SETUP_CHECKOUT_PRICE_DETAILS"));
                } else {
                    String responseString;
                    try {
                        responseString = response.errorBody().string();
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                    MagentoError magentoError = AppUtils.getGson().fromJson(responseString, MagentoError.class);
                    Toast.makeText(
                        CheckoutDeliveryAddressActivity.this, magentoError.getMessage(),
                        Toast.LENGTH_SHORT
                    ).show();
                }
            }

            @Override public void onFailure(Call<Customer> call, Throwable t) {
                Toast.makeText(CheckoutDeliveryAddressActivity.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves the addresses and shipping method, then fills the totals and rewires the buttons from
     * the reply. It runs after each load and again whenever a shipping method is chosen. Each run
     * replaces the listeners on the method, place-order and address buttons, so only the latest
     * run's values reach the payment screen.
     */
    private void submitAddressInformation(Customer customer, ShippingMethod shippingMethod, List<ShippingMethod> shippingMethods) {
        // The dialog is dismissed in both callbacks, however the call ends.
        LoadingDialog loadingDialog = Common.buildDialog(CheckoutDeliveryAddressActivity.this, "Please wait", "please wait ..!");
        // perfom an API call to setAddressInformation
        List<Address> addresses = customer.getAddresses();
        // An address chosen in a picker is sent; otherwise the customer's default is, derived
        // again on every submit.
        final Address shippingAddress = pickedShippingAddress != null ? pickedShippingAddress : CatalogHelper.findDefaultShippingAddress(addresses);
        JsonObject shippingAddressJson = CatalogHelper.buildAddressJson(customer, shippingAddress);
        // Billing follows the same rule as delivery, but with its own picked field and its own
        // default lookup.
        final Address billingAddress = pickedBillingAddress != null ? pickedBillingAddress : CatalogHelper.findDefaultBillingAddress(addresses);
        JsonObject billingAddressJson = CatalogHelper.buildAddressJson(customer, billingAddress);

        // Request body shape: {"addressInformation": {shipping_address, billing_address, and, when
        // a method is known, shipping_method_code and shipping_carrier_code}}.
        Map<String, Object> addressInformation = new ConcurrentHashMap<>();
        addressInformation.put("shipping_address", shippingAddressJson);
        addressInformation.put("billing_address", billingAddressJson);
        // With no shipping method, both codes are left out rather than sent empty.
        if (shippingMethod != null) {
            addressInformation.put("shipping_method_code", shippingMethod.getMethodCode());
            addressInformation.put("shipping_carrier_code", shippingMethod.getCarrierCode());
        }
        Map<String, Object> rawRequest = new ConcurrentHashMap<>();
        rawRequest.put("addressInformation", addressInformation);

        CatalogHelper.getServiceApi().saveShippingInformation(rawRequest).enqueue(new Callback<JsonObject>() {

            @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dismissDialog(loadingDialog);
                if (response.isSuccessful()) {
                    JsonObject paymentDetails = response.body();

                    // The reply's "totals" object provides the five amounts below, each read as a
                    // float.
                    JsonObject totals = paymentDetails.getAsJsonObject("totals");
                    // The grand total is later passed on as ORDER_TOTAL.
                    float subtotal = totals.get("subtotal").getAsFloat();
                    float discountAmount = totals.get("discount_amount").getAsFloat();
                    float shippingAmount = totals.get("shipping_amount").getAsFloat();
                    float taxAmount = totals.get("tax_amount").getAsFloat();
                    // The place-order listener captures this value and turns it into text later
                    // with String.valueOf; for example, 42.5f becomes "42.5".
                    float grandTotal = totals.get("grand_total").getAsFloat();
                    ((TextView) findViewById(ViewIds.subtotal)).setText(Common.formatCurrency(subtotal));
                    ((TextView) findViewById(ViewIds.shippingAmount)).setText(Common.formatCurrency(shippingAmount));
                    ((TextView) findViewById(ViewIds.taxAmount)).setText(Common.formatCurrency(taxAmount));
                    ((TextView) findViewById(ViewIds.discountAmount)).setText(Common.formatCurrency(discountAmount));
                    ((TextView) findViewById(ViewIds.grandTotal)).setText(Common.formatCurrency(grandTotal));
                    ((TextView) findViewById(ViewIds.grandTotalBottom)).setText(Common.formatCurrency(grandTotal));

                    // The picker gets this run's method list and customer, so choosing a method
                    // resubmits without asking for a new estimate.
                    findViewById(ViewIds.shippingMethodButton).setOnClickListener(v -> showShippingMethodPicker(shippingMethods, customer, v));

                    // payment methods
                    Type paymentMethodsType = TypeToken.getParameterized(ArrayList.class, PaymentMethod.class).getType();
                    // The TypeToken gives Gson the ArrayList<PaymentMethod> type that erasure
                    // would hide, so the elements come back as PaymentMethod objects rather than
                    // generic maps.
                    ArrayList<PaymentMethod> paymentMethods = AppUtils.getGson().fromJson(
                        paymentDetails.getAsJsonArray("payment_methods"),
                        paymentMethodsType
                    );

                    // The listener keeps the billing and shipping addresses of this submit; a
                    // picker's choice submits again and replaces it.
                    findViewById(ViewIds.placeOrderButton).setOnClickListener(v -> openPaymentInformation(grandTotal, billingAddress,
                        shippingAddress, paymentMethods, customer, shippingMethod, v
                    ));
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // On 401 the dialog has already been dismissed above, and a successful login
                    // restarts from the customer fetch.
                    Common.requireLogin(CheckoutDeliveryAddressActivity.this, ResourceIds.idFor("RC_LOGIN_TO_SETUP_CHECKOUT_PRICE_DETAILS"));
                } else {
                    String responseString;
                    try {
                        responseString = response.errorBody().string();
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                    MagentoError magentoError = AppUtils.getGson().fromJson(responseString, MagentoError.class);
                    Toast.makeText(CheckoutDeliveryAddressActivity.this, magentoError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dismissDialog(loadingDialog);
                Toast.makeText(CheckoutDeliveryAddressActivity.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
            }
        });

        // location setup
        showBillingAddress(billingAddress);
        // These run right after the enqueue, before the reply arrives, so the panels show the
        // addresses being sent even if the save fails.
        showShippingAddress(shippingAddress);
        // The buttons are rebound on each submit; the pickers report back through
        // onActivityResult, not through these listeners.
        findViewById(ViewIds.billingAddressButton).setOnClickListener(v -> openBillingAddressPicker(v));
        findViewById(ViewIds.shippingAddressButton).setOnClickListener(v -> openShippingAddressPicker(v));
    }

    /**
     * The index is the tapped row, and the labels were built in list order, so it selects the
     * matching method.
     */
    private void onShippingMethodChosen(Customer customer, List<ShippingMethod> shippingMethods, DialogInterface dialog, int which) {
        submitAddressInformation(customer, shippingMethods.get(which), shippingMethods);
    }


    /**
     * Starts the payment screen using values captured at the latest successful save, plus the
     * quote ID copied from this activity's own launch intent.
     */
    private void openPaymentInformation(
        float grandTotal, Address billingAddress, Address shippingAddress,
        ArrayList<PaymentMethod> paymentMethods, Customer customer, ShippingMethod shippingMethod, View view
    ) {
        Intent paymentInformation = new Intent(CheckoutDeliveryAddressActivity.this, PaymentInformationActivity.class);
        paymentInformation.putExtra("QUOTE_ID", getIntent().getStringExtra("QUOTE_ID"));
        // The total travels as a string rather than a float.
        paymentInformation.putExtra("ORDER_TOTAL", String.valueOf(grandTotal));
        paymentInformation.putExtra("billing_address", billingAddress);
        paymentInformation.putExtra("shipping_address", shippingAddress);
        // This call accepts only a list of Parcelable items, so PaymentMethod must implement
        // Parcelable.
        paymentInformation.putParcelableArrayListExtra("paymentMethods", paymentMethods);
        paymentInformation.putExtra("CUSTOMER", customer);
        paymentInformation.putExtra("shippingMethod", shippingMethod);
        // This route has no shipper form, so the customer-arranged details go out empty.
        paymentInformation.putExtra("SHIPPER_DETAILS", "");
        paymentInformation.putExtra("ADDITIONAL_NOTES", "");
        AppUtils.launchActivityWithFade(CheckoutDeliveryAddressActivity.this, paymentInformation, false);
    }

    private void showShippingMethodPicker(List<ShippingMethod> shippingMethods, Customer customer, View view) {
        // One label per method, by title, in the list's order, so a row index maps straight back
        // to the list.
        String[] labels = new String[shippingMethods.size()];
        for (int i = 0; i < shippingMethods.size(); ++i) {
            labels[i] = shippingMethods.get(i).getMethodTitle();
        }
        // Cancel only closes the dialog; nothing is resubmitted unless a row is tapped.
        new MaterialAlertDialogBuilder(CheckoutDeliveryAddressActivity.this)
                .setTitle("Select Shipping Methods")
                .setItems(labels, (dialog, which) -> onShippingMethodChosen(customer, shippingMethods, dialog, which))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void openShippingAddressPicker(View view) {
        // The request code is looked up by name and must match the one onActivityResult compares
        // against.
        AppUtils.launchActivityForResult(CheckoutDeliveryAddressActivity.this, AddressPickerActivity.class, ResourceIds.idFor("RC_SHIPPING_ADDRESS_PICKER"));
    }

    /**
     * A picker's result keeps the chosen address and restarts the load chain, as the checkout
     * login code does, so the estimate, the totals and the payment step all take that address.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are resolved by name on each call, so they match the codes used at launch.
        if (requestCode == ResourceIds.idFor("RC_BILLING_ADDRESS_PICKER")) {
            if (resultCode == RESULT_OK) {
                // The picker returns its choice under the extra key "address".
                pickedBillingAddress = data.getParcelableExtra("address");
                showBillingAddress(pickedBillingAddress);
                // A full reload, not just a resubmit: it estimates again and replaces any shipping
                // method chosen earlier with the one the estimate step picks.
                loadShippingMethods();
            }
        } else if (requestCode == ResourceIds.idFor("RC_SHIPPING_ADDRESS_PICKER")) {
            if (resultCode == RESULT_OK) {
                pickedShippingAddress = data.getParcelableExtra("address");
                showShippingAddress(pickedShippingAddress);
                // A new delivery address can change which methods are offered and what they cost,
                // which is why the estimate is redone.
                loadShippingMethods();
            }
        } else if (requestCode == ResourceIds.idFor("RC_LOGIN_TO_SETUP_CHECKOUT_PRICE_DETAILS")) {
            if (resultCode == RESULT_OK) {
                // After a successful login the chain restarts from the customer fetch; a cancelled
                // login leaves the screen as it is.
                loadShippingMethods();
            }
        } else {
            // Codes not handled here go to the base drawer activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void openBillingAddressPicker(View view) {
        AppUtils.launchActivityForResult(CheckoutDeliveryAddressActivity.this, AddressPickerActivity.class, ResourceIds.idFor("RC_BILLING_ADDRESS_PICKER"));
    }

    /**
     * Fills the billing form from an address. It expects at least one street line; a missing
     * second line shows as empty text. The country picker is set from the two-letter country code.
     */
    private void showBillingAddress(Address address) {
        ((TextView) findViewById(ViewIds.billingFirstName)).setText(address.getFirstname());
        ((TextView) findViewById(ViewIds.billingLastName)).setText(address.getLastname());
        ((CountryCodePicker) findViewById(ViewIds.billingCountry)).setCountryForNameCode(address.getCountryIso2Id());
        ((TextView) findViewById(ViewIds.billingStreet1)).setText(address.getStreet().get(0));
        ((TextView) findViewById(ViewIds.billingStreet2)).setText(address.getStreet().size() > 1 ? address.getStreet().get(1) : "");
        ((TextView) findViewById(ViewIds.billingCity)).setText(address.getCity());
        ((TextView) findViewById(ViewIds.billingPostcode)).setText(address.getPostcode());
        ((TextView) findViewById(ViewIds.billingTelephone)).setText(address.getTelephone());
    }

    /**
     * Does the same for the delivery form, with the same street-line rules.
     */
    private void showShippingAddress(Address address) {
        ((TextView) findViewById(ViewIds.shippingFirstName)).setText(address.getFirstname());
        ((TextView) findViewById(ViewIds.shippingLastName)).setText(address.getLastname());
        ((CountryCodePicker) findViewById(ViewIds.shippingCountry)).setCountryForNameCode(address.getCountryIso2Id());
        ((TextView) findViewById(ViewIds.shippingStreet1)).setText(address.getStreet().get(0));
        ((TextView) findViewById(ViewIds.shippingStreet2)).setText(address.getStreet().size() > 1 ? address.getStreet().get(1) : "");
        ((TextView) findViewById(ViewIds.shippingCity)).setText(address.getCity());
        ((TextView) findViewById(ViewIds.shippingPostcode)).setText(address.getPostcode());
        ((TextView) findViewById(ViewIds.shippingTelephone)).setText(address.getTelephone());
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, including those in the chain
        // started below.
        setContentView(LayoutIds.activity_checkout_delivery_address);

        // toolbar
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected treats as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every total and button listener on this screen is filled in only by the chain started
        // here.
        loadShippingMethods();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home; any other item falls through to the
        // base class.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
