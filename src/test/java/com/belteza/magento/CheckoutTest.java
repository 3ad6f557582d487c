/*
 * Runs the cart, checkout, delivery and payment screens against the shop store held by the test
 * base. It checks what each step passes on and what ends up in the store, plus the CatalogHelper
 * shipping and address logic and parcel round trips underneath. The flow helpers build on each
 * other: cart logs in, fills the cart and opens it from home; delivery and payment continue from
 * an open screen; pay and answer finish the payment step. Each helper ends by waiting for
 * something the screen fills in later, so callers can read totals at once.
 */
package com.belteza.magento;

import static com.belteza.magento.CatalogueTest.home;
import static com.belteza.magento.CatalogueTest.names;
import static com.belteza.magento.CatalogueTest.next;
import static com.belteza.magento.HomeScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteza.common.util.ResourceIds;
import com.belteza.magento.models.Address;
import com.belteza.magento.models.Cart;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.PaymentMethod;
import com.belteza.magento.models.ShippingMethod;
import com.belteza.magento.ui.activities.CartActivity;
import com.belteza.magento.ui.activities.CheckoutActivity;
import com.belteza.magento.ui.activities.CheckoutDeliveryAddressActivity;
import com.belteza.magento.ui.activities.LoginActivity;
import com.belteza.magento.ui.activities.MainActivity;
import com.belteza.magento.ui.activities.PaymentInformationActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gateway.PaymentPageActivity;
import shop.Store;

public class CheckoutTest extends ShopTestBase {

