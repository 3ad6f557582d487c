/*
 * Tests the home screen, the navigation drawer, the catalog adapters, category tree building and
 * final price rules, each run against the local shop server that ShopTestBase starts. startApp
 * boots the app the way a launcher would, and texts flattens a view tree into its strings so that
 * assertions can compare what a screen shows. The drawer and home tests first let the shop's
 * answers reach the main looper through waitUntil. The tree and price tests feed hand-built JSON
 * or Catalog objects straight to CatalogHelper and Common.
 */
package com.belteza.magento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteza.common.util.AppUtils;
import com.belteza.magento.adapters.CatalogAdapter;
import com.belteza.magento.adapters.CatalogCardAdapter;
import com.belteza.magento.adapters.CatalogGridAdapter;
import com.belteza.magento.adapters.CatalogHorizontalAdapter;
import com.belteza.magento.adapters.CatalogListAdapter;
import com.belteza.magento.adapters.CatalogPreviewAdapter;
import com.belteza.magento.adapters.CatalogThreeColumnAdapter;
import com.belteza.magento.binding.FrameDualImageBinding;
import com.belteza.magento.categories.CategoryImageDelegate;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.models.Category;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.TierPrice;
import com.belteza.magento.ui.activities.MainActivity;
import com.belteza.magento.util.CatalogCallback;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.viewbinding.GroupieViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class HomeScreenTest extends ShopTestBase {

    /**
     * Walks the tree depth first and in child index order, so strings follow layout order, with a
     * TextView's own text before anything below it; a RecyclerView holds only its laid-out rows,
     * so rows off screen are not included.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Starts the app as Android does: the manifest's Application, then its launcher activity. */
    static Activity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fails unless the manifest's Application class is the app's Common, so later calls that
        // rely on it run against the real application object.
        assertTrue(app instanceof Common);
        // Resolves the manifest's main launcher activity rather than naming one; if the manifest
        // declares none this is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, with the launcher
        // intent as its own intent.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void startShowsTopCategoriesInDrawerAndShopProductsOnHome() throws Exception {
        Activity home = startApp();
        RecyclerView drawer = home.findViewById(ViewIds.drawerList);
        // Products arrive asynchronously from the shop; waiting for a known product name means the
        // home answers have been bound before the drawer is checked.
        waitUntil(() -> texts(home.findViewById(ViewIds.contentLayout)).contains("Floral Maxi Dress"));
        assertEquals(Arrays.asList("Women", "Men", "Home", "Deals"), texts(drawer));

        // A drawer row that showed a category without children shows the indicator again for
        // one with children.
        GroupAdapter adapter = (GroupAdapter) drawer.getAdapter();
        // A category with an empty custom attribute list and no child categories, so its drawer
        // row has nothing to expand.
        Category leaf = AppUtils.getGson().fromJson("{id:'99',name:'Sale',custom_attributes:[]}", Category.class);
        // Appended after the four top categories, so it is the drawer's last group.
        adapter.add(new ExpandableGroup(new CategoryImageDelegate((MainActivity) home, leaf)));
        // One holder, made with row 0's view type, is bound to two positions in turn, as
        // RecyclerView reuses a row while scrolling; the cast is unchecked.
        GroupieViewHolder<FrameDualImageBinding> row = (GroupieViewHolder<FrameDualImageBinding>) adapter.createViewHolder(drawer, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, adapter.getItemCount() - 1);
        assertEquals(View.GONE, row.binding.imageLeft.getVisibility());
        // Rebinding to the first top category, which has children, must turn the indicator back to
        // VISIBLE; a bind that only ever hides it would leave it GONE here.
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.binding.imageLeft.getVisibility());
    }

    @Test
    public void homeSectionsAnnounceJustTheRowsTheyShow() throws Exception {
        Activity home = startApp();
        // Ten references to one catalog with no special dates, used as one page of results.
        List<Catalog> page = Collections.nCopies(10, catalog(null, null));
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(new CatalogAdapter(home), new CatalogCardAdapter(home), new CatalogGridAdapter(home),
                new CatalogListAdapter(home), new CatalogPreviewAdapter(home), new CatalogHorizontalAdapter(home), new CatalogThreeColumnAdapter(home))) {
            // A one-element array because the anonymous observer can only capture effectively
            // final locals but must add to the count.
            int[] announced = {0};
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    // Only insertions are counted, so an adapter that reports its rows with a
                    // general data-set change announces nothing here.
                    announced[0] += count;
                }
            });
            ((CatalogCallback) adapter).onItemsLoaded(page);
            ((CatalogCallback) adapter).onItemsLoaded(page);
            // Item count must equal the inserted total; an adapter showing all twenty rows must
            // have announced ten and ten, one showing fewer must announce only those. The class
            // name labels which adapter failed.
            assertEquals(adapter.getClass().getSimpleName(), adapter.getItemCount(), announced[0]);
        }
    }

    static String category(String id, String parent, boolean active) {
        // Builds one category's JSON with a meta_title attribute; is_active is an unquoted JSON
        // boolean.
        return "{id:'" + id + "',parent_id:'" + parent + "',name:'c" + id + "',is_active:" + active
                + ",custom_attributes:[{attribute_code:'meta_title',value:'t'}]}";
    }

    @Test
    public void categoryTreeLeavesOutInactiveSubtreesAndKeepsResponseOrder() throws Exception {
        // Category 2 is the root; its children are 5, 3, inactive 4 and 6 in that order; 7 sits
        // under 4, 9 then 8 under 3, and 6 has no custom_attributes at all.
        JsonObject response = JsonParser.parseString("{items:[" + String.join(",", category("2", "1", true),
                category("5", "2", true), category("3", "2", true), category("4", "2", false), category("7", "4", true),
                category("9", "3", true), category("8", "3", true), "{id:'6',parent_id:'2',name:'c6',is_active:true}") + "]}").getAsJsonObject();
        List<Category> tree = CatalogHelper.buildCategoryTree(response);
        // The result starts at the root's children, not the root; 4 is dropped together with 7,
        // though 7 itself is active, and 5 stays before 3 because response order is kept rather
        // than id order.
        assertEquals(Arrays.asList("5", "3", "6"), tree.stream().map(Category::getId).collect(Collectors.toList()));
        // A category without custom attributes has none of them.
        assertNull(tree.get(2).getCategoryImageUrl());
        // Children keep response order too: 9 before 8.
        assertEquals(Arrays.asList("9", "8"), tree.get(1).getChildCategories().stream().map(Category::getId).collect(Collectors.toList()));
    }

    static Catalog catalog(String from, String to) {
        // Base price 100 and special price 80; a null date leaves that side of the special window
        // open.
        Catalog catalog = new Catalog();
        catalog.setPrice("100");
        catalog.setSpecialPrice("80");
        catalog.setSpecialFromDate(from);
        catalog.setSpecialToDate(to);
        return catalog;
    }

    @Test
    public void specialPriceCountsOnlyInsideItsDates() {
        // A window around now gives 80, and no dates at all also gives 80; a start in the future
        // or an end in the past gives the base 100.
        assertEquals("80", Common.getFinalPrice(catalog("2020-01-01 00:00:00", "2099-12-31 00:00:00")));
        assertEquals("80", Common.getFinalPrice(catalog(null, null)));
        assertEquals("100", Common.getFinalPrice(catalog("2098-01-01 00:00:00", null)));
        assertEquals("100", Common.getFinalPrice(catalog(null, "2020-12-31 00:00:00")));
    }

    @Test
    public void lowerTierPriceOfTheCustomersGroupWins() {
        // Saves a customer in group 1 under the CUSTOMER preference before pricing.
        AppUtils.saveToPreferences("CUSTOMER", AppUtils.getGson().fromJson("{group_id:1}", Customer.class));
        // The special window has already ended, so without tiers the price would be the base 100.
        Catalog catalog = catalog(null, "2020-12-31 00:00:00");
        // Group 2's tier (62) is added before group 1's (61), so taking the first tier would give
        // 62, not 61.
        for (int group : new int[]{2, 1}) {
            TierPrice tier = new TierPrice();
            tier.setQty(1);
            tier.setCustomerGroupId(group);
            tier.setTierPrice(60 + group);
            catalog.getTierPrices().add(tier);
        }
        // Group 1's 61 is below the base 100 and comes back formatted from a double as "61.0".
        assertEquals("61.0", Common.getFinalPrice(catalog));
    }
}
