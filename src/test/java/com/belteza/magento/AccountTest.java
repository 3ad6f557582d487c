/*
 * Robolectric tests of the account flows against the shop's Store: logging in, registering,
 * resetting a password, the account sheet and renewing an expired token. Each test drives real
 * activities by typing into views and clicking them. It then polls with the inherited waitUntil
 * for the network work to finish before it checks the UI (toasts, dialogs, finishing state, result
 * codes) and the Store's records. Screens started for a result are built from the intent their
 * caller recorded, and results are fed back with receiveResult. EMAIL, PASSWORD, logIn and shop
 * come from the base class.
 */
package com.belteza.magento;

import static com.belteza.magento.CatalogueTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.belteza.common.util.AppUtils;
import com.belteza.networks.connectivity.ApiClient;
import com.belteza.magento.models.Customer;
import com.belteza.magento.ui.activities.CreateNewAccountActivity;
import com.belteza.magento.ui.activities.ForgotPasswordActivity;
import com.belteza.magento.ui.activities.LoginActivity;
import com.belteza.magento.ui.activities.OrdersActivity;
import com.belteza.magento.util.Common;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okio.Buffer;
import shop.Store;

public class AccountTest extends ShopTestBase {

    /** Opens the account sheet from the bottom navigation and returns its view. */
    private static View accountSheet(Activity home) {
        ((BottomNavigationView) home.findViewById(ViewIds.bottomNavigation)).setSelectedItemId(ViewIds.account);
        // Idling the main looper runs pending main-thread work, including the fragment transaction
        // that shows the sheet, so findFragmentByTag can find "MainBottomSheetDialog" with its
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("MainBottomSheetDialog")).getView();
    }

    /**
     * Finds the EditText by id; a missing id throws a NullPointerException at setText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Gives a request that was (wrongly) sent time to reach the stand-in. */
    private static void settle() throws InterruptedException {
        // Checks that nothing happened follow this call, so the pause must outlast a request's
        // round trip; otherwise an empty store could pass by timing alone.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(int id) {
        // Strings are resolved against the application, so they match the text the activities
        // show.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Puts two of one product into the seeded customer's cart, so the bottom navigation shows a badge. */
    private void fillJanesCart() {
        // The item goes straight into the customer's cart in the Store; its qty of 2 is the number
        // the cart badge is later expected to show.
        JsonObject item = new JsonObject();
        item.addProperty("item_id", 900);
        item.addProperty("sku", "WD-001");
        item.addProperty("qty", 2);
        shop.store().cart(shop.store().customers.get(EMAIL), true).items.add(item);
    }

    @Test
    public void logInFromTheAccountSheetWithBadInputAndWithAWrongPassword() throws Exception {
        // The interceptor adds from OkHttp's threads while the test thread streams the list, hence
        // a CopyOnWriteArrayList.
        List<Request> sent = new CopyOnWriteArrayList<>();
        // Records each request, then passes it on unchanged.
        ApiClient.addInterceptor(chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        });
        Activity home = HomeScreenTest.startApp();
        View sheet = accountSheet(home);
        // While logged out the account actions are hidden, and the login button is clicked
        // instead.
        assertEquals(View.GONE, sheet.findViewById(ViewIds.accountActions).getVisibility());
        sheet.findViewById(ViewIds.loginButton).performClick();
        LoginActivity login = next(home, LoginActivity.class);

        // An empty email, a missing domain and an embedded space must each be rejected, and the
        // seeded email accepted.
        assertTrue(Common.isInvalidEmail("") && Common.isInvalidEmail("jane@") && Common.isInvalidEmail("jane example.com"));
        assertFalse(Common.isInvalidEmail(EMAIL));
        // The first submit has a malformed email and the second an empty password; neither may
        // issue a token, and settle() gives a wrongly sent request time to show up.
        type(login, ViewIds.textInput, "jane@");
        type(login, ViewIds.cityInput, PASSWORD);
        click(login, ViewIds.primaryButton);
        type(login, ViewIds.textInput, EMAIL);
        type(login, ViewIds.cityInput, "");
        click(login, ViewIds.primaryButton);
        settle();
        assertTrue(shop.store().tokens.isEmpty());

        // A wrong password does reach the shop and is refused: the invalidCredentials toast
        // appears, the authorization stays empty and the screen stays open.
        type(login, ViewIds.cityInput, "Wrong123!");
        click(login, ViewIds.primaryButton);
        waitUntil(() -> string(StringIds.invalidCredentials).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Common.getCustomerAuthorization());
        assertFalse(login.isFinishing());

        // With the right password the screen finishes with RESULT_OK, the saved token maps to
        // EMAIL in the Store, and the customer is cached under "CUSTOMER".
        type(login, ViewIds.cityInput, PASSWORD);
        click(login, ViewIds.primaryButton);
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(EMAIL, shop.store().customerByToken(Common.getCustomerAuthorization()).email());
        assertEquals(EMAIL, ((Customer) AppUtils.loadFromPreferences("CUSTOMER", Customer.class)).getEmail());

        // The credentials travel in the request's body, never in its address.
        Request token = sent.stream().filter(r -> r.url().encodedPath().endsWith("/integration/customer/token")).reduce((a, b) -> b).get();
        assertNull(token.url().query());
        Buffer body = new Buffer();
        // writeTo copies the request body into an okio Buffer so it can be read as UTF-8.
        token.body().writeTo(body);
        // Both sides are parsed as JSON, so key order and spacing do not matter; Gson's lenient
        // parsing accepts the single-quoted literal.
        assertEquals(JsonParser.parseString("{username:'" + EMAIL + "',password:'" + PASSWORD + "'}"), JsonParser.parseString(body.readUtf8()));
    }

    @Test
    public void registerCreatesTheCustomerWithTheAddressLogsInAndClosesTheLoginScreen() throws Exception {
        Activity home = HomeScreenTest.startApp();
        // Polls until Common.getCountries has data, so the registration form is built after the
        // country list has loaded.
        waitUntil(() -> Common.getCountries() != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        click(login, ViewIds.secondaryButton);
        // getNextStartedActivityForResult returns the intent the login screen started, and the
        // form is built from that intent so its result can later be fed back.
        ShadowActivity.IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
        CreateNewAccountActivity form = Robolectric.buildActivity(CreateNewAccountActivity.class, register.intent).setup().get();

        type(form, ViewIds.nameInput, "sam@example.com");
        type(form, ViewIds.cityInput, "Passw0rd1");
        type(form, ViewIds.emailInput, "Sam");
        type(form, ViewIds.addressInput1, "Lee");
        click(form, ViewIds.femaleButton);
        Locale locale = Locale.getDefault();
        // The default locale is German while onDateSet runs; month 2 is March (zero-based), and
        // the stored "05-Mar-1990" shows the date keeps English month names. The finally restores
        // the locale so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            form.onDateSet(null, 1990, 2, 5);
        } finally {
            Locale.setDefault(locale);
        }
        type(form, ViewIds.input1, "4 Park Street");
        type(form, ViewIds.input2, "Flat 2");
        type(form, ViewIds.phoneInput, "Pune");
        type(form, ViewIds.zipInput, "411001");
        type(form, ViewIds.extraInput, "9876543210");
        Spinner states = form.findViewById(ViewIds.stateSpinner);
        // Scans from position 1 and selects every position whose text is "Maharashtra", so the
        // last match wins.
        for (int i = 1; i < states.getCount(); i++) {
            if ("Maharashtra".equals(String.valueOf(states.getItemAtPosition(i)))) states.setSelection(i);
        }
        click(form, ViewIds.submitButton);
        waitUntil(form::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Store.Customer sam = shop.store().customers.get("sam@example.com");
        assertEquals("05-Mar-1990", sam.data.get("dob").getAsString());
        // Clicking femaleButton is expected to store gender 2.
        assertEquals(2, sam.data.get("gender").getAsInt());
        JsonObject address = sam.addresses().get(0).getAsJsonObject();
        // Choosing Maharashtra must store region_id 553 in the address's region object.
        assertEquals(553, address.getAsJsonObject("region").get("region_id").getAsInt());
        assertEquals("Pune", address.get("city").getAsString());
        // Registration also logs the new customer in: the current authorization maps to the new
        // email.
        assertEquals("sam@example.com", shop.store().customerByToken(Common.getCustomerAuthorization()).email());

        // Returning RESULT_OK to the login screen must close it, and the account sheet then shows
        // the new first and last name.
        shadowOf(login).receiveResult(register.intent, Activity.RESULT_OK, new Intent());
        assertTrue(login.isFinishing());
        assertEquals("Sam Lee", ((TextView) accountSheet(home).findViewById(ViewIds.accountName)).getText().toString());
    }

    @Test
    public void registerFormChecksRequiredFieldsAndTakesATypedRegionWhereTheCountryHasNone() throws Exception {
        HomeScreenTest.startApp();
        waitUntil(() -> Common.getCountries() != null);
        CreateNewAccountActivity form = Robolectric.buildActivity(CreateNewAccountActivity.class).setup().get();
        ((CountryCodePicker) form.findViewById(ViewIds.countryCodePicker)).setCountryForNameCode("AE");
        assertEquals(View.VISIBLE, form.findViewById(ViewIds.notesLayout).getVisibility());
        type(form, ViewIds.nameInput, "ali@example.com");
        type(form, ViewIds.cityInput, "Passw0rd1");
        type(form, ViewIds.emailInput, "Ali");
        type(form, ViewIds.addressInput1, "Khan");
        type(form, ViewIds.input2, "Tower B");
        type(form, ViewIds.phoneInput, "Dubai");
        type(form, ViewIds.zipInput, "00000");
        type(form, ViewIds.extraInput, "501234567");
        // This submit leaves input1 and the typed region empty and has a 9-digit phone, so three
        // field errors are expected and no customer may be created.
        click(form, ViewIds.submitButton);
        settle();
        assertEquals(string(StringIds.fieldRequired), String.valueOf(((TextView) form.findViewById(ViewIds.input1)).getError()));
        assertEquals(string(StringIds.regionRequired), String.valueOf(((TextView) form.findViewById(ViewIds.notesInput)).getError()));
        assertEquals(string(StringIds.invalidPhone), String.valueOf(((TextView) form.findViewById(ViewIds.extraInput)).getError()));
        assertNull(shop.store().customers.get("ali@example.com"));
        assertFalse(form.isFinishing());

        type(form, ViewIds.input1, "Villa 7");
        type(form, ViewIds.notesInput, "Dubai");
        // The phone now has 10 digits, and with the missing fields filled the submit succeeds.
        type(form, ViewIds.extraInput, "0501234567");
        click(form, ViewIds.submitButton);
        waitUntil(form::isFinishing);
        JsonObject address = shop.store().customers.get("ali@example.com").addresses().get(0).getAsJsonObject();
        assertEquals("AE", address.get("country_id").getAsString());
        // A typed region is stored as region.region, not as a region_id.
        assertEquals("Dubai", address.getAsJsonObject("region").get("region").getAsString());
    }

    @Test
    public void forgottenPasswordSendsTheResetRequestAndTellsTheOutcome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking messageText opens the forgotten-password screen.
        click(login, ViewIds.messageText);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);

        type(forgot, ViewIds.input_field, "jane@");
        click(forgot, ViewIds.submit_button);
        settle();
        // A malformed email is refused with a toast before any reset request is made.
        assertEquals("Please provide a valid email id", ShadowToast.getTextOfLatestToast());
        assertTrue(shop.store().passwordResets.isEmpty());

        type(forgot, ViewIds.input_field, "nobody@example.com");
        click(forgot, ViewIds.submit_button);
        // An unknown email still reaches the shop, so one reset is recorded, and the failure
        // message shows in a dialog.
        waitUntil(() -> shop.store().passwordResets.size() == 1 && ShadowDialog.getLatestDialog().isShowing()
                && string(StringIds.resetFailedMessage).equals(message(ShadowDialog.getLatestDialog())));

        type(forgot, ViewIds.input_field, EMAIL);
        click(forgot, ViewIds.submit_button);
        // resetEmailSent is formatted with the email, so the expected text names the customer's
        // address.
        String sent = RuntimeEnvironment.getApplication().getString(StringIds.resetEmailSent, EMAIL);
        waitUntil(() -> sent.equals(message(ShadowDialog.getLatestDialog())));
        // Index 1 is the second recorded reset; index 0 holds the failed one for the unknown
        // email.
        JsonObject request = shop.store().passwordResets.get(1);
        assertEquals(EMAIL, request.get("email").getAsString());
        assertEquals("email_reset", request.get("template").getAsString());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the positive button's effects before the screen is checked for
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forgot.isFinishing());
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the message view of a platform-styled alert; a dialog without
        // one yields null, so waitUntil keeps polling instead of throwing.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void accountSheetShowsTheCustomerOpensOrdersAndLogsOut() throws Exception {
        // Logging in before startApp makes the app start with a saved customer.
        logIn();
        fillJanesCart();
        Activity home = HomeScreenTest.startApp();
        BottomNavigationView navigation = home.findViewById(ViewIds.bottomNavigation);
        waitUntil(() -> AppUtils.loadFromPreferences("CUSTOMER", Customer.class) != null);

        View sheet = accountSheet(home);
        assertEquals(View.GONE, sheet.findViewById(ViewIds.loginButton).getVisibility());
        assertEquals("Jane Doe", ((TextView) sheet.findViewById(ViewIds.accountName)).getText().toString());
        sheet.findViewById(ViewIds.ordersButton).performClick();
        // Opening orders starts OrdersActivity, checked through the component of the next started
        // intent.
        assertEquals(OrdersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // accountSheet is called again to get the current sheet view before logging out.
        accountSheet(home).findViewById(ViewIds.logoutButton).performClick();
        assertEquals("", Common.getCustomerAuthorization());
        assertNull(AppUtils.loadFromPreferences("CUSTOMER", Customer.class));
        // Logging out clears the authorization, the cached customer and the cart badge.
        assertNull(navigation.getBadge(ViewIds.cart));
        // Logged out, a screen without the bottom navigation sets it up too.
        Common.setupBottomNavigation(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    @Test
    public void anExpiredTokenIsRenewedWithTheSavedCredentialsAndTheRequestAnswered() throws Exception {
        logIn();
        fillJanesCart();
        String expired = Common.getCustomerAuthorization();
        // The Store expires the tokens before the app starts, so the saved authorization is no
        // longer valid.
        shop.store().expireCustomerTokens();

        Activity home = HomeScreenTest.startApp();
        BottomNavigationView navigation = home.findViewById(ViewIds.bottomNavigation);
        // The badge appears only after a cart request succeeds, which with the expired token needs
        // a renewed one.
        waitUntil(() -> navigation.getBadge(ViewIds.cart) != null);
        BadgeDrawable badge = navigation.getBadge(ViewIds.cart);
        // 2 is the qty put into the cart by fillJanesCart.
        assertEquals(2, badge.getNumber());
        String renewed = Common.getCustomerAuthorization();
        // The renewed token differs from the expired one and maps to the same customer.
        assertNotEquals(expired, renewed);
        assertEquals(EMAIL, shop.store().customerByToken(renewed).email());
    }
}
