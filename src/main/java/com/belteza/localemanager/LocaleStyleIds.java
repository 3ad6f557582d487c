package com.belteza.localemanager;

/** Default style attribute of the locale preferences. */
public final class LocaleStyleIds {

    public static final int DEFAULT_STYLE = R.attr.dialogPreferenceStyle;
}
