/*
 * Lays out a horizontal title bar in code. From start to end it holds a 48 dp start button with a
 * left-arrow icon, a 36 dp avatar, a title that takes the remaining width and ends with an
 * ellipsis, and a Toolbar for action items. The avatar shows or hides itself whenever a drawable
 * is set, so callers only load or clear an image. setTitleColor tints the title and the start
 * button together.
 */
package com.evnoza.garvalia.components.Actionbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import icon.FontAwesomeIcon;
import icon.IcoType;
import icon.IconBuilder;

/**
 * A screen's title bar, 56 dp: the start button (an icon, "back" or "menu"), a round avatar
 * (hidden until an image is loaded into it), the title, and the toolbar of action buttons at the
 * end.
 */
public class ActionBar extends LinearLayout {
    public final IcoView baseBtn;
    public final ImageView avatar;
    public final ThemeTextView title;
    public final Toolbar toolbar;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(AppUtils.dpToPixels(56.0f));
        int size = AppUtils.dpToPixels(48.0f);

        baseBtn = new IcoView(context);
        baseBtn.setGravity(Gravity.CENTER);
        // This is the default icon; callers can replace it through getBaseBtn.
        baseBtn.setIcoMap(new IconBuilder(context, FontAwesomeIcon.ic_arrow_left, IcoType.Light, Color.DKGRAY, 20));
        addView(baseBtn, new LayoutParams(size, size));

        avatar = new ImageView(context) {
            @Override
            public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
                super.setImageDrawable(drawable);
                setVisibility(drawable == null ? GONE : VISIBLE);
            }
        };
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setVisibility(GONE);
        int avatarSize = AppUtils.dpToPixels(36.0f);
        addView(avatar, new LayoutParams(avatarSize, avatarSize));

        title = new ThemeTextView(context, null);
        title.setTextSize(17.0f);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(AppUtils.dpToPixels(8.0f), 0, AppUtils.dpToPixels(8.0f), 0);
        // Zero width with weight 1 makes the title fill the space between the avatar and the
        // toolbar, so a long title is cut with an ellipsis instead of pushing the toolbar off.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        toolbar = new Toolbar(context);
        addView(toolbar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public IcoView getBaseBtn() {
        return baseBtn;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitle(int textRes) {
        title.setText(textRes);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
        // The start button's icon gets the same colour, so both stay readable against the same
        // background.
        baseBtn.setIcoColor(color);
    }

    /** Colour resource of the bar's background. */
    public void setActionBarColor(int colorRes) {
        // Takes a colour resource id, not a colour value; the id is resolved through the resources
        // here.
        setBackgroundColor(getResources().getColor(colorRes));
    }
}