    /**
     * Fails with an exception if the id is missing or is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A shipping radio by the start of its text, or a payment radio by its method code. */
    static RadioButton radio(ViewGroup group, String textStart) {
        // Checks direct RadioButton children in order and returns the first whose text starts with
        // textStart or whose tag equals it. If none matches, the test fails with an AssertionError
        // naming the value.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && (((RadioButton) child).getText().toString().startsWith(textStart) || textStart.equals(child.getTag()))) {
                return (RadioButton) child;
            }
        }
        throw new AssertionError("no radio " + textStart);
    }

    /** Jane's cart: a Cotton Tee (399) and an Oxford Shirt (1199). */
    void fillCart() {
        // Reads the customer from the store by EMAIL, so it must already exist there. Each sku is
        // saved with quantity 1 in the order WT-001 then MS-001, the order the checkout list and
        // stored order items are expected to keep.
        Store.Customer jane = shop.store().customers.get(EMAIL);
        shop.store().cart(jane, true);
        for (String sku : Arrays.asList("WT-001", "MS-001")) {
            shop.store().saveItem(jane, JsonParser.parseString("{cartItem:{sku:'" + sku + "',qty:1}}").getAsJsonObject());
        }
    }

    /** The filled cart opened from the app's start, totals shown. */
    CartActivity cart() throws Exception {
        // Login and cart filling come before the app starts, so the first cart load sees both
        // items. The cart is opened by selecting the cart tab, and waiting for the price details
        // means the totals are on screen.
        logIn();
        fillCart();
        Activity home = home();
        ((BottomNavigationView) home.findViewById(ViewIds.bottomNavigation)).setSelectedItemId(ViewIds.cart);
        CartActivity cart = next(home, CartActivity.class);
        waitUntil(() -> cart.findViewById(ViewIds.priceDetailsLayout).getVisibility() == View.VISIBLE);
        return cart;
    }

    PaymentInformationActivity payment(Activity from, int button) {
        // Clicks the given button, expects the payment screen next and waits until its final total
        // is filled in.
        from.findViewById(button).performClick();
        PaymentInformationActivity payment = next(from, PaymentInformationActivity.class);
        waitUntil(() -> !text(payment, ViewIds.finalTotal).isEmpty());
        return payment;
    }

    static void pay(PaymentInformationActivity payment, String code) {
        // Picks the payment radio whose tag is the method code.
        radio(payment.findViewById(ViewIds.optionsGroup), code).performClick();
        payment.findViewById(ViewIds.submitButton).performClick();
    }

    /** The gateway's page answers the request; its answer goes back to the payment screen. */
    static void answer(PaymentInformationActivity payment, ShadowActivity.IntentForResult request) {
        // Building the gateway page from the payment screen's request runs it at once, and it must
        // already be finishing after setup. Its result code and data are then handed to the
        // payment screen under the original request code, as a return from that page would deliver
        // them.
        Activity page = Robolectric.buildActivity(PaymentPageActivity.class, request.intent).setup().get();
        assertTrue(page.isFinishing());
        shadowOf(payment).callOnActivityResult(request.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void offlinePaymentPlacesTheCartWithTheChosenShippingAndEmptiesIt() throws Exception {
        // The totals trace as 399 + 1199 = 1598 subtotal and 50 fixed shipping, plus 39.95 twice,
        // so 1598 + 50 + 39.95 + 39.95 = 1727.9. The single tax row is hidden while the two 39.95
        // rows show.
        CartActivity cart = cart();
        RadioGroup methods = cart.findViewById(ViewIds.shippingMethodsGroup);
        assertTrue(radio(methods, "Fixed").isChecked());
        // The shipper details field is hidden while the fixed method is selected.
        assertFalse(cart.findViewById(ViewIds.passwordInput).isShown());
        assertEquals(Common.formatCurrency(1598.0), text(cart, ViewIds.subtotalText));
        assertEquals(Common.formatCurrency(50.0), text(cart, ViewIds.shippingAmountText));
        assertEquals(View.GONE, cart.findViewById(ViewIds.taxLayout).getVisibility());
        assertEquals(Arrays.asList(Common.formatCurrency(39.95), Common.formatCurrency(39.95)),
                Arrays.asList(text(cart, ViewIds.sgstText), text(cart, ViewIds.cgstText)));
        assertEquals(Common.formatCurrency(1727.9), text(cart, ViewIds.grandTotalText));

        PaymentInformationActivity payment = payment(cart, ViewIds.continueButton);
        // The cart keeps its totals for a return from the payment step.
        assertEquals(View.VISIBLE, cart.findViewById(ViewIds.priceDetailsLayout).getVisibility());
        // Four payment options in this order, with the GST row and the cart's 1727.9 total carried
        // over.
        assertEquals(Arrays.asList("Check / Money order", "Cash On Delivery", "Bank Transfer Payment", "CCAvenue"),
                texts(payment.findViewById(ViewIds.optionsGroup)));
        assertEquals(View.VISIBLE, payment.findViewById(ViewIds.gstRow).getVisibility());
        assertEquals(Common.formatCurrency(1727.9), text(payment, ViewIds.grandTotal));
        // Check / Money order places the order directly, and the next screen is MainActivity. The
        // single stored order keeps both skus in cart order, the chosen shipping and payment, and
        // the 1727.9 total, and the store cart is left empty.
        pay(payment, "checkmo");
        waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, shop.store().orders.size());
        JsonObject order = shop.store().orders.get(0);
        List<String> skus = new ArrayList<>();
        order.getAsJsonArray("items").forEach(i -> skus.add(i.getAsJsonObject().get("sku").getAsString()));
        assertEquals(Arrays.asList("WT-001", "MS-001"), skus);
        assertEquals("Flat Rate - Fixed", order.get("shipping_description").getAsString());
        assertEquals("checkmo", order.getAsJsonObject("payment").get("method").getAsString());
        assertEquals(1727.9, order.get("grand_total").getAsDouble(), 0.001);
        assertTrue(shop.store().carts.get(1).items.isEmpty());
    }

    @Test
    public void ccAvenueAnswersUnpaidAndNoOrderIsPlaced() throws Exception {
        PaymentInformationActivity payment = payment(cart(), ViewIds.continueButton);
        pay(payment, "ccavenue");
        // Choosing CCAvenue starts an activity for result that resolves to the gateway page. It
        // carries the merchant id, the store cart's id as order_id and the total as the string
        // 1727.9.
        ShadowActivity.IntentForResult request = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(PaymentPageActivity.class.getName(), payment.getPackageManager().resolveActivity(request.intent, 0).activityInfo.name);
        assertEquals("test_merchant_1", request.intent.getStringExtra("merchant_id"));
        assertEquals(String.valueOf(shop.store().carts.get(1).id), request.intent.getStringExtra("order_id"));
        assertEquals("1727.9", request.intent.getStringExtra("amount"));
        answer(payment, request);
        // The first answer is unpaid, so a Transaction Declined! toast shows, no order is stored
        // and both items stay. That leaves the same payment screen open for a second submit.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("Transaction Declined!"));
        assertTrue(shop.store().orders.isEmpty());
        assertEquals(2, shop.store().carts.get(1).items.size());

        // Only the test's own call makes the page answer paid; then the order is placed.
        PaymentPageActivity.payNext();
        pay(payment, "ccavenue");
        answer(payment, shadowOf(payment).getNextStartedActivityForResult());
        waitUntil(() -> shop.store().orders.size() == 1);
        assertEquals("ccavenue", shop.store().orders.get(0).getAsJsonObject("payment").get("method").getAsString());
    }

    /** The delivery step reached from the cart through the checkout screen. */
    CheckoutDeliveryAddressActivity delivery(CartActivity cart) {
        // The checkout screen must list the cart's products in order. Its continue button starts
        // the delivery step with QUOTE_ID set to the store cart's id. That intent is only peeked,
        // so next can still take it, and the step is ready once its bottom grand total is filled.
        cart.findViewById(ViewIds.checkoutButton).performClick();
        CheckoutActivity checkout = next(cart, CheckoutActivity.class);
        RecyclerView products = checkout.findViewById(ViewIds.itemsList);
        waitUntil(() -> products.getAdapter() != null);
        assertEquals(Arrays.asList("Cotton Tee", "Oxford Shirt"), names(products));

        checkout.findViewById(ViewIds.continueButton).performClick();
        assertEquals(String.valueOf(shop.store().carts.get(1).id), shadowOf(checkout).peekNextStartedActivity().getStringExtra("QUOTE_ID"));
        CheckoutDeliveryAddressActivity delivery = next(checkout, CheckoutDeliveryAddressActivity.class);
        waitUntil(() -> !text(delivery, ViewIds.grandTotalBottom).isEmpty());
        return delivery;
    }

    /** A second address of Jane's, in another state than the shop's, as an address picker answers it. */
    static Intent pickedAddress() {
        // Address id 7 with region code KA, under the address extra as a picker's result; tests
        // feed it back through onActivityResult.
        return new Intent().putExtra("address", AppUtils.getGson().fromJson("{id:7,firstname:'Jane',lastname:'Doe',street:['1 Brigade Road'],"
                + "city:'Bengaluru',postcode:'560001',country_id:'IN',region:{region_id:534,region:'Karnataka',region_code:'KA'},telephone:'9876543210'}", Address.class));
    }

    @Test
    public void checkoutRouteShowsTheCartProductsAndReachesPaymentWithItsExtras() throws Exception {
        // The delivery step starts from the default address, id 1 for both billing and shipping,
        // and the flatrate method. With that method the shipper details and notes extras are both
        // empty strings, and four payment methods go with them.
        CheckoutDeliveryAddressActivity delivery = delivery(cart());
        String quoteId = String.valueOf(shop.store().carts.get(1).id);
        assertEquals("Jane", text(delivery, ViewIds.shippingFirstName));
        assertEquals(Common.formatCurrency(1727.9), text(delivery, ViewIds.grandTotal));

        delivery.findViewById(ViewIds.placeOrderButton).performClick();
        Intent extras = shadowOf(delivery).peekNextStartedActivity();
        assertEquals(quoteId, extras.getStringExtra("QUOTE_ID"));
        assertEquals("1727.9", extras.getStringExtra("ORDER_TOTAL"));
        assertEquals(EMAIL, ((Customer) extras.getParcelableExtra("CUSTOMER")).getEmail());
        assertEquals(1, ((Address) extras.getParcelableExtra("billing_address")).getAddressId());
        assertEquals(1, ((Address) extras.getParcelableExtra("shipping_address")).getAddressId());
        assertEquals("flatrate", ((ShippingMethod) extras.getParcelableExtra("shippingMethod")).getMethodCode());
        assertEquals(4, extras.<PaymentMethod>getParcelableArrayListExtra("paymentMethods").size());
        assertEquals(Arrays.asList("", ""), Arrays.asList(extras.getStringExtra("SHIPPER_DETAILS"), extras.getStringExtra("ADDITIONAL_NOTES")));
        PaymentInformationActivity payment = payment(delivery, ViewIds.placeOrderButton);
        assertEquals(Common.formatCurrency(1727.9), text(payment, ViewIds.finalTotal));
    }

    @Test
    public void aShippingAddressPickedOnTheDeliveryStepIsSentAndPassedOn() throws Exception {
        CheckoutDeliveryAddressActivity delivery = delivery(cart());
        Store.Cart shopCart = shop.store().carts.get(1);
        // The picked address is delivered under the request code looked up by name through
        // ResourceIds. The wait covers both the store receiving the KA shipping address and the
        // latest dialog no longer showing, so the screen is settled before the city is read. Only
        // shipping becomes 7; billing stays id 1.
        shadowOf(delivery).callOnActivityResult(ResourceIds.idFor("RC_SHIPPING_ADDRESS_PICKER"), Activity.RESULT_OK, pickedAddress());
        waitUntil(() -> "KA".equals(shopCart.addressInformation.getAsJsonObject("shipping_address").get("region_code").getAsString())
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Bengaluru", text(delivery, ViewIds.shippingCity));
        delivery.findViewById(ViewIds.placeOrderButton).performClick();
        Intent extras = shadowOf(delivery).getNextStartedActivity();
        assertEquals(7, ((Address) extras.getParcelableExtra("shipping_address")).getAddressId());
        assertEquals(1, ((Address) extras.getParcelableExtra("billing_address")).getAddressId());
    }

    @Test
    public void deliveryStepAsksForLoginUnderTheCodeItsResultHandlerReloadsOn() throws Exception {
        fillCart();
        // Opened directly with QUOTE_ID 1 and no login, the delivery step starts LoginActivity for
        // a result. After logIn, RESULT_OK fed back under that same request code makes the screen
        // load the cart's 1727.9 total.
        Intent intent = new Intent(AppUtils.getContext(), CheckoutDeliveryAddressActivity.class).putExtra("QUOTE_ID", "1");
        CheckoutDeliveryAddressActivity delivery = Robolectric.buildActivity(CheckoutDeliveryAddressActivity.class, intent).setup().get();
        waitUntil(() -> shadowOf(delivery).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(delivery).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        logIn();
        shadowOf(delivery).callOnActivityResult(login.requestCode, Activity.RESULT_OK, new Intent());
        waitUntil(() -> !text(delivery, ViewIds.grandTotalBottom).isEmpty());
        assertEquals(Common.formatCurrency(1727.9), text(delivery, ViewIds.grandTotalBottom));
    }

    /**
     * Builds a shipping method with only a code and an amount, for the selection test.
     */
    static ShippingMethod method(String code, float amount) {
        ShippingMethod method = new ShippingMethod();
        method.setMethodCode(code);
        method.setAmount(amount);
        return method;
    }

    @Test
    public void cheapestShippingMethodSkipsTheCustomerArrangedOneAndKeepsTheFirstOfEqualAmounts() {
        // customerpayship at 0 is passed over, and of flatrate at 50 and two methods at 30 the
        // first 30 wins, checked by identity. When every method is customerpayship, the first of
        // them comes back.
        ShippingMethod own = method("customerpayship", 0), flat = method("flatrate", 50), first = method("a", 30), second = method("b", 30);
        assertSame(first, CatalogHelper.cheapestShippingMethod(Arrays.asList(own, flat, first, second)));
        assertSame(own, CatalogHelper.cheapestShippingMethod(Arrays.asList(own, method("customerpayship", 0))));
    }

    @Test
    public void defaultAddressesAreTheFlaggedOnesElseTheFirstAndTheAddressJsonIsFlat() {
        // Ids 2 and 3 carry default_shipping, so 2, the first, is the shipping default; 3 and 4
        // carry default_billing, and 3 wins. With only ids 1 and 2 there is no billing flag, so
        // the first address, 1, is returned.
        List<Address> addresses = AppUtils.getGson().fromJson("[{id:1},{id:2,default_shipping:true},{id:3,default_billing:true,default_shipping:true},"
                + "{id:4,default_billing:true}]", new TypeToken<List<Address>>() { }.getType());
        assertEquals(2, CatalogHelper.findDefaultShippingAddress(addresses).getAddressId());
        assertEquals(3, CatalogHelper.findDefaultBillingAddress(addresses).getAddressId());
        assertEquals(1, CatalogHelper.findDefaultBillingAddress(addresses.subList(0, 2)).getAddressId());

        Address address = AppUtils.getGson().fromJson("{id:5,firstname:'Jane',street:['12 MG Road'],country_id:'IN',default_billing:true,"
                + "region:{region_id:553,region:'Maharashtra',region_code:'MH'}}", Address.class);
        Customer customer = AppUtils.getGson().fromJson("{email:'jane@example.com'}", Customer.class);
        // The expected JSON drops the id and default flag, lifts the region's name, id and code to
        // top-level fields and adds the customer's email.
        JsonObject json = CatalogHelper.buildAddressJson(customer, address);
        assertEquals(JsonParser.parseString("{firstname:'Jane',street:['12 MG Road'],country_id:'IN',region:'Maharashtra',region_id:553,"
                + "region_code:'MH',email:'jane@example.com'}"), json);
    }

    @Test
    public void customerArrangedShippingCannotGoOnWithoutShipperDetails() throws Exception {
        CartActivity cart = cart();
        // Choosing the own-courier method must reach the store cart and bring the totals back. The
        // shipper details field then shows, and continuing while it is empty only raises the
        // shipper-details-required toast and starts no activity.
        radio(cart.findViewById(ViewIds.shippingMethodsGroup), "Ship with your own courier").performClick();
        Store.Cart shopCart = shop.store().carts.get(1);
        waitUntil(() -> shopCart.addressInformation.getAsJsonObject("method").get("method_code").getAsString().equals("customerpayship")
                && cart.findViewById(ViewIds.priceDetailsLayout).getVisibility() == View.VISIBLE);
        assertTrue(cart.findViewById(ViewIds.passwordInput).isShown());
        cart.findViewById(ViewIds.continueButton).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(cart).peekNextStartedActivity());
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(cart.getString(StringIds.shipperDetailsRequired)));

        ((EditText) cart.findViewById(ViewIds.passwordInput)).setText("Own courier, AWB 12345");
        ((EditText) cart.findViewById(ViewIds.usernameInput)).setText("Leave at the gate");
        // Typing alone, with no button pressed, updates the store's shipperdetail. Continuing then
        // passes the method and both typed texts as extras.
        waitUntil(() -> shopCart.addressInformation.getAsJsonObject("extension_attributes").get("shipperdetail").getAsString().equals("Own courier, AWB 12345"));
        cart.findViewById(ViewIds.continueButton).performClick();
        Intent extras = shadowOf(cart).getNextStartedActivity();
        assertEquals("customerpayship", ((ShippingMethod) extras.getParcelableExtra("shippingMethod")).getMethodCode());
        assertEquals(Arrays.asList("Own courier, AWB 12345", "Leave at the gate"),
                Arrays.asList(extras.getStringExtra("SHIPPER_DETAILS"), extras.getStringExtra("ADDITIONAL_NOTES")));

        // Another shipping address estimates again: the totals go with the typed shipper details,
        // and the state-to-state tax takes the place of the shop state's halves.
        shadowOf(cart).callOnActivityResult(ResourceIds.idFor("RC_SHIPPING_ADDRESS_PICKER"), Activity.RESULT_OK, pickedAddress());
        waitUntil(() -> "KA".equals(shopCart.addressInformation.getAsJsonObject("shipping_address").get("region_code").getAsString())
                && cart.findViewById(ViewIds.igstLayout).getVisibility() == View.VISIBLE);
        assertEquals("Own courier, AWB 12345", shopCart.addressInformation.getAsJsonObject("extension_attributes").get("shipperdetail").getAsString());
        assertEquals(View.GONE, cart.findViewById(ViewIds.gstLayout).getVisibility());
    }

    static <T extends Parcelable> T throughParcel(T object, Parcelable.Creator<T> creator) {
        // Writes the object, then rewinds to position 0 so the creator reads from the start rather
        // than from the end of the data. It builds the copy and recycles the parcel before
        // returning.
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void cartCustomerAndProductKeepTheirFieldsThroughAParcel() {
        // The string id comes back as the quote id, and the Customer with a nested subscription
        // flag must equal its copy under its own equals. The Catalog keeps its description.
        Cart cart = AppUtils.getGson().fromJson("{id:'12',items_qty:2}", Cart.class);
        assertEquals("12", throughParcel(cart, Cart.CREATOR).getQuoteId());
        Customer customer = AppUtils.getGson().fromJson("{email:'jane@example.com',extension_attributes:{is_subscribed:true}}", Customer.class);
        assertEquals(customer, throughParcel(customer, Customer.CREATOR));
        Catalog catalog = new Catalog();
        catalog.setDescription("Soft cotton");
        assertEquals("Soft cotton", throughParcel(catalog, Catalog.CREATOR).getDescription());
    }
}
