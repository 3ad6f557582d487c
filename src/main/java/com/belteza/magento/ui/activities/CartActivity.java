/*
 * Shows the customer's cart and prices it before checkout. loadCart fetches the cart, takes the
 * customer's default billing and shipping addresses, and starts two requests: a shipping estimate
 * for the shipping address, and a product lookup for the cart's SKUs that fills the item list. A
 * non-empty estimate is rendered as radio buttons. That render, and every later radio click, calls
 * fetchCartTotals, whose response fills the price breakdown and sets the continue button with the
 * latest grand total and payment methods. The fields hold the shared state: cart, customer, both
 * addresses, the method list and the current choice, and the shipper detail and note that must
 * survive each re-inflation of their form. Login and address screens report back through
 * onActivityResult, which either reloads the whole cart or runs the shipping estimate again.
 */
package com.belteza.magento.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.adapters.CartAdapter;
import com.belteza.magento.binding.CheckableRadioBinding;
import com.belteza.magento.binding.CredentialsFormBinding;
import com.belteza.magento.models.Address;
import com.belteza.magento.models.Cart;
import com.belteza.magento.models.CartItem;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.models.PaymentMethod;
import com.belteza.magento.models.Region;
import com.belteza.magento.models.ShippingMethod;
import com.belteza.magento.util.Common;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.search.SearchBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends NavigationDrawerActivity {

    private RecyclerView cartRecycler;
    private CartAdapter cartAdapter;
    /**
     * Set by each successful cart fetch; proceedToPayment passes its quote id to the payment
     * screen.
     */
    private Cart cart;
    private Customer customer;
    /**
     * Both addresses start as the customer's defaults, and the pickers replace them one at a time.
     * fetchCartTotals sends both, while the shipping estimate uses only the shipping address.
     */
    private Address billingAddress;
    private Address shippingAddress;
    /**
     * Read without a null check by fetchCartTotals and the render loop, so renderShippingMethods
     * or a radio click must set it before either of them runs.
     */
    private ShippingMethod selectedShippingMethod;
    /**
     * Replaced by every successful estimate, including an empty one.
     */
    private List<ShippingMethod> shippingMethods;
    /**
     * Replaced on every render; fetchCartTotals and proceedToPayment read the inputs of whichever
     * instance is current.
     */
    private CredentialsFormBinding credentialsBinding;
    /**
     * Cached text of passwordInput and usernameInput. Each render inflates fresh inputs and writes
     * these values back into them, so typed text outlives the form.
     */
    private String shipperDetail;
    private String additionalNote;

    /**
     * A null region and a region equal to a freshly built Region both count as missing.
     * proceedToPayment uses this to send the customer to edit an address whose country needs a
     * region.
     */
    private boolean isRegionMissing(Address address) {

        Region region = address.getRegion();

        return region == null || region.equals(new Region());
    }

    /**
     * Opens the catalog list in search mode with the submitted text as its only item code.
     * Returning true hands the search bar a handled result for the submit.
     */
    private boolean openSearchResults(String query) {

        Intent intent = new Intent(this, CategoryCatalogListActivity.class);
        ArrayList<String> itemCodesList = new ArrayList<>();
        itemCodesList.add(query);
        intent.putStringArrayListExtra("LIST_ITEM_CODES", itemCodesList);
        intent.putExtra("CATALOG_LIST_TYPE", "CATALOG_LIST_TYPE_SEARCH");
        AppUtils.launchActivityWithFade(this, intent, false);

        return true;
    }

    /**
     * Runs on a radio click: shows or hides the shipper form, records the choice and asks for new
     * totals.
     */
    private void onShippingMethodSelected(ShippingMethod shippingMethod, View v) {

        // The customer-arranged shipping method asks for shipper details and a note.
        if (shippingMethod.getMethodCode().equals("customerpayship")) {
            credentialsBinding.container.setVisibility(View.VISIBLE);
            // These setText calls run with the watchers from renderShippingMethods attached. With
            // an empty cached detail the watcher hides the price details, and the fetchCartTotals
            // call below shows them again once it succeeds.
            credentialsBinding.passwordInput.setText(shipperDetail);
            credentialsBinding.usernameInput.setText(additionalNote);
        } else {
            credentialsBinding.container.setVisibility(View.GONE);
        }

        // The choice must be stored before fetchCartTotals, which reads its method and carrier
        // codes.
        selectedShippingMethod = shippingMethod;
        fetchCartTotals();
    }

    /**
     * Joins the address parts with commas in this order: first name, last name, street lines,
     * city, region, country code, postcode, telephone. The first street line is read with no
     * check, so the street list needs at least one entry. A second line is added only when
     * present, and any further lines are left out. Example: one street line, no region, gives
     * "first,last,12 Main St,Springfield,US,12345,5550100".
     */
    private void showAddress(TextView view, Address address) {

        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder
                .append(address.getFirstname())
                .append(",")
                .append(address.getLastname())
                .append(",")
                .append(address.getStreet().get(0))
                .append(",");

        if (address.getStreet().size() > 1) {
            addressBuilder.append(address.getStreet().get(1)).append(",");
        }

        addressBuilder
                .append(address.getCity())
                .append(",");

        // Same test as isRegionMissing: a null or default region adds nothing, not even its comma.
        if (address.getRegion() != null && !address.getRegion().equals(new Region())) {
            addressBuilder.append(address.getRegion().getRegion()).append(",");
        }

        addressBuilder
                .append(address.getCountryIso2Id())
                .append(",")
                .append(address.getPostcode())
                .append(",")
                .append(address.getTelephone());

        view.setText(addressBuilder);
    }

    /**
     * Rebuilds the radio group from shippingMethods with one radio per method. The shipper form is
     * placed right after the radio of the customer-arranged method.
     */
    private void renderShippingMethods() {

        // Keeps the previous choice across re-renders while the new estimate still offers it. The
        // cheapest method is used when nothing has been chosen yet or the choice is gone.
        if (selectedShippingMethod == null || shippingMethods.stream().noneMatch(m -> m.getMethodCode().equals(selectedShippingMethod.getMethodCode()))) {
            selectedShippingMethod = CatalogHelper.cheapestShippingMethod(shippingMethods);
        }

        RadioGroup shippingMethodGroup = findViewById(ViewIds.shippingMethodsGroup);
        // Clearing first stops radios from an earlier estimate from piling up.
        shippingMethodGroup.removeAllViews();
        // The form is inflated again on every render, so the watchers below attach to the new
        // inputs. It must exist and hold the cached text before fetchCartTotals runs, because that
        // method reads these inputs when the customer-arranged method is selected.
        credentialsBinding = CredentialsFormBinding.inflate(getLayoutInflater(), shippingMethodGroup, false);
        // These calls come before any watcher is attached, so they cause no new totals request and
        // hide nothing.
        credentialsBinding.passwordInput.setText(shipperDetail);
        credentialsBinding.usernameInput.setText(additionalNote);

        fetchCartTotals();

        // Asks for new totals only when the shipper detail goes from empty to non-empty. Typing
        // "ab" into an empty field: on "a" the cache is empty and the text is not, so it stores
        // "a" and calls fetchCartTotals; on "b" it only stores "ab". Clearing the field hides the
        // price details until a new non-empty entry brings fresh totals.
        credentialsBinding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                if (TextUtils.isEmpty(shipperDetail) && !TextUtils.isEmpty(s)) {

                    shipperDetail = s.toString();
                    fetchCartTotals();
                } else if (TextUtils.isEmpty(s)) {

                    findViewById(ViewIds.priceDetailsLayout).setVisibility(View.GONE);
                    shipperDetail = s.toString();
                } else {
                    shipperDetail = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The note only updates its cache and never requests totals; fetchCartTotals reads the
        // current note from the input on its next run.
        credentialsBinding.usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                additionalNote = s.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Radios are added in the order the estimate returned the methods.
        for (ShippingMethod shippingMethod : shippingMethods) {

            CheckableRadioBinding checkableRadioBinding = CheckableRadioBinding.inflate(getLayoutInflater(), shippingMethodGroup, false);

            // RadioGroup tracks its checked button by id, so each freshly inflated radio gets a
            // unique generated id.
            int viewId = View.generateViewId();
            checkableRadioBinding.radioButton.setId(viewId);

            // The label is the method title, " : ", then the tax-inclusive price as formatted by
            // Common.formatCurrency.
            String shippingMethodName = shippingMethod.getMethodTitle() + " : " + Common.formatCurrency(shippingMethod.getPriceInclTax());
            checkableRadioBinding.radioButton.setText(shippingMethodName);
            shippingMethodGroup.addView(checkableRadioBinding.getRoot());

            // Compared by method code, not by object, because selectedShippingMethod may be an
            // object kept from an earlier estimate.
            if (shippingMethod.getMethodCode().equals(selectedShippingMethod.getMethodCode())) {

                checkableRadioBinding.radioButton.setChecked(true);

                if (shippingMethod.getMethodCode().equals("customerpayship")) {
                    credentialsBinding.container.setVisibility(View.VISIBLE);
                    // Unlike the earlier setText calls, these run with the watchers attached. With
                    // an empty cached detail the watcher hides the price details, and the totals
                    // response requested above shows them again on success.
                    credentialsBinding.passwordInput.setText(shipperDetail);
                    credentialsBinding.usernameInput.setText(additionalNote);
                }
            }

            // The form goes right after this method's radio so it sits beneath it. When no method
            // has this code, the form stays out of the view tree.
            if (shippingMethod.getMethodCode().equals("customerpayship")) {
                shippingMethodGroup.addView(credentialsBinding.getRoot());
            }

            // The lambda captures this iteration's method, so each radio selects its own entry.
            checkableRadioBinding.radioButton.setOnClickListener(
                    (View v) -> {
                        onShippingMethodSelected(shippingMethod, v);
                    }
            );
        }
    }

    /**
     * Asks the service for shipping methods to the current shipping address. A non-empty result
     * triggers a render, and the render requests totals. ConcurrentHashMap rejects null values, so
     * buildAddressJson must return an object here.
     */
    public void fetchShippingMethods() {

        JsonObject address = CatalogHelper.buildAddressJson(customer, shippingAddress);
        Map<String, Object> payload = new ConcurrentHashMap<>();
        payload.put("address", address);

        CatalogHelper.getServiceApi().estimateShippingMethods(payload)
                .enqueue(new Callback<List<ShippingMethod>>() {
                    @Override
                    public void onResponse(Call<List<ShippingMethod>> call, Response<List<ShippingMethod>> response) {

                        if (response.isSuccessful()) {

                            // Stored before the size check, so an empty result also replaces the
                            // list. The radios from the previous render stay on screen.
                            shippingMethods = response.body();

                            if (shippingMethods.size() == 0) {

                                ToastUtils.showLong(StringIds.noShippingMethods);
                            } else {
                                renderShippingMethods();
                            }
                        } else if (response.code() == HttpsURLConnection.HTTP_UNAUTHORIZED) {

                            // A 401 sends the user to log in; a successful login comes back
                            // through onActivityResult and reloads the whole cart.
                            Common.requireLogin(CartActivity.this, ResourceIds.idFor("RC_LOGIN_TO_SETUP_CART_PRICE_DETAILS"));
                        } else {

                            // Other error statuses are read as a Magento error body, and its
                            // message is shown as it is.
                            MagentoError magentoError = AppUtils
                                    .getGson()
                                    .fromJson(response.errorBody().charStream(), MagentoError.class);
                            Toast.makeText(CartActivity.this,
                                    magentoError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ShippingMethod>> call, Throwable t) {

                        Toast.makeText(CartActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads the cart and drives the rest of the screen from it. With items and saved addresses, it
     * shows both default addresses, starts the shipping estimate and, separately, fetches product
     * details for the items. The loading dialog stays up until that product request returns.
     * Without addresses, the dialog closes early and the continue button becomes an add-address
     * button.
     */
    public void loadCart() {

        // Filled inside the callback and used only to build this load's product filter.
        List<String> skus = new ArrayList<>();

        final LoadingDialog loadCartDialog = Common.buildDialog(this,
                "Your Cart", "Loading Cart items, Please wait...");

        CatalogHelper.getServiceApi().fetchCart().enqueue(new Callback<Cart>() {

            // Each picker uses its own request code, so onActivityResult knows which address to
            // replace.
            private void openBillingAddressPicker(View v) {

                AppUtils.launchActivityForResult(CartActivity.this,
                        AddressPickerActivity.class, ResourceIds.idFor("RC_BILLING_ADDRESS_PICKER"));
            }

            private void openShippingAddressPicker(View v) {

                AppUtils.launchActivityForResult(CartActivity.this,
                        AddressPickerActivity.class, ResourceIds.idFor("RC_SHIPPING_ADDRESS_PICKER"));
            }

            // Opens the address form in add mode for the cart's customer; an OK result reloads the
            // cart.
            private void openAddAddress(View v) {

                Intent intent = new Intent(CartActivity.this, AddEditAddressActivity.class);
                intent.putExtra("customer", customer);
                intent.putExtra("action", "Add");
                AppUtils.launchActivityForResultWithFade(CartActivity.this,
                        intent, ResourceIds.idFor("RC_ADD_ADDRESS"));

            }

            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {

                if (response.isSuccessful()) {

                    cart = response.body();
                    // This list later receives catalog entries and is the same list handed to the
                    // adapter.
                    final List<CartItem> cartItems = cart.getCartItems();

                    if (cartItems.size() > 0) {

                        findViewById(ViewIds.cartItemsLayout).setVisibility(View.VISIBLE);
                        findViewById(ViewIds.cartFooterLayout).setVisibility(View.VISIBLE);
                        // The customer from the cart response is reused by every later request
                        // body and address screen.
                        customer = cart.getCustomer();
                        List<Address> addresses = customer.getAddresses();
                        Button shipHereButton = findViewById(ViewIds.continueButton);

                        if (addresses != null && addresses.size() > 0) {

                            // CatalogHelper picks the defaults from the saved list; both may be
                            // the same address.
                            billingAddress = CatalogHelper.findDefaultBillingAddress(addresses);
                            shippingAddress = CatalogHelper.findDefaultShippingAddress(addresses);
                            shipHereButton.setText("CONTINUE");

                            final TextView billingAddressTextView =
                                    findViewById(ViewIds.billingAddressText);

                            showAddress(billingAddressTextView, billingAddress);

                            final TextView shippingAddressTextView =
                                    findViewById(ViewIds.shippingAddressText);

                            showAddress(shippingAddressTextView, shippingAddress);
                            // The address rows become tappable only when addresses exist; their
                            // pickers report back to onActivityResult.
                            findViewById(ViewIds.billingAddressLayout).setOnClickListener(
                                    (View v) -> openBillingAddressPicker(v)
                            );

                            findViewById(ViewIds.shippingAddressLayout).setOnClickListener(
                                    (View v) -> openShippingAddressPicker(v)
                            );

                            // Runs alongside the product fetch below. Its totals response is what
                            // enables the continue button and sets its action.
                            fetchShippingMethods();
                        } else {

                            Common.dismissDialog(loadCartDialog);
                            ToastUtils.showLong(StringIds.noAddressFound);
                            shipHereButton.setText("Add Address");
                            shipHereButton.setOnClickListener(
                                    (View v) -> openAddAddress(v)
                            );
                        }

                        for (CartItem cartItem : cartItems) {
                            skus.add(cartItem.getSku());
                        }

                        // All SKUs go into one "in" filter, comma-joined: items A1 and B2 give the
                        // value "A1,B2".
                        String skuFilter = TextUtils.join(",", skus);

                        Map<String, String> options = new ConcurrentHashMap<>();
                        // Only page 1, of size getPageSize, is requested. If the cart holds more
                        // SKUs than a page has room for, the extra items get no catalog.
                        options.put("searchCriteria[pageSize]", String.valueOf(CatalogHelper.getPageSize()));
                        options.put("searchCriteria[currentPage]", String.valueOf(1));
                        options.put("searchCriteria[filterGroups][0][filters][0][field]", "sku");
                        options.put("searchCriteria[filterGroups][0][filters][0][conditionType]", "in");
                        options.put("searchCriteria[filterGroups][0][filters][0][value]", skuFilter);
                        // The current time in milliseconds makes the query string differ on every
                        // call.
                        options.put("time", "" + Calendar.getInstance().getTimeInMillis());

                        CatalogHelper.getMagentoApi().fetchProducts(options).
                                enqueue(new Callback<JsonObject>() {

                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                        // Dismissed first, so every outcome of the product request
                                        // closes the dialog, including an unsuccessful one that
                                        // shows nothing else.
                                        Common.dismissDialog(loadCartDialog);

                                        if (response.isSuccessful()) {

                                            // Each item takes the first catalog whose SKU matches,
                                            // ignoring case; items with no match stay without one.
                                            List<Catalog> catalogs = CatalogHelper.parseCatalogs(response.body());

                                            for (CartItem cartItem : cartItems) {

                                                for (Catalog catalog : catalogs) {

                                                    if (cartItem.getSku().equalsIgnoreCase(catalog.getSku())) {
                                                        cartItem.setCatalog(catalog);
                                                        break;
                                                    }
                                                }
                                            }

                                            // The list and adapter are built here, after the
                                            // catalogs are attached, and built anew on each load.
                                            cartRecycler = findViewById(ViewIds.cartRecyclerView);
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(CartActivity.this);
                                            // Children go back to the view pool when the
                                            // RecyclerView is detached.
                                            layoutManager.setRecycleChildrenOnDetach(true);
                                            cartRecycler.setLayoutManager(layoutManager);
                                            cartAdapter = new CartAdapter(CartActivity.this, cartItems);
                                            cartRecycler.setAdapter(cartAdapter);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                        Common.dismissDialog(loadCartDialog);
                                        Toast.makeText(CartActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {

                        // An empty item list shows the empty-cart layout in place of the list and
                        // footer.
                        Common.dismissDialog(loadCartDialog);
                        showEmptyCart();
                    }

                } else if (response.code() == HttpsURLConnection.HTTP_UNAUTHORIZED) {

                    Common.dismissDialog(loadCartDialog);
                    Common.requireLogin(CartActivity.this, ResourceIds.idFor("RC_LOGIN_TO_GET_CART_DEAILS"));
                } else {

                    // Any non-401 error is shown as an empty cart rather than as an error message.
                    Common.dismissDialog(loadCartDialog);
                    showEmptyCart();
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {

                Common.dismissDialog(loadCartDialog);
                Toast.makeText(CartActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showEmptyCart() {

        findViewById(ViewIds.cartItemsLayout).setVisibility(View.GONE);
        findViewById(ViewIds.cartFooterLayout).setVisibility(View.GONE);
        findViewById(ViewIds.emptyCartLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Sends both addresses and the chosen method's method and carrier codes, wrapped under
     * "addressInformation", then renders the returned totals. For the customer-arranged method it
     * also sends the current form's two inputs as extension attributes. Each call starts a new
     * request, and every successful response writes to the same views, so the last one to arrive
     * is what shows.
     */
    public void fetchCartTotals() {

        JsonObject billingAddressJson = CatalogHelper.buildAddressJson(customer, billingAddress);
        JsonObject shippingAddressJson = CatalogHelper.buildAddressJson(customer, shippingAddress);
        // ConcurrentHashMap rejects null values, so each address JSON and both codes must be
        // non-null or the put throws.
        Map<String, Object> payload = new ConcurrentHashMap<>();

        payload.put("billing_address", billingAddressJson);
        payload.put("shipping_address", shippingAddressJson);
        payload.put("shipping_method_code", selectedShippingMethod.getMethodCode());
        payload.put("shipping_carrier_code", selectedShippingMethod.getCarrierCode());

        if (selectedShippingMethod.getMethodCode().equals("customerpayship")) {

            Map<String, Object> extensionAttributes = new ConcurrentHashMap<>();
            // Read from the live inputs, not the cached fields: passwordInput holds the shipper
            // detail and usernameInput holds the note.
            extensionAttributes.put("shipperdetail", credentialsBinding.passwordInput.getText().toString());
            extensionAttributes.put("additionalnote", credentialsBinding.usernameInput.getText().toString());
            payload.put("extension_attributes", extensionAttributes);
        }

        Map<String, Object> addressInformation = new ConcurrentHashMap<>();
        addressInformation.put("addressInformation", payload);

        CatalogHelper.getServiceApi().fetchTotals(addressInformation)
                .enqueue(new Callback<JsonObject>() {

                    // Runs on the continue button with the grand total and payment methods of the
                    // totals response that set the listener. Before leaving, it checks for a
                    // region when the shipping country has regions, and for a shipper detail when
                    // the method is customer-arranged. A failed check stops here.
                    private void proceedToPayment(float orderTotal, ArrayList<PaymentMethod> paymentMethods, View v) {

                        // An empty country code falls back to the app's default country for the
                        // region check.
                        String countryISO2Id = TextUtils.isEmpty(shippingAddress.getCountryIso2Id()) ? getString(StringIds.defaultCountryCode) : shippingAddress.getCountryIso2Id();

                        if (Common.hasRegions(countryISO2Id) && isRegionMissing(shippingAddress)) {

                            ToastUtils.showLong(StringIds.regionRequired);
                            // The edit form returns with the same request code as adding, so an OK
                            // result reloads the cart and picks the default addresses again.
                            Intent intent = new Intent(CartActivity.this, AddEditAddressActivity.class);
                            intent.putExtra("customer", customer);
                            intent.putExtra("address", shippingAddress);
                            intent.putExtra("action", "Edit");
                            AppUtils.launchActivityForResultWithFade(CartActivity.this,
                                    intent, ResourceIds.idFor("RC_ADD_ADDRESS"));
                            return;
                        }

                        boolean customerArranged = selectedShippingMethod.getMethodCode().equals("customerpayship");
                        if (customerArranged) {

                            String shipperDetails = credentialsBinding.passwordInput.getText().toString();

                            if (TextUtils.isEmpty(shipperDetails)) {
                                ToastUtils.showShort(StringIds.shipperDetailsRequired);
                                return;
                            }

                        }

                        Intent intent = new Intent(CartActivity.this, PaymentInformationActivity.class);
                        intent.putExtra("QUOTE_ID", cart.getQuoteId());
                        intent.putExtra("CUSTOMER", customer);
                        // Sent as a string: a total of 1249.5f becomes "1249.5".
                        intent.putExtra("ORDER_TOTAL", String.valueOf(orderTotal));
                        intent.putExtra("billing_address", billingAddress);
                        intent.putExtra("shipping_address", shippingAddress);
                        intent.putExtra("shippingMethod", selectedShippingMethod);
                        // For any other method these extras go out empty. The inputs keep their
                        // text, since clearing them would fire the watcher that hides the totals.
                        intent.putExtra("SHIPPER_DETAILS", customerArranged ? credentialsBinding.passwordInput.getText().toString() : "");
                        intent.putExtra("ADDITIONAL_NOTES", customerArranged ? credentialsBinding.usernameInput.getText().toString() : "");
                        intent.putParcelableArrayListExtra("paymentMethods", paymentMethods);

                        AppUtils.launchActivityWithFade(CartActivity.this, intent, false);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        TextView subtotalTextView = findViewById(ViewIds.subtotalText);
                        TextView shippingChargeTextView = findViewById(ViewIds.shippingChargeText);
                        TextView discountAmountTextView = findViewById(ViewIds.discountText);
                        TextView shippingTextView = findViewById(ViewIds.shippingAmountText);
                        TextView taxTextView = findViewById(ViewIds.taxText);
                        TextView sgstTextView = findViewById(ViewIds.sgstText);
                        TextView cgstTextView = findViewById(ViewIds.cgstText);
                        TextView igstTextView = findViewById(ViewIds.igstText);
                        TextView grandTotalTextView = findViewById(ViewIds.grandTotalText);
                        TextView totalTextView = findViewById(ViewIds.totalText);

                        Button shipHereButton = findViewById(ViewIds.continueButton);

                        if (response.isSuccessful()) {

                            // A success shows the price block and re-enables a button that an
                            // earlier error may have disabled.
                            findViewById(ViewIds.priceDetailsLayout).setVisibility(View.VISIBLE);
                            shipHereButton.setEnabled(true);
                            JsonObject responseAsJson = response.body();
                            // Each of these five keys must be present in totals for the float
                            // reads to succeed.
                            JsonObject totals = responseAsJson.get("totals").getAsJsonObject();
                            float subtotal = totals.get("subtotal").getAsFloat();
                            float discountAmount = totals.get("discount_amount").getAsFloat();
                            float shippingAmount = totals.get("shipping_amount").getAsFloat();
                            float taxAmount = totals.get("tax_amount").getAsFloat();
                            float grandTotal = totals.get("grand_total").getAsFloat();

                            subtotalTextView.setText(Common.formatCurrency(subtotal));
                            shippingTextView.setText(Common.formatCurrency(shippingAmount));

                            // The tax row appears only for a positive amount, and a later refresh
                            // without one hides it again.
                            if (taxAmount > 0) {
                                findViewById(ViewIds.taxLayout).setVisibility(View.VISIBLE);
                                taxTextView.setText(Common.formatCurrency(taxAmount));
                            } else {
                                findViewById(ViewIds.taxLayout).setVisibility(View.GONE);
                            }

                            // Shown for any non-zero amount, negative included, unlike tax, which
                            // must be positive.
                            if (discountAmount != 0) {
                                findViewById(ViewIds.discountLayout).setVisibility(View.VISIBLE);
                                discountAmountTextView.setText(Common.formatCurrency(discountAmount));
                            } else {
                                findViewById(ViewIds.discountLayout).setVisibility(View.GONE);
                            }

                            JsonArray totalSegments = totals.getAsJsonArray("total_segments");
                            // The segment rows start hidden on each refresh, so a segment this
                            // response has no amount for shows none from an earlier one.
                            findViewById(ViewIds.gstLayout).setVisibility(View.GONE);
                            findViewById(ViewIds.igstLayout).setVisibility(View.GONE);
                            findViewById(ViewIds.shippingChargeLayout).setVisibility(View.GONE);

                            // Only segments with a positive value are used. A cgst or sgst segment
                            // hides the single tax row and shows the GST rows, igst does the same
                            // with its own row, and shipping_charge fills its own row. Example:
                            // segments cgst 9 and sgst 9 hide the tax row even when tax_amount is
                            // 18, and show 9 in each GST field.
                            for (int i = 0; i < totalSegments.size(); i++) {

                                JsonObject jsonObject = totalSegments.get(i).getAsJsonObject();
                                double value = jsonObject.get("value").getAsDouble();

                                if (value > 0) {

                                    if (jsonObject.get("code").getAsString().equals("cgst_charge")) {

                                        findViewById(ViewIds.taxLayout).setVisibility(View.GONE);
                                        findViewById(ViewIds.gstLayout).setVisibility(View.VISIBLE);
                                        cgstTextView.setText(Common.formatCurrency(value));
                                    } else if (jsonObject.get("code").getAsString().equals("sgst_charge")) {

                                        findViewById(ViewIds.taxLayout).setVisibility(View.GONE);
                                        findViewById(ViewIds.gstLayout).setVisibility(View.VISIBLE);
                                        sgstTextView.setText(Common.formatCurrency(value));
                                    } else if (jsonObject.get("code").getAsString().equals("igst_charge")) {

                                        findViewById(ViewIds.taxLayout).setVisibility(View.GONE);
                                        findViewById(ViewIds.igstLayout).setVisibility(View.VISIBLE);
                                        igstTextView.setText(Common.formatCurrency(value));
                                    } else if (jsonObject.get("code").getAsString().equals("shipping_charge")) {

                                        findViewById(ViewIds.shippingChargeLayout).setVisibility(View.VISIBLE);
                                        shippingChargeTextView.setText(Common.formatCurrency(value));
                                    }
                                }
                            }

                            // Both total fields show the grand total.
                            grandTotalTextView.setText(Common.formatCurrency(grandTotal));
                            totalTextView.setText(Common.formatCurrency(grandTotal));

                            // A generic list type is erased at run time, so the ArrayList of
                            // PaymentMethod type is built here for Gson to create PaymentMethod
                            // elements.
                            Type paymentMethodsType = TypeToken
                                    .getParameterized(ArrayList.class, PaymentMethod.class)
                                    .getType();

                            ArrayList<PaymentMethod> paymentMethods = AppUtils.
                                    getGson().fromJson(responseAsJson.getAsJsonArray("payment_methods"), paymentMethodsType);

                            // Replaced on each successful response, so the button carries the
                            // latest total and methods. Error responses disable the button but
                            // leave this listener in place.
                            shipHereButton.setOnClickListener(
                                    (View v) -> proceedToPayment(grandTotal, paymentMethods, v)
                            );
                        } else if (response.code() == HttpsURLConnection.HTTP_UNAUTHORIZED) {

                            // A successful login returns through onActivityResult and reloads the
                            // cart.
                            Common.requireLogin(CartActivity.this, ResourceIds.idFor("RC_LOGIN_TO_SETUP_CART_PRICE_DETAILS"));
                        } else if (response.code() == HttpsURLConnection.HTTP_BAD_REQUEST) {

                            // A 400 also hides the price block; the other errors below only
                            // disable the button and leave the last prices visible.
                            MagentoError magentoError = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                            Toast.makeText(CartActivity.this, magentoError.getMessage(), Toast.LENGTH_LONG).show();
                            findViewById(ViewIds.priceDetailsLayout).setVisibility(View.GONE);
                            shipHereButton.setEnabled(false);
                        } else {

                            MagentoError magentoError = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                            Toast.makeText(CartActivity.this, magentoError.getMessage(), Toast.LENGTH_LONG).show();
                            shipHereButton.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        // A network failure changes no views and leaves the button as the last
                        // response set it.
                        Toast.makeText(CartActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Login and add or edit address results reload the whole cart. Picker results replace one
     * address, redraw it and run the shipping estimate again, which renders the methods and
     * requests new totals. Each branch acts only on RESULT_OK, and codes not matched here go to
     * the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ResourceIds.idFor("RC_LOGIN_TO_DELETE_ITEM_FROM_CART")) {

            if (resultCode == RESULT_OK) {
                loadCart();
            }
        } else if (requestCode == ResourceIds.idFor("RC_LOGIN_TO_CHANGE_CART_ITEM_QUANTITY")) {

            if (resultCode == RESULT_OK) {
                loadCart();
            }
        } else if (requestCode == ResourceIds.idFor("RC_LOGIN_TO_GET_CART_DEAILS")) {

            if (resultCode == RESULT_OK) {
                loadCart();
            }
        } else if (requestCode == ResourceIds.idFor("RC_LOGIN_TO_SETUP_CART_PRICE_DETAILS")) {

            if (resultCode == RESULT_OK) {
                loadCart();
            }
        } else if (requestCode == ResourceIds.idFor("RC_ADD_ADDRESS")) {

            if (resultCode == RESULT_OK) {
                loadCart();
            }
        } else if (requestCode == ResourceIds.idFor("RC_BILLING_ADDRESS_PICKER")) {

            if (resultCode == RESULT_OK) {

                // The picker returns the chosen address under "address". A billing change also
                // runs the estimate again, because the render it triggers is what calls
                // fetchCartTotals with the new billing address.
                billingAddress = data.getParcelableExtra("address");
                TextView billingAddressTextView = findViewById(ViewIds.billingAddressText);
                showAddress(billingAddressTextView, billingAddress);
                fetchShippingMethods();
            }

        } else if (requestCode == ResourceIds.idFor("RC_SHIPPING_ADDRESS_PICKER")) {

            if (resultCode == RESULT_OK) {

                shippingAddress = data.getParcelableExtra("address");
                TextView shippingAddressTextView = findViewById(ViewIds.shippingAddressText);
                showAddress(shippingAddressTextView, shippingAddress);
                fetchShippingMethods();
            }

        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets up the toolbar with an up arrow, wires the checkout button and starts the first cart
     * load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCart);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The checkout route: the cart's products, then the delivery address step, then payment.
        findViewById(ViewIds.checkoutButton).setOnClickListener(
                (View v) -> AppUtils.launchActivity(this, CheckoutActivity.class, false)
        );

        // The only load started here; later reloads in this class come from onActivityResult.
        loadCart();
    }

    /**
     * Attaches the search bar to the toolbar menu. Of its handlers, only a submitted query leads
     * anywhere, to openSearchResults.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        Toolbar toolbar = findViewById(ViewIds.toolbar);

        SearchBar.attachTo(this, menu, toolbar)
                .onQueryTextChange((String newText) -> false)
                .onQueryTextSubmit((String query) -> openSearchResults(query))
                .onExpand((MenuItem menuItem) -> true)
                .onCollapse((MenuItem menuItem) -> true)
                .build();

        return true;
    }
}
