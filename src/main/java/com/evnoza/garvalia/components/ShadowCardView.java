/*
 * Card that paints a soft shadow by stacking mostly translucent rounded rectangles behind an
 * opaque rounded face. The constructor reads corner radius, elevation and background color from
 * XML and maps the elevation to a shadowType. createBackground then builds a LayerDrawable whose
 * layer count, insets and tint depend on shadowType, the dark flag and night mode. setShadowStyle
 * and setDarkShadow change that state and rebuild the background. Both then call the overridden
 * setCardBackgroundColor, which puts a rounded color view behind the card's children.
 */
package com.evnoza.garvalia.components;

import app.listeners.StyleableAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import app.api.AppUtils;

import com.evnoza.garvalia.R;

public class ShadowCardView extends CardView {
    /**
     * Selects the layer layout in createBackground: 4 gives three layers, and 2 and 3 give eight
     * layers with graded insets. Any other value takes the fallback eight-layer stack, including 0
     * when no attributes were given and 1 from setDarkShadow.
     */
    public int shadowType;
    /**
     * Rounded background view that setCardBackgroundColor inserts as the card's first child; it is
     * created last in the constructor.
     */
    public final View shadowView;
    /**
     * When true, createBackground uses the tinted shadow palette instead of the night or day gray,
     * and the flag stays set for later rebuilds.
     */
    public boolean dark;

