/*
 * Re-exports five R.id values as constants with the same names, so layout view ids are read from
 * one class.
 */
package com.belteza.common;

/** View ids of the common module's layouts. */
public final class IdRes {

    public static final int card_view = R.id.card_view;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int message_text = R.id.message_text;
    public static final int progress_indicator = R.id.progress_indicator;
    public static final int title_text = R.id.title_text;
}
