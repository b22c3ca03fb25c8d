/*
 * Edit field that takes its font from XML: attribute 0 is a FontStyle ordinal, default 0, resolved
 * by AppUtils.loadTypeface and applied once in the constructor. An ordinal outside the enum's
 * range throws.
 */
package com.evnoza.garvalia.components;

import app.listeners.StyleableAttrs;

import ui.FontStyle;

import app.api.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class ThemeEditText extends EditText {
    public final FontStyle fontType;

    public ThemeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.THEME_TEXT_ATTRS);
        fontType = FontStyle.values()[a.getInt(0, 0)];
        Typeface font = AppUtils.loadTypeface(getContext(), fontType);
        setTypeface(font);
    }
}
