/*
 * Re-exports five R.drawable ids under their own names, so code reaches these drawables through
 * one class instead of R.
 */
package com.belteza.magento;

/** Drawable resources of the app. */
public final class DrawableIds {

    public static final int category_image_default = R.drawable.category_image_default;
    public static final int collapsed_indicator = R.drawable.collapsed_indicator;
    public static final int expanded_indicator = R.drawable.expanded_indicator;
    public static final int list_divider = R.drawable.list_divider;
    public static final int placeholder = R.drawable.placeholder;
}
