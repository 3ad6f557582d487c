/*
 * A dialog preference for picking an Arabic font. The constructors chain down to the four-argument
 * one, which reads a font-array resource id from the XML attributes and loads that array from
 * resources. The default value is read as a string, and the dialog title is fixed.
 */
package com.belteza.localemanager.settings.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.belteza.localemanager.LocaleAttrs;
import com.belteza.localemanager.LocaleStyleIds;

public class ArabicFontPreference extends DialogPreference {

    private TypedArray fontArray;

    public ArabicFontPreference(Context context, AttributeSet attrs) {

        this(context, attrs, LocaleStyleIds.DEFAULT_STYLE);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {

        return a.getString(index);
    }


    public ArabicFontPreference(Context context, AttributeSet attrs, int defStyle) {

        this(context, attrs, defStyle, defStyle);
    }

    public ArabicFontPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        // defStyleRes is passed as 0, so only attrs and the defStyleAttr theme attribute can
        // supply the font array reference; the three-argument constructor passes defStyle in both
        // slots.
        TypedArray a = context.obtainStyledAttributes(attrs, LocaleAttrs.ARABIC_FONT_ATTRS, defStyleAttr, 0);
        try {
            int fontArrayId = a.getResourceId(LocaleAttrs.FONT_ARRAY_ATTR, -1);
            fontArray = getContext().getResources().obtainTypedArray(fontArrayId);
        } finally {
            // Recycling in finally releases the styled attributes even when loading the font array
            // throws.
            a.recycle();
        }

        setDialogIcon(null);
    }

    @Override
    public CharSequence getDialogTitle() {

        return "Select Arabic Font";
    }


}
