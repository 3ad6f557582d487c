package com.belteza.common;

/** Boolean resources of the common module. */
public final class BoolRes {

    public static final int gson_builder_extra_option = R.bool.gson_builder_extra_option;
    public static final int gson_builder_option = R.bool.gson_builder_option;
}
