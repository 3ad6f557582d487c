package com.belteza.common;

/** String resources of the common module. */
public final class StringRes {

    public static final int date_time_pattern = R.string.date_time_pattern;
    public static final int gson_date_format = R.string.gson_date_format;
}
