/*
 * Holds one fixed style resource id as a constant.
 */
package com.belteza.magento;

public final class StyleResIds {

    public static final int defaultFontStyle = 2131034119;
}
