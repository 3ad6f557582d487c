/*
 * Robolectric tests of the address book, the add and edit form, and the address picker, checked
 * against the seeded customer's addresses in the shop's Store. Each test logs in, starts the app
 * and opens screens as a user would. Every activity started for a result is then built from the
 * intent its caller recorded, after the request code and the "action" extra are checked. List rows
 * come from binding a fresh view holder through the RecyclerView's adapter, so they can be read
 * and clicked without layout. Results are fed back with receiveResult to check that each screen
 * refreshes.
 */
package com.belteza.magento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.common.util.ResourceIds;
import com.belteza.magento.binding.FormScrollBinding;
import com.belteza.magento.models.Address;
import com.belteza.magento.ui.activities.AddEditAddressActivity;
import com.belteza.magento.ui.activities.AddressPickerActivity;
import com.belteza.magento.ui.activities.AddressesActivity;
import com.belteza.magento.ui.activities.CartActivity;
import com.belteza.magento.util.Common;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import shop.Store;

public class AddressesTest extends ShopTestBase {

    /**
     * The customer is looked up by EMAIL on every call rather than held in a field.
     */
    private Store.Customer jane() {
        return shop.store().customers.get(EMAIL);
    }

    /** Gives the seeded customer a second address, in Delhi, through the stand-in. */
    private void addDelhiAddress() {
        // deepCopy builds the new addresses and customer objects apart from the stored ones, which
        // change only through updateCustomer.
        JsonArray addresses = jane().addresses().deepCopy();
        // Gson's lenient parser reads this single-quoted literal; the street is a one-element
        // array, as the shop stores it.
        addresses.add(JsonParser.parseString("{firstname:'Jane',lastname:'Doe',street:['7 Ring Road'],city:'Delhi',"
                + "postcode:'110001',country_id:'IN',region:{region_id:540},telephone:'9811111111'}"));
        JsonObject customer = jane().data.deepCopy();
        customer.add("addresses", addresses);
        JsonObject body = new JsonObject();
        body.add("customer", customer);
        // updateCustomer receives the body in the form {"customer": {...}}, with the whole
        // addresses array replaced.
        shop.store().updateCustomer(jane(), body);
    }

    /** The app started logged in, with its countries loaded. */
    private static Activity home() throws Exception {
        logIn();
        Activity home = CatalogueTest.home();
        // Polls until the countries have loaded, so forms opened later can list regions.
        waitUntil(() -> Common.getCountries() != null);
        return home;
    }

    /** The address book, opened from the account sheet of the bottom navigation. */
    private AddressesActivity openAddressBook(int count) throws Exception {
        Activity home = home();
        ((BottomNavigationView) home.findViewById(ViewIds.bottomNavigation)).setSelectedItemId(ViewIds.account);
        shadowOf(Looper.getMainLooper()).idle();
        ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("MainBottomSheetDialog")
                .getView().findViewById(ViewIds.addressesButton).performClick();
        AddressesActivity book = CatalogueTest.next(home, AddressesActivity.class);
        // itemCount is -1 until the adapter is set, so the wait keeps polling until the list holds
        // exactly count rows.
        waitUntil(() -> itemCount(book) == count);
        return book;
    }

