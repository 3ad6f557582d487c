/*
 * Builds the home screen from three store API requests. The country fetch runs on its own and
 * stores countries in Common, keyed by two-letter code. The attribute fetch stores its map in
 * CatalogHelper and only then queues the category fetch, whose tree goes to showCategories.
 * showCategories fills the drawer with one expandable group per top-level category. It fills the
 * content area with an optional banner carousel, then each category's sections, which addSections
 * adds depth first. Every request reports its outcome through onSuccess.
 */
package com.belteza.magento.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.binding.MainToolbarBinding;
import com.belteza.magento.categories.CategoryImageDelegate;
import com.belteza.magento.categories.CategoryTextDelegate;
import com.belteza.magento.models.Category;
import com.belteza.magento.models.Country;
import com.belteza.magento.models.ProductAttribute;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;
import com.belteza.networks.firebase.RemoteConfigManager;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.GroupieViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: the category tree in the drawer; on the home, a banner carousel of the top
 * categories whose home_screen_layout is "banner", then each category's sections. Product
 * attributes load before the categories, so product sections parse with them.
 */
public class MainActivity extends NavigationDrawerActivity {

    /**
     * Views of the main toolbar include, among them the inner content layout that receives the
     * home sections.
     */
    private MainToolbarBinding binding;

