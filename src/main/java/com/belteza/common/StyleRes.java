package com.belteza.common;

/** Style resources of the common module. */
public final class StyleRes {

    public static final int alert_dialog_theme = R.style.alert_dialog_theme;
}
