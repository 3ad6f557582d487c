/*
 * Static helpers built on the app's default SharedPreferences, where the session lives: the
 * authorization token, customer id, saved username and password, and a serialized Customer under
 * "CUSTOMER". An empty authorization string counts as logged out, and the cart, wishlist and
 * orders navigation checks it before routing to LoginActivity for a result. Prices flow through
 * getFinalPrice, which picks the lowest applicable base, special or tier price, and then through
 * formatCurrency with a locale read from preferences. A static country map, set by setCountries,
 * backs hasRegions. onCreate runs CatalogHelper.init() after the parent setup, before the service
 * API is used.
 */
package com.belteza.magento.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.ColorRes;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.fragments.AccountBottomSheet;
import com.belteza.magento.models.Cart;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.models.Country;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.TierPrice;
import com.belteza.magento.ui.activities.CartActivity;
import com.belteza.magento.ui.activities.LoginActivity;
import com.belteza.magento.ui.activities.MainActivity;
import com.belteza.magento.ui.activities.MyWishListActivity;
import com.belteza.magento.ui.activities.OrdersActivity;

import com.google.android.material.badge.BadgeDrawable;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Common extends AppUtils {

    /**
     * Shared by hasRegions and getCountries; it is null until setCountries runs, and each call
     * replaces the whole map.
     */
    private static Map<String, Country> countries;

    /**
     * Returns "" for null or empty input and also when parsing fails, after showing a toast; for
     * example "12.5" with language en and country US gives "$12.50".
     */
    public static String formatCurrency(String amt) {
        String formatted = "";
        if (!TextUtils.isEmpty(amt)) {
            try {
                // The locale is read on every call, so a changed CURRENCY_LANGUAGE or
                // CURRENCY_COUNTRY applies to the next value formatted.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
                String lang = sharedPreferences.getString("CURRENCY_LANGUAGE", AppUtils.getContext().getString(StringIds.DEFAULT_CURRENCY_LANGUAGE));
                String country = sharedPreferences.getString("CURRENCY_COUNTRY",  AppUtils.getContext().getString(StringIds.DEFAULT_CURRENCY_COUNTRY));
                formatted = NumberFormat.getCurrencyInstance(new Locale(lang, country)).format(Double.parseDouble(amt));
            } catch (NumberFormatException e) {
                Toast.makeText(AppUtils.getContext(), "Invalid currency format : ", Toast.LENGTH_SHORT).show();
            }
        }
        return formatted;
    }

    /**
     * An empty string rather than null means no logged-in customer; every login check in this
     * class tests for emptiness.
     */
    public static String getCustomerAuthorization() {
        return PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext()).getString("CUSTOMER_AUTHORIZATION", "");
    }

    public static String getCustomerId() {
        return PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext()).getString("CUSTOMER_ID", "");
    }

    /**
     * Starts from the base price and only lowers it. Example: price "100" with special "80" and no
     * dates gives "80"; a qty-1 tier of 75 for the customer's group then gives "75.0", because
     * String.valueOf(double) always adds a decimal.
     */
    public static String getFinalPrice(Catalog mItem) {
        String finalPrice = mItem.getPrice();
        try {
            String specialPrice = mItem.getSpecialPrice();
            // The special price applies only if it is lower and today lies within its optional date range
            if (!TextUtils.isEmpty(specialPrice) && Double.parseDouble(specialPrice) < Double.parseDouble(finalPrice)) {
                // calendarToday holds the current moment for every comparison, while calendar is
                // overwritten with the end date when there is one.
                Calendar calendarToday = Calendar.getInstance();
                Calendar calendar = Calendar.getInstance();

                // A missing from-date leaves the start open and a missing to-date leaves the end
                // open; both bounds are inclusive, because compareTo is measured against now.
                if (mItem.getSpecialFromDate() != null) {
                    Calendar specialFrom = Calendar.getInstance();
                    specialFrom.setTime(TimeUtils.string2Date(mItem.getSpecialFromDate()));
                    if (calendarToday.compareTo(specialFrom) >= 0) {
                        if (mItem.getSpecialToDate() != null) {
                            calendar.setTime(TimeUtils.string2Date(mItem.getSpecialToDate()));
                            if (calendarToday.compareTo(calendar) <= 0) {
                                finalPrice = specialPrice;
                            }
                        } else {
                            finalPrice = specialPrice;
                        }
                    }
                } else if (mItem.getSpecialToDate() != null) {
                    calendar.setTime(TimeUtils.string2Date(mItem.getSpecialToDate()));
                    if (calendarToday.compareTo(calendar) <= 0) {
                        finalPrice = specialPrice;
                    }
                } else {
                    finalPrice = specialPrice;
                }
            }

            // The first single-quantity tier price of the customer's group that is lower wins
            Customer customer = AppUtils.loadFromPreferences("CUSTOMER", Customer.class);
            List<TierPrice> tierPrices = mItem.getTierPrices();
            if(customer != null && tierPrices != null && tierPrices.size() > 0) {
                for (TierPrice tierPrice : mItem.getTierPrices()) {
                    if(tierPrice.getQty() == 1 && tierPrice.getCustomerGroupId() == customer.getGroupId() &&
                            tierPrice.getTierPrice() < Double.parseDouble(finalPrice)) {
                        finalPrice = String.valueOf(tierPrice.getTierPrice());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalPrice;
    }

    /**
     * Null and empty input both count as invalid, so callers need no separate null check.
     */
    public static boolean isInvalidEmail(String email) {
        return TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True only when the map is set, has the key, and that country's region list is non-null and
     * non-empty.
     */
    public static boolean hasRegions(String country) {
        return countries != null && countries.get(country) != null &&
                countries.get(country).getRegions() != null &&
                countries.get(country).getRegions().size() > 0;
    }

    /**
     * The caller gets requestId back in its activity result, so it can resume the action that
     * needed a login.
     */
    public static void requireLogin(Activity activity, int requestId) {
        Toast.makeText(activity, "Please Login", Toast.LENGTH_SHORT).show();
        launchActivityForResultWithFade(activity, new Intent(activity, LoginActivity.class), requestId);
    }

    public static void saveCustomerAuthorization(String customerAuthentication) {
        PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext()).edit().putString("CUSTOMER_AUTHORIZATION", customerAuthentication).apply();
    }

    /**
     * Both values stay stored until clearSession removes them.
     */
    public static void saveCredentials(String username, String password) {
        PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext()).edit()
                .putString("USERNAME", username)
                .putString("PASSWORD", password)
                .apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CatalogHelper.init();
    }

    public static void setCountries(Map<String, Country> countries) {
        Common.countries = countries;
    }

    public static void setupBottomNavigation(AppCompatActivity activity) {
        BottomNavigationView bottomNav = activity.findViewById(ViewIds.bottomNavigation);
        // Logged in: fetch the cart asynchronously and update the badge when it returns. A failure
        // is ignored and leaves the badge as it was.
        if (!TextUtils.isEmpty(Common.getCustomerAuthorization())) {
            CatalogHelper.getServiceApi().fetchCart().enqueue(new Callback<Cart>() {
                @Override
                public void onResponse(Call<Cart> call, Response<Cart> response) {
                    if (response.isSuccessful()) {
                        Cart cart = response.body();
                        // If the cart carries no customer, syncCustomer starts a second cart fetch
                        // to recover one.
                        syncCustomer(cart.getCustomer());
                        BadgeDrawable cartBadge = bottomNav.getOrCreateBadge(ViewIds.cart);
                        cartBadge.setBackgroundColor(activity.getResources().getColor(ColorRes.badge));
                        // A positive quantity shows the count on the badge; zero hides it and
                        // clears the number.
                        if (cart.getItemsQty() > 0) {
                            cartBadge.setVisible(true);
                            cartBadge.setNumber(cart.getItemsQty());
                        } else {
                            cartBadge.setVisible(false);
                            cartBadge.clearNumber();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Cart> call, Throwable t) {

                }
            });
        } else if (bottomNav != null) {
            // Logged out: drop the cart badge so no stale count from an earlier session stays on
            // screen.
            bottomNav.removeBadge(ViewIds.cart);
        }
        if (bottomNav != null) {
            // Returning true marks the tapped item as selected; unknown ids return false so the
            // selection does not change.
            bottomNav.setOnNavigationItemSelectedListener(item -> {
                if (item.getItemId() == ViewIds.home) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).openNavigationDrawer();
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        // CLEAR_TOP brings back an existing MainActivity and closes the activities
                        // above it, instead of stacking a new home screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AppUtils.launchActivityWithFade(activity, intent, true);
                    }
                    return true;
                } else if (item.getItemId() == ViewIds.cart) {
                    if (TextUtils.isEmpty(Common.getCustomerAuthorization())) {
                        // Each gated destination uses its own request code, so the activity can
                        // tell after login which screen to open.
                        AppUtils.launchActivityForResultWithFade(activity, new Intent(activity, LoginActivity.class), ResourceIds.idFor("RC_LOGIN_FOR_CART"));
                    } else {
                        AppUtils.launchActivityWithFade(activity, new Intent(activity, CartActivity.class), false);
                    }
                    return true;
                } else if (item.getItemId() == ViewIds.wishlist) {
                    if (TextUtils.isEmpty(Common.getCustomerAuthorization())) {
                        AppUtils.launchActivityForResultWithFade(activity, new Intent(activity, LoginActivity.class), ResourceIds.idFor("RC_LOGIN_FOR_MY_WISHLIST"));
                    } else {
                        AppUtils.launchActivityWithFade(activity, new Intent(activity, MyWishListActivity.class), false);
                    }
                    return true;
                } else if (item.getItemId() == ViewIds.orders) {
                    if (TextUtils.isEmpty(Common.getCustomerAuthorization())) {
                        AppUtils.launchActivityForResultWithFade(activity, new Intent(activity, LoginActivity.class), ResourceIds.idFor("RC_LOGIN_FOR_MY_ORDERS"));
                    } else {
                        AppUtils.launchActivity(activity, OrdersActivity.class, false);
                    }
                    return true;
                } else if (item.getItemId() == ViewIds.account) {
                    // The account sheet opens whether or not the user is logged in.
                    new AccountBottomSheet().show(activity.getSupportFragmentManager(), "MainBottomSheetDialog");
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * The dialog cannot be cancelled by the user; it is returned already showing, and the caller
     * must close it, for example with dismissDialog.
     */
    public static LoadingDialog buildDialog(Activity activity, String message, String title) {
        return LoadingDialog.from(activity).setMessage(message).setTitle(title)
                .setCancelable(false)
                .show();
    }

    public static void syncCustomer(Customer customer) {
        // Logged in with no customer at hand: fetch the cart and store its customer, then return
        // early. With a null customer while logged out nothing happens.
        if(!TextUtils.isEmpty(getCustomerAuthorization()) && customer == null) {
            CatalogHelper.getServiceApi().fetchCart().enqueue(new Callback<Cart>() {
                @Override
                public void onResponse(Call<Cart> call, Response<Cart> response) {
                    if(response.isSuccessful()) {
                        AppUtils.saveToPreferences("CUSTOMER", response.body().getCustomer());
                    }
                }

                @Override
                public void onFailure(Call<Cart> call, Throwable t) {

                }
            });
            return;
        }
        // The stored customer is rewritten only when it differs by equals, which avoids needless
        // preference writes.
        if(customer != null && !customer.equals(AppUtils.loadFromPreferences("CUSTOMER", Customer.class))) {
            AppUtils.saveToPreferences("CUSTOMER", customer);
        }
    }

    /**
     * Removes the login and customer keys but keeps the currency settings, then resets the service
     * API so later calls start from the cleared session.
     */
    public static void clearSession() {
        PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext()).edit()
                .remove("CUSTOMER_AUTHORIZATION")
                .remove("USERNAME")
                .remove("PASSWORD")
                .remove("CUSTOMER")
                .apply();
        CatalogHelper.resetServiceApi();
    }

    public static void dismissDialog(LoadingDialog loadingDialog) {
        loadingDialog.dismiss();
    }

    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String text) {
        // Null text becomes an empty span. From API 24 the mode-taking fromHtml is used, and older
        // devices fall back to the deprecated single-argument form.
        if (text == null) {
            return new SpannableString("");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(text);
    }

    /**
     * Null until setCountries has been called.
     */
    public static Map<String, Country> getCountries() {
        return countries;
    }

    /**
     * Double.toString output such as "1.0E7" still parses in the string overload, so very large
     * amounts format correctly.
     */
    public static String formatCurrency(double amount) {
        return formatCurrency(Double.toString(amount));
    }
}