    public ShadowCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fallback face color, used as is when attrs is null or attribute 2 gives no color.
        int backColor = getResources().getColor(R.color.defWhite);
        if (attrs!=null){
            int color;
            // Indices 2, 3 and 4 of this array are read as background color, corner radius and
            // elevation.
            TypedArray attr = getContext().obtainStyledAttributes(attrs, StyleableAttrs.SHADOW_CARD_VIEW);
            float radius = attr.getDimension(3, 0);
            float elevation = attr.getDimension(4,0);
            // Exact float equality: only an elevation that converts to precisely the same pixel
            // value as 0.5dp counts as the small-shadow case.
            boolean ish = elevation== AppUtils.dpToPixelsFloat((float) 0.5);
            // With a -1 default, an absent elevation never matches, so only an elevation
            // explicitly equal to 0dp in pixels selects type 4. An absent one leaves both flags
            // false and gives type 3.
            boolean night = attr.getDimension(4, -1.0f)== AppUtils.dpToPixelsFloat((float) 0.0);
            // A color whose int value is -1 (opaque white) cannot be told apart from the missing
            // default, so it leaves defWhite in place.
            if ((color = attr.getColor(2, -1)) != -1) {
                backColor = color;
            }
            if(night){
                shadowType = 4;
            }else if(ish){
                shadowType = 2;
            } else {
                shadowType = 3;
            }
            // Only the CardView radius takes the XML value; every background built in this class
            // uses 16dp corners.
            setRadius(radius);
        }
        // Built while dark is still false, and with shadowType 0 when attrs is null, so it uses
        // the day or night gray and the fallback layer stack.
        setBackground(createBackground(backColor,AppUtils.dpToPixels(16.0f)));
        // Sets the content padding to 16dp per side; CardView then recomputes its shadow padding.
        setContentPadding(AppUtils.dpToPixels(16.0f),AppUtils.dpToPixels(16.0f),AppUtils.dpToPixels(16.0f),AppUtils.dpToPixels(16.0f));
        this.shadowView = new View(this.getContext());
    }

    /**
     * Converts twice the given dp to pixels and truncates, so each inset step of 1 is 2dp:
     * dpToPx(3) is the pixel value of 6dp and dpToPx(7.5f) that of 15dp.
     */
    public static int dpToPx(float dp) {
        return (int) AppUtils.dpToPixelsFloat(dp * 2);
    }

    /**
     * Returns a new LayerDrawable on each call. radius is in pixels and applies to every corner of
     * every layer, and later layers draw over earlier ones.
     */
    public final LayerDrawable createBackground(int backColor, float radius) {
        // GradientDrawable takes an x and a y radius for each of the four corners, hence eight
        // equal entries.
        float[] radii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable back = new GradientDrawable();
        back.setColor(backColor);
        back.setCornerRadii(radii);

        GradientDrawable shadowLayer1 = new GradientDrawable();
        GradientDrawable shadowLayer2 = new GradientDrawable();
        GradientDrawable shadowLayer3 = new GradientDrawable();
        GradientDrawable shadowLayer4 = new GradientDrawable();
        GradientDrawable shadowLayer5 = new GradientDrawable();
        GradientDrawable shadowLayer6 = new GradientDrawable();
        GradientDrawable shadowLayer7 = new GradientDrawable();

        shadowLayer1.setCornerRadii(radii);
        shadowLayer2.setCornerRadii(radii);
        shadowLayer3.setCornerRadii(radii);
        shadowLayer4.setCornerRadii(radii);
        shadowLayer5.setCornerRadii(radii);
        shadowLayer6.setCornerRadii(radii);
        shadowLayer7.setCornerRadii(radii);

        // The three palettes share one alpha ramp: layer 1 is fully transparent and alpha climbs
        // to 03 by layer 7, so the outer rings are faintest. The dark flag outranks night mode.
        if (dark) {
            shadowLayer1.setColor(Color.parseColor("#0025ae88"));
            shadowLayer2.setColor(Color.parseColor("#0125ae88"));
            shadowLayer3.setColor(Color.parseColor("#0125ae88"));
            shadowLayer4.setColor(Color.parseColor("#0225ae88"));
            shadowLayer5.setColor(Color.parseColor("#0225ae88"));
            shadowLayer6.setColor(Color.parseColor("#0325ae88"));
            shadowLayer7.setColor(Color.parseColor("#0325ae88"));
        } else if(AppUtils.isNightMode(getContext())){
            shadowLayer1.setColor(Color.parseColor("#00999999"));
            shadowLayer2.setColor(Color.parseColor("#01999999"));
            shadowLayer3.setColor(Color.parseColor("#01999999"));
            shadowLayer4.setColor(Color.parseColor("#02999999"));
            shadowLayer5.setColor(Color.parseColor("#02999999"));
            shadowLayer6.setColor(Color.parseColor("#03999999"));
            shadowLayer7.setColor(Color.parseColor("#03999999"));
        } else{
            shadowLayer1.setColor(Color.parseColor("#00666666"));
            shadowLayer2.setColor(Color.parseColor("#01666666"));
            shadowLayer3.setColor(Color.parseColor("#01666666"));
            shadowLayer4.setColor(Color.parseColor("#02666666"));
            shadowLayer5.setColor(Color.parseColor("#02666666"));
            shadowLayer6.setColor(Color.parseColor("#03666666"));
            shadowLayer7.setColor(Color.parseColor("#03666666"));
        }
        LayerDrawable drawable;
        // Each layer is inset further than the one before, so the rings between successive insets
        // form the visible gradient. back, last and most inset, is the card face; here it sits 6dp
        // in from each edge.
        if(shadowType==4){
            drawable = new LayerDrawable(new Drawable[]{shadowLayer1,shadowLayer1,back});

            drawable.setLayerInset(0,dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
            drawable.setLayerInset(1,dpToPx(2),dpToPx(2),dpToPx(2),dpToPx(2));
            drawable.setLayerInset(2,dpToPx(3),dpToPx(3),dpToPx(3),dpToPx(3));
        } else if(shadowType==3||shadowType==2){
            if(shadowType==2){
                // Type 2 repeats layers so alpha rises more slowly across the same eight inset
                // steps, giving a lighter shadow than type 3.
                drawable = new LayerDrawable(new Drawable[]{shadowLayer1,shadowLayer1,shadowLayer2,shadowLayer2,shadowLayer3,shadowLayer3,shadowLayer4, back});

            } else {
                drawable = new LayerDrawable(new Drawable[]{shadowLayer1, shadowLayer2, shadowLayer3, shadowLayer4, shadowLayer5, shadowLayer6, shadowLayer7, back});
            }
            drawable.setLayerInset(0,dpToPx(1),dpToPx(1),dpToPx(1),dpToPx(1));
            drawable.setLayerInset(1,dpToPx(2),dpToPx(2),dpToPx(2),dpToPx(2));
            drawable.setLayerInset(2, dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
            drawable.setLayerInset(3, dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
            drawable.setLayerInset(4, dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            drawable.setLayerInset(5, dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
            drawable.setLayerInset(6, dpToPx(7), dpToPx(7), dpToPx(7), dpToPx(7));
            // back ends 16dp in from each edge, leaving eight 2dp rings of shadow.
            drawable.setLayerInset(7, dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8));
        } else {
            // This branch recolors the only two layers it uses, so the palette chosen above has no
            // effect here. The second layer becomes an opaque ring just outside the face, black at
            // night and light gray by day, with transparent layers outside it.
            if(AppUtils.isNightMode(getContext())){
                shadowLayer1.setColor(Color.parseColor("#00ffffff"));
                shadowLayer2.setColor(Color.parseColor("#000000"));
            } else {
                shadowLayer1.setColor(Color.parseColor("#00000000"));
                shadowLayer2.setColor(Color.parseColor("#F0F0F0"));
            }
            drawable = new LayerDrawable(new Drawable[]{shadowLayer1,
                    shadowLayer1,
                    shadowLayer1,
                    shadowLayer1,
                    shadowLayer1,
                    shadowLayer1,
                    shadowLayer2,
                    back});

            drawable.setLayerInset(0, dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
            drawable.setLayerInset(1, dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
            drawable.setLayerInset(2, dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
            drawable.setLayerInset(3, dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
            drawable.setLayerInset(4, dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            drawable.setLayerInset(5, dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
            drawable.setLayerInset(6, dpToPx(7), dpToPx(7), dpToPx(7), dpToPx(7));
            // A half step: 7.5 gives a 15dp inset, only 1dp inside the solid ring layer, so that
            // ring shows as a 1dp border.
            drawable.setLayerInset(7, dpToPx(7.5f), dpToPx(7.5f), dpToPx(7.5f), dpToPx(7.5f));
        }
        return drawable;
    }

    /**
     * Sets shadowType before createBackground reads it, rebuilds the layered background, then adds
     * the rounded color view.
     */
    public final void setShadowStyle(int backColor ,int shadowType){
        this.shadowType = shadowType;
        setBackground(createBackground(backColor,AppUtils.dpToPixels(16.0f)));
        setCardBackgroundColor(backColor);
    }
    /**
     * Forces the fallback layer layout through type 1 and records dark before rebuilding.
     */
    public final void setDarkShadow(int backColor , boolean dark){
        this.shadowType = 1;
        this.dark = dark;
        setBackground(createBackground(backColor,AppUtils.dpToPixels(16.0f)));
        setCardBackgroundColor(backColor);
    }

    /**
     * Does not call the CardView implementation. It recolors the shared shadowView with 16dp
     * corners and re-adds it at index 0, behind the other children, filling the card.
     */
    @Override
    public void setCardBackgroundColor(int color) {
        GradientDrawable backDrawable = new GradientDrawable();
        backDrawable.setColor(color);
        backDrawable.setCornerRadii(new float[]{
                AppUtils.dpToPixels(16.0f),
                AppUtils.dpToPixels(16.0f),
                AppUtils.dpToPixels(16.0f),
                AppUtils.dpToPixels(16.0f),
                AppUtils.dpToPixels(16.0f),
                AppUtils.dpToPixels(16.0f),
                AppUtils.dpToPixels(16.0f),
                AppUtils.dpToPixels(16.0f)});
        this.shadowView.setBackground(backDrawable);
        // A View may have only one parent, and addView throws if it already has one, so repeat
        // calls must detach it first.
        if(this.shadowView.getParent()!=null){
            ((ViewGroup)this.shadowView.getParent()).removeView(shadowView);
        }
        addView(shadowView,0,new ViewGroup.LayoutParams(-1,-1));
    }


}
