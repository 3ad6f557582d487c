/*
 * Builds a PDF with one page per bitmap and an optional title page, writes it to the cache, and
 * returns a FileProvider content URI for sharing. Chain from, setBitmaps and the optional setters,
 * then call buildAndShare. The pages are laid out by addPage. The title page is rendered with
 * AppUtils.createTextBitmap, and the URI uses AppUtils' provider authority.
 */
package com.belteza.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfShareBuilder {

    private String title;
    private Activity activity;
    private String fileName = "sharedPdf";
    private Bitmap[] bitmaps;
    private int backgroundColor = Color.WHITE;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void addPage(PdfDocument document, Bitmap bitmap, int pageNumber){
        // The cast truncates density before the multiply: density 2.75 gives 2 × 10 = 20.
        int margin = (int) AppUtils.getDensity() * 10 ;
        // A 300x200 bitmap at density 3 gets margin 30, a 330x230 page, and is drawn at (15, 15),
        // giving an equal border on each side.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth() + margin , bitmap.getHeight() + margin, pageNumber).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        // Fills the whole page with the background color before the bitmap is drawn over it.
        canvas.drawPaint(paint);
        canvas.drawBitmap(bitmap, margin / 2, margin/2, null);
        document.finishPage(page);
    }

    public static PdfShareBuilder from(Activity activity){
        PdfShareBuilder builder = new PdfShareBuilder();
        builder.activity = activity;
        return builder;
    }

    public PdfShareBuilder setBitmaps(Bitmap... bitmaps){
        this.bitmaps = bitmaps;
        return this;
    }

    public PdfShareBuilder setTitle(String title){
        this.title = title;
        return this;
    }

    public PdfShareBuilder setFileName(String fileName){
        this.fileName = fileName;
        return this;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public Uri buildAndShare(){
        PdfDocument document = new PdfDocument();
        int pageNumber = 1;
        int maxWidth = 0;
        // setBitmaps must have been called, or this loop dereferences null. Pages are numbered
        // from 1 in array order.
        for(Bitmap bitmap : bitmaps){
            addPage(document, bitmap, pageNumber++);
            maxWidth = (bitmap.getWidth() > maxWidth) ? bitmap.getWidth() : maxWidth;
        }
        if(!TextUtils.isEmpty(title)){
            // The title page goes last, is as wide as the widest bitmap, and is as tall as the
            // wrapped text at size 40.
            Bitmap bitmap = AppUtils.createTextBitmap(maxWidth, 0, 0, true, false,  40 , Color.BLACK, Layout.Alignment.ALIGN_NORMAL, Typeface.DEFAULT, title);
            addPage(document, bitmap, pageNumber++);
        }
        Uri uri = null;
        try{
            File pathDirectory = new File(activity.getCacheDir(), "sharedfiles");
            pathDirectory.mkdirs();
            // Writing the same fileName again overwrites the earlier PDF in this cache folder.
            File file = new File(pathDirectory, fileName+".pdf");
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                document.writeTo(outputStream);
            }
            // Stays null when writing fails, and the user sees the toast instead. Nothing here
            // starts a share intent, so the caller must send the returned URI.
            uri = FileProvider.getUriForFile(activity, AppUtils.getFileProviderAuthority(), file);
        }catch (IOException e){
            e.printStackTrace();
            Toast.makeText(activity, "Something error occured while generating pdf", Toast.LENGTH_LONG).show();
        }
        // Closed whether the write succeeded or failed, which frees the page resources.
        document.close();
        return uri;
    }

}
