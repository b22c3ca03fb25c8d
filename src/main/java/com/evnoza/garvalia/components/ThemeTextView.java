/*
 * Text view whose typeface comes from a FontStyle: attribute 0 (default ordinal 1) in the XML
 * constructor, Light in the activity constructor, or any style through setFontType.
 */
package com.evnoza.garvalia.components;

import app.listeners.StyleableAttrs;

import ui.FontStyle;

import app.api.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evnoza.garvalia.LaunchActivity;

public class ThemeTextView extends TextView {
    /**
     * Only the XML constructor assigns this; the activity constructor leaves it null, and
     * setFontType does not update it.
     */
    public FontStyle fontType;
    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.THEME_TEXT_ATTRS);
        fontType = FontStyle.values()[a.getInt(0,1)];
        Typeface font = AppUtils.loadTypeface(getContext(),fontType);
        setTypeface(font);
    }

    public ThemeTextView(LaunchActivity activity) {
        super(activity);
        Typeface font = AppUtils.loadTypeface(this.getContext(),FontStyle.Light);
        setTypeface(font);
    }

    public void setFontType(FontStyle fontStyle){
        Typeface font = AppUtils.loadTypeface(getContext(),fontStyle);
        setTypeface(font);
    }
}
