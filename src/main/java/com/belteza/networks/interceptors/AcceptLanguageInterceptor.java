/*
 * Adds an accept-language header carrying the default locale's ISO language code to each request,
 * for example "en" for Locale.ENGLISH.
 */
package com.belteza.networks.interceptors;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

public class AcceptLanguageInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        try {

            Request.Builder requestBuilder = request.newBuilder();
            // header() replaces any existing value. The locale is read per request, so a runtime
            // change applies to the next call. If building fails, the original request is sent.
            requestBuilder.header("accept-language", Locale.getDefault().getLanguage());
            request = requestBuilder.build();

        } catch (Exception e) {
            Log.e("Interceptor", "Could not add Custom Headers Interceptor", e);
        }

        return chain.proceed(request);
    }
}
