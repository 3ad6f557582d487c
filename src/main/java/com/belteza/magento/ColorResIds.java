/*
 * Holds fixed integer resource ids, plus two menu resource ids taken from R, as plain constants.
 */
package com.belteza.magento;

public final class ColorResIds {

    public static final int resourceIdOne = 2131623936;

    public static final int resourceIdTwo = 2131623937;

    public static final int resourceIdThree = 2131623938;

    public static final int resourceIdFour = 2131623943;

    public static final int addressMenu = R.menu.address_menu;

    public static final int addressPickerMenu = R.menu.address_picker_menu;
}