    /**
     * Wraps a Consumer in a Retrofit Callback. A successful (2xx) response hands its body to the
     * action, a non-2xx response toasts the request-failed string, and a transport failure toasts
     * the network-error string. In those failure cases the action never runs, so any request
     * chained inside it is skipped too.
     */
    private <T> Callback<T> onSuccess(Consumer<T> action) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    action.accept(response.body());
                } else {
                    Toast.makeText(MainActivity.this, StringIds.requestFailed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Toast.makeText(MainActivity.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
            }
        };
    }

    private void loadCatalog() {
        // Collectors.toMap needs unique keys: two countries with the same two-letter code make it
        // throw IllegalStateException.
        CatalogHelper.getMagentoApi().fetchCountries(new ConcurrentHashMap<>()).enqueue(onSuccess((JsonArray body) -> {
            List<Country> countries = AppUtils.getGson().fromJson(body, TypeToken.getParameterized(List.class, Country.class).getType());
            Common.setCountries(countries.stream().collect(Collectors.toMap(Country::getTwoLetterCountryCode, country -> country)));
        }));

        // The same criteria map, with an empty searchCriteria value, goes to both the attribute
        // and the category fetch.
        Map<String, String> criteria = new ConcurrentHashMap<>();
        criteria.put("searchCriteria", "");
        CatalogHelper.getMagentoApi().fetchProductAttributes(criteria).enqueue(onSuccess((JsonObject body) -> {
            // Attributes are read from the response's items array and keyed by attribute code; a
            // repeated code makes toMap throw.
            List<ProductAttribute> attributes = AppUtils.getGson().fromJson(body.get("items"), TypeToken.getParameterized(List.class, ProductAttribute.class).getType());
            CatalogHelper.setProductAttributes(attributes.stream().collect(Collectors.toMap(ProductAttribute::getAttributeCode, attribute -> attribute)));
            // Queued inside the attribute callback, so it starts only after setProductAttributes
            // has run; if the attribute request fails, no categories load at all.
            CatalogHelper.getMagentoApi().fetchCategories(criteria).enqueue(onSuccess((JsonObject categories) -> {
                // An exception from building the tree or adding views is printed and stops the
                // work there; views already added stay on screen.
                try {
                    showCategories(CatalogHelper.buildCategoryTree(categories));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }));
        }));
    }

    private void showCategories(List<Category> categories) {
        // Each top-level category becomes an expandable group headed by an image row, with its
        // direct children as text rows; deeper levels get no drawer row.
        GroupAdapter<GroupieViewHolder> drawerAdapter = new GroupAdapter<>();
        List<Category> banners = new ArrayList<>();
        for (Category category : categories) {
            ExpandableGroup group = new ExpandableGroup(new CategoryImageDelegate(this, category));
            for (Category child : category.getChildCategories()) {
                group.add(new CategoryTextDelegate(this, child));
            }
            drawerAdapter.add(group);
            // The constant-first equals means a category with no home screen layout is simply not
            // a banner.
            if ("banner".equals(category.getHomeScreenLayout())) {
                banners.add(category);
            }
        }
        RecyclerView drawerList = findViewById(ViewIds.drawerList);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(drawerAdapter);

        LinearLayout content = binding.innerLayout.contentLayout;
        // The carousel is added before any section, so it sits on top; with no banner category,
        // nothing is added.
        if (!banners.isEmpty()) {
            content.addView(CatalogHelper.createAutoScrollBanner(this, banners));
        }
        // Top-level order is kept, and each category's whole subtree is added before the next
        // category starts.
        for (Category category : categories) {
            addSections(content, category);
        }
    }

    /**
     * Adds the category's child-category section and its product section, then those of its
     * children, depth first. Products come from the linked category when one is named.
     */
    private void addSections(LinearLayout content, Category category) {
        List<Category> children = category.getChildCategories();
        String layout = category.getChildCategoriesLayout();
        // A child-category section needs both children and a layout. A category with children but
        // no layout gets no section of its own, but its children are still visited below.
        if (!children.isEmpty() && layout != null) {
            String name = category.getName();
            // Values other than horizontal, grid2, grid3 and grid4 fall through to
            // createGrid5CategoryLayout; for example, "grid6" or "" ends up there.
            View section = layout.equals("horizontal") ? CatalogHelper.createHorizontalCategoryLayout(this, children)
                    : layout.equals("grid2") ? CatalogHelper.createGrid2CategoryLayout(this, name, children, true)
                    : layout.equals("grid3") ? CatalogHelper.createGrid3CategoryLayout(this, name, children, true)
                    : layout.equals("grid4") ? CatalogHelper.createGrid4CategoryLayout(this, name, children, true)
                    : CatalogHelper.createGrid5CategoryLayout(this, name, children, true);
            content.addView(section);
        }
        // The same variable now holds the product layout. A product section is added whenever it
        // is non-null, even for a category with no children.
        layout = category.getChildCatalogsLayout();
        if (layout != null) {
            String type = "CATALOG_LIST_TYPE_CATEGORY";
            ArrayList<String> ids = new ArrayList<>();
            // A single id is sent: the linked category's id when set, otherwise the category's
            // own. For example, category 12 linked to 40 lists category 40's products.
            ids.add(category.getLinkedCategoryId() != null ? category.getLinkedCategoryId() : category.getId());
            // Any value not matched below falls through to createListProductLayout.
            View section = layout.equals("flexbox") ? CatalogHelper.createFlexboxProductLayout(this, type, category, ids, true)
                    : layout.equals("grid2") ? CatalogHelper.createGrid2ProductLayout(this, type, category, ids, true)
                    : layout.equals("grid3") ? CatalogHelper.createGrid3ProductLayout(this, type, category, ids, true)
                    : layout.equals("grid4") ? CatalogHelper.createGrid4ProductLayout(this, type, category, ids, true)
                    : layout.equals("grid5") ? CatalogHelper.createGrid5ProductLayout(this, type, category, ids, true)
                    : layout.equals("horizontal") ? CatalogHelper.createHorizontalProductLayout(this, type, category, ids, true)
                    : CatalogHelper.createListProductLayout(this, type, category, ids, true);
            content.addView(section);
        }
        // For a category A with children B and C, the order is A's sections, then all of B's
        // subtree, then C's.
        for (Category child : children) {
            addSections(content, child);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMain);
        // Bound before loadCatalog queues its requests, because showCategories reads binding from
        // their callbacks.
        binding = MainToolbarBinding.bind(findViewById(ViewIds.mainToolbar));
        setSupportActionBar(binding.toolbar);
        RemoteConfigManager.getInstance(this).initWhenConnected();
        loadCatalog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set up on every return, so the cart badge follows the cart and the login state.
        Common.setupBottomNavigation(this);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each login request code, matched through ResourceIds.idFor, opens its target screen only
        // when login returned RESULT_OK. A cancelled login leaves the home screen as it is, and
        // any other code goes to the superclass.
        if (requestCode == ResourceIds.idFor("RC_LOGIN_FOR_CART")) {
            if (resultCode == RESULT_OK) {
                AppUtils.launchActivity(this, CartActivity.class, false);
            }
        } else if (requestCode == ResourceIds.idFor("RC_LOGIN_FOR_MY_WISHLIST")) {
            if (resultCode == RESULT_OK) {
                AppUtils.launchActivity(this, MyWishListActivity.class, false);
            }
        } else if (requestCode == ResourceIds.idFor("RC_LOGIN_FOR_MY_ORDERS")) {
            if (resultCode == RESULT_OK) {
                AppUtils.launchActivity(this, OrdersActivity.class, false);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
