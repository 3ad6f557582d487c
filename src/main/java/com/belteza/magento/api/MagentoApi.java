package com.belteza.magento.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belteza.magento.models.Cart;
import com.belteza.magento.models.CartItem;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.ShippingMethod;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MagentoApi {

    /**
     * Gets categories.
     *
     * @param criteria to have filter
     */
    @GET("categories/list")
    Call<JsonObject> fetchCategories(@QueryMap Map<String, String> criteria);

    /**
     * Gets list of products with filters
     *
     * @param criteria is the map of name and value filters
     */
    @GET("products")
    Call<JsonObject> fetchProducts(@QueryMap Map<String, String> criteria);


    /**
     * Gets list of Product Media With sku
     *
     * @param sku of the product
     */
    @GET("products/{sku}/media")
    Call<JsonArray> fetchProductMedia(@Path("sku") String sku);


    /**
     * Get Product Attributes
     *
     * @param criteria of the request
     */
    @GET("products/attributes")
    Call<JsonObject> fetchProductAttributes(@QueryMap Map<String, String> criteria);


    /**
     * Create a new Magento Customer Account
     *
     * @param createAccount having customer Customer fields
     */
    @POST("customers")
    Call<Customer> createCustomer(@Body Map<String, Object> createAccount);


    /**
     * Creates a customer token to authenticate REST API calls
     *
     * @param tokenCriteria to create token, sent as the JSON body so that no URL carries them.
     */
    @POST("integration/customer/token")
    Call<String> createIntegrationToken(@Body Map<String, String> tokenCriteria);


    /**
     * Gets information of the current logged in user
     */
    @GET("customers/me")
    Call<Customer> getCustomer();


    /**
     * Fetch countries
     *
     * @param criteria with filters
     */
    @GET("directory/countries")
    Call<JsonArray> fetchCountries(@QueryMap Map<String, String> criteria);


    /**
     * create new cart for logged in customer
     */
    @POST("carts/mine")
    Call<String> createCart();


    /**
     * Get cart information for current in customer
     */
    @GET("carts/mine")
    Call<Cart> fetchCart();


    /**
     * Add product to cart
     *
     * @param cartItem cartItem hold the reference to the product directly
     */
    @POST("carts/mine/items")
    Call<JsonObject> addCartItem(@Body Map<String, Object> cartItem);


    /**
     * Posts a product review of the logged in customer
     *
     * @param criteria the review fields
     */
    @POST("review/mine/post")
    Call<JsonArray> postReview(@QueryMap Map<String, String> criteria);


    /**
     * returns all items on list
     */
    @GET("carts/mine/items")
    Call<List<CartItem>> fetchCartItems();


    /**
     * Deletes a cart item
     *
     * @param cartItemId id of the cart item to delete
     */
    @DELETE("carts/mine/items/{cartItemId}")
    Call<String> deleteCartItem(@Path("cartItemId") int cartItemId);


    /**
     * Estimate Shipping charges based on the Address information
     *
     * @param jsonArray to contain the Address reference
     */
    @POST("carts/mine/estimate-shipping-methods")
    Call<List<ShippingMethod>> estimateShippingMethods(@Body Map<String, Object> jsonArray);


    /**
     * Get all the Orders Data of specific Account
     */
    @GET("orders")
    Call<JsonObject> fetchOrders(@QueryMap Map<String, String> criteria);


    /**
     * Saves the shipping information of the cart
     *
     * @param data body of the request
     */
    @POST("carts/mine/shipping-information")
    Call<JsonObject> saveShippingInformation(@Body Map<String, Object> data);


    /**
     * Gets the totals of the cart
     *
     * @param data is the body of the request
     */
    @POST("carts/mine/totals-information")
    Call<JsonObject> fetchTotals(@Body Map<String, Object> data);


    /**
     * Saves the payment information of the cart
     *
     * @param data contains payment details
     */
    @POST("carts/mine/payment-information")
    Call<String> savePaymentInformation(@Body Map<String, Object> data);


    /**
     * Gets the wish list items of the logged in customer
     */
    @GET("ipwishlist/items")
    Call<JsonArray> getWishlist();


    /**
     * Allows user to add specific product to logged in customer
     *
     * @param catalogId for requested product id
     */
    @POST("ipwishlist/add/{catalogId}")
    Call<JsonArray> addToWishlist(@Path("catalogId") int catalogId);

    /**
     * Remove the requested product from wish list
     *
     * @param wishListItemId for requested product
     */
    @GET("ipwishlist/delete/{wishListItemId}")
    Call<JsonArray> removeFromWishlist(@Path("wishListItemId") String wishListItemId);


    /**
     * Asks the shop to email the customer a link to reset the password
     */
    @PUT("customers/password")
    Call<String> requestPasswordReset(@Body Map<String, String> data);

    /**
     * Update Customer information using attributes
     *
     * @param data is the map of attributes
     */
    @PUT("customers/me")
    Call<JsonObject> updateCustomer(@Body Map<String, Object> data);


    /**
     * Change password with current password and new password
     *
     * @param credentials current and new password
     */
    @PUT("customers/me/password")
    Call<String> changePassword(@Body Map<String, String> credentials);


    /**
     * run graphql queries and mutations
     */
    @POST("graphql")
    Call<JsonObject> queryGraphql();
}
