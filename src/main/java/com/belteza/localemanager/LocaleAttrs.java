package com.belteza.localemanager;

/** Styleables of the locale views and preferences, with the indices of their attributes. */
public final class LocaleAttrs {

    public static final int[] TEXT_VIEW_ATTRS = R.styleable.LocaleTextView;
    public static final int FONT_STYLE_ATTR = R.styleable.LocaleTextView_localeFontStyle;
    public static final int[] ARABIC_FONT_ATTRS = R.styleable.ArabicFontPreference;
    public static final int FONT_ARRAY_ATTR = R.styleable.ArabicFontPreference_fontArray;
}
