package com.belteza.magento;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import shop.ShopServer;

/**
 * Runs each test against a fresh shop stand-in on 127.0.0.1:8089, where the app's base_url points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected static final String EMAIL = "jane@example.com";
    protected static final String PASSWORD = "Secret123!";
    protected ShopServer shop;

    /**
     * As on a phone, Retrofit finds a Dalvik VM and so answers callbacks on the main thread. Runs
     * before the sandbox's Application starts, which is when Retrofit first looks.
     */
    @BeforeClass
    public static void playDalvik() {
        System.setProperty("java.vm.name", "Dalvik");
    }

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
    public void stopShop() {
        shop.stop();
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
        String query = "username=" + URLEncoder.encode(EMAIL, "UTF-8") + "&password=" + URLEncoder.encode(PASSWORD, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8089/rest/V1/integration/customer/token?" + query).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            String token = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\"", "");
            Common.clearSession();
            Common.saveCustomerAuthorization(token);
            Common.saveCredentials(EMAIL, PASSWORD);
        }
        CatalogHelper.resetServiceApi();
    }
}
