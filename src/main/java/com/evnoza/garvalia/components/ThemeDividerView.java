/*
 * Divider row that inflates custom_divider_view, colors its divider child from the divider color
 * resource and adds the layout at full width and wrap-content height.
 */
package com.evnoza.garvalia.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evnoza.garvalia.R;

public class ThemeDividerView extends LinearLayout {

    public ThemeDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root =inflater.inflate(R.layout.custom_divider_view,null);
        View view = root.findViewById(R.id.divider);
        view.setBackgroundColor(getResources().getColor(R.color.divider));
        addView(root,new FrameLayout.LayoutParams(-1,-2));
    }
}
