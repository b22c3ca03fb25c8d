/*
 * Shows one font glyph as a TextView's text. From XML, the constructor reads glyph, colour, font
 * kind and a background value from styled attributes, wraps them in an IconBuilder and applies it
 * via setIcoMap, which sets glyph, text colour, text size and typeface.
 */
package com.evnoza.garvalia.components.Icon;

import app.listeners.StyleableAttrs;

import icon.IconBuilder;
import icon.FontAwesomeIcon;
import icon.IcoType;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IcoView extends TextView {

    public IcoType icoType;
    public int icoColor;
    public FontAwesomeIcon icoSrc;

    public IcoView(Context context) {
        super(context);
    }

    public IcoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.ICO_VIEW);
        // The integer attribute is used as an ordinal into FontAwesomeIcon, so it must lie within
        // its values; when it is unset, the code falls back to ordinal 1.
        icoSrc=FontAwesomeIcon.values()[ta.getInt(2,1)];
        icoColor= ta.getColor(0,-1);
        icoType= IcoType.values()[ta.getInt(3,2)];
        int bg=ta.getInt(1,0);
        IconBuilder im = new IconBuilder(context,icoSrc,icoType,icoColor,bg);
        setIcoMap(im);
        ta.recycle();
    }

    public int getIcoColor() {
        return this.icoColor;
    }

    public FontAwesomeIcon getIcoSrc() {
        return this.icoSrc;
    }

    public IcoType getIcoType() {
        return this.icoType;
    }

    public void setIcoColor(int icoColor) {
        this.setTextColor(icoColor);
        this.icoColor = icoColor;
    }

    public void setIcoMap(IconBuilder im) {
        this.setIcoSrc(im.src);
        this.setIcoColor(im.color);
        this.setIcoSize(im.size);
        this.setIcoType(im.type);
    }

    public void setIcoSize(float size) {
        this.setTextSize(size);
    }

    public void setIcoSrc(FontAwesomeIcon icoSrc) {
        this.icoSrc = icoSrc;
        // The icon is rendered as the one-character string of its code point, drawn in the
        // typeface set by setIcoType.
        this.setText((CharSequence) (new String(new char[]{this.icoSrc.codePoint})));
    }

    public void setIcoType(IcoType icoType) {
        Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), icoType.assetPath);
        this.setTypeface(font);
    }
}
