/*
 * Adds a bearer Authorization header with a fixed token to every request that passes through it.
 */
package com.belteza.networks.interceptors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AuthorizationInterceptor implements Interceptor {

    private String token;

    public AuthorizationInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // header() replaces any Authorization already on the request; for example, token "abc"
        // gives "Bearer abc".
        Request.Builder requestBuilder = request.newBuilder().header("Authorization", "Bearer " + token);
        request = requestBuilder.build();
        return chain.proceed(request);
    }
}
