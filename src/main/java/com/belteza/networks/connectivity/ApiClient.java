/*
 * Holds one process-wide OkHttpClient and Retrofit in static fields and builds API service proxies
 * from them. getOkHttpClient lazily builds the client from resource values (cache size, timeouts,
 * error-toast switch), with a persistent cookie jar and a locale header interceptor. getRetrofit
 * lazily wraps that client with the base URL, the converters and the Guava call adapter.
 * addInterceptor, setAuthenticator and createService with a non-empty token each derive a new
 * client from the current one and rebuild Retrofit, so they must run before the services that need
 * the change are created; a service made earlier keeps the Retrofit it came from.
 */
package com.belteza.networks.connectivity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.belteza.common.util.AppUtils;
import com.belteza.networks.R;
import com.belteza.networks.interceptors.AcceptLanguageInterceptor;
import com.belteza.networks.interceptors.AuthorizationInterceptor;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.guava.GuavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * Shared content type for callers that build JSON request bodies; its charset parameter names
     * UTF-8 as the body encoding.
     */
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.get("application/json; charset=utf-8");

    /**
     * Both stay null until first use; getOkHttpClient and getRetrofit fill them, and
     * addInterceptor and setAuthenticator replace them.
     */
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);

    static {
        decimalFormat.applyLocalizedPattern("00.00");
    }

    /**
     * newBuilder copies the current client's settings, including its interceptors, cache and
     * cookie jar, so the new interceptor is appended after those already present. Retrofit is then
     * rebuilt because it holds the old client.
     */
    public static void addInterceptor(Interceptor interceptor) {
        okHttpClient = getOkHttpClient().newBuilder()
                .addInterceptor(interceptor)
                .build();
        retrofit = createRetrofit();
    }

    /**
     * Scalars is registered before Gson because Retrofit uses the first converter that accepts a
     * type, so String and primitive bodies travel as plain text rather than JSON. The Guava
     * adapter lets service methods return ListenableFuture.
     */
    public static Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(AppUtils.getGson()))
                .addCallAdapterFactory(GuavaCallAdapterFactory.create())
                .client(getOkHttpClient())
                .build();
    }

    /**
     * A non-empty token puts an AuthorizationInterceptor on the shared client, so the bearer
     * header goes on requests of every service created afterwards, not only this one; a null or
     * empty token leaves the client unchanged.
     */
    public static <S> S createService(Class<S> serviceClass, String authToken) {
        if (!TextUtils.isEmpty(authToken)) {
            AuthorizationInterceptor interceptor =
                    new AuthorizationInterceptor(authToken);
            if (!getOkHttpClient().interceptors().contains(interceptor)) {
                addInterceptor(interceptor);
            }
        }

        return getRetrofit().create(serviceClass);
    }



    /**
     * Builds the client once; later calls return the same instance until addInterceptor or
     * setAuthenticator replaces it.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            Cache cache = null;
            int cacheSize = AppUtils.getContext().getResources().getInteger(R.integer.cache_size);
            // A cache_size of zero or less leaves cache null, and the builder then gets no cache.
            // Otherwise the value is a size in bytes: 10485760 gives a 10 MiB disk cache under
            // files/cache.
            if (cacheSize > 0) {
                File tempDir = new File(
                        AppUtils.getContext().getFilesDir(),
                        "cache"
                );
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                cache = new Cache(tempDir, cacheSize);
            }


            // SetCookieCache keeps cookies in memory and SharedPrefsCookiePersistor writes them to
            // SharedPreferences, so the stored cookies are still there after the process restarts.
            PersistentCookieJar cookieJar = new PersistentCookieJar(
                    new SetCookieCache(), new SharedPrefsCookiePersistor(AppUtils.getContext())
            );
            // All three timeouts are read from integer resources and are counted in seconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .cache(cache)
                    .cookieJar(cookieJar)
                    .connectTimeout(AppUtils.getContext().getResources().getInteger(R.integer.connect_timeout), TimeUnit.SECONDS)
                    .readTimeout(AppUtils.getContext().getResources().getInteger(R.integer.read_timeout),
                            TimeUnit.SECONDS)
                    .writeTimeout(AppUtils.getContext().getResources().getInteger(R.integer.write_timeout),
                            TimeUnit.SECONDS);
            // Only the exact codes 400 and 500 raise a toast; others such as 404 or 503 pass
            // silently. In every case the response is returned unchanged.
            if (AppUtils.getContext().getResources().getBoolean(R.bool.show_error_toasts)) {

                builder.addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    // interceptors run off the main thread, so toasts are posted to the main looper
                    switch (response.code()) {
                        case 400:
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppUtils.getContext(),
                                    R.string.bad_request_message, Toast.LENGTH_SHORT).show());
                            break;
                        case 500:
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppUtils.getContext(),
                                    R.string.server_error_message, Toast.LENGTH_SHORT).show());
                            break;
                    }
                    return response;
                });
            }

            // As a network interceptor it runs after the application interceptors and only for
            // requests that actually reach the network, not for responses served from the cache.
            builder.addNetworkInterceptor(new AcceptLanguageInterceptor());
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * Lazily built, and rebuilt whenever the client is replaced, so it always wraps the current
     * client.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = createRetrofit();
        }
        return retrofit;
    }

    public static String getBaseUrl() {
        return AppUtils.getContext().getString(R.string.base_url);
    }

    /**
     * Works like addInterceptor: it derives a new client whose authenticator OkHttp calls on 401
     * challenges, replacing any earlier authenticator, then rebuilds Retrofit.
     */
    public static void setAuthenticator(Authenticator authenticator) {
        okHttpClient = getOkHttpClient().newBuilder()
                .authenticator(authenticator)
                .build();
        retrofit = createRetrofit();
    }
}
