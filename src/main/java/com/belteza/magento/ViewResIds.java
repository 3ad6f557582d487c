/*
 * Holds two fixed integer resource ids as constants.
 */
package com.belteza.magento;

public final class ViewResIds {

    public static final int preferenceStyle = 2130903061;

    public static final int preferenceStyleAlt = 2130903062;
}
