/*
 * Robolectric tests for shared library pieces: a loading dialog read back through the latest shown
 * dialog, equality of media entries whose types are separate objects, and the headers an ApiClient
 * service sends to a local HTTP server. After every test the @After hook calls
 * ShopTestBase.resetClients.
 */
package com.belteza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belteza.common.databinding.ProgressDialogBinding;
import com.belteza.common.databinding.ProgressDialogLayoutBinding;
import com.belteza.common.util.LoadingDialog;
import com.belteza.magento.ShopTestBase;
import com.belteza.magento.api.MagentoApi;
import com.belteza.magento.util.Common;
import com.belteza.networks.connectivity.ApiClient;
import com.belteza.networks.models.Media;
import com.belteza.networks.models.MediaType;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LibraryModulesTest {

    @After
    public void resetClients() throws Exception {
        ShopTestBase.resetClients();
    }

    @Test
    public void loadingDialogShowsTheProgressBindingOfTheCommonMapper() {
        // setup() takes the activity through create, start and resume, so its layout inflater and
        // window are ready before any dialog is shown.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The assertion expects the binding inflated through ProgressDialogBinding to be a
        // ProgressDialogLayoutBinding.
        assertTrue(ProgressDialogBinding.inflate(activity.getLayoutInflater(), null, false) instanceof ProgressDialogLayoutBinding);

        LoadingDialog loadingDialog = LoadingDialog.from(activity).setTitle("Signing in").setMessage("Please wait").show();

        // ShadowDialog.getLatestDialog returns the dialog shown most recently, here the one opened
        // by show().
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(loadingDialog.isShowing());
        // The message and the title are looked up by IdRes ids in the shown dialog, so the
        // builder's text must reach those exact views.
        assertEquals("Please wait", ((TextView) dialog.findViewById(IdRes.message_text)).getText().toString());
        assertEquals("Signing in", ((TextView) dialog.findViewById(IdRes.title_text)).getText().toString());
        loadingDialog.dismiss();
        assertTrue(!loadingDialog.isShowing());

        // The app's progress dialogs take their heading first, as the cart's does.
        Common.buildDialog(activity, "Your Cart", "Loading Cart items, Please wait...");
        // heading returns the first child beside the progress indicator, which must be the title
        // that buildDialog received as its first text.
        assertEquals("Your Cart", heading(ShadowDialog.getLatestDialog()));
    }

    /** The top line of a progress dialog. */
    static String heading(Dialog dialog) {
        // The progress indicator and the heading TextView must share a parent, with the heading at
        // index 0; a layout that reorders them breaks the cast or returns the wrong text.
        return ((TextView) ((ViewGroup) dialog.findViewById(IdRes.progress_indicator).getParent()).getChildAt(0)).getText().toString();
    }

    /** A media entry of one type, the type built afresh each time as a parcel or a parser does. */
    static Media media(long type) {
        // Each call builds a new MediaType, so two results never share a type object and equal
        // results need the types compared by value.
        MediaType mediaType = new MediaType();
        mediaType.setMediaTypeId(type);
        mediaType.setMediaTypeName("image");
        // The empty braces create an anonymous subclass of Media.
        Media media = new Media() { };
        media.setMediaId(5L);
        media.setMediaType(mediaType);
        return media;
    }

    @Test
    public void mediaOfEqualTypesAreEqual() {
        // media(1) and media(1) both have id 5 and type id 1 and must match in equals and
        // hashCode; media(2) differs only in its type id, so the type takes part in equality.
        assertEquals(media(1), media(1));
        assertEquals(media(1).hashCode(), media(1).hashCode());
        assertNotEquals(media(1), media(2));
    }

    @Test
    public void apiClientRequestsCarryAuthorizationAndLanguage() throws Exception {
        // The handler runs on the server's thread, and the AtomicReference carries the headers it
        // saw to the test thread.
        AtomicReference<Headers> received = new AtomicReference<>();
        HttpServer server = ShopTestBase.onFreePort(() -> {
            try {
                // HttpServer.create throws a checked IOException, which a supplier lambda cannot
                // throw, so it is rethrown wrapped as UncheckedIOException.
                return HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        // The "/" context catches every path and answers each request with status 200 and the
        // two-byte JSON body "[]", so the call completes.
        server.createContext("/", exchange -> {
            received.set(exchange.getRequestHeaders());
            byte[] body = "[]".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // execute() runs the call synchronously, and the handler stores the headers before
            // replying, so they are set once execute returns.
            ApiClient.createService(MagentoApi.class, "token-1").fetchCountries(new HashMap<>()).execute();
        } finally {
            // stop(0) runs in finally, so the server is shut down even when the call throws.
            server.stop(0);
        }
        // The token passed to createService must come back as the Authorization header with a
        // "Bearer " prefix.
        assertEquals("Bearer token-1", received.get().getFirst("Authorization"));
        assertEquals("en", received.get().getFirst("accept-language"));
    }
}