    private static int itemCount(Activity activity) {
        RecyclerView list = activity.findViewById(ViewIds.itemsList);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(ViewIds.itemsList);
        RecyclerView.Adapter adapter = list.getAdapter();
        // createViewHolder and bindViewHolder go through the adapter directly, giving a freshly
        // bound row view whose clicks act on that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void chooseFromMenu(View row, int itemId) {
        row.findViewById(ViewIds.addressMenuIcon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The click listener is called directly with the item found by id, which runs the menu
        // action without tapping the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Opens the form the screen asked for, checking the request code. */
    private static AddEditAddressActivity openForm(Activity from, String action) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // The request code must be the value ResourceIds.idFor gives for "RC_ADD_ADDRESS", and the
        // "action" extra must be "Add" or "Edit".
        assertEquals(ResourceIds.idFor("RC_ADD_ADDRESS"), request.requestCode);
        assertEquals(action, request.intent.getStringExtra("action"));
        return Robolectric.buildActivity(AddEditAddressActivity.class, request.intent).setup().get();
    }

    private static FormScrollBinding form(Activity activity) {
        // The form binding is bound to the view found by list_layout in the given activity.
        return FormScrollBinding.bind(activity.findViewById(ViewIds.list_layout));
    }

    private static void save(AddEditAddressActivity editor) {
        form(editor).submitButton.performClick();
        // Saving finishes the editor, and the result code must be RESULT_OK.
        waitUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void addingAnAddressStoresItAtTheShopAndTheBookShowsIt() throws Exception {
        AddressesActivity book = openAddressBook(1);
        book.findViewById(ViewIds.submitButton).performClick();
        AddEditAddressActivity editor = openForm(book, "Add");
        FormScrollBinding form = form(editor);
        form.emailInput.setText("John");
        form.addressInput1.setText("Roe");
        form.input1.setText("5 Park Street");
        form.phoneInput.setText("Bengaluru");
        form.zipInput.setText("560001");
        form.extraInput.setText("9123456789");
        // State position 1 is expected to be stored as Karnataka.
        form.stateSpinner.setSelection(1);
        save(editor);

        assertEquals(2, jane().addresses().size());
        JsonObject added = jane().addresses().get(1).getAsJsonObject();
        // The street is stored as a one-element JSON array.
        assertEquals("[\"5 Park Street\"]", added.get("street").toString());
        assertEquals("IN", added.get("country_id").getAsString());
        assertEquals("Karnataka", added.getAsJsonObject("region").get("region").getAsString());
        // The first address keeps id 1, so the new address was appended after it.
        assertEquals(1, jane().addresses().get(0).getAsJsonObject().get("id").getAsInt());

        // Feeding RESULT_OK back to the book makes it reload, after which it shows two rows.
        shadowOf(book).receiveResult(new Intent(book, AddEditAddressActivity.class), Activity.RESULT_OK, null);
        waitUntil(() -> itemCount(book) == 2);
        assertEquals("John Roe", ((TextView) row(book, 1).findViewById(ViewIds.addressName)).getText().toString());
    }

    @Test
    public void editingPrefillsTheFormAndChangesTheAddressInPlace() throws Exception {
        AddressesActivity book = openAddressBook(1);
        chooseFromMenu(row(book, 0), ViewIds.editAddressItem);
        AddEditAddressActivity editor = openForm(book, "Edit");
        FormScrollBinding form = form(editor);
        assertEquals("Jane", form.emailInput.getText().toString());
        assertEquals("Apt 4", form.input2.getText().toString());
        // The edit form is prefilled from the stored address, including its Maharashtra state.
        assertEquals("Maharashtra", form.stateSpinner.getSelectedItem().toString());

        // A country without regions takes a typed one.
        form.phoneInput.setText("Dubai");
        // Switching to AE shows notesLayout, so the region is typed instead of chosen.
        form.countryCodePicker.setCountryForNameCode("AE");
        assertEquals(View.VISIBLE, form.notesLayout.getVisibility());
        form.notesInput.setText("Dubai Marina");
        save(editor);

        // One address with id 1 remains, so the edit replaced the address in place.
        assertEquals(1, jane().addresses().size());
        JsonObject edited = jane().addresses().get(0).getAsJsonObject();
        assertEquals(1, edited.get("id").getAsInt());
        assertEquals("Dubai", edited.get("city").getAsString());
        assertEquals("AE", edited.get("country_id").getAsString());
        assertEquals("Dubai Marina", edited.getAsJsonObject("region").get("region").getAsString());
        // default_shipping stays true after editing.
        assertTrue(edited.get("default_shipping").getAsBoolean());
    }

    @Test
    public void deletingRemovesTheAddressAtTheShopFromTheBookAndThePicker() throws Exception {
        addDelhiAddress();
        AddressesActivity book = openAddressBook(2);
        // Deleting row 0 must leave only the Delhi address, both in the book and in the Store.
        chooseFromMenu(row(book, 0), ViewIds.deleteAddressItem);
        waitUntil(() -> itemCount(book) == 1 && jane().addresses().size() == 1);
        assertEquals("Delhi", jane().addresses().get(0).getAsJsonObject().get("city").getAsString());

        // The picker is built directly; deleting its last row empties the list without closing the
        // screen.
        AddressPickerActivity picker = Robolectric.buildActivity(AddressPickerActivity.class, new Intent(book, AddressPickerActivity.class)).setup().get();
        waitUntil(() -> itemCount(picker) == 1);
        row(picker, 0).findViewById(ViewIds.deleteAddressButton).performClick();
        waitUntil(() -> itemCount(picker) == 0 && jane().addresses().isEmpty());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void pickingAShippingAddressReturnsItToTheCartWhichShowsIt() throws Exception {
        addDelhiAddress();
        // A cart item is saved so the cart screen shows its shipping and billing addresses.
        shop.store().saveItem(jane(), JsonParser.parseString("{cartItem:{sku:'WD-001',qty:1}}").getAsJsonObject());
        Activity home = home();
        ((BottomNavigationView) home.findViewById(ViewIds.bottomNavigation)).setSelectedItemId(ViewIds.cart);
        CartActivity cart = CatalogueTest.next(home, CartActivity.class);
        TextView shipping = cart.findViewById(ViewIds.shippingAddressText);
        // The seeded default shipping address is in Mumbai.
        waitUntil(() -> shipping.getText().toString().contains("Mumbai"));

        cart.findViewById(ViewIds.shippingAddressLayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(ResourceIds.idFor("RC_SHIPPING_ADDRESS_PICKER"), request.requestCode);
        AddressPickerActivity picker = Robolectric.buildActivity(AddressPickerActivity.class, request.intent).setup().get();
        waitUntil(() -> itemCount(picker) == 2);
        // Clicking row 1, the Delhi address, finishes the picker with RESULT_OK and the chosen
        // Address under the "address" extra.
        row(picker, 1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Address picked = shadowOf(picker).getResultIntent().getParcelableExtra("address");
        assertEquals("Delhi", picked.getCity());

        // Fed back to the cart, the picked address replaces only the shipping text; billing stays
        // on Mumbai.
        shadowOf(cart).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(shipping.getText().toString().contains("7 Ring Road,Delhi"));
        assertTrue(((TextView) cart.findViewById(ViewIds.billingAddressText)).getText().toString().contains("Mumbai"));
    }

    @Test
    public void formSavesNothingWhileARequiredFieldOrTheStateIsMissing() throws Exception {
        AddressesActivity book = openAddressBook(1);
        book.findViewById(ViewIds.submitButton).performClick();
        AddEditAddressActivity editor = openForm(book, "Add");
        FormScrollBinding form = form(editor);
        // An empty submit sets the first-name and zip errors on their fields.
        form.submitButton.performClick();
        assertEquals(editor.getString(R.string.firstNameRequired), form.emailInput.getError().toString());
        assertEquals(editor.getString(R.string.zipRequired), form.zipInput.getError().toString());

        // Every field filled, but India lists its states and none is chosen.
        form.emailInput.setText("John");
        form.addressInput1.setText("Roe");
        form.input1.setText("5 Park Street");
        form.phoneInput.setText("Pune");
        form.zipInput.setText("411001");
        form.extraInput.setText("9123456789");
        form.submitButton.performClick();
        // With India's states listed but none chosen, the stateRequired text appears in a toast,
        // read through the texts helper.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(HomeScreenTest.texts(ShadowToast.getLatestToast().getView()).contains(editor.getString(R.string.stateRequired)));
        // A country without listed regions needs a typed one.
        form.countryCodePicker.setCountryForNameCode("AE");
        form.submitButton.performClick();
        assertEquals(editor.getString(R.string.regionRequired), form.notesInput.getError().toString());

        // The pause gives any request sent by these submits time to arrive before the checks that
        // nothing was saved.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertFalse(editor.isFinishing());
        // The customer still has only the one seeded address.
        assertEquals(1, jane().addresses().size());
    }
}
