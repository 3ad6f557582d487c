package com.belteza.magento;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;
import com.belteza.networks.connectivity.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.Dispatcher;
import shop.ShopServer;

/**
 * Runs each test against a fresh shop stand-in on 127.0.0.1:8089, where the app's base_url points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected static final String EMAIL = "jane@example.com";
    protected static final String PASSWORD = "Secret123!";
    protected ShopServer shop;

    @Before
    public void startShop() {
        shop = onFreePort(() -> ShopServer.start(8089, 3600));
    }

    /** Retries while another test run holds the port. */
    public static <T> T onFreePort(Supplier<T> start) {
        for (int attempt = 0; ; attempt++) {
            try {
                return start.get();
            } catch (RuntimeException e) {
                if (attempt > 600) throw e;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    @After
    public void stopShop() throws Exception {
        // Calls still in flight are cancelled and answered within this test, not the next one.
        Dispatcher dispatcher = ApiClient.getOkHttpClient().dispatcher();
        waitUntil(() -> {
            dispatcher.cancelAll();
            return dispatcher.runningCallsCount() == 0;
        });
        shop.stop();
        resetClients();
    }

    /**
     * The app keeps its HTTP clients in static fields, which outlive a test's Application: cleared
     * so that the next test's app builds them afresh, as a newly started app does.
     */
    public static void resetClients() throws Exception {
        for (String field : new String[]{"okHttpClient", "retrofit"}) {
            Field client = ApiClient.class.getDeclaredField(field);
            client.setAccessible(true);
            client.set(null, null);
        }
        for (String field : new String[]{"serviceApi", "magentoApi"}) {
            Field api = CatalogHelper.class.getDeclaredField(field);
            api.setAccessible(true);
            api.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, as the app's network answers arrive. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded customer in as LoginActivity does: token and credentials saved. */
    protected static void logIn() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8089/rest/V1/integration/customer/token").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(("{\"username\":\"" + EMAIL + "\",\"password\":\"" + PASSWORD + "\"}").getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            String token = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\"", "");
            Common.clearSession();
            Common.saveCustomerAuthorization(token);
            Common.saveCredentials(EMAIL, PASSWORD);
        }
        CatalogHelper.resetServiceApi();
    }
}
