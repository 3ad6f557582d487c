/*
 * Tests the orders list and order details screens against orders placed directly in the local
 * shop's Store. placeOrder builds each order on the server side as checkout would; the tests then
 * log in, open OrdersActivity and read every adapter position through column, which binds fresh
 * view holders. next turns the intent one screen started into the next activity, carrying its
 * extras through a Parcel so the Order objects must survive parceling. Interceptors added to
 * ApiClient delay or replace the shop's answers to exercise late picture loads and a gateway error
 * page.
 */
package com.belteza.magento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteza.magento.binding.ConstraintDetailBinding;
import com.belteza.magento.models.Order;
import com.belteza.magento.ui.activities.LoginActivity;
import com.belteza.magento.ui.activities.OrderDetailsActivity;
import com.belteza.magento.ui.activities.OrdersActivity;
import com.belteza.magento.util.Common;
import com.belteza.networks.connectivity.ApiClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import shop.Store;

public class OrdersTest extends ShopTestBase {

    /** Places an order at the stand-in as the checkout does: cart items, flat-rate shipping to the default address, payment. */
    private JsonObject placeOrder(String email, String... skus) {
        // The live Store the server answers from, so changes made here are what the app's next
        // request sees.
        Store store = shop.store();
        Store.Customer customer = store.customers.get(email);
        // Every item goes in with quantity 2, which is why the rows below read "Qty : 2".
        for (String sku : skus) store.saveItem(customer, json("{cartItem:{sku:'" + sku + "',qty:2}}"));
        JsonObject information = json("{addressInformation:{shipping_carrier_code:'flatrate',shipping_method_code:'flatrate'}}");
        // Ships to the customer's first saved address.
        information.getAsJsonObject("addressInformation").add("shipping_address", customer.addresses().get(0));
        store.saveShippingInformation(customer, information, true);
        store.placeOrder(customer, json("{paymentMethod:{method:'checkmo'}}"));
        // Orders are appended, so the last is the one just placed; the caller may edit this object
        // and, as the discount below shows, the shop then serves the edit.
        return store.orders.get(store.orders.size() - 1);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The text of the view with this id in each row of a list, bound by the list's own adapter. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each position, made with that position's own view type, so header
            // rows and item rows get their own layouts; unlike the RecyclerView, this reaches rows
            // that are not laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(id);
            // Null marks a row whose layout has no view with this id, e.g. an order header has no
            // item subtitle.
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    /** Opens the screen the activity started, its extras carried through a Parcel as between two screens. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started intent; a second call returns the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound to its start before reading, or createFromParcel reads from
        // where writing ended.
        parcel.setDataPosition(0);
        Intent carried = Intent.CREATOR.createFromParcel(parcel);
        // Extras are unparcelled lazily; the app's class loader lets the Order extra be found when
        // the screen reads it.
        carried.setExtrasClassLoader(Order.class.getClassLoader());
        // Safe to recycle now that the copy is fully built.
        parcel.recycle();
        return Robolectric.buildActivity(type, carried).setup().get();
    }

    private static String money(JsonObject object, String field) {
        // Uses the app's own formatter, so expected text matches whatever currency format the app
        // produces.
        return Common.formatCurrency(object.get(field).getAsDouble());
    }

    @Test
    public void ordersListTheCustomersOrdersNewestFirstWithItemsAndOpenOneInDetail() throws Exception {
        // The first order holds the dress and the tee; a discount of -12.5 is set on the stored
        // order to appear later in details.
        JsonObject first = placeOrder(EMAIL, "WD-001", "WT-001");
        first.addProperty("discount_amount", -12.5);
        // The second, newer order holds the saucepan.
        placeOrder(EMAIL, "HK-001");
        shop.store().createCustomer(json("{customer:{email:'sam@example.com',firstname:'Sam',lastname:'Roe',addresses:["
                + shop.store().customers.get(EMAIL).addresses().get(0) + "]},password:'Secret123!'}"));
        // An order of another customer, which must not appear in the logged-in customer's list.
        placeOrder("sam@example.com", "MS-001");

        // Logged out, the orders tab asks for a login first, then opens the orders.
        Activity home = HomeScreenTest.startApp();
        // Logged out, the orders tab starts the login screen instead of the orders.
        home.findViewById(ViewIds.orders).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        // After logIn saves the session, returning RESULT_OK as the login screen would makes home
        // go on to open the orders.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        Activity orders = next(home, OrdersActivity.class);

        RecyclerView list = orders.findViewById(ViewIds.ordersList);
        // The adapter is only set once the orders answer arrives.
        waitUntil(() -> list.getAdapter() != null);
        // Rows are flat: the newer order's header, its one item, the older order's header, then
        // its two items; only headers have a title.
        assertEquals(Arrays.asList("000000002", null, "000000001", null, null), column(list, ViewIds.titleText));
        assertEquals(Arrays.asList(null, "Steel Saucepan", null, "Floral Maxi Dress", "Cotton Tee"), column(list, ViewIds.subtitle));
        assertEquals(Arrays.asList(null, "Qty : 2", null, "Qty : 2", "Qty : 2"), column(list, ViewIds.secondarySubtitle));
        // Position 2 is the first order's header, which carries its grand total.
        assertEquals(money(first, "grand_total"), column(list, ViewIds.totalText).get(2));

        // The first order's row opens its details.
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        assertEquals("Order #000000001", ((TextView) details.findViewById(ViewIds.title)).getText().toString());
        assertEquals("pending", ((TextView) details.findViewById(ViewIds.statusText)).getText().toString());
        assertEquals("Grand Total : " + money(first, "grand_total"), ((TextView) details.findViewById(ViewIds.grandTotalText)).getText().toString());
        assertEquals("Shipping : " + money(first, "shipping_amount"), ((TextView) details.findViewById(ViewIds.shippingText)).getText().toString());
        assertEquals("Discount : " + Common.formatCurrency(-12.5), ((TextView) details.findViewById(ViewIds.discountText)).getText().toString());
        RecyclerView items = details.findViewById(ViewIds.itemsList);
        // Items keep the order they were put in the cart.
        assertEquals(Arrays.asList("Floral Maxi Dress", "Cotton Tee"), column(items, ViewIds.detailTitle));
        JsonObject dress = first.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(Arrays.asList("Qty : 2", "Qty : 2"), column(items, ViewIds.subtitle));
        // The dress's row total is the first item's amount.
        assertEquals(money(dress, "row_total"), column(items, ViewIds.secondarySubtitle).get(0));
    }

    /** The picture the icon was last given to load. */
    private static String picture(ImageView icon) {
        // Reads what Glide was last asked to load into this view; String.valueOf turns an absent
        // tag into "null", so contains checks fail instead of throwing.
        return String.valueOf(icon.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    /**
     * Recycles the row of the product whose picture answers late, as scrolling does, and binds it
     * to another product before that answer comes.
     */
    private static void recycleBeforeTheLateAnswer(RecyclerView list, int late, int other, String otherPicture) throws InterruptedException {
        waitUntil(() -> list.findViewHolderForAdapterPosition(late) != null);
        View row = list.findViewHolderForAdapterPosition(late).itemView;
        // The list's private recycler is reached by reflection so the row can be recycled as
        // scrolling would.
        RecyclerView.Recycler recycler = ReflectionHelpers.getField(list, "mRecycler");
        // With no view cache, the removed row goes to the shared pool and is the one handed out
        // for the next position.
        list.setItemViewCacheSize(0);
        list.getLayoutManager().removeAndRecycleView(row, recycler);
        // Proves the same row view now shows the other product.
        assertSame(row, recycler.getViewForPosition(other));
        ImageView icon = row.findViewById(ViewIds.icon);
        // Waits for the rebound row to request the other product's picture.
        waitUntil(() -> picture(icon).contains(otherPicture));
        // Longer than the one second the late media answer is held, so that answer has arrived;
        // idling delivers it, and the icon must still name the other product.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picture(icon).contains(otherPicture));
    }

    @Test
    public void aLatePictureAnswerReachesNoRowBoundSinceToAnotherProduct() throws Exception {
        placeOrder(EMAIL, "WD-001", "WT-001");
        // The dress's pictures answer late, as on a slow network.
        ApiClient.addInterceptor(chain -> {
            // Holds the OkHttp call thread for one second on the dress's media request only.
            if (chain.request().url().encodedPath().endsWith("/WD-001/media")) java.util.concurrent.locks.LockSupport.parkNanos(1_000_000_000L);
            return chain.proceed(chain.request());
        });
        logIn();
        Activity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(ViewIds.ordersList);
        waitUntil(() -> list.getAdapter() != null);
        // Row 0 is the order header, 1 the dress, 2 the tee; the dress's row is recycled and
        // rebound to the tee.
        recycleBeforeTheLateAnswer(list, 1, 2, "wt-001");

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        // In the details list there is no header: 0 is the dress, 1 the tee.
        recycleBeforeTheLateAnswer(details.findViewById(ViewIds.itemsList), 0, 1, "wt-001");
    }

    @Test
    public void aGatewayPageInPlaceOfTheCustomerEndsTheLoadingWithAMessage() {
        // Every request, the customer included, gets a 502 answer with an HTML body instead of
        // JSON.
        ApiClient.addInterceptor(chain -> new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(502)
                .message("Bad Gateway").body(ResponseBody.create(MediaType.get("text/html"), "<html>Bad Gateway</html>")).build());
        Activity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The failure ends in the app's request-failed toast.
        assertEquals(orders.getString(StringIds.requestFailed), ShadowToast.getTextOfLatestToast());
        // A dialog must have been shown, or getLatestDialog is null and this throws; it must also
        // be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailsShowGstInPlaceOfTaxAndHideTheLinesWithoutAnAmount() throws Exception {
        JsonObject order = placeOrder(EMAIL, "WD-003");
        JsonObject item = order.getAsJsonArray("items").get(0).getAsJsonObject();
        // Item-level CGST and SGST of 9.5 each make up its tax of 19.
        item.getAsJsonObject("extension_attributes").addProperty("cgst_charge", 9.5);
        item.getAsJsonObject("extension_attributes").addProperty("sgst_charge", 9.5);
        item.addProperty("tax_amount", 19);
        // The order also carries an IGST of 19.
        order.getAsJsonObject("extension_attributes").addProperty("igst_charge", 19);
        logIn();

        Activity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(ViewIds.ordersList);
        waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        // The order's tax line is labelled IGST and shows 19 instead of a plain tax line.
        assertEquals("IGST : " + Common.formatCurrency(19.0), ((TextView) details.findViewById(ViewIds.taxText)).getText().toString());

        RecyclerView items = details.findViewById(ViewIds.itemsList);
        waitUntil(() -> items.findViewHolderForAdapterPosition(0) != null);
        // Binds the laid-out row view to read its fields by name.
        ConstraintDetailBinding row = ConstraintDetailBinding.bind(items.findViewHolderForAdapterPosition(0).itemView);
        // textH and textI show the item's two GST amounts.
        assertEquals(Common.formatCurrency(9.5), row.textH.getText().toString());
        assertEquals(Common.formatCurrency(9.5), row.textI.getText().toString());
        // The GST lines stand in for the tax line; no shipping, discount, IGST or packaging on this item.
        assertEquals(View.VISIBLE, row.layoutB.getVisibility());
        // Each of these lines has no amount on this item, so each must be GONE.
        for (View hidden : Arrays.asList(row.textB, row.textC, row.textG, row.textP, row.textT)) {
            assertEquals(View.GONE, hidden.getVisibility());
        }
    }
}
