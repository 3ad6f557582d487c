/*
 * A text view that picks its typeface from an integer font-style attribute in its XML. Each
 * constructor reads that attribute once and maps the values 1 to 19 onto the matching LocaleFonts
 * getter. Any other value, including the 0 used when the attribute is absent, falls back to the
 * default locale font. The choice is made only at construction, so the font is not applied again
 * later.
 */
package com.belteza.localemanager.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belteza.localemanager.LocaleAttrs;
import com.belteza.localemanager.util.LocaleFonts;

public class LocaleTextView extends AppCompatTextView {

    /**
     * These are the style codes as they must appear in the font-style attribute; code n selects
     * LocaleFonts.getFontN in applyFontAttributes.
     */
    private static int FONT_STYLE_1 = 1;
    private static int FONT_STYLE_2 = 2;
    private static int FONT_STYLE_3 = 3;
    private static int FONT_STYLE_4 = 4;
    private static int FONT_STYLE_5 = 5;
    private static int FONT_STYLE_6 = 6;
    private static int FONT_STYLE_7 = 7;
    private static int FONT_STYLE_8 = 8;
    private static int FONT_STYLE_9 = 9;
    private static int FONT_STYLE_10 = 10;
    private static int FONT_STYLE_11 = 11;
    private static int FONT_STYLE_12 = 12;
    private static int FONT_STYLE_13 = 13;
    private static int FONT_STYLE_14 = 14;
    private static int FONT_STYLE_15 = 15;
    private static int FONT_STYLE_16 = 16;
    private static int FONT_STYLE_17 = 17;
    private static int FONT_STYLE_18 = 18;
    private static int FONT_STYLE_19 = 19;

    public LocaleTextView(Context context,AttributeSet attrs) {

        super(context,attrs);

        applyFontAttributes(context,attrs);
    }

    /**
     * Reads the attribute with no default style attribute or style resource, so only the view's
     * XML attributes and the theme can supply it.
     */
    private void applyFontAttributes(Context context,AttributeSet attrs) {

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,LocaleAttrs.TEXT_VIEW_ATTRS,0,0);

        // A missing attribute yields 0, which matches no branch, so the final else applies the
        // default font.
        int fontStyle = a.getInt(LocaleAttrs.FONT_STYLE_ATTR,0);
        a.recycle();

        // Each branch tests exact equality and the codes are distinct, so checking 13 right after
        // 7 changes nothing. For example, fontStyle 13 fails the first seven tests and then sets
        // getFont13.
        if(fontStyle == FONT_STYLE_1) {

            setTypeface(LocaleFonts.getFont1());
        }
        else if(fontStyle == FONT_STYLE_2) {

            setTypeface(LocaleFonts.getFont2());
        }
        else if(fontStyle == FONT_STYLE_3) {

            setTypeface(LocaleFonts.getFont3());
        }
        else if(fontStyle == FONT_STYLE_4) {

            setTypeface(LocaleFonts.getFont4());
        }
        else if(fontStyle == FONT_STYLE_5) {

            setTypeface(LocaleFonts.getFont5());
        }
        else if(fontStyle == FONT_STYLE_6) {

            setTypeface(LocaleFonts.getFont6());
        }
        else if(fontStyle == FONT_STYLE_7) {

            this.setTypeface(LocaleFonts.getFont7());
        }
        else if(fontStyle == FONT_STYLE_13) {

            this.setTypeface(LocaleFonts.getFont13());
        }
        else if(fontStyle == FONT_STYLE_8) {

            setTypeface(LocaleFonts.getFont8());
        }
        else if(fontStyle == FONT_STYLE_9) {

            setTypeface(LocaleFonts.getFont9());
        }
        else if(fontStyle == FONT_STYLE_10) {

            setTypeface(LocaleFonts.getFont10());
        }
        else if(fontStyle == FONT_STYLE_11) {

            setTypeface(LocaleFonts.getFont11());
        }
        else if(fontStyle == FONT_STYLE_12) {

            setTypeface(LocaleFonts.getFont12());
        }
        else if(fontStyle == FONT_STYLE_14) {

            setTypeface(LocaleFonts.getFont14());
        }
        else if(fontStyle == FONT_STYLE_15) {

            setTypeface(LocaleFonts.getFont15());
        }
        else if(fontStyle == FONT_STYLE_16) {

            setTypeface(LocaleFonts.getFont16());
        }
        else if(fontStyle == FONT_STYLE_17) {

            setTypeface(LocaleFonts.getFont17());
        }
        else if(fontStyle == FONT_STYLE_18) {

            setTypeface(LocaleFonts.getFont18());
        }
        else if(fontStyle == FONT_STYLE_19) {

            setTypeface(LocaleFonts.getFont19());
        }

        else {

            // Values outside 1 to 19, such as 0 or 20, end up here.
            LocaleFonts.applyDefaultFont(this);
        }
    }


    /**
     * defStyle goes only to the superclass; applyFontAttributes still reads the attribute with no
     * default style.
     */
    public LocaleTextView(Context context,AttributeSet attrs,int defStyle) {

        super(context,attrs,defStyle);

        applyFontAttributes(context,attrs);
    }

}
