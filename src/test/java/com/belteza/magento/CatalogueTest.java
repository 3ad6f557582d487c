/*
 * Drives the product screens of the app under Robolectric and checks how CatalogHelper turns
 * product JSON into Catalog objects. UI tests start from the home screen or a bare activity, click
 * through, follow each started intent with next, and read list contents with names or withText.
 * Anything that arrives later is first given to waitUntil as a condition before it is asserted.
 * Parsing tests install an attribute map with CatalogHelper.setProductAttributes before calling
 * parse, because that map decides which custom attributes become specifications. The helpers are
 * static so CheckoutTest can reuse them.
 */
package com.belteza.magento;

import static com.belteza.magento.HomeScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.common.util.AppUtils;
import com.belteza.magento.adapters.SpecificationAdapter;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.models.Category;
import com.belteza.magento.models.ProductAttribute;
import com.belteza.magento.ui.activities.CartActivity;
import com.belteza.magento.ui.activities.CatalogDescriptionActivity;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;
import com.belteza.magento.ui.activities.FullScreenImageViewActivity;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogueTest extends ShopTestBase {

    /** The product names of a list, bound one position at a time by the list's own adapter. */
    static List<String> names(RecyclerView list) {
        // Each position gets a fresh holder that is created and bound by hand. Every item is read
        // this way, even when the RecyclerView has laid out only the visible rows. An adapter with
        // zero items gives an empty list.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(ViewIds.catalogName)).getText().toString());
        }
        return names;
    }

    /**
     * Depth-first search of a view tree for the first TextView whose whole text equals text,
     * checking a view before its children; returns null when nothing matches. The instanceof test
     * in the loop condition ends the loop at once for leaf views.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Takes and removes the next intent that from started, and asserts that it targets type. It
     * then builds and sets up that activity from the same intent so its extras reach it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns only after the home content shows the Floral Maxi Dress text, which later steps
     * click or navigate from.
     */
    static Activity home() throws Exception {
        Activity home = HomeScreenTest.startApp();
        waitUntil(() -> texts(home.findViewById(ViewIds.contentLayout)).contains("Floral Maxi Dress"));
        return home;
    }

    @Test
    public void categoryListShowsItsProductsAndLoadsTheNextPageOnScroll() throws Exception {
        Activity home = home();
        home.findViewById(ViewIds.tv_grid2_catalog_see_all).performClick();
        Activity list = next(home, CategoryCatalogListActivity.class);
        RecyclerView products = list.findViewById(ViewIds.itemsList);
        waitUntil(() -> products.getAdapter().getItemCount() >= 10);
        // Once at least ten items are in, scrolling to position 9 is expected to bring in the next
        // page, so the count must reach exactly 12 in the listed order under the title Women.
        products.scrollToPosition(9);
        waitUntil(() -> products.getAdapter().getItemCount() == 12);
        assertEquals("Women", list.getTitle().toString());
        assertEquals(Arrays.asList("Floral Maxi Dress", "Striped Maxi Dress", "Silk Evening Dress", "Linen Mini Dress",
                "Denim Mini Dress", "Wrap Dress", "Shirt Dress", "Cotton Tee", "Linen Blouse", "Knit Cardigan",
                "Tank Top", "Peplum Top"), names(products));
    }

    @Test
    public void flexboxSectionLoadsTheNextPageOnScroll() {
        // A bare AppCompatActivity hosts the flexbox section built by CatalogHelper alone, with an
        // empty Category and three id strings. No home screen is involved, and after the scroll to
        // position 9 the count must reach 19.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(CatalogHelper.createFlexboxProductLayout(activity, "CATALOG_LIST_TYPE_CATEGORY", new Category(),
                Arrays.asList("3", "4", "5"), false));
        RecyclerView products = activity.findViewById(ViewIds.rv_flexbox_catalog);
        waitUntil(() -> products.getAdapter().getItemCount() >= 10);
        products.scrollToPosition(9);
        waitUntil(() -> products.getAdapter().getItemCount() == 19);
    }

    @Test
    public void searchListsJustTheProductsWhoseNamesHoldTheWord() throws Exception {
        // Logging in lets the cart screen load its menu. The search item is taken as the first
        // toolbar item, and submitting Shirt opens a list titled with the query that holds the
        // three products whose names contain it.
        logIn();
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        Toolbar toolbar = cart.findViewById(ViewIds.toolbar);
        waitUntil(() -> toolbar.getMenu().size() > 0);
        MenuItem search = toolbar.getMenu().getItem(0);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Shirt", true);
        Activity list = next(cart, CategoryCatalogListActivity.class);
        RecyclerView products = list.findViewById(ViewIds.itemsList);
        waitUntil(() -> products.getAdapter().getItemCount() > 0);
        assertEquals("Shirt", list.getTitle().toString());
        assertEquals(Arrays.asList("Shirt Dress", "Oxford Shirt", "Flannel Shirt"), names(products));
    }

    @Test
    public void productPageShowsPriceAndSpecificationsAndAddsToTheCart() throws Exception {
        logIn();
        Activity home = home();
        View card = withText(home.findViewById(ViewIds.contentLayout), "Floral Maxi Dress");
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        Activity page = next(home, CatalogDescriptionActivity.class);
        View tabs = page.findViewById(ViewIds.productPager);
        waitUntil(() -> texts(tabs).contains("Red"));
        // The expected price goes through Common.formatCurrency, so it follows the app's own
        // currency format. The add to cart is then checked in the shop store as one WD-001 item in
        // cart 1.
        assertEquals(Common.formatCurrency("1199"), ((TextView) page.findViewById(ViewIds.catalogPrice)).getText().toString());
        assertTrue(texts(tabs).containsAll(Arrays.asList("Color", "Red", "Material", "Cotton")));
        page.findViewById(ViewIds.addToCartButton).performClick();
        waitUntil(() -> shop.store().carts.containsKey(1) && shop.store().carts.get(1).items.size() == 1);
        assertEquals("WD-001", shop.store().carts.get(1).items.get(0).get("sku").getAsString());
    }

    @Test
    public void fullScreenViewOpensOnTheTappedImage() {
        Catalog catalog = new Catalog();
        catalog.setSku("WD-001");
        Intent intent = new Intent(AppUtils.getContext(), CatalogDescriptionActivity.class).putExtra("CATALOG", catalog);
        // The page is opened with only a sku on the Catalog extra. Tapping the main image must
        // open the full-screen view, whose Catalog carries an image URL ending in the WD-001 path
        // and whose thumbnail list holds two images.
        Activity page = Robolectric.buildActivity(CatalogDescriptionActivity.class, intent).setup().get();
        RecyclerView thumbnails = page.findViewById(ViewIds.thumbnailList);
        waitUntil(() -> thumbnails.getAdapter() != null);
        page.findViewById(ViewIds.catalogImage).performClick();
        Activity fullScreen = next(page, FullScreenImageViewActivity.class);
        SubsamplingScaleImageView image = fullScreen.findViewById(ViewIds.fullImage);
        waitUntil(image::hasImage);
        Catalog shown = fullScreen.getIntent().getParcelableExtra("CATALOG");
        assertTrue(shown.getImageUrl().endsWith("/w/d/wd-001.png"));
        assertEquals(2, ((RecyclerView) fullScreen.findViewById(ViewIds.thumbnailList)).getAdapter().getItemCount());
    }

    static ProductAttribute attribute(String code, String visible) {
        // Parses lenient single-quoted JSON with the app's Gson; code and visible are pasted in
        // unescaped, so they must not contain a quote.
        return AppUtils.getGson().fromJson("{attribute_code:'" + code + "',is_visible_on_front:'" + visible + "'}", ProductAttribute.class);
    }

    static Catalog parse(String attributes, String rest) {
        // Wraps attributes, a comma-separated list of JSON objects or empty for none, in a product
        // with a fixed id, name, sku and price. rest goes right after the custom_attributes array,
        // so a non-empty rest must begin with a comma.
        return CatalogHelper.parseCatalog(JsonParser.parseString("{id:7,name:'N',sku:'S',price:'100',custom_attributes:["
                + attributes + "]" + rest + "}").getAsJsonObject());
    }

    @Test
    public void parseCatalogShowsVisibleOrAlwaysShownAttributesAndBuildsTheImageUrl() {
        Map<String, ProductAttribute> attributes = new HashMap<>();
        attributes.put("color", attribute("color", "1"));
        attributes.put("url_key", attribute("url_key", "0"));
        attributes.put("meta_title", attribute("meta_title", "1"));
        CatalogHelper.setProductAttributes(attributes);
        // The visible color and meta_title become specifications, the latter under the name Title,
        // while the hidden url_key does not. image and meta_description have no map entry and also
        // stay out. image is appended to the media base URL and product media path, and
        // meta_description becomes the description without its HTML tags.
        Catalog catalog = parse("{attribute_code:'color',value:'49'},{attribute_code:'url_key',value:'n'},{attribute_code:'meta_title',value:'T'},"
                + "{attribute_code:'image',value:'/a/b.png'},{attribute_code:'meta_description',value:'<p>Soft</p>'}", "");
        assertEquals(Arrays.asList("color=49", "Title=T"), catalog.getSpecifications().stream()
                .map(s -> s.getAttributeName() + "=" + s.getAttributeValue()).collect(java.util.stream.Collectors.toList()));
        assertEquals(AppUtils.getContext().getString(StringIds.media_base_url) + AppUtils.getContext().getString(StringIds.product_media_path) + "/a/b.png", catalog.getImageUrl());
        assertEquals("Soft", catalog.getDescription().trim());
    }

    @Test
    public void specificationShowsOptionLabelsAndAValueWithoutAnOptionAsStored() {
        Map<String, ProductAttribute> attributes = new HashMap<>();
        attributes.put("color", AppUtils.getGson().fromJson("{attribute_code:'color',is_visible_on_front:'1',default_frontend_label:'Color',"
                + "options:[{value:'49',label:'Red'},{value:'50',label:'Blue'}]}", ProductAttribute.class));
        CatalogHelper.setProductAttributes(attributes);
        // The stored value 49, 50,77 has uneven spacing after its commas. 49 and 50 map to their
        // option labels, and 77, which has no option, is kept as stored; all three are joined by a
        // comma and space, and the row name comes from default_frontend_label.
        SpecificationAdapter adapter = new SpecificationAdapter(AppUtils.getContext(), parse("{attribute_code:'color',value:'49, 50,77'}", "").getSpecifications());
        SpecificationAdapter.SpecificationViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(AppUtils.getContext()), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Color", row.nameView.getText().toString());
        assertEquals("Red, Blue, 77", row.valueView.getText().toString());
    }

    @Test
    public void parseCatalogKeepsHiddenSpecialPriceFieldsButShowsAVisibleOne() {
        Map<String, ProductAttribute> attributes = new HashMap<>();
        attributes.put("special_price", attribute("special_price", "0"));
        CatalogHelper.setProductAttributes(attributes);
        String special = "{attribute_code:'special_price',value:'80'},{attribute_code:'special_from_date',value:'2020-01-01'},{attribute_code:'special_to_date',value:'2099-01-01'}";
        // With special_price hidden, its value and both dates fill the Catalog's special price
        // fields and no specification is made. No image attribute is given, so the image URL stays
        // null.
        Catalog catalog = parse(special, "");
        assertEquals(Arrays.asList("80", "2020-01-01", "2099-01-01"), Arrays.asList(catalog.getSpecialPrice(), catalog.getSpecialFromDate(), catalog.getSpecialToDate()));
        assertTrue(catalog.getSpecifications().isEmpty());
        assertNull(catalog.getImageUrl());

        // The map is changed in place, without calling setProductAttributes again, and the second
        // parse is expected to see the change. A visible special_price becomes a specification
        // instead, and getSpecialPrice is null.
        attributes.put("special_price", attribute("special_price", "1"));
        Catalog visible = parse(special, "");
        assertNull(visible.getSpecialPrice());
        assertEquals("special_price", visible.getSpecifications().get(0).getAttributeName());
    }

    @Test
    public void parseCatalogSortsProductLinksByTypeAndReadsTierPrices() {
        // Each linked sku goes to the list for its link_type, and the associated link A lands in
        // none of the three. The single tier price keeps group 1, quantity 2 and value 79.5.
        Catalog catalog = parse("", ",product_links:[{linked_product_sku:'R',link_type:'related'},{linked_product_sku:'U',link_type:'upsell'},"
                + "{linked_product_sku:'C',link_type:'crosssell'},{linked_product_sku:'A',link_type:'associated'}],"
                + "tier_prices:[{customer_group_id:1,qty:2,value:79.5,extension_attributes:{website_id:0}}]");
        assertEquals(Arrays.asList(Arrays.asList("R"), Arrays.asList("U"), Arrays.asList("C")),
                Arrays.asList(catalog.getRelatedProducts(), catalog.getUpSellProducts(), catalog.getCrossSellProducts()));
        assertEquals(1, catalog.getTierPrices().size());
        assertEquals(1, catalog.getTierPrices().get(0).getCustomerGroupId());
        assertEquals(2, catalog.getTierPrices().get(0).getQty());
        assertEquals(79.5, catalog.getTierPrices().get(0).getTierPrice(), 0);
    }
}
