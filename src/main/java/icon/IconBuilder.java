/*
 * Holds one icon-font glyph with its colour, size in sp and font family, and draws it through
 * GlyphDrawable. Every constructor funnels into setup, which replaces a null type with Solid, a
 * non-positive size with DEFAULT_SIZE, and a colour resource id with its colour. build() turns the
 * current fields into a drawable, so the fields must be set first. Changing a field after build()
 * does not affect a drawable already made, because GlyphDrawable reads the values in its
 * constructor.
 */
package icon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * One icon-font glyph with its colour, size (sp) and font family; IcoView shows it as text and
 * build() draws it as a Drawable.
 */
public class IconBuilder {
    public static final int DEFAULT_SIZE = 20;

    public Context context;
    public FontAwesomeIcon src;
    public int color;
    public float size = DEFAULT_SIZE;
    /**
     * Solid is the family whenever no type is given or a null one is passed to setup.
     */
    public IcoType type = IcoType.Solid;

    public IconBuilder() {
    }

    public IconBuilder(Context context, FontAwesomeIcon src) {
        // Opaque black is the default colour for constructors without a colour argument.
        this(context, src, IcoType.Solid, 0xFF000000, DEFAULT_SIZE);
    }

    public IconBuilder(Context context, FontAwesomeIcon src, int color) {
        this(context, src, IcoType.Solid, color, DEFAULT_SIZE);
    }

    public IconBuilder(Context context, FontAwesomeIcon src, int color, float size) {
        this(context, src, IcoType.Solid, color, size);
    }

    public IconBuilder(Context context, FontAwesomeIcon src, IcoType type, int color) {
        this(context, src, type, color, DEFAULT_SIZE);
    }

    public IconBuilder(Context context, FontAwesomeIcon src, IcoType type, int color, float size) {
        setup(context, src, type, color, size);
    }

    /** A size of 0 or less keeps the default size; the colour may be a colour or a colour resource. */
    public IconBuilder setup(Context context, FontAwesomeIcon src, IcoType type, int color, float size) {
        this.context = context;
        this.src = src;
        this.type = type == null ? IcoType.Solid : type;
        // Resolving the colour needs the context, so the context is assigned before this line.
        this.color = resolveColor(context, color);
        this.size = size > 0 ? size : DEFAULT_SIZE;
        return this;
    }

    /** A colour resource id becomes its colour; any other value is a colour already. */
    static int resolveColor(Context context, int color) {
        // Resource ids in an app's own package have 0x7f in their top byte, so only such values
        // are looked up. A real colour with that alpha byte is kept when the lookup fails or finds
        // a non-colour type. Without a context, the value is always returned unchanged.
        if (context != null && (color >>> 24) == 0x7f) {
            try {
                if ("color".equals(context.getResources().getResourceTypeName(color)))
                    return context.getResources().getColor(color);
            } catch (Resources.NotFoundException notAResource) {
                // a colour whose alpha is 0x7f
            }
        }
        return color;
    }

    /** The glyph as a one-character string. */
    public String text() {
        return String.valueOf(src.codePoint);
    }

    public Drawable build() {
        return new GlyphDrawable(this);
    }

    /** Draws the glyph centred in a square of the icon's size. */
    static final class GlyphDrawable extends Drawable {
        /**
         * Anti-aliasing smooths the glyph's edges at small sizes.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final String text;
        final int px;

        GlyphDrawable(IconBuilder icon) {
            text = icon.text();
            // The sp size becomes pixels through the display's scaling. For example, 20 sp at a
            // scaled density of 2 gives 40 px, which serves as the text size and as both intrinsic
            // dimensions. This needs icon.context to be non-null.
            px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, icon.size,
                    icon.context.getResources().getDisplayMetrics()));
            paint.setColor(icon.color);
            paint.setTextSize(px);
            paint.setTextAlign(Paint.Align.CENTER);
            try {
                // The typeface is loaded from the family's asset path. If that fails with a
                // runtime exception, the default typeface is used, so the drawable is still
                // created, just without the icon font.
                paint.setTypeface(Typeface.createFromAsset(icon.context.getAssets(), icon.type.assetPath));
            } catch (RuntimeException missingFont) {
                paint.setTypeface(Typeface.DEFAULT);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Ascent is negative, so this moves the baseline so that the glyph's vertical middle
            // sits at the centre of the bounds. For example, with ascent -30 and descent 10, y =
            // centreY + 10.
            float y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, b.exactCenterX(), y, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return px;
        }

        @Override
        public int getIntrinsicHeight() {
            return px;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Text leaves transparent pixels around the glyph, so the drawable reports itself as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
