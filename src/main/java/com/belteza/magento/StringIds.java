/*
 * Holds string resource ids for progress and error messages, form validation, URLs and store
 * settings such as currency, country code and website id. Only ids live here, and each text is
 * read from the resources at run time.
 */
package com.belteza.magento;

/** String resources of the app; names of one string share its id. */
public final class StringIds {

    public static final int CATEGORY_IMAGE_BASE_URL = R.string.CATEGORY_IMAGE_BASE_URL;
    /**
     * DEFAULT_CURRENCY_COUNTRY and DEFAULT_CURRENCY_LANGUAGE are separate strings, so a caller
     * that needs both must read each id.
     */
    public static final int DEFAULT_CURRENCY_COUNTRY = R.string.DEFAULT_CURRENCY_COUNTRY;
    public static final int DEFAULT_CURRENCY_LANGUAGE = R.string.DEFAULT_CURRENCY_LANGUAGE;
    public static final int accountCreated = R.string.accountCreated;
    public static final int api_access_token = R.string.api_access_token;
    public static final int cancelUrl = R.string.cancelUrl;
    public static final int connectionError = R.string.connectionError;
    public static final int creatingAccount = R.string.creatingAccount;
    /**
     * currency is a resource distinct from the two DEFAULT_CURRENCY strings above.
     */
    public static final int currency = R.string.currency;
    public static final int defaultCountryCode = R.string.defaultCountryCode;
    public static final int fieldRequired = R.string.fieldRequired;
    public static final int firstNameRequired = R.string.firstNameRequired;
    public static final int invalidCredentials = R.string.invalidCredentials;
    public static final int invalidPassword = R.string.invalidPassword;
    public static final int invalidPaymentMethod = R.string.invalidPaymentMethod;
    public static final int invalidPhone = R.string.invalidPhone;
    public static final int invalidQuantity = R.string.invalidQuantity;
    public static final int lastNameRequired = R.string.lastNameRequired;
    /**
     * pleaseWait, loadingMessage and loginWait are three distinct resources, not aliases, so
     * changing one leaves the others as they are.
     */
    public static final int loadingMessage = R.string.loadingMessage;
    public static final int loggingIn = R.string.loggingIn;
    public static final int loginWait = R.string.loginWait;
    /**
     * mediaBaseUrl and media_base_url both resolve to R.string.media_base_url, so one edit to that
     * string changes what either name reads.
     */
    public static final int mediaBaseUrl = R.string.media_base_url;
    /**
     * mediaPath has no resource of its own. It resolves to product_media_path, the same id as the
     * field further down.
     */
    public static final int mediaPath = R.string.product_media_path;
    public static final int media_base_url = R.string.media_base_url;
    public static final int networkError = R.string.networkError;
    public static final int noAddressFound = R.string.noAddressFound;
    public static final int noShippingMethods = R.string.noShippingMethods;
    public static final int passwordPattern = R.string.passwordPattern;
    public static final int phoneRequired = R.string.phoneRequired;
    public static final int pleaseWait = R.string.pleaseWait;
    public static final int product_media_path = R.string.product_media_path;
    public static final int redirectUrl = R.string.redirectUrl;
    public static final int regionRequired = R.string.regionRequired;
    /**
     * requestFailed and request_failed give the same message id.
     */
    public static final int requestFailed = R.string.request_failed;
    public static final int request_failed = R.string.request_failed;
    public static final int resetEmailSent = R.string.resetEmailSent;
    public static final int resetFailedMessage = R.string.resetFailedMessage;
    public static final int resettingPassword = R.string.resettingPassword;
    public static final int rsaKeyUrl = R.string.rsaKeyUrl;
    public static final int sessionExpired = R.string.sessionExpired;
    public static final int shipperDetailsRequired = R.string.shipperDetailsRequired;
    public static final int somethingWentWrong = R.string.somethingWentWrong;
    public static final int stateRequired = R.string.stateRequired;
    public static final int websiteId = R.string.websiteId;
    public static final int zipRequired = R.string.zipRequired;
}
