/*
 * Final checkout step: offers the payment methods from the intent as radio buttons, shows cart
 * totals and places the order. onCreate copies the customer, both addresses, the shipping method
 * and shipper notes from extras into fields. loadOrderTotals sends those fields to the totals
 * endpoint and fills the summary bar, enabling or disabling the place-order button. Offline
 * methods call placeOrder directly. The gateway methods launch a payment request and call
 * placeOrder only after onActivityResult sees a successful transaction. Login prompts for
 * unauthorized replies are routed back through onActivityResult by request code.
 */
package com.belteza.magento.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.binding.CatalogAppBarBinding;
import com.belteza.magento.binding.RadioButtonBinding;
import com.belteza.magento.models.Address;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.models.PaymentMethod;
import com.belteza.magento.models.ShippingMethod;
import com.belteza.magento.util.Common;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.paymentgateways.request.PaymentGateway;
import com.belteza.paymentgateways.request.PaymentRequest;
import com.hbb20.CountryCodePicker;

import java.util.concurrent.ConcurrentHashMap;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentInformationActivity extends NavigationDrawerActivity {

    /**
     * Root binding. The radio group, submit button and summary bar are all reached through
     * toolbarContainer.
     */
    private CatalogAppBarBinding binding;
    /**
     * Filled once from intent extras in onCreate. loadOrderTotals reads them again on every
     * reload, including the one after a login.
     */
    private Customer customer;
    private Address shippingAddress, billingAddress;
    private ShippingMethod shippingMethod;
    /**
     * These two notes are sent only when the shipping method code is customerpayship.
     */
    private String shipperDetails, additionalNotes;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CatalogAppBarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These fields must be set before setupPaymentMethods and loadOrderTotals run, since
        // loadOrderTotals reads them. A missing extra leaves its field null.
        customer = getIntent().getParcelableExtra("CUSTOMER");
        billingAddress = getIntent().getParcelableExtra("billing_address");
        shippingAddress = getIntent().getParcelableExtra("shipping_address");
        shippingMethod = getIntent().getParcelableExtra("shippingMethod");
        shipperDetails = getIntent().getStringExtra("SHIPPER_DETAILS");
        additionalNotes = getIntent().getStringExtra("ADDITIONAL_NOTES");

        setupPaymentMethods();
        loadOrderTotals();
        
    }

    /**
     * Adds one radio button per PaymentMethod from the "paymentMethods" extra. Each button stores
     * its method code as its tag, which onPlaceOrderClicked and onActivityResult read back. A null
     * extra throws in the loop.
     */
    private void setupPaymentMethods() {
        List<PaymentMethod> paymentMethods = getIntent().getParcelableArrayListExtra("paymentMethods");
        for(PaymentMethod paymentMethod : paymentMethods) {
            // The button is inflated without attaching and is added to the group explicitly a few
            // lines below.
            RadioButtonBinding radioButtonBinding = RadioButtonBinding.inflate(getLayoutInflater(),
                    binding.toolbarContainer.optionsGroup, false);
            // RadioGroup's single selection and getCheckedRadioButtonId rely on each button having
            // its own id, so one is generated per button.
            radioButtonBinding.radioButton.setId(View.generateViewId());
            radioButtonBinding.radioButton.setText(paymentMethod.getTitle());
            radioButtonBinding.radioButton.setTag(paymentMethod.getCode());
            binding.toolbarContainer.optionsGroup.addView(radioButtonBinding.getRoot());
        }
        binding.toolbarContainer.optionsGroup
                .setOnCheckedChangeListener((group, checkedId) -> onPaymentMethodChanged(group, checkedId));
        binding.toolbarContainer.submitButton.setOnClickListener(v -> onPlaceOrderClicked(v));
    }

    private void onPaymentMethodChanged(RadioGroup radioGroup, int selectedId) {
        RadioButton radioButton = binding.toolbarContainer.optionsGroup.findViewById(selectedId);
        String paymentMethodCode = (String) radioButton.getTag();
        
    }

    /**
     * Dispatches on the checked button's tag. The two gateway codes start an online payment first.
     * "cashondelivery", "banktransfer" and "checkmo" place the order directly with their code. Any
     * other code shows the invalid-method message. With nothing checked, getCheckedRadioButtonId
     * returns View.NO_ID and the user is asked to choose.
     */
    private void onPlaceOrderClicked(View v) {
        int selectedId = binding.toolbarContainer.optionsGroup.getCheckedRadioButtonId();
        if(selectedId != View.NO_ID) {
            RadioButton radioButton = binding.toolbarContainer.optionsGroup.findViewById(selectedId);
            String paymentMethodCode = (String) radioButton.getTag();
            if(paymentMethodCode.equals("ccavenue") || paymentMethodCode.equals("ccavenuepay"))
                startCcAvenuePayment();
            else if (paymentMethodCode.equals("cashondelivery"))
                placeOrder(paymentMethodCode);
            else if(paymentMethodCode.equals("banktransfer") || paymentMethodCode.equals("checkmo"))
                placeOrder(paymentMethodCode);
            else
                ToastUtils.showLong(StringIds.invalidPaymentMethod);
        } else {
            Toast.makeText(this, "Please select your payment method", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Builds a non-seamless gateway request. QUOTE_ID is sent as order_id and ORDER_TOTAL as
     * amount. The merchant id and access code are read from Firebase Remote Config. The result
     * comes back to onActivityResult under RC_PAY_NOW.
     */
    private void startCcAvenuePayment() {
        final Address bAddress = getIntent().getParcelableExtra("billing_address");
        final Address sAddress = getIntent().getParcelableExtra("shipping_address");
        // The pickers only turn each address's two-letter country code into the country name sent
        // as billing_country and delivery_country.
        final CountryCodePicker ccpB = new CountryCodePicker(this);
        ccpB.setCountryForNameCode(bAddress.getCountryIso2Id());
        final CountryCodePicker ccpS = new CountryCodePicker(this);
        ccpS.setCountryForNameCode(sAddress.getCountryIso2Id());

        // Street lines are joined with commas, so ["12 Main St", "Block B"] becomes "12 Main
        // St,Block B". A null region sends an empty state instead of throwing. billing_email falls
        // back to the customer's email when the address has none.
        PaymentRequest.with(this)
                .setRequestCode(ResourceIds.idFor("RC_PAY_NOW"))
                .setGateway(PaymentGateway.CCAVENUE_NON_SEAMLESS)
                .addParam("merchant_id", com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("ccavenue_merchant_id"))
                .addParam("access_code", com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("ccavenue_access_code"))
                .addParam("order_id", getIntent().getStringExtra("QUOTE_ID"))
                .addParam("currency", getString(StringIds.currency))
                .addParam("amount", getIntent().getStringExtra("ORDER_TOTAL"))
                .addParam("rsa_key_url", getString(StringIds.rsaKeyUrl))
                .addParam("redirect_url", getString(StringIds.redirectUrl))
                .addParam("cancel_url", getString(StringIds.cancelUrl))
                .addParam("language", "EN")
                .addParam("billing_name", bAddress.getFirstname() + " "+ bAddress.getLastname())
                .addParam("billing_address", TextUtils.join(",", bAddress.getStreet()))
                .addParam("billing_city", bAddress.getCity())
                .addParam("billing_state", bAddress.getRegion() == null ? "" : bAddress.getRegion().getRegion())
                .addParam("billing_zip", bAddress.getPostcode())
                .addParam("billing_country", ccpB.getSelectedCountryName())
                .addParam("billing_tel", bAddress.getTelephone())
                .addParam("billing_email", ObjectUtils.getOrDefault(bAddress.getEmail(), customer.getEmail()))
                .addParam("delivery_name", sAddress.getFirstname() + " "+ sAddress.getLastname())
                .addParam("delivery_address", TextUtils.join(",", sAddress.getStreet()))
                .addParam("delivery_city", sAddress.getCity())
                .addParam("delivery_state", sAddress.getRegion() != null ? sAddress.getRegion().getRegion() : "")
                .addParam("delivery_zip", sAddress.getPostcode())
                .addParam("delivery_country", ccpS.getSelectedCountryName())
                .addParam("delivery_tel", sAddress.getTelephone())
        .launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled here; any other code goes to the base class. A refused
        // login for placing an order only shows a message and does not retry. A successful payment
        // places the order. A successful login for totals reloads them.
        if(requestCode == ResourceIds.idFor("RC_LOGIN_TO_PLACE_ORDER")) {
            if(resultCode != RESULT_OK) {
                Toast.makeText(this, "Please login to place your order", Toast.LENGTH_LONG)
                        .show();
            }
        } else if(requestCode == ResourceIds.idFor("RC_PAY_NOW")) {
            if(resultCode == RESULT_OK) {
                // Only a RESULT_OK reply whose status is exactly "Transaction Successful!" places
                // the order. Every status under RESULT_OK is still shown to the user, while a
                // non-OK result shows nothing.
                String status = data.getStringExtra("transactionStatus");
                data.getStringExtra("html");
                if(status.equals("Transaction Successful!")) {
                    // The method code is read again from the radio group, so the same button must
                    // still be checked when the gateway returns.
                    int selectedId = binding.toolbarContainer.optionsGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = binding.toolbarContainer.optionsGroup.findViewById(selectedId);
                    String paymentMethodCode = (String) radioButton.getTag();
                    placeOrder(paymentMethodCode);
                }
                ToastUtils.showLong(status);
            }
        } else if(requestCode == ResourceIds.idFor("RC_LOGIN_TO_SETUP_CART_PRICE_DETAILS")) {
            if(resultCode == RESULT_OK)
                loadOrderTotals();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts only the method code, shaped as {"paymentMethod": {"method": code}}. On success it
     * shows a confirmation and launches MainActivity through AppUtils.launchActivity. A 401 starts
     * login under RC_LOGIN_TO_PLACE_ORDER. Other errors show the parsed MagentoError message.
     */
    public void placeOrder(String paymentMethodCode) {
        LoadingDialog dialog = Common.buildDialog(this, "Placing order", "Placing your order, please wait !");
        Map<String, Object> placeOrderPaymentInfo = new ConcurrentHashMap<>();
        Map<String, String> paymentMethod = new HashMap<>();
        paymentMethod.put("method", paymentMethodCode);
        placeOrderPaymentInfo.put("paymentMethod", paymentMethod);
        CatalogHelper.getServiceApi().savePaymentInformation(placeOrderPaymentInfo).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Common.dismissDialog(dialog);
                if(response.isSuccessful()) {
                    response.body().replaceAll("\"", "");
                    Toast.makeText(PaymentInformationActivity.this, "Order placed successfully", Toast.LENGTH_LONG)
                            .show();
                    AppUtils.launchActivity(PaymentInformationActivity.this, MainActivity.class,true);
                } else {
                    if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED)
                        Common.requireLogin(PaymentInformationActivity.this, ResourceIds.idFor("RC_LOGIN_TO_PLACE_ORDER"));
                    else {
                        MagentoError err = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                        Toast.makeText(PaymentInformationActivity.this, err.getMessage(), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Common.dismissDialog(dialog);
                Toast.makeText(PaymentInformationActivity.this, StringIds.networkError, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Sends both addresses with the carrier and method codes as addressInformation, and fills the
     * summary bar from the returned totals. It runs from onCreate and again after a successful
     * RC_LOGIN_TO_SETUP_CART_PRICE_DETAILS login, rebuilding the request from the stored fields
     * each time.
     */
    public void loadOrderTotals() {
        // The summary is shown before the request goes out. Only a 400 reply hides it again.
        binding.toolbarContainer.summaryBar.getRoot().setVisibility(View.VISIBLE);
        JsonObject billingAddressJson = CatalogHelper.buildAddressJson(customer, billingAddress);
        JsonObject shippingAddressJson = CatalogHelper.buildAddressJson(customer, shippingAddress);

        Map<String, Object> addressInfo = new ConcurrentHashMap<>();
        addressInfo.put("billing_address", billingAddressJson);
        addressInfo.put("shipping_address", shippingAddressJson);
        addressInfo.put("shipping_method_code", shippingMethod.getMethodCode());
        addressInfo.put("shipping_carrier_code", shippingMethod.getCarrierCode());

        // The extension attributes are sent only for this shipping method. ConcurrentHashMap
        // rejects null values, so shipperDetails and additionalNotes must both be non-null on this
        // path.
        if(shippingMethod.getMethodCode().equals("customerpayship")) {
            Map<String, String> extensionAttrs = new ConcurrentHashMap<>();
            extensionAttrs.put("shipperdetail", shipperDetails);
            extensionAttrs.put("additionalnote", additionalNotes);
            addressInfo.put("extension_attributes", extensionAttrs);
        }

        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("addressInformation", addressInfo);

        CatalogHelper.getServiceApi().fetchTotals(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The views are looked up on every reply, successful or not.
                TextView subtotal = findViewById(ViewIds.subtotal);
                TextView shippingCharge = findViewById(ViewIds.shippingCharge);
                TextView discount = findViewById(ViewIds.discount);
                TextView shipping = findViewById(ViewIds.shipping);
                TextView tax = findViewById(ViewIds.tax);
                TextView sgst = findViewById(ViewIds.sgst);
                TextView cgst = findViewById(ViewIds.cgst);
                TextView igst = findViewById(ViewIds.igst);
                TextView grandTotal = findViewById(ViewIds.grandTotal);
                TextView finalTotal = findViewById(ViewIds.finalTotal);
                Button placeOrderButton = binding.toolbarContainer.submitButton;

                if(response.isSuccessful()) {
                    binding.toolbarContainer.summaryBar.getRoot().setVisibility(View.VISIBLE);
                    placeOrderButton.setEnabled(true);
                    JsonObject grandTotals = response.body()
                            .get("totals")
                            .getAsJsonObject();
                    // All five keys must be present in the totals object, since each is read
                    // without a null check.
                    float subtotalVal = grandTotals.get("subtotal").getAsFloat();
                    float discountVal = grandTotals.get("discount_amount").getAsFloat();
                    float shippingVal = grandTotals.get("shipping_amount").getAsFloat();
                    float taxVal = grandTotals.get("tax_amount").getAsFloat();
                    float grandTotalVal = grandTotals.get("grand_total").getAsFloat();

                    subtotal.setText(Common.formatCurrency(subtotalVal));
                    shipping.setText(Common.formatCurrency(shippingVal));
                    // The tax row appears only for a positive amount. The discount row appears for
                    // any nonzero amount, positive or negative.
                    if(taxVal > 0) {
                        findViewById(ViewIds.taxRow).setVisibility(View.VISIBLE);
                        tax.setText(Common.formatCurrency(taxVal));
                    }
                    if(discountVal != 0) {
                        findViewById(ViewIds.discountRow).setVisibility(View.VISIBLE);
                        discount.setText(Common.formatCurrency(discountVal));
                    }

                    // GST segments replace the generic tax row
                    JsonArray totalSegments = grandTotals.getAsJsonArray("total_segments");
                    // Only segments with a positive value are used. cgst_charge or sgst_charge
                    // hides the tax row and shows the GST row. igst_charge hides it and shows the
                    // IGST row. shipping_charge shows its own row and leaves the tax row alone.
                    // Other codes are ignored. For example, cgst 9.0 and sgst 9.0 hide the tax row
                    // and fill both GST fields.
                    for (int i = 0; i < totalSegments.size(); i++) {
                        JsonObject segment = totalSegments.get(i).getAsJsonObject();
                        double value = segment.get("value").getAsDouble();
                        if(value > 0) {
                            if (segment.get("code").getAsString().equals("cgst_charge")) {
                                findViewById(ViewIds.taxRow).setVisibility(View.GONE);
                                findViewById(ViewIds.gstRow).setVisibility(View.VISIBLE);
                                cgst.setText(Common.formatCurrency(value));
                            } else if (segment.get("code").getAsString().equals("sgst_charge")) {
                                findViewById(ViewIds.taxRow).setVisibility(View.GONE);
                                findViewById(ViewIds.gstRow).setVisibility(View.VISIBLE);
                                sgst.setText(Common.formatCurrency(value));
                            } else if (segment.get("code").getAsString().equals("igst_charge")) {
                                findViewById(ViewIds.taxRow).setVisibility(View.GONE);
                                findViewById(ViewIds.igstRow).setVisibility(View.VISIBLE);
                                igst.setText(Common.formatCurrency(value));
                            } else if (segment.get("code").getAsString().equals("shipping_charge")) {
                                findViewById(ViewIds.shippingChargeRow).setVisibility(View.VISIBLE);
                                shippingCharge.setText(Common.formatCurrency(value));
                            }
                        }
                    }
                    // The same grand total is written to both the grandTotal and finalTotal views.
                    grandTotal.setText(Common.formatCurrency(grandTotalVal));
                    finalTotal.setText(Common.formatCurrency(grandTotalVal));
                } else {
                    // A 401 starts login under RC_LOGIN_TO_SETUP_CART_PRICE_DETAILS, whose success
                    // reruns this method. A 400 hides the summary and disables ordering. Any other
                    // error keeps the summary visible but still disables the button.
                    if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED)
                        Common.requireLogin(PaymentInformationActivity.this, ResourceIds.idFor("RC_LOGIN_TO_SETUP_CART_PRICE_DETAILS"));
                    else if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        MagentoError err = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                        Toast.makeText(PaymentInformationActivity.this, err.getMessage(), Toast.LENGTH_LONG)
                                .show();
                        binding.toolbarContainer.summaryBar.getRoot().setVisibility(View.GONE);
                        placeOrderButton.setEnabled(false);
                    } else {
                        MagentoError err = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                        Toast.makeText(PaymentInformationActivity.this, err.getMessage(), Toast.LENGTH_LONG)
                                .show();
                        placeOrderButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a transport failure the summary bar and the button are left as they were.
                Toast.makeText(PaymentInformationActivity.this, StringIds.networkError, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

}
