/*
 * Compound button that inflates one of three layouts into a FrameLayout and drives the card,
 * title, icon glyphs, images and progress bar found in it. Both constructors fill the style,
 * colors, radius, icon and placement fields, from XML attributes or from arguments, and then call
 * setupViews. setupViews must run before any setter, because the setters use the child views it
 * looks up. Click and long-click listeners go on the inner root layout, not on this view, and
 * setEnabled swaps colors and root clickability rather than the view's enabled state.
 */
package com.evnoza.garvalia.components;

import app.listeners.ClickDispatcher;
import app.listeners.StyleableAttrs;

import ui.FontStyle;
import ui.DelegatingLongClickListener;

import icon.FontAwesomeIcon;
import icon.IcoType;

import app.kind.LessonKind;

import app.api.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;

public class ThemeButton extends android.widget.FrameLayout {
    /**
     * Caller-owned payload that the button itself never reads; see getExtra and setExtra.
     */
    public Object extra;
    public int buttonColor;
    public int titleColor;
    /**
     * Corner radius passed straight to CardView.setRadius, which works in pixels; the XML path
     * reads it as an integer with default 1.
     */
    public final int radius;
    public String title;
    public FontAwesomeIcon iconSource;
    /**
     * Set from whether XML gave an icon, and by the glyph setters. setupViews is its only reader,
     * so later changes do not alter visibility on their own.
     */
    public boolean hasIcon;
    /**
     * 0, 1 or 2 picks the layout in setupViews; any other value falls back to the lb layout.
     */
    public int style = 1;
    public LinearLayout root;
    public CardView card;
    public ThemeTextView titleView;
    public IcoView leftIcon;
    public IcoView rightIcon;
    public ImageView rightImage;
    public ImageView leftImage;
    /**
     * Decides which glyph slot shows the icon in setupViews and setIconHide.
     */
    public final boolean leftFirst;
    public ProgressBar progressBar;
    public boolean enabledAndroid = true;

