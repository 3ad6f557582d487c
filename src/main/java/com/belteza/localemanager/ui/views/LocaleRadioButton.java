/*
 * A radio button that applies the default locale font to itself in both constructors, once the
 * superclass has finished setting up the view.
 */
package com.belteza.localemanager.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.belteza.localemanager.util.LocaleFonts;

public class LocaleRadioButton extends AppCompatRadioButton {

    public LocaleRadioButton(Context context,AttributeSet attrs) {

        super(context,attrs);

        applyLocaleFont(context);
    }

    /**
     * Font choice is left entirely to LocaleFonts.applyDefaultFont, with this view as the target.
     */
    private void applyLocaleFont(Context context) {

        LocaleFonts.applyDefaultFont(this);
    }

    public LocaleRadioButton(Context context,AttributeSet attrs,int defStyle) {

        super(context,attrs,defStyle);

        applyLocaleFont(context);
    }

}
