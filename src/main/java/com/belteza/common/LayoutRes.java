package com.belteza.common;

/** Layout resources of the common module. */
public final class LayoutRes {

    public static final int progress_dialog = R.layout.progress_dialog;
}
