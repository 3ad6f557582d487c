/*
 * Static helpers that turn Magento REST JSON into Category and Catalog models, keep a stored copy
 * of the customer's wishlist in preferences, build the RecyclerView sections of catalog screens,
 * and pick defaults for checkout. All state is static: two lazily built MagentoApi clients, the
 * attribute-code lists that init fills from string-array resources, and the attribute metadata map
 * passed to setProductAttributes. parseCatalog reads those lists and that map on every call, so
 * init and setProductAttributes must run before products are parsed for visibility to be decided
 * as intended. Each product section builder inflates a layout, attaches an adapter and calls
 * loadProductPage, which fetches one page through the token-based client, parses it with
 * parseCatalogs, and gives the adapter the total count before the items. Wishlist calls go through
 * the customer client and end in cacheWishlist, which rewrites the stored SKU-to-item map.
 */
package com.belteza.magento.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.internal.LinkedTreeMap;
import com.belteza.common.util.AppUtils;
import com.belteza.magento.ColorRes;
import com.belteza.magento.DrawableIds;
import com.belteza.magento.IntegerIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.ViewResIds;
import com.belteza.magento.adapters.CatalogAdapter;
import com.belteza.magento.adapters.CatalogCardAdapter;
import com.belteza.magento.adapters.CatalogGridAdapter;
import com.belteza.magento.adapters.CatalogHorizontalAdapter;
import com.belteza.magento.adapters.CatalogListAdapter;
import com.belteza.magento.adapters.CatalogPreviewAdapter;
import com.belteza.magento.adapters.CatalogThreeColumnAdapter;
import com.belteza.magento.adapters.CategoryAdapter;
import com.belteza.magento.adapters.CategoryCompactAdapter;
import com.belteza.magento.adapters.CategoryImageAdapter;
import com.belteza.magento.adapters.CategoryTextAdapter;
import com.belteza.magento.adapters.CategoryTitleAdapter;
import com.belteza.magento.adapters.CategoryTwoColumnAdapter;
import com.belteza.magento.api.MagentoApi;
import com.belteza.magento.models.Address;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.models.CatalogSpecification;
import com.belteza.magento.models.Category;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.models.ProductAttribute;
import com.belteza.magento.models.ShippingMethod;
import com.belteza.magento.models.TierPrice;
import com.belteza.magento.auth.TokenAuthenticator;
import com.belteza.magento.ui.activities.CategoryCatalogListActivity;
import com.belteza.networks.connectivity.ApiClient;
import com.rd.PageIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatalogHelper {
    /**
     * Two clients for the same API interface: serviceApi is built with the stored customer
     * authorization and serves wishlist calls, magentoApi with the access-token string resource
     * and serves product fetches. Each is created on first use and then reused until cleared.
     */
    private static MagentoApi serviceApi, magentoApi;
    /**
     * Filled by init from the preferenceStyle string array; appended to, never cleared, in this
     * class.
     */
    private static ArrayList<String> cartAttributeCodes = new ArrayList<>();
    /**
     * Filled by init from the preferenceStyleAlt string array; any code listed here is treated as
     * shown by parseCatalog regardless of attribute metadata.
     */
    private static ArrayList<String> alwaysShownAttributeCodes = new ArrayList<>();
    /**
     * Attribute metadata keyed by attribute code, null until setProductAttributes is called;
     * parseCatalog reads isVisibleOnFront from it.
     */
    private static Map<String, ProductAttribute> productAttributes;

    /**
     * Must run before parseCatalog, because alwaysShownAttributeCodes decides which attributes are
     * shown. Calling it again appends duplicate codes to both lists. The wishlist is fetched only
     * when a customer authorization is stored.
     */
    public static void init() {
        cartAttributeCodes.addAll(Arrays.asList(AppUtils.getContext().getResources().getStringArray(ViewResIds.preferenceStyle)));
        alwaysShownAttributeCodes.addAll(Arrays.asList(AppUtils.getContext().getResources().getStringArray(ViewResIds.preferenceStyleAlt)));
        // The authenticator is registered on ApiClient before loadWishlist below asks ApiClient to
        // create the customer service.
        ApiClient.setAuthenticator(new TokenAuthenticator());
        if (!TextUtils.isEmpty(Common.getCustomerAuthorization())) {
            loadWishlist();
        }
    }

    /**
     * Only the reference is stored, so catalogs parsed afterwards see this map, while catalogs
     * parsed earlier keep the visibility decided at their parse time.
     */
    public static void setProductAttributes(Map<String, ProductAttribute> _productAttributes) {
        productAttributes = _productAttributes;
    }

    public static Map<String, ProductAttribute> getProductAttributes() {
        return productAttributes;
    }

    /**
     * Clears only the customer client, so the next getServiceApi call builds a new one with
     * whatever authorization is stored then; magentoApi is kept because it does not depend on the
     * customer.
     */
    public static void resetServiceApi() {
        serviceApi = null;
    }

    public static MagentoApi getServiceApi() {
        if (serviceApi != null) return serviceApi;
        // The authorization is read once here, at creation time; later changes to the stored value
        // take effect only after resetServiceApi.
        return serviceApi = ApiClient.createService(MagentoApi.class, Common.getCustomerAuthorization());
    }

    public static MagentoApi getMagentoApi() {
        if (magentoApi != null) return magentoApi;
        // Uses the access token from string resources rather than the customer authorization, so
        // product pages load the same way whether or not a customer is signed in.
        return magentoApi = ApiClient.createService(MagentoApi.class, AppUtils.getContext().getString(StringIds.api_access_token));
    }

    public static int getPageSize() {
        // Read from an integer resource on every call; loadProductPage sends it as
        // searchCriteria[pageSize].
        return AppUtils.getContext().getResources().getInteger(IntegerIds.catalog_page_size);
    }

    /**
     * Builds the tree in one pass over a flat list by linking each category to its parent object.
     * Throws if two items share an id, because Collectors.toMap rejects duplicate keys, and the
     * final lookup of id "2" fails if no such category is in the response.
     */
    public static List<Category> buildCategoryTree(JsonObject response) throws Exception {
        // A parameterized type is needed because Gson cannot recover the element type of a List
        // from the raw class alone.
        final Type CATEGORY = TypeToken.getParameterized(List.class, Category.class).getType();
        List<Category> categoryList = AppUtils.getGson().fromJson(response.get("items"), CATEGORY);
        // The map holds the same objects as the list, so addChild on a map value changes the
        // instance that is also iterated below and later returned inside the tree.
        final Map<String, Category> categoryHashMap = categoryList.stream().collect(Collectors.toMap(Category::getId, category -> category));
        for (Category category : categoryList) {
            // Only active categories are attached, and only when their parent is in the response.
            // Example: items 2, 5 (parent 2, active) and 9 (parent 5, inactive) give 2 → 5, while
            // 9 is left out of the tree; an inactive category can still receive active children,
            // but it is unreachable itself.
            if (categoryHashMap.containsKey(category.getParentId()) && category.isActive()) {
                categoryHashMap.get(category.getParentId()).addChild(category);
            }
            // Runs for every category, attached or not, copying the meta_title custom attribute
            // into metaTitle.
            category.setMetaTitle(category.getCustomAttributesMap().get("meta_title"));
        }

        // The tree is returned starting below the category with id "2"
        return categoryHashMap.get("2")
                .getChildCategories();
    }

    /**
     * Sorts each custom attribute into one of two groups. An attribute goes to display if its code
     * is in alwaysShownAttributeCodes, or if its metadata marks it is_visible_on_front "1". Every
     * other attribute is dropped unless it is one of the three special-price fields. A
     * special-price field that is visible on front therefore becomes a specification, not a
     * special price.
     */
    public static Catalog parseCatalog(JsonObject catalogJson) {
        Catalog catalog = new Catalog();
        // id, name and sku are read unconditionally; a response item missing any of them makes
        // Gson's get return null and the call fail.
        catalog.setId(catalogJson.get("id").getAsInt());
        catalog.setName(catalogJson.get("name").getAsString());
        catalog.setSku(catalogJson.get("sku").getAsString());
        // Only a missing price key falls back to the empty string, so the Catalog never holds a
        // null price for that case.
        catalog.setPrice(catalogJson.get("price") == null ? "" : catalogJson.get("price").getAsString());
        // The loop below reads the size unconditionally, so every parsed product must carry a
        // custom_attributes array.
        JsonArray customAttributes = catalogJson.getAsJsonArray("custom_attributes");
        List<CatalogSpecification> specifications = new ArrayList<>();
        String imagePath = null;
        String description = "";
        for (int i = 0; i < customAttributes.size(); i++) {
            JsonObject catalogAttribute = customAttributes.get(i).getAsJsonObject();
            String attributeCode = catalogAttribute.get("attribute_code").getAsString();
            // With no attribute metadata loaded (null or empty map), every attribute counts as
            // hidden. Only codes in alwaysShownAttributeCodes then reach the display branch.
            ProductAttribute productAttribute = productAttributes != null && productAttributes.size() > 0 ? productAttributes.get(attributeCode) : null;
            // Metadata with an empty isVisibleOnFront is treated the same as no metadata: the
            // attribute counts as "0".
            String isVisibleOnFront = productAttribute != null && !TextUtils.isEmpty(productAttribute.getIsVisibleOnFront()) ? productAttribute.getIsVisibleOnFront() : "0";
            // Example: "color" with metadata isVisibleOnFront "1" becomes a specification named
            // "color"; "special_price" with "0" and not in alwaysShownAttributeCodes falls to the
            // else branch and sets the special price; any other hidden code is discarded.
            if (alwaysShownAttributeCodes.contains(attributeCode) || isVisibleOnFront.equals("1")) {
                if (attributeCode.equals("image")) {
                    // The three parts are joined with no separator added, so the slashes between
                    // them must already be present in the resources or in the attribute value.
                    imagePath = AppUtils.getContext().getString(StringIds.media_base_url) + AppUtils.getContext().getString(StringIds.product_media_path) + catalogAttribute.get("value").getAsString();
                } else if (attributeCode.equals("meta_description")) {
                    // Kept as raw HTML and converted once after the loop; if the attribute occurs
                    // twice, the later value wins.
                    description = catalogAttribute.get("value").getAsString();
                } else {
                    // Only meta_title is renamed, to "Title"; every other shown code becomes the
                    // specification name as it is, and specifications keep the order of the
                    // response.
                    attributeCode = attributeCode.equals("meta_title") ? "Title" : attributeCode;
                    CatalogSpecification specification = new CatalogSpecification();
                    specification.setAttributeName(attributeCode);
                    specification.setAttributeValue(catalogAttribute.get("value").getAsString());
                    specifications.add(specification);
                }
            } else {
                if (attributeCode.equals("special_price")) {
                    catalog.setSpecialPrice(catalogAttribute.get("value").getAsString());
                } else if (attributeCode.equals("special_from_date")) {
                    catalog.setSpecialFromDate(catalogAttribute.get("value").getAsString());
                } else if (attributeCode.equals("special_to_date")) {
                    catalog.setSpecialToDate(catalogAttribute.get("value").getAsString());
                }
            }
        }
        // Stays null when no shown image attribute was found.
        catalog.setImageUrl(imagePath);
        // Html.fromHtml strips markup and decodes entities, so the stored description is plain
        // text; with no meta_description it is the empty string.
        catalog.setDescription(String.valueOf(Html.fromHtml(description)));
        catalog.setSpecifications(specifications);

        // Link SKUs are sorted by link_type into three lists in response order; any other link
        // type is ignored, and a missing or empty product_links array adds nothing.
        JsonArray productLinks = catalogJson.getAsJsonArray("product_links");
        if (productLinks != null && productLinks.size() > 0) {
            for (int i = 0; i < productLinks.size(); i++) {
                JsonObject linkedProduct = productLinks.get(i).getAsJsonObject();
                String sku = linkedProduct.get("linked_product_sku").getAsString();
                String type = linkedProduct.get("link_type").getAsString();
                if (type.equals("crosssell")) {
                    catalog.addCrossSellProducts(sku);
                } else if (type.equals("upsell")) {
                    catalog.addUpSellProducts(sku);
                } else if (type.equals("related")) {
                    catalog.addRelatedProducts(sku);
                }
            }
        }

        // Each entry becomes one TierPrice appended to the list returned by getTierPrices, in
        // response order; customer_group_id, qty and value must be present.
        JsonArray tierPrices = catalogJson.getAsJsonArray("tier_prices");
        if (tierPrices != null && tierPrices.size() > 0) {
            for (int i = 0; i < tierPrices.size(); i++) {
                JsonObject tierPrice = tierPrices.get(i).getAsJsonObject();
                TierPrice newTierPrice = new TierPrice();
                newTierPrice.setCustomerGroupId(tierPrice.get("customer_group_id").getAsInt());
                newTierPrice.setQty(tierPrice.get("qty").getAsInt());
                newTierPrice.setTierPrice(tierPrice.get("value").getAsDouble());
                // Gson returns null for a null JsonElement, so a tier price with no
                // extension_attributes gets null here rather than an empty map.
                newTierPrice.setExtensionAttributes(AppUtils.getGson().fromJson(tierPrice.get("extension_attributes"), LinkedTreeMap.class));
                catalog.getTierPrices().add(newTierPrice);
            }
        }
        return catalog;
    }

    /**
     * Parses the items array in order into a new list; an empty array gives an empty list, and an
     * exception from any one item ends the whole parse.
     */
    public static List<Catalog> parseCatalogs(JsonObject catalogResponse) {
        List<Catalog> catalogList = new ArrayList<>();
        JsonArray jsonArray = catalogResponse.getAsJsonArray("items");
        for (int index = 0; index < jsonArray.size(); index++) {
            catalogList.add(CatalogHelper.parseCatalog(jsonArray.get(index).getAsJsonObject()));
        }
        return catalogList;
    }

    /**
     * Runs asynchronously through the customer client; a response, successful or not, goes to
     * cacheWishlist, which ignores unsuccessful ones, and only a transport failure shows the
     * toast.
     */
    public static void loadWishlist() {
        getServiceApi().getWishlist().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                cacheWishlist(response);
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Toast.makeText(AppUtils.getContext(), StringIds.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the whole stored WISH_LIST entry with a map from product SKU to wishlist_item_id
     * built from the response body. An unsuccessful response leaves the stored map unchanged; if
     * the same SKU appears twice, the later item id wins.
     */
    public static void cacheWishlist(Response<JsonArray> response) {
        if (response.isSuccessful()) {
            JsonArray array = response.body();
            // Sized to the number of entries so the map does not need to grow while it is filled.
            Map<String, String> wishListMap = new ConcurrentHashMap<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                wishListMap.put(array.get(i).getAsJsonObject().getAsJsonObject("product").get("sku").getAsString(), array.get(i).getAsJsonObject().get("wishlist_item_id").getAsString());
            }
            AppUtils.saveToPreferences("WISH_LIST", wishListMap);
        }
    }

    /**
     * Tints the icon before the request so the tap shows at once, then sends remove or add
     * depending on the current wishlist state.
     */
    public static void toggleWishlist(Catalog catalog, ImageView favorite) {
        Call<JsonArray> wishlistCall;
        if (catalog.isCatalogInWishList()) {
            favorite.setColorFilter(ContextCompat.getColor(AppUtils.getContext(), ColorRes.wishlist_unselected));
            // Removal needs the wishlist item id of this product, while adding below uses the
            // catalog id.
            wishlistCall = CatalogHelper.getServiceApi().removeFromWishlist(catalog.getWishlistItemId());
        } else {
            favorite.setColorFilter(ContextCompat.getColor(AppUtils.getContext(), ColorRes.wishlist_selected));
            wishlistCall = CatalogHelper.getServiceApi().addToWishlist(catalog.getId());
        }
        // The response body is the updated wishlist, which cacheWishlist stores before the state
        // is checked again.
        wishlistCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    cacheWishlist(response);
                    // The message and final tint come from a fresh isCatalogInWishList call after
                    // the cache refresh, not from which request was sent.
                    if (catalog.isCatalogInWishList()) {
                        Toast.makeText(AppUtils.getContext(), "This item has been added to your wishlist", Toast.LENGTH_LONG).show();
                        favorite.setColorFilter(ContextCompat.getColor(AppUtils.getContext(), ColorRes.wishlist_selected));
                    } else {
                        Toast.makeText(AppUtils.getContext(), "This item has been removed from your wishlist", Toast.LENGTH_LONG).show();
                        favorite.setColorFilter(ContextCompat.getColor(AppUtils.getContext(), ColorRes.wishlist_unselected));
                    }
                } else {
                    Toast.makeText(AppUtils.getContext(), "We could not process this item for wishlist at this moment, please try after sometime", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Toast.makeText(AppUtils.getContext(), StringIds.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a horizontal, page-snapping carousel of category images that advances itself after
     * each idle period and keeps a page indicator in step with horizontal scrolling.
     */
    public static LinearLayout createAutoScrollBanner(Activity activity, List<Category> mainCategoryList) {
        // Inflated with no parent, so the caller must add the returned layout to a container.
        LinearLayout catalogLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_banner_carousel, null);

        RecyclerView carousel = catalogLayout.findViewById(ViewIds.rv_banner);
        carousel.setItemViewCacheSize(10);
        LinearLayoutManager bannerLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        bannerLayoutManager.setRecycleChildrenOnDetach(true);
        carousel.setLayoutManager(bannerLayoutManager);
        // PagerSnapHelper makes each scroll settle on exactly one item, so the first visible
        // position used below is the page being shown.
        new PagerSnapHelper().attachToRecyclerView(carousel);

        PageIndicatorView pageIndicatorView = catalogLayout.findViewById(ViewIds.page_indicator);
        // The indicator gets one dot per category in the list passed in.
        pageIndicatorView.setCount(mainCategoryList.size());

        // Advances the carousel by one item, wrapping to the start after the last one
        final Handler handler = new Handler(Looper.getMainLooper(), (msg -> {
            // Example with four items: first visible position 3 scrolls back to 0, position 1
            // scrolls to 2.
            int currentItem = bannerLayoutManager.findFirstVisibleItemPosition();
            if (currentItem == carousel.getAdapter().getItemCount() - 1) {
                carousel.smoothScrollToPosition(0);
            } else {
                currentItem++;
                carousel.smoothScrollToPosition(currentItem);
            }
            // Returning false lets the message continue to Handler.handleMessage, which does
            // nothing in a plain Handler.
            return false;
        }));

        CategoryImageAdapter categoryImageAdapter = new CategoryImageAdapter(activity, mainCategoryList, handler);
        carousel.setAdapter(categoryImageAdapter);
        carousel.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll that comes to rest, whether from a user swipe or from the handler's
                // own smooth scroll, schedules the next advance, which keeps the rotation going.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Removing the pending message first leaves at most one advance scheduled, so
                    // a swipe during the wait does not add a second one; the message code 0
                    // matches the one sent everywhere in this method.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, activity.getResources().getInteger(IntegerIds.banner_scroll_interval));
                }
            }
        });
        carousel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Horizontal offset summed over all scroll events, and the page last derived from it.
            int totalDx = 0;
            int currentPage = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDx += dx;
                // Page width is taken from the first attached child, so all items are treated as
                // the same width.
                int width = recyclerView.getChildAt(0).getWidth();
                // Rounds the offset to the nearest page. Example with width 1000: totalDx 400
                // gives floor(900 / 1000) = 0, totalDx 600 gives floor(1100 / 1000) = 1.
                int page = (int) Math.floor((totalDx + width / 2.0f) / width);

                // The selection moves one step from the previous page toward the new one rather
                // than to page itself, so a single callback that crosses two pages moves the
                // indicator by one.
                if (currentPage != page) {
                    if (currentPage < page) {
                        pageIndicatorView.setSelection(currentPage + 1);
                    } else {
                        pageIndicatorView.setSelection(currentPage - 1);
                    }
                }
                currentPage = page;
            }
        });

        // Schedules the first advance; after it, the idle listener above keeps scheduling the next
        // ones.
        handler.sendEmptyMessageDelayed(0, activity.getResources().getInteger(IntegerIds.banner_scroll_interval));
        return catalogLayout;
    }

    /**
     * Product sections share one pattern: optional title and "see all" link, a RecyclerView with a
     * chosen layout manager and adapter, and loadProductPage for page 1. This one wraps items in
     * rows and loads more pages as the user scrolls.
     */
    public static LinearLayout createFlexboxProductLayout(Activity activity, String catalogListType, Category subCategory, List<String> listItemCodes, boolean showTitle) {
        LinearLayout catalogLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_flexbox_catalog, null);
        TextView tvTitle = catalogLayout.findViewById(ViewIds.tv_flexbox_catalog_title);
        TextView tvSeeAll = catalogLayout.findViewById(ViewIds.tv_flexbox_catalog_see_all);

        if (showTitle) {
            tvTitle.setText(subCategory.getName());
            tvSeeAll.setOnClickListener(view -> {
                Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
                // The cast requires callers to pass an ArrayList; any other List implementation
                // fails with ClassCastException when "see all" is tapped.
                intent.putStringArrayListExtra("LIST_ITEM_CODES", (ArrayList<String>) listItemCodes);
                intent.putExtra("CATALOG_LIST_TYPE", catalogListType);
                intent.putExtra("CATEGORY", subCategory);
                AppUtils.launchActivityWithFade(activity, intent, false);
            });
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSeeAll.setVisibility(View.GONE);
        }

        RecyclerView rvProducts = catalogLayout.findViewById(ViewIds.rv_flexbox_catalog);
        rvProducts.setItemViewCacheSize(10);
        // With nested scrolling disabled, this list does not pass its scroll events up to an
        // enclosing scrolling parent.
        rvProducts.setNestedScrollingEnabled(false);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        rvProducts.setLayoutManager(layoutManager);
        // SPACE_BETWEEN spreads the items of each wrapped row across its full width, with the free
        // space between them.
        layoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN);

        CatalogListAdapter adapter = new CatalogListAdapter(activity);
        // The listener handles only pages after the first; page 1 is requested directly at the end
        // of this method.
        rvProducts.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Further pages are requested only while the shop's total count exceeds the
                // number of items already counted.
                if (adapter.getTotalCount() > totalItemsCount) {
                    loadProductPage(page, adapter, catalogListType, listItemCodes);
                }
            }
        });
        rvProducts.setAdapter(adapter);
        // loadProductPage reports the total count before the items, so by the time items appear
        // getTotalCount already reflects the server total used by onLoadMore.
        loadProductPage(1, adapter, catalogListType, listItemCodes);
        return catalogLayout;
    }

    /**
     * No endless-scroll listener is attached, so this grid shows only the first page, at most
     * getPageSize items.
     */
    public static LinearLayout createGrid5ProductLayout(Activity activity, String catalogListType, Category subCategory, List<String> listItemCodes, boolean showTitle) {
        LinearLayout catalogLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_grid5_catalog, null);
        TextView tvTitle = catalogLayout.findViewById(ViewIds.tv_grid5_catalog_title);
        TextView tvSeeAll = catalogLayout.findViewById(ViewIds.tv_grid5_catalog_see_all);

        if (showTitle) {
            tvTitle.setText(subCategory.getName());
            tvSeeAll.setOnClickListener(view -> {
                Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
                intent.putStringArrayListExtra("LIST_ITEM_CODES", (ArrayList<String>) listItemCodes);
                intent.putExtra("CATALOG_LIST_TYPE", catalogListType);
                intent.putExtra("CATEGORY", subCategory);
                AppUtils.launchActivityWithFade(activity, intent, false);
            });
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSeeAll.setVisibility(View.GONE);
        }

        RecyclerView rvProducts = catalogLayout.findViewById(ViewIds.rv_grid5_catalog);
        rvProducts.setItemViewCacheSize(15);
        // GridLayoutManager extends LinearLayoutManager, so the wider declared type still allows
        // setRecycleChildrenOnDetach; items are laid out in five columns.
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 5);
        // With false, the attached item views are not recycled when the RecyclerView is detached
        // from its window.
        layoutManager.setRecycleChildrenOnDetach(false);
        rvProducts.setNestedScrollingEnabled(true);
        rvProducts.setLayoutManager(layoutManager);

        CatalogGridAdapter adapter = new CatalogGridAdapter(activity);
        rvProducts.setAdapter(adapter);
        loadProductPage(1, adapter, catalogListType, listItemCodes);
        return catalogLayout;
    }

    /**
     * Category sections show a fixed list passed in by the caller and make no network request;
     * only the title can be hidden.
     */
    public static LinearLayout createGrid5CategoryLayout(Activity activity, String subCategoryName, List<Category> categoryList, boolean showTitle) {
        LinearLayout categoryLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_grid5_category, null);
        TextView tvTitle = categoryLayout.findViewById(ViewIds.tv_grid5_category_title);
        if (showTitle) {
            tvTitle.setText(subCategoryName);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        RecyclerView rvCategory = categoryLayout.findViewById(ViewIds.rv_grid5_category);
        rvCategory.setItemViewCacheSize(15);
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 5);
        layoutManager.setRecycleChildrenOnDetach(false);
        rvCategory.setLayoutManager(layoutManager);

        CategoryTextAdapter adapter = new CategoryTextAdapter(activity, categoryList);
        rvCategory.setAdapter(adapter);
        return categoryLayout;
    }

    /**
     * Four-column product grid with a single first page; like the five-column grid it has no
     * listener for further pages.
     */
    public static LinearLayout createGrid4ProductLayout(Activity activity, String catalogListType, Category subCategory, List<String> listItemCodes, boolean showTitle) {
        LinearLayout catalogLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_grid4_catalog, null);
        TextView tvTitle = catalogLayout.findViewById(ViewIds.tv_grid4_catalog_title);
        TextView tvSeeAll = catalogLayout.findViewById(ViewIds.tv_grid4_catalog_see_all);

        if (showTitle) {
            tvTitle.setText(subCategory.getName());
            tvSeeAll.setOnClickListener(view -> {
                Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
                intent.putStringArrayListExtra("LIST_ITEM_CODES", (ArrayList<String>) listItemCodes);
                intent.putExtra("CATALOG_LIST_TYPE", catalogListType);
                intent.putExtra("CATEGORY", subCategory);
                AppUtils.launchActivityWithFade(activity, intent, false);
            });
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSeeAll.setVisibility(View.GONE);
        }

        RecyclerView rvProducts = catalogLayout.findViewById(ViewIds.rv_grid4_catalog);
        rvProducts.setItemViewCacheSize(12);
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setRecycleChildrenOnDetach(false);
        rvProducts.setNestedScrollingEnabled(true);
        rvProducts.setLayoutManager(layoutManager);

        CatalogCardAdapter adapter = new CatalogCardAdapter(activity);
        rvProducts.setAdapter(adapter);
        loadProductPage(1, adapter, catalogListType, listItemCodes);
        return catalogLayout;
    }

    /**
     * Four-column category grid built from the given list; no "see all" link exists in category
     * sections.
     */
    public static LinearLayout createGrid4CategoryLayout(Activity activity, String subCategoryName, List<Category> categoryList, boolean showTitle) {
        LinearLayout categoryLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_grid4_category, null);
        TextView tvTitle = categoryLayout.findViewById(ViewIds.tv_grid4_category_title);
        if (showTitle) {
            tvTitle.setText(subCategoryName);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        RecyclerView rvCategory = categoryLayout.findViewById(ViewIds.rv_grid4_category);
        rvCategory.setItemViewCacheSize(12);
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setRecycleChildrenOnDetach(false);
        rvCategory.setLayoutManager(layoutManager);

        CategoryTitleAdapter adapter = new CategoryTitleAdapter(activity, categoryList);
        rvCategory.setAdapter(adapter);
        return categoryLayout;
    }

    /**
     * Three-column product grid limited to the first page, with the same title and "see all"
     * handling as the other product sections.
     */
    public static LinearLayout createGrid3ProductLayout(Activity activity, String catalogListType, Category subCategory, List<String> listItemCodes, boolean showTitle) {
        LinearLayout catalogLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_grid3_catalog, null);
        TextView tvTitle = catalogLayout.findViewById(ViewIds.tv_grid3_catalog_title);
        TextView tvSeeAll = catalogLayout.findViewById(ViewIds.tv_grid3_catalog_see_all);

        if (showTitle) {
            tvTitle.setText(subCategory.getName());
            tvSeeAll.setOnClickListener(view -> {
                Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
                intent.putStringArrayListExtra("LIST_ITEM_CODES", (ArrayList<String>) listItemCodes);
                intent.putExtra("CATALOG_LIST_TYPE", catalogListType);
                intent.putExtra("CATEGORY", subCategory);
                AppUtils.launchActivityWithFade(activity, intent, false);
            });
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSeeAll.setVisibility(View.GONE);
        }

        RecyclerView rvProducts = catalogLayout.findViewById(ViewIds.rv_grid3_catalog);
        rvProducts.setItemViewCacheSize(10);
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setRecycleChildrenOnDetach(false);
        rvProducts.setNestedScrollingEnabled(true);
        rvProducts.setLayoutManager(layoutManager);

        CatalogThreeColumnAdapter adapter = new CatalogThreeColumnAdapter(activity);
        rvProducts.setAdapter(adapter);
        loadProductPage(1, adapter, catalogListType, listItemCodes);
        return catalogLayout;
    }

    /**
     * Three-column category grid built from the given list.
     */
    public static LinearLayout createGrid3CategoryLayout(Activity activity, String subCategoryName, List<Category> categoryList, boolean showTitle) {
        LinearLayout categoryLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_grid3_category, null);
        TextView tvTitle = categoryLayout.findViewById(ViewIds.tv_grid3_category_title);
        if (showTitle) {
            tvTitle.setText(subCategoryName);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        RecyclerView rvCategory = categoryLayout.findViewById(ViewIds.rv_grid3_category);
        rvCategory.setItemViewCacheSize(10);
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setRecycleChildrenOnDetach(false);
        rvCategory.setLayoutManager(layoutManager);

        CategoryCompactAdapter adapter = new CategoryCompactAdapter(activity, categoryList);
        rvCategory.setAdapter(adapter);
        return categoryLayout;
    }

    /**
     * Two-column product grid limited to the first page.
     */
    public static LinearLayout createGrid2ProductLayout(Activity activity, String catalogListType, Category subCategory, List<String> listItemCodes, boolean showTitle) {
        LinearLayout catalogLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_grid2_catalog, null);
        TextView tvTitle = catalogLayout.findViewById(ViewIds.tv_grid2_catalog_title);
        TextView tvSeeAll = catalogLayout.findViewById(ViewIds.tv_grid2_catalog_see_all);

        if (showTitle) {
            tvTitle.setText(subCategory.getName());
            tvSeeAll.setOnClickListener(view -> {
                Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
                intent.putStringArrayListExtra("LIST_ITEM_CODES", (ArrayList<String>) listItemCodes);
                intent.putExtra("CATALOG_LIST_TYPE", catalogListType);
                intent.putExtra("CATEGORY", subCategory);
                AppUtils.launchActivityWithFade(activity, intent, false);
            });
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSeeAll.setVisibility(View.GONE);
        }

        RecyclerView rvProducts = catalogLayout.findViewById(ViewIds.rv_grid2_catalog);
        rvProducts.setItemViewCacheSize(10);
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setRecycleChildrenOnDetach(false);
        rvProducts.setNestedScrollingEnabled(true);
        rvProducts.setLayoutManager(layoutManager);

        CatalogAdapter adapter = new CatalogAdapter(activity);
        rvProducts.setAdapter(adapter);
        loadProductPage(1, adapter, catalogListType, listItemCodes);
        return catalogLayout;
    }

    /**
     * Two-column category grid built from the given list.
     */
    public static LinearLayout createGrid2CategoryLayout(Activity activity, String subCategoryName, List<Category> categoryList, boolean showTitle) {
        LinearLayout categoryLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_grid2_category, null);
        TextView tvTitle = categoryLayout.findViewById(ViewIds.tv_grid2_category_title);
        if (showTitle) {
            tvTitle.setText(subCategoryName);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        RecyclerView rvCategory = categoryLayout.findViewById(ViewIds.rv_grid2_category);
        rvCategory.setItemViewCacheSize(10);
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setRecycleChildrenOnDetach(false);
        rvCategory.setLayoutManager(layoutManager);

        CategoryTwoColumnAdapter adapter = new CategoryTwoColumnAdapter(activity, categoryList);
        rvCategory.setAdapter(adapter);
        return categoryLayout;
    }

    /**
     * Horizontal product row that loads further pages while the user scrolls sideways, using the
     * same total-count check as the flexbox section.
     */
    public static LinearLayout createHorizontalProductLayout(Activity activity, String catalogListType, Category subCategory, List<String> listItemCodes, boolean showTitle) {
        LinearLayout catalogLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_horizontal_catalog, null);
        TextView tvTitle = catalogLayout.findViewById(ViewIds.tv_horizontal_catalog_title);
        TextView tvSeeAll = catalogLayout.findViewById(ViewIds.tv_horizontal_catalog_see_all);

        if (showTitle) {
            tvTitle.setText(subCategory.getName());
            tvSeeAll.setOnClickListener(view -> {
                Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
                intent.putStringArrayListExtra("LIST_ITEM_CODES", (ArrayList<String>) listItemCodes);
                intent.putExtra("CATALOG_LIST_TYPE", catalogListType);
                intent.putExtra("CATEGORY", subCategory);
                AppUtils.launchActivityWithFade(activity, intent, false);
            });
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSeeAll.setVisibility(View.GONE);
        }

        RecyclerView rvProducts = catalogLayout.findViewById(ViewIds.rv_horizontal_catalog);
        rvProducts.setItemViewCacheSize(10);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        // With true, item views are recycled when the RecyclerView is detached from its window,
        // unlike the grid sections.
        layoutManager.setRecycleChildrenOnDetach(true);
        rvProducts.setNestedScrollingEnabled(false);
        rvProducts.setLayoutManager(layoutManager);

        CatalogHorizontalAdapter adapter = new CatalogHorizontalAdapter(activity);
        rvProducts.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (adapter.getTotalCount() > totalItemsCount) {
                    loadProductPage(page, adapter, catalogListType, listItemCodes);
                }
            }
        });
        rvProducts.setAdapter(adapter);
        loadProductPage(1, adapter, catalogListType, listItemCodes);
        return catalogLayout;
    }

    /**
     * Vertical product list with a drawable divider between rows and endless loading of further
     * pages.
     */
    public static LinearLayout createListProductLayout(Activity activity, String catalogListType, Category subCategory, List<String> listItemCodes, boolean showTitle) {
        LinearLayout catalogLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_vertical_catalog, null);
        TextView tvTitle = catalogLayout.findViewById(ViewIds.tv_vertical_catalog_title);
        TextView tvSeeAll = catalogLayout.findViewById(ViewIds.tv_vertical_catalog_see_all);

        if (showTitle) {
            tvTitle.setText(subCategory.getName());
            tvSeeAll.setOnClickListener(view -> {
                Intent intent = new Intent(activity, CategoryCatalogListActivity.class);
                intent.putStringArrayListExtra("LIST_ITEM_CODES", (ArrayList<String>) listItemCodes);
                intent.putExtra("CATALOG_LIST_TYPE", catalogListType);
                intent.putExtra("CATEGORY", subCategory);
                AppUtils.launchActivityWithFade(activity, intent, false);
            });
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSeeAll.setVisibility(View.GONE);
        }

        RecyclerView rvProducts = catalogLayout.findViewById(ViewIds.rv_vertical_catalog);
        rvProducts.setItemViewCacheSize(10);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        // The divider drawable replaces DividerItemDecoration's default divider drawn between
        // rows.
        itemDecorator.setDrawable(ResourceUtils.getDrawable(DrawableIds.list_divider));
        rvProducts.addItemDecoration(itemDecorator);

        layoutManager.setRecycleChildrenOnDetach(false);
        rvProducts.setNestedScrollingEnabled(false);
        rvProducts.setLayoutManager(layoutManager);

        CatalogPreviewAdapter adapter = new CatalogPreviewAdapter(activity);
        rvProducts.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (adapter.getTotalCount() > totalItemsCount) {
                    loadProductPage(page, adapter, catalogListType, listItemCodes);
                }
            }
        });
        rvProducts.setAdapter(adapter);
        loadProductPage(1, adapter, catalogListType, listItemCodes);
        return catalogLayout;
    }

    /**
     * Horizontal row of the given subcategories, with no title, paging or network request.
     */
    public static LinearLayout createHorizontalCategoryLayout(Activity activity, List<Category> subCategoryList) {
        LinearLayout categoryLayout = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_horizontal_category, null);
        RecyclerView rvCategory = categoryLayout.findViewById(ViewIds.rv_horizontal_category);
        rvCategory.setItemViewCacheSize(10);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        rvCategory.setLayoutManager(layoutManager);

        CategoryAdapter categoryAdapter = new CategoryAdapter(activity, subCategoryList);
        rvCategory.setAdapter(categoryAdapter);
        return categoryLayout;
    }

    /**
     * Builds Magento searchCriteria query parameters for one page and fetches it with the token
     * client. Example: type CATALOG_LIST_TYPE_CATEGORY, codes ["12", "15"], page 2, page size 20
     * gives pageSize=20, currentPage=2 and a category_id "in" filter with value "12,15".
     */
    public static void loadProductPage(int itemPage, CatalogCallback listener, String catalogListType, List<String> listItemCodes) {
        Map<String, String> searchCriteria = new ConcurrentHashMap<>();
        searchCriteria.put("searchCriteria[pageSize]", String.valueOf(getPageSize()));
        searchCriteria.put("searchCriteria[currentPage]", String.valueOf(itemPage));
        // The current time gives every request a distinct query string, so a response cached for
        // the same URL cannot be reused.
        searchCriteria.put("time", "" + Calendar.getInstance().getTimeInMillis());
        // catalogListType must be non-null. An unrecognised type adds no filter, so all products
        // are paged.
        if (catalogListType.equals("CATALOG_LIST_TYPE_SEARCH")) {
            searchCriteria.put("searchCriteria[filterGroups][0][filters][0][field]", "name");
            searchCriteria.put("searchCriteria[filterGroups][0][filters][0][conditionType]", "like");
            // Only the first code is used as the search term, wrapped in % wildcards for a "like"
            // match on the name; the list must not be empty for this type.
            searchCriteria.put("searchCriteria[filterGroups][0][filters][0][value]", "%" + listItemCodes.get(0) + "%");
        } else if (catalogListType.equals("CATALOG_LIST_TYPE_CATEGORY")) {
            String categoryIds = TextUtils.join(",", listItemCodes);
            searchCriteria.put("searchCriteria[filterGroups][0][filters][0][field]", "category_id");
            searchCriteria.put("searchCriteria[filterGroups][0][filters][0][conditionType]", "in");
            searchCriteria.put("searchCriteria[filterGroups][0][filters][0][value]", categoryIds);
        } else if (catalogListType.equals("CATALOG_LIST_TYPE_PRODUCTS")) {
            // SKUs are joined with commas for an "in" filter, so the request matches any of the
            // listed products.
            String skus = TextUtils.join(",", listItemCodes);
            searchCriteria.put("searchCriteria[filterGroups][0][filters][0][field]", "sku");
            searchCriteria.put("searchCriteria[filterGroups][0][filters][0][conditionType]", "in");
            searchCriteria.put("searchCriteria[filterGroups][0][filters][0][value]", skus);
        }
        getMagentoApi().fetchProducts(searchCriteria).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The listener is called only for a successful response; after an unsuccessful
                // response or a transport failure it receives nothing and keeps what it already
                // shows.
                if (response.isSuccessful()) {
                    if (listener != null) {
                        JsonObject body = response.body();
                        List<Catalog> catalogs = CatalogHelper.parseCatalogs(body);
                        int totalCount = body.get("total_count").getAsInt();
                        // The total count is delivered before the items, so an adapter that checks
                        // getTotalCount while adding items already sees the new total.
                        listener.onTotalCount(totalCount);
                        listener.onItemsLoaded(catalogs);
                    }
                } else {
                    AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Returns the method with the lowest amount, ignoring the one with code "customerpayship";
     * ties keep the earlier method because the comparison is strict. Example: [customerpayship 0,
     * flatrate 10, tablerate 5] gives tablerate. If every method is excluded, the first element is
     * returned, and an empty list throws.
     */
    public static ShippingMethod cheapestShippingMethod(List<ShippingMethod> shippingMethodList) {
        ShippingMethod shippingMethodSelected = null;
        for (ShippingMethod shippingMethod : shippingMethodList) {
            if (!shippingMethod.getMethodCode().equals("customerpayship") && (shippingMethodSelected == null || shippingMethodSelected.getAmount() > shippingMethod.getAmount())) {
                shippingMethodSelected = shippingMethod;
            }
        }
        return shippingMethodSelected == null ? shippingMethodList.get(0) : shippingMethodSelected;
    }

    /**
     * Returns the first address flagged as default shipping, or else the first address; an empty
     * list throws.
     */
    public static Address findDefaultShippingAddress(List<Address> addressList) {
        for (Address address : addressList) {
            if (address.isDefaultShipping()) {
                return address;
            }
        }
        return addressList.get(0);
    }

    /**
     * Same search as above for the default billing flag, falling back to the first address; an
     * empty list throws.
     */
    public static Address findDefaultBillingAddress(List<Address> addressList) {
        for (Address address : addressList) {
            if (address.isDefaultBilling()) {
                return address;
            }
        }
        return addressList.get(0);
    }

    /**
     * Serializes the address with Gson, then drops its id and default flags and turns the nested
     * region object into flat region, region_id and region_code properties. It also adds
     * country_id and the customer's email. getRegion must return non-null.
     */
    public static JsonObject buildAddressJson(Customer customer, Address address) {
        JsonObject addressJson = AppUtils.getGson().toJsonTree(address).getAsJsonObject();
        addressJson.remove("id");
        addressJson.remove("region_id");
        addressJson.remove("region");
        addressJson.remove("default_billing");
        addressJson.remove("default_shipping");
        // JsonObject.addProperty replaces any existing member, so each of these five keys appears
        // once, holding the value set here.
        addressJson.addProperty("region", address.getRegion().getRegion());
        addressJson.addProperty("region_id", address.getRegion().getRegionId());
        addressJson.addProperty("region_code", address.getRegion().getRegionCode());
        addressJson.addProperty("country_id", address.getCountryIso2Id());
        addressJson.addProperty("email", customer.getEmail());

        return addressJson;
    }
}
