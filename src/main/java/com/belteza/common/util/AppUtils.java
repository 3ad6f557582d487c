/*
 * Application class that stores the app context in a static field and offers static helpers. The
 * helpers cover preferences stored as JSON, a lazily built Gson and executor, activity launches
 * with fade animations, text rendering into bitmaps, and trimming transparent borders. Every
 * helper that reads the context needs onCreate to have run first, because appContext stays null
 * until then. Preference helpers serialize through getGson, so the type adapters and exclusion
 * rules registered there shape what is stored.
 */
package com.belteza.common.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belteza.common.BoolRes;
import com.belteza.common.StringRes;
import com.belteza.common.StyleRes;
import com.belteza.common.json.LocalDateAdapter;
import com.belteza.common.json.LocalDateTimeAdapter;
import com.belteza.common.json.ZonedDateTimeAdapter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUtils extends Application {

    private static Context appContext;
    private static ExecutorService executor;
    private static Gson gson;
    /**
     * Applies only to serialization: fields marked with SkipSerialization are left out of toJson
     * output but are still filled by fromJson.
     */
    private static ExclusionStrategy excludeStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return fieldAttributes.getAnnotation(SkipSerialization.class) != null;
        }
        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }
    };

    /**
     * commit writes to disk on the calling thread before returning, and its success result is
     * ignored.
     */
    public static void saveToPreferences(String key, Object object){
        String json = getGson().toJson(object);
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putString(key, json)
                .commit();
    }

    /**
     * The dialog cannot be dismissed without a button. The neutral button's request code comes
     * from the key RC_WIRELESS_SETTINGS, so an activity can recognise the result by calling idFor
     * with the same key. The caller must add other buttons and show the builder.
     */
    public static MaterialAlertDialogBuilder buildNetworkErrorDialog(Activity context){
        return new MaterialAlertDialogBuilder(context, StyleRes.alert_dialog_theme)
                .setTitle("Network Error!")
                .setMessage("Please check your network connection and try again")
                .setNeutralButton("Network Settings", (dialogInterface, i) -> {
                    // From API 29 the settings panel opens over the app; older versions go to the
                    // full wireless settings screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        context.startActivityForResult(
                                new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY),
                                ResourceIds.idFor("RC_WIRELESS_SETTINGS")
                                );
                    } else {
                        context.startActivityForResult(
                                new Intent(Settings.ACTION_WIRELESS_SETTINGS),
                                ResourceIds.idFor("RC_WIRELESS_SETTINGS")
                        );
                    }
                })
                .setCancelable(false);
    }

    /**
     * Lowers textSize by 1 on each call until the text fits in maxLines, and maxLines 0 means no
     * limit. For example, size 40 wrapping to 5 lines with maxLines 3 retries at 39, 38 and so on.
     * It stops at size 1, so text with more hard line breaks than maxLines is drawn at that size.
     * A height of 0 uses the laid-out text height.
     */
    public static Bitmap createTextBitmap(int width, int height, int maxLines, boolean includePad,
                                          boolean trimTransparentBounds, float textSize,
                                          int textColor, Layout.Alignment alignment,
                                          Typeface typeface, CharSequence text){
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        StaticLayout layout = new StaticLayout(text,
                textPaint,
                width,
                alignment,
                1.0f,
                0.0f,
                includePad);
        // Each retry builds a new layout, so text starting at size 40 can recurse up to 39 times
        // before size 1 ends it.
        if(maxLines != 0 && layout.getLineCount() > maxLines && textSize > 1){
            return createTextBitmap(width,
                    height,
                    maxLines,
                    includePad,
                    trimTransparentBounds,
                    textSize - 1,
                    textColor,
                    alignment,
                    typeface,
                    text);
        }
        int staticHeight = layout.getHeight();
        // Bitmap width always equals the wrap width, so the left offset below is 0.
        Bitmap bitmap = Bitmap.createBitmap(width,
                (height == 0) ? staticHeight : height ,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float left = (bitmap.getWidth() - width) / 2;
        // Centers the text vertically in the requested height. For height 200 and text 120 tall,
        // top is 40; with height 0 the bitmap is exactly text height and top is 0. The integer
        // division runs before the float conversion, so height 201 also gives 40.
        float top = (bitmap.getHeight() - staticHeight) / 2;
        canvas.save();
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.restore();
        if(trimTransparentBounds){
            return trimTransparentBorders(bitmap);
        }
        return bitmap;
    }

    public static Context getContext(){
        return appContext;
    }

    public static float getDensity() {
        return AppUtils.getContext().getResources().getDisplayMetrics().density;
    }

    public static ExecutorService getExecutor() {
        if(executor == null){
            // Pool size is twice the core count, for example 8 threads on 4 cores. It is created
            // on first call and reused afterwards.
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
        }
        return executor;
    }

    public static String getFileProviderAuthority(){
        // FileProvider.getUriForFile only accepts an authority that matches the one the provider
        // is declared with, so this suffix must match that declaration.
        return getContext().getPackageName() + ".HLFileProvider";
    }

    public static Gson getGson(){
        // Built once, so resource values read below are fixed for the rest of the process.
        if(gson == null){
            GsonBuilder gsonBuilder = new GsonBuilder().addSerializationExclusionStrategy(excludeStrategy);
            String dateFormat = getContext().getString(StringRes.gson_date_format);
            // This format only affects java.util.Date fields; an empty resource keeps Gson's
            // default.
            if (!TextUtils.isEmpty(dateFormat))
                gsonBuilder.setDateFormat(dateFormat);
            if(getContext().getResources().getBoolean(BoolRes.gson_builder_option)){
                gsonBuilder.disableHtmlEscaping();
            }
            if(getContext().getResources().getBoolean(BoolRes.gson_builder_extra_option)){
                gsonBuilder.serializeNulls();
            }
            // The same pattern goes to all three java.time adapters, so it has to be able to
            // format and parse each type it is used for.
            String pattern = getContext().getString(StringRes.date_time_pattern);
            gsonBuilder.registerTypeAdapter(LocalDate.class, new LocalDateAdapter(pattern));
            gsonBuilder.registerTypeAdapter(LocalDateTime.class, new LocalDateTimeAdapter(pattern));
            gsonBuilder.registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeAdapter(pattern));
            gson = gsonBuilder.create();
        }
        return gson;
    }

    public static <T extends Object> T loadFromPreferences(String key, Type type){
        // A missing key gives an empty string, and Gson's fromJson returns null for empty input,
        // so the caller gets null. The unchecked result is cast to whatever T the caller expects.
        String json = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(key, "");
        return getGson().fromJson(json, type);
    }

    public static boolean getBooleanPreference(String key, boolean defaultValue){
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(key, defaultValue);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Below API 21 the call is skipped and the status bar keeps its color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().setStatusBarColor(color);
    }

    public static void launchActivity(Activity activity, Class activityClass, boolean isFinish){
        launchActivityWithFade(activity, new Intent(activity, activityClass), isFinish);
    }

    public static void launchActivityForResult(Activity activity, Class activityClass, int requestCode){
        launchActivityForResultWithFade(activity, new Intent(activity, activityClass), requestCode);
    }

    public static void launchActivityWithAnimation(Activity activity, Intent intent, int enterAnim, int exitAnim, boolean isFinish){
        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, enterAnim, exitAnim).toBundle();
        // If starting with the animation bundle throws any exception, the launch is retried
        // without animation.
        try{
            activity.startActivity(intent, bundle);
        }catch (Exception e){
            activity.startActivity(intent);
        }
        // Finishes the caller only after the new activity has been started.
        if(isFinish){
            activity.finish();
        }
    }

    public static void launchActivityWithFade(Activity activity, Intent intent, boolean isFinish){
        launchActivityWithAnimation(activity, intent, android.R.anim.fade_in, android.R.anim.fade_out, isFinish);
    }

    public static void launchActivityForResultWithFade(Activity activity, Intent intent, int requestCode){
        launchActivityForResultWithAnimation(activity, intent, android.R.anim.fade_in, android.R.anim.fade_out, requestCode);
    }

    public static void launchActivityForResultWithAnimation(Activity activity, Intent intent, int enterAnim, int exitAnim, int requestCode){
        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, enterAnim, exitAnim).toBundle();
        try{
            activity.startActivityForResult(intent, requestCode, bundle);
        }catch (Exception e){
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void launchFragmentForResult(Fragment fragment,  Intent intent, int requestCode){
        launchFragmentForResultWithAnimation(fragment, intent, android.R.anim.fade_in, android.R.anim.fade_out, requestCode);
    }

    public static void launchFragmentForResultWithAnimation(Fragment fragment, Intent intent, int enterAnim, int exitAnim, int requestCode){
        // Uses the host activity to build the animation, while the result goes to the fragment's
        // onActivityResult.
        Bundle bundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), enterAnim, exitAnim).toBundle();
        try{
            fragment.startActivityForResult(intent, requestCode, bundle);
        }catch (Exception e){
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static Bitmap trimTransparentBorders(Bitmap bitmap){
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Only fully transparent pixels (value 0) count as empty; partly transparent ones count as
        // content.
        int transparent = Color.TRANSPARENT;
        int x,y;

        int top = 0, bottom = 0, left = 0, right = 0;
        // Each of the four scans stops at the first column or row that holds content. A 100x50
        // bitmap with content in columns 10 to 89 and rows 5 to 44 gives a crop of 80x40 at (10,
        // 5).
        loop:
        for(x = 0; x < width; x++){
            for(y = 0; y < height; y++){
                if(bitmap.getPixel(x, y) != transparent){
                    left = x;
                    break loop;
                }
            }
        }
        loop:
        for(x = width - 1; x >= 0; x--){
            for(y = 0; y < height; y++){
                if(bitmap.getPixel(x, y) != transparent){
                    right = x;
                    break loop;
                }
            }
        }
        loop:
        for(y = 0; y < height; y++){
            for(x = 0; x < width; x++){
                if(bitmap.getPixel(x, y) != transparent){
                    top = y;
                    break loop;
                }
            }
        }
        loop:
        for(y = height - 1; y >= 0; y--){
            for(x = 0; x < width; x++){
                if(bitmap.getPixel(x, y) != transparent){
                    bottom = y;
                    break loop;
                }
            }
        }
        // When every pixel is transparent, all four bounds stay 0 and the result is the 1x1 pixel
        // at the origin.
        width = right - left + 1;
        height = bottom - top + 1;
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every static helper reads this field, so they fail until this line runs.
        appContext = getApplicationContext();
        // Lets vector drawables referenced from resources load through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

}
