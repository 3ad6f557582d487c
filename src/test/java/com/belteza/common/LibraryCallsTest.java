/*
 * Robolectric tests of shared helpers, run against a started AppCompatActivity. They cover PDF
 * sharing, locale fonts in views and layouts, the network error dialog, the connection-check
 * dialog, bitmap trimming and text bitmaps. Robolectric has no PDF backend, so the PDF test
 * installs PdfBackend, a shadow that records page sizes. It writes a minimal PDF whose MediaBox
 * entries the test then reads back with a regex.
 */
package com.belteza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.belteza.common.databinding.ProgressDialogBinding;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.PdfShareBuilder;
import com.belteza.common.util.ResourceIds;
import com.belteza.localemanager.settings.preferences.ArabicFontPreference;
import com.belteza.localemanager.ui.views.LocaleTextView;
import com.belteza.localemanager.util.LocaleFonts;
import com.belteza.magento.binding.RadioButtonBinding;
import com.belteza.networks.connectivity.ConnectionChecker;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity, with
     * no dialogs or started intents carried over.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    @Config(shadows = PdfBackend.class)
    public void pdfOfTwoBitmapsAndATitleHasThreePagesSharedByTheProvider() throws IOException {
        // The two bitmaps have different sizes, so the page order shows in the output: 300x200
        // comes back as 310x210 and 200x100 as 210x110.
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Bitmap narrow = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

        // The returned URI must be the content URI of order.pdf under the cache's sharedfiles
        // directory, and the test reads that file directly.
        Uri uri = PdfShareBuilder.from(activity).setBitmaps(wide, narrow).setTitle("Order 000000001")
                .setFileName("order").buildAndShare();

        assertEquals("content", uri.getScheme());
        assertEquals("com.belteza.magento.HLFileProvider", uri.getAuthority());
        assertEquals("/sharedfiles/order.pdf", uri.getPath());
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched as text.
        String pdf = new String(Files.readAllBytes(new File(activity.getCacheDir(), "sharedfiles/order.pdf").toPath()),
                StandardCharsets.ISO_8859_1);
        // Pages in order, each its bitmap plus the margin (10 px at density 1); the title page last,
        // as wide as the widest bitmap.
        Matcher box = Pattern.compile("/MediaBox \\[0 0 (\\d+) (\\d+)\\]").matcher(pdf);
        List<String> sizes = new ArrayList<>();
        while (box.find()) sizes.add(box.group(1) + "x" + box.group(2));
        // Three MediaBox entries mean three finishPage calls: one per bitmap plus the title page.
        assertEquals(3, sizes.size());
        assertEquals("310x210", sizes.get(0));
        assertEquals("210x110", sizes.get(1));
        // Only the title page's width is fixed; its height depends on the rendered title. The
        // actual size is the failure message.
        assertTrue(sizes.get(2), sizes.get(2).startsWith("310x"));
    }

    @Test
    public void localeViewsTakeTheLocaleFonts() {
        // localeFontStyle 7 must give exactly the Typeface instance LocaleFonts.getFont7 returns.
        AttributeSet boldStyle = Robolectric.buildAttributeSet()
                .addAttribute(com.belteza.localemanager.R.attr.localeFontStyle, "7").build();
        assertSame(LocaleFonts.getFont7(), new LocaleTextView(activity, boldStyle).getTypeface());

        // The app's own layouts: the progress dialog's texts and the radio rows, no style given.
        Object regular = ResourcesCompat.getFont(activity, com.belteza.localemanager.R.font.locale_regular);
        assertNotNull(regular);
        assertNotSame(regular, LocaleFonts.getFont7());
        // Inflating real layouts checks that their text views take the regular font when no style
        // attribute is set.
        ProgressDialogBinding dialog = ProgressDialogBinding.inflate(activity.getLayoutInflater(), null, false);
        assertTrue(dialog.titleText instanceof LocaleTextView);
        assertSame(regular, dialog.titleText.getTypeface());
        assertSame(regular, RadioButtonBinding.inflate(activity.getLayoutInflater(), null, false).radioButton.getTypeface());

        AttributeSet fontPreference = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.title, "Arabic font")
                .addAttribute(com.belteza.localemanager.R.attr.fontArray, "@array/locale_fonts").build();
        // The expected dialog title is the one the preference derives from these attributes.
        ArabicFontPreference preference = new ArabicFontPreference(activity, fontPreference);
        assertEquals("Select Arabic Font", preference.getDialogTitle());
    }

    @Test
    public void networkErrorDialogOpensConnectivitySettingsForResult() {
        AlertDialog dialog = AppUtils.buildNetworkErrorDialog(activity).show();
        // A dialog button click is delivered through the main looper, so the looper is idled
        // before reading the started activity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The connectivity settings panel must be started for result, with the code resolved
        // through ResourceIds.idFor.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, started.intent.getAction());
        assertEquals(ResourceIds.idFor("RC_WIRELESS_SETTINGS"), started.requestCode);
    }

    @Test
    public void connectionCheckShowsItsProgressDialogUntilTheCheckEnds() throws InterruptedException {
        // The progress dialog is already showing when checkConnection returns, before the check
        // completes.
        Task<Boolean> check = ConnectionChecker.create(activity).checkConnection();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Connecting to Network", LibraryModulesTest.heading(dialog));

        // Polls up to 500 times at 10 ms, about five seconds, for the task to complete. Idling the
        // looper then runs queued main-thread work, such as dismissing the dialog.
        for (int i = 0; i < 500 && !check.isComplete(); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isComplete());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void trimTransparentBordersCropsToTheDrawnBox() {
        // A 10x6 transparent bitmap with red at (3,4) and blue at (7,2). The drawn box spans x 3
        // to 7 and y 2 to 4, so the trimmed bitmap is 5x3, with red at (0,2) and blue at (4,0).
        Bitmap bitmap = Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(3, 4, Color.RED);
        bitmap.setPixel(7, 2, Color.BLUE);

        Bitmap trimmed = AppUtils.trimTransparentBorders(bitmap);

        assertEquals(5, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 2));
        assertEquals(Color.BLUE, trimmed.getPixel(4, 0));
    }

    @Test
    public void textBitmapOfMoreLineBreaksThanItsMaxLinesStillComesOut() {
        // Five lines against a maximum of three; the test only checks that a bitmap of the
        // requested 200 px width comes back rather than an exception.
        Bitmap text = AppUtils.createTextBitmap(200, 0, 3, true, false, 40, Color.BLACK, Layout.Alignment.ALIGN_NORMAL,
                Typeface.DEFAULT, "one\ntwo\nthree\nfour\nfive");
        assertEquals(200, text.getWidth());
    }

    /**
     * The phone's PDF backend, which Robolectric lacks: each page is drawn on a bitmap canvas of the
     * page size, and writeTo writes a plain PDF with one page object per finished page.
     */
    @Implements(PdfDocument.class)
    public static class PdfBackend {
        /**
         * Page infos in finishPage order; writeTo emits one page object for each entry.
         */
        private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
        @RealObject
        private PdfDocument document;

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // Each page draws on a throwaway bitmap of its own size. Page has no public
            // constructor, so it is built by reflection.
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            pages.add(page.getInfo());
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            List<String> objects = new ArrayList<>();
            StringBuilder kids = new StringBuilder();
            // Object 1 is the catalog, 2 the page tree, and pages start at 3, so with three pages
            // Kids reads "3 0 R 4 0 R 5 0 R".
            for (int i = 0; i < pages.size(); i++) kids.append(i + 3).append(" 0 R ");
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
            for (PdfDocument.PageInfo info : pages) {
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + info.getPageWidth() + " " + info.getPageHeight() + "] >>");
            }
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            // The cross-reference table starts with free object 0, so its count is the object
            // count plus one; three pages give 5 objects and a count of 6.
            StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            pdf.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
            for (int i = 0; i < objects.size(); i++) {
                // Each entry records the byte count written before its object, padded to ten
                // digits as PDF xref entries require.
                xref.append(String.format("%010d 00000 n \n", pdf.size()));
                pdf.write(((i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            // startxref must hold the byte offset where the xref table begins.
            int start = pdf.size();
            pdf.write((xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            pdf.writeTo(out);
        }

        @Implementation
        protected void close() {
            // Closes the real document's mCloseGuard by reflection, so it is not reported as left
            // open.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(document, "mCloseGuard"), "close");
        }
    }
}
