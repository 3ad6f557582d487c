/*
 * Tests the wishlist heart on product cards, the wishlist screen and the cart screen, checking
 * both what the app shows and what the local shop's Store holds afterwards. Screens are opened
 * with CatalogueTest's home and next, and rows are read by binding fresh view holders through the
 * screens' own adapters. shopWishlist and shopQty read the server side wishlist and cart of
 * customer 1 directly. A Catalog built by catalog(sku) carries only a sku, so wishlist assertions
 * on it pass only if the app looks that state up by sku.
 */
package com.belteza.magento;

import static com.belteza.magento.CatalogueTest.home;
import static com.belteza.magento.CatalogueTest.names;
import static com.belteza.magento.CatalogueTest.next;
import static com.belteza.magento.CatalogueTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.magento.adapters.CartAdapter;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.ui.activities.CartActivity;
import com.belteza.magento.ui.activities.CatalogDescriptionActivity;
import com.belteza.magento.ui.activities.MyWishListActivity;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import shop.Store;

public class WishlistCartTest extends ShopTestBase {

    Store.Customer jane() {
        return shop.store().customers.get(EMAIL);
    }

    List<Integer> shopWishlist() {
        // Customer id 1 holds the seeded account's wishlist; a missing wishlist reads as an empty
        // list, so removal checks pass whether the list was emptied or dropped.
        return shop.store().wishlists.getOrDefault(1, List.of()).stream()
                .map(w -> w.get("product_id").getAsInt()).collect(Collectors.toList());
    }

    static Catalog catalog(String sku) {
        // Only the sku is set; no price, name or wishlist fields.
        Catalog catalog = new Catalog();
        catalog.setSku(sku);
        return catalog;
    }

    static int tint(ImageView icon) {
        // Throws if the icon has no color filter or a filter of another kind.
        return ((PorterDuffColorFilter) icon.getColorFilter()).getColor();
    }

