package com.belteza.localemanager.util;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.belteza.common.util.AppUtils;
import com.belteza.localemanager.R;

/**
 * Typefaces of the locale views, loaded once from res/font with the app context. Font style N
 * stands for weight ((N - 1) % 9 + 1) * 100, in italics from 10 on; the weights on hand are light
 * (up to 300), regular (400 and 500) and bold (600 and up). The default font is the regular one.
 */
public final class LocaleFonts {

    private static final SparseArray<Typeface> fonts = new SparseArray<>();

    private static Typeface load(int fontRes) {
        Typeface typeface = fonts.get(fontRes);
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(AppUtils.getContext(), fontRes);
            fonts.put(fontRes, typeface);
        }
        return typeface;
    }

    private static Typeface font(int style) {
        int weight = (style - 1) % 9 + 1;
        Typeface typeface = load(weight <= 3 ? R.font.locale_light
                : weight <= 5 ? R.font.locale_regular : R.font.locale_bold);
        return style > 9 ? Typeface.create(typeface, Typeface.ITALIC) : typeface;
    }

    /** Keeps the view's own text style (bold, italic) on the default font. */
    public static void applyDefaultFont(TextView textView) {
        Typeface current = textView.getTypeface();
        textView.setTypeface(load(R.font.locale_regular), current == null ? Typeface.NORMAL : current.getStyle());
    }

    public static Typeface getFont1() {
        return font(1);
    }

    public static Typeface getFont2() {
        return font(2);
    }

    public static Typeface getFont3() {
        return font(3);
    }

    public static Typeface getFont4() {
        return font(4);
    }

    public static Typeface getFont5() {
        return font(5);
    }

    public static Typeface getFont6() {
        return font(6);
    }

    public static Typeface getFont7() {
        return font(7);
    }

    public static Typeface getFont8() {
        return font(8);
    }

    public static Typeface getFont9() {
        return font(9);
    }

    public static Typeface getFont10() {
        return font(10);
    }

    public static Typeface getFont11() {
        return font(11);
    }

    public static Typeface getFont12() {
        return font(12);
    }

    public static Typeface getFont13() {
        return font(13);
    }

    public static Typeface getFont14() {
        return font(14);
    }

    public static Typeface getFont15() {
        return font(15);
    }

    public static Typeface getFont16() {
        return font(16);
    }

    public static Typeface getFont17() {
        return font(17);
    }

    public static Typeface getFont18() {
        return font(18);
    }

    public static Typeface getFont19() {
        return font(19);
    }
}