    public ThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices: 0 button color, 1 radius, 2 left-first flag, 3 icon ordinal, 4 style,
        // 5 title, 6 title color.
        TypedArray attr = getContext().obtainStyledAttributes(attrs, StyleableAttrs.THEME_BUTTON);
        style = attr.getInt(4,1);
        title = attr.getString(5);
        titleColor = attr.getColor(6,getResources().getColor(R.color.defButtonColor));
        buttonColor = attr.getColor(0,getResources().getColor(R.color.defButtonColor));
        radius = attr.getInteger(1,1);
        // The ordinal indexes FontAwesomeIcon.values(), so a value outside the enum's range
        // throws. Without the attribute, ordinal 1 is loaded but hasIcon stays false, keeping it
        // hidden.
        iconSource = FontAwesomeIcon.values()[attr.getInt(3,1)];
        leftFirst = attr.getBoolean(2,true);
        hasIcon = attr.hasValue(3);
        setupViews();
    }

    public ThemeButton(Context context,String title,int titleColor,int style) {
        super(context);
        // Maps the caller's style code through LessonKind before it reaches setupViews.
        this.style = LessonKind.toStyle(style);
        this.title = title;
        this.titleColor = getResources().getColor(R.color.defButtonTitle);
        // The titleColor argument is a color resource id and becomes the button fill; the text
        // takes defButtonTitle.
        this.buttonColor = getResources().getColor(titleColor);
        this.radius = 32;
        this.iconSource =  FontAwesomeIcon.values()[1];
        this.leftFirst = true;
        this.hasIcon = false;
        setupViews();
    }

    public final void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent so the chosen layout's root can be added below with explicit
        // params; style 1 inflates this same layout a second time.
        View root = inflater.inflate(R.layout.custom_button_lb,null);
        if(style==0){
            root = inflater.inflate(R.layout.custom_button_wb,null);
        }
        if(style==1){
            root = inflater.inflate(R.layout.custom_button_lb,null);
        } else if(style==2){
            root = inflater.inflate(R.layout.custom_button_border,null);
        }

        // this.root is the inner layout with id root, not the inflated top view held by the local
        // variable of the same name. Each chosen layout must supply all eight ids looked up here.
        this.root = root.findViewById(R.id.root);
        card = root.findViewById(R.id.card);
        titleView = root.findViewById(R.id.title);
        leftIcon = root.findViewById(R.id.leftIcon);
        rightIcon = root.findViewById(R.id.rightIcon);
        progressBar = root.findViewById(R.id.progressBar);
        rightImage = root.findViewById(R.id.rightImage);
        leftImage = root.findViewById(R.id.leftImage);

        // At most one glyph slot shows the icon: the left one when leftFirst is true, otherwise
        // the right one.
        if(hasIcon){
            if(leftFirst){
                leftIcon.setVisibility(VISIBLE);
                rightIcon.setVisibility(GONE);
            } else {
                leftIcon.setVisibility(GONE);
                rightIcon.setVisibility(VISIBLE);
            }

        } else {
            leftIcon.setVisibility(GONE);
            rightIcon.setVisibility(GONE);
        }

        rightImage.setVisibility(GONE);
        leftImage.setVisibility(GONE);
        card.setCardBackgroundColor(buttonColor);

        card.setRadius(radius);
        titleView.setText(title);
        titleView.setTextColor(titleColor);

        // Both slots get the same glyph and the title color, so toggling their visibility later
        // shows a ready icon.
        leftIcon.setIcoSrc(iconSource);

        leftIcon.setIcoColor(titleColor);

        rightIcon.setIcoSrc(iconSource);

        rightIcon.setIcoColor(titleColor);

        // An empty title hides the title view, so an icon-only button collapses around its icon.
        if (titleView.getText().equals("")){
            titleView.setVisibility(GONE);
        }else {
            titleView.setVisibility(VISIBLE);
        }

        // Full width, wrap-content height.
        addView(root,new LayoutParams(-1,-2));
    }


    /**
     * Applies to the inner root layout that holds the title and icons.
     */
    public void setGravity(int gravity){
        this.root.setGravity(gravity);
    }

    /**
     * size is in scaled pixels.
     */
    public void setTitleSize(int size){
        this.titleView.setTextSize(Dimension.SP,size);
    }

    /**
     * title must not be null, because equals is called on it; an empty string hides the title
     * view.
     */
    public void setTitle(String title) {
        this.title = title;
        this.titleView.setText(title);
        if (title.equals("")){
            titleView.setVisibility(GONE);
        }else {
            titleView.setVisibility(VISIBLE);
        }
    }

    public void setPaintFlags(int style){
        this.titleView.setPaintFlags(style);
    }

    /**
     * Visibility is judged from the raw markup string, so markup that renders as nothing still
     * leaves the view visible.
     */
    public void setTitleHtml(String title) {
        this.title = title;
        this.titleView.setText(Html.fromHtml(title));
        titleView.setVisibility(title.equals("") ? GONE : VISIBLE);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        this.titleView.setTextColor(titleColor);
    }

    public void setLeftIcoType(IcoType iconType) {
        this.rightIcon.setIcoType(iconType);
    }

    public void setRightIcoType(IcoType iconType) {
        this.leftIcon.setIcoType(iconType);
    }

    /**
     * A null glyph hides only the right slot and clears hasIcon. A non-null one shows the right
     * slot, hides both drawable images and leaves the left slot's visibility as it was.
     */
    public void setRightIcoSrc(FontAwesomeIcon icoSrc) {
        if(icoSrc==null){
            this.hasIcon = false;
            this.rightIcon.setVisibility(GONE);
        } else {
            this.hasIcon = true;
            this.rightIcon.setVisibility(VISIBLE);
            this.rightImage.setVisibility(GONE);
            this.leftImage.setVisibility(GONE);
            iconSource = icoSrc;
            this.rightIcon.setIcoSrc(icoSrc);

        }
    }

    /**
     * Works like setRightIcoSrc, but for the left slot.
     */
    public void setLeftIcoSrc(FontAwesomeIcon icoSrc) {
        if(icoSrc==null){
            this.hasIcon = false;
            this.leftIcon.setVisibility(GONE);
        } else {
            this.hasIcon = true;
            this.leftIcon.setVisibility(VISIBLE);
            this.rightImage.setVisibility(GONE);
            this.leftImage.setVisibility(GONE);
            iconSource = icoSrc;
            this.leftIcon.setIcoSrc(icoSrc);

        }
    }

    /**
     * Shows the drawable in the left image and hides the other three icon views; hasIcon and
     * iconSource stay unchanged.
     */
    public void setLeftIcoSrc(Drawable icoSrc) {
        this.leftImage.setImageDrawable(icoSrc);
        this.leftIcon.setVisibility(GONE);
        this.rightIcon.setVisibility(GONE);
        this.rightImage.setVisibility(GONE);
        this.leftImage.setVisibility(VISIBLE);
    }

    /**
     * Works like the left Drawable variant, but for the right image.
     */
    public void setRightIcoSrc(Drawable icoSrc) {
        this.rightImage.setImageDrawable(icoSrc);
        this.leftIcon.setVisibility(GONE);
        this.rightIcon.setVisibility(GONE);
        this.rightImage.setVisibility(VISIBLE);
        this.leftImage.setVisibility(GONE);
    }

    /**
     * Also stored so that setEnabled(true) can restore it.
     */
    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        card.setCardBackgroundColor(buttonColor);
    }

    /**
     * false selects the Light face, not a regular weight.
     */
    public void setTitleBold(boolean bold){
        if (bold) {
            this.titleView.setTypeface(AppUtils.loadTypeface(getContext(), FontStyle.Bold));
        } else {
            this.titleView.setTypeface(AppUtils.loadTypeface(getContext(), FontStyle.Light));
        }
    }

    /**
     * The MULTIPLY tint is applied whether or not the bar is shown, so the indicator color is
     * already set the next time it appears.
     */
    public final void setLoading(boolean loading,boolean whiteIndicator) {
        if (loading) progressBar.setVisibility(VISIBLE);
        else progressBar.setVisibility(GONE);
        if(whiteIndicator){
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE , android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.defTextGray) , android.graphics.PorterDuff.Mode.MULTIPLY);
        }

    } public void setLoading(boolean loading) {
        // Defaults to the gray indicator.
        setLoading(loading, false);
    }

    /**
     * Only records the flag; the view's enabled state and colors are not changed here.
     */
    public void setEnabledAndroid(boolean enabled){
        enabledAndroid = enabled;
    }

    /**
     * Skips the FrameLayout implementation, so isEnabled() keeps its old value. Disabling paints
     * the card defTheme with white text and icons and stops root from taking clicks. Enabling
     * restores the stored button and title colors.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            card.setCardBackgroundColor(buttonColor);
            this.titleView.setTextColor(titleColor);
            this.leftIcon.setIcoColor(titleColor);
            this.rightIcon.setIcoColor(titleColor);
            this.root.setClickable(true);
        } else {
            card.setCardBackgroundColor(getResources().getColor(R.color.defTheme));

            this.leftIcon.setIcoColor(getResources().getColor(R.color.defWhite));

            this.rightIcon.setIcoColor(getResources().getColor(R.color.defWhite));
            this.titleView.setTextColor(getResources().getColor(R.color.defWhite));
            this.root.setClickable(false);
        }
    }

    /**
     * Delegates with no pressed drawable, so the theme's selectable background is used.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        bindClick(listener,0);
    }

    /**
     * An mPressedId of 0 means none; any other id replaces the theme background on root. Setting a
     * click listener makes root clickable again, so calling this after setEnabled(false) undoes
     * its click block.
     */
    public final void bindClick(View.OnClickListener listener, @DrawableRes int mPressedId) {
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        root.setBackgroundResource(outValue.resourceId);
        if (mPressedId != 0) {
            root.setBackground(getResources().getDrawable(mPressedId));
        }
        // The listener is wrapped in a ClickDispatcher together with this button and 12, and fires
        // on taps of the inner root.
        root.setOnClickListener(new ClickDispatcher(this,12,listener));

    }

    /**
     * Also bound to root rather than to this view, wrapped together with this button.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
       root.setOnLongClickListener(new DelegatingLongClickListener(this,listener));
    }

    /**
     * Showing the icon again follows leftFirst alone and ignores hasIcon, so a glyph can appear
     * even when none was set.
     */
    public void setIconHide(boolean hiding) {
        if(hiding){
                this.rightIcon.setVisibility(GONE);
                this.leftIcon.setVisibility(GONE);
        } else {
            if(leftFirst){
                this.rightIcon.setVisibility(GONE);
                this.leftIcon.setVisibility(VISIBLE);
            } else {
                this.rightIcon.setVisibility(VISIBLE);
                this.leftIcon.setVisibility(GONE);
            }

        }
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