    static int color(int id) {
        // Resolves the color through the application's resources, as the app's views do.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    /** Opens the bottom navigation's item on a fresh start of the app. */
    static Activity openFromHome(int item, Class<? extends Activity> screen) throws Exception {
        Activity home = home();
        ((BottomNavigationView) home.findViewById(ViewIds.bottomNavigation)).setSelectedItemId(item);
        return next(home, screen);
    }

    /** The first row of the cart, bound by the cart's own adapter. */
    static CartAdapter.CartViewHolder firstRow(Activity cart) {
        RecyclerView list = cart.findViewById(ViewIds.cartRecyclerView);
        // Waits for the cart answer from the shop to fill the adapter with at least one row.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        CartAdapter adapter = (CartAdapter) list.getAdapter();
        // View type 0 is the cart row type; the holder is bound outside the list, but its clicks
        // still reach the adapter's handlers.
        CartAdapter.CartViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        return row;
    }

    void putInCart(String sku, int qty) {
        shop.store().saveItem(jane(), JsonParser.parseString("{cart_item:{sku:'" + sku + "',qty:" + qty + "}}").getAsJsonObject());
    }

    int shopQty() {
        // Throws if customer 1 has no cart or an empty one.
        return shop.store().carts.get(1).items.get(0).get("qty").getAsInt();
    }

    @Test
    public void heartOnAProductCardAddsItToTheShopWishlistAndASecondTapRemovesIt() throws Exception {
        logIn();
        Activity home = home();
        View card = withText(home.findViewById(ViewIds.contentLayout), "Floral Maxi Dress");
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        ImageView heart = card.findViewById(ViewIds.badge);
        assertNotNull(heart.getDrawable());

        heart.performClick();
        // Waits for the shop to hold product 1, the dress, and for the toast.
        waitUntil(() -> shopWishlist().equals(List.of(1)) && ShadowToast.getLatestToast() != null);
        assertEquals("This item has been added to your wishlist", ShadowToast.getTextOfLatestToast());
        assertEquals(color(ColorRes.wishlistSelected), tint(heart));
        // A fresh dress catalog reports being in the wishlist, so the state is kept by sku, not on
        // the card's object.
        assertTrue(catalog("WD-001").isCatalogInWishList());

        // Clears the previous toast so the next wait needs a new one.
        ShadowToast.reset();
        heart.performClick();
        waitUntil(() -> shopWishlist().isEmpty() && ShadowToast.getLatestToast() != null);
        assertEquals("This item has been removed from your wishlist", ShadowToast.getTextOfLatestToast());
        assertEquals(color(ColorRes.wishlistUnselected), tint(heart));
        assertFalse(catalog("WD-001").isCatalogInWishList());
    }

    @Test
    public void wishlistScreenListsTheShopWishlistOpensAProductAndItsHeartRemoves() throws Exception {
        logIn();
        // Products 9 and 2 are put straight into the shop's wishlist before the screen opens.
        shop.store().addToWishlist(jane(), 9);
        shop.store().addToWishlist(jane(), 2);
        Activity wishlist = openFromHome(ViewIds.wishlist, MyWishListActivity.class);
        RecyclerView products = wishlist.findViewById(ViewIds.itemsList);
        waitUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        // Row 0 is the product with sku WD-002, listed before product 9 though added after it.
        assertEquals(Arrays.asList("Striped Maxi Dress", "Linen Blouse"), names(products));

        RecyclerView.ViewHolder row = products.getAdapter().createViewHolder(products, 0);
        products.getAdapter().bindViewHolder(row, 0);
        ImageView heart = row.itemView.findViewById(ViewIds.wishlistIcon);
        assertEquals(color(ColorRes.wishlistSelected), tint(heart));
        row.itemView.performClick();
        // The opened screen's CATALOG extra is the product the row showed.
        Catalog opened = next(wishlist, CatalogDescriptionActivity.class).getIntent().getParcelableExtra("CATALOG");
        assertEquals("WD-002", opened.getSku());

        heart.performClick();
        // Removing row 0's product leaves product 9 alone at the shop.
        waitUntil(() -> shopWishlist().equals(List.of(9)));
    }

    @Test
    public void cartPlusRaisesTheQuantityAtTheShopAndTheBadgeAndRemoveEmptiesTheCart() throws Exception {
        logIn();
        putInCart("WD-001", 1);
        Activity cart = openFromHome(ViewIds.cart, CartActivity.class);
        CartAdapter.CartViewHolder row = firstRow(cart);
        assertEquals("Floral Maxi Dress", row.binding.detailView.getText().toString());
        assertEquals("1", row.binding.titleView.getText().toString());
        // The price line is the shop's 1499 put through the app's formatter.
        assertEquals(Common.formatCurrency("1499"), row.binding.subtitleView.getText().toString());
        for (ImageView control : List.of(row.binding.secondIcon, row.binding.fourthIcon, row.binding.thirdIcon)) assertNotNull(control.getDrawable());

        row.binding.fourthIcon.performClick();
        // One plus tap takes the quantity from 1 to 2 both at the shop and in the row already
        // shown.
        waitUntil(() -> shopQty() == 2 && "2".equals(row.binding.titleView.getText().toString()));
        // A freshly bound row also shows 2, so the adapter's data changed, not only the tapped
        // view.
        waitUntil(() -> "2".equals(firstRow(cart).binding.titleView.getText().toString()));
        // A new start of the home screen reads the cart again, so its badge must show the shop's
        // quantity of 2.
        BottomNavigationView nav = home().findViewById(ViewIds.bottomNavigation);
        waitUntil(() -> nav.getBadge(ViewIds.cart) != null && nav.getBadge(ViewIds.cart).getNumber() == 2);

        firstRow(cart).binding.thirdIcon.performClick();
        // The remove control empties customer 1's cart at the shop.
        waitUntil(() -> shop.store().carts.get(1).items.isEmpty());
        waitUntil(() -> cart.findViewById(ViewIds.emptyCartLayout).getVisibility() == View.VISIBLE);
        // With no items the empty layout replaces the items layout.
        assertEquals(View.GONE, cart.findViewById(ViewIds.cartItemsLayout).getVisibility());
    }

    static Response<JsonArray> answer(String wishlist) {
        // Wraps JSON text as a successful Retrofit answer, as the wishlist call returns.
        return Response.success(JsonParser.parseString(wishlist).getAsJsonArray());
    }

    @Test
    public void cacheWishlistStoresTheAnsweredListAndKeepsItOnAnUnsuccessfulAnswer() {
        // Two wishlist entries with item ids 41 and 42.
        CatalogHelper.cacheWishlist(answer("[{wishlist_item_id:41,product:{sku:'WD-001'}},{wishlist_item_id:42,product:{sku:'MS-001'}}]"));
        assertTrue(catalog("WD-001").isCatalogInWishList());
        assertEquals("42", catalog("MS-001").getWishlistItemId());

        // An error answer must leave the cached wishlist as it was, ids included.
        CatalogHelper.cacheWishlist(Response.error(401, ResponseBody.create(MediaType.get("application/json"), "{\"message\":\"x\"}")));
        assertTrue(catalog("WD-001").isCatalogInWishList());
        assertEquals("41", catalog("WD-001").getWishlistItemId());

        // A successful empty answer clears the cache.
        CatalogHelper.cacheWishlist(answer("[]"));
        assertFalse(catalog("WD-001").isCatalogInWishList());
    }

    /** Types a quantity into the row's dialog and submits it. */
    static void submitQuantity(CartAdapter.CartViewHolder row, String typed) {
        // Tapping the quantity opens the quantity dialog.
        row.binding.titleView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.input_text)).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the button posted to the main looper before the row is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean sending(CartAdapter.CartViewHolder row) {
        // A visible progress indicator means a quantity update is being sent.
        return row.binding.progressIndicator.getVisibility() == View.VISIBLE;
    }

    @Test
    public void cartQuantityStaysAtLeastOneAndTheDialogRefusesZeroAndSendsOnlyAChange() throws Exception {
        logIn();
        putInCart("MS-001", 1);
        Activity cart = openFromHome(ViewIds.cart, CartActivity.class);
        CartAdapter.CartViewHolder row = firstRow(cart);
        assertEquals(View.GONE, row.binding.subtitleView.getVisibility());

        // Minus at quantity 1 sends nothing, keeping the quantity at least 1.
        row.binding.secondIcon.performClick();
        assertFalse(sending(row));
        // Zero, empty input and the unchanged 1 each send nothing, and the shop still holds 1.
        submitQuantity(row, "0");
        assertFalse(sending(row));
        submitQuantity(row, "");
        assertFalse(sending(row));
        submitQuantity(row, "1");
        assertFalse(sending(row));
        assertEquals(1, shopQty());

        // A real change to 5 is sent, and the indicator hides once the shop has it.
        submitQuantity(row, "5");
        waitUntil(() -> shopQty() == 5 && !sending(row));
        // From 5, minus now sends 4.
        row.binding.secondIcon.performClick();
        waitUntil(() -> shopQty() == 4);
    }
}
