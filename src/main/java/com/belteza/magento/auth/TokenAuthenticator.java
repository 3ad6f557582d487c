package com.belteza.magento.auth;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.belteza.common.util.AppUtils;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Logs in again with the stored credentials when a request is answered with 401 and
 * returns a {@code Request} that carries the new customer token in its authorization header.
 */
public class TokenAuthenticator implements Authenticator {
    private final static String TAG = "TokenAuthenticator";

    /**
     * Authenticates based on the Response and returns a Request
     * instance that should be re-tried to access the original resource; or null which means
     * not to retry.
     *
     * @param response The response that was received from the server that describes the error code
     *                 and the original request that initiated this authentication attempt.
     */
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        if (response.code() == 401) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
            String userName = sharedPref.getString("USERNAME", "");
            String password = sharedPref.getString("PASSWORD", "");
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                Log.i(TAG, " Token expired, generating new token");
                // Clear existing values
                Common.clearSession();
                // Save Credentials for re-login
                Common.saveCredentials(userName, password);
                // Create request body for login
                Map<String, String> body = new ConcurrentHashMap<>();
                body.put("username", userName);
                body.put("password", password);

                retrofit2.Response<String> loginResponse = CatalogHelper.getMagentoApi().createIntegrationToken(body).execute();
                if (loginResponse.isSuccessful()) {
                    final String token = loginResponse.body().replaceAll("\"", "");
                    Common.saveCustomerAuthorization(token);
                    return response.request().newBuilder().removeHeader("Authorization").header("Authorization", "Bearer " + token).build();
                }
            }
        }
        return null;
    }
}
