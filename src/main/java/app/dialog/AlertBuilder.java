package app.dialog;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.evnoza.garvalia.LaunchActivity;

import app.api.AppUtils;
import app.task.Dialog2;

/**
 * Builds the app's dialogs: a card with an optional header (a Lottie animation in a coloured
 * circle, or an image) over the content inflated from the layout; the binder fills the content.
 * The screens set the fields under several names; the first one set is used.
 */
public class AlertBuilder {
    public final LaunchActivity activity;

    /** Content layout. */
    public int layoutRes;
    /**
     * Either layout field works; when both are set, layoutRes wins as the first non-zero one.
     */
    public int layoutId;

    /** Colour resource of the header behind the animation. */
    public int colorRes;
    public int colorId;
    /**
     * All five colour fields hold resource ids and are tried in declaration order. Only the first
     * non-zero one is passed to getColor.
     */
    public int backgroundColor;
    public int backgroundColorRes;
    public int textColor;
    /** Colour resource the animation is tinted with (0 keeps its own colours). */
    public int imageTint;
    /** Drawable shown above the content (0 for none). */
    public int topImageRes;

    /**
     * Controls the back key, and also decides whether a touch outside can close the dialog.
     */
    public boolean cancelable = true;
    /** The binder decides when the dialog closes: a touch outside does not close it. */
    public boolean hasCallback;

    /** The binder of the content, under the names the screens use. */
    public ViewBinder listener;
    public ViewBinder viewBinder;
    public ViewBinder binder;
    public ViewBinder contentBinder;
    public ViewBinder clickListener;
    public ViewBinder closeListener;
    public ViewBinder onClose;
    public ViewBinder onDismiss;
    public ViewBinder onConfirm;

    /** Header animation (asset path) and its sizes in dp. */
    public String animationPath;
    public int headerSize;
    public int animationWidth;
    public int animationHeight;

    /** The header's animation view, null without one. */
    public LottieAnimationView callback;
    public Dialog2 dialog;
    public AppController controller;

    public AlertBuilder(LaunchActivity activity) {
        this.activity = activity;
    }

    public static AlertBuilder create(LaunchActivity activity) {
        return new AlertBuilder(activity);
    }

    public static AlertBuilder with(LaunchActivity activity) {
        return new AlertBuilder(activity);
    }

    /** Header of headerSize dp holding the animation at width x height dp. */
    public AlertBuilder setAnimation(int headerSize, int width, int height, String assetPath) {
        this.headerSize = headerSize;
        this.animationWidth = width;
        this.animationHeight = height;
        this.animationPath = assetPath;
        return this;
    }

    public AlertBuilder setLottie(int headerSize, int width, int height, String assetPath) {
        return setAnimation(headerSize, width, height, assetPath);
    }

    public AlertBuilder setImage(int headerSize, int width, int height, String assetPath) {
        return setAnimation(headerSize, width, height, assetPath);
    }

    private static int first(int... values) {
        // Returns the first non-zero value, or 0 when all are 0, so an unset field never overrides
        // a set one.
        for (int value : values) if (value != 0) return value;
        return 0;
    }

    private ViewBinder binder() {
        // Binder fields are tried in declaration order, and only the first non-null one is called.
        ViewBinder[] all = {listener, viewBinder, binder, contentBinder, clickListener, closeListener, onClose, onDismiss, onConfirm};
        for (ViewBinder b : all) if (b != null) return b;
        return null;
    }

    /** Builds the dialog and binds it; shows it now, or later through the controller's show(). */
    public AppController show(boolean showNow) {
        // Each call builds a new dialog and controller, replacing the ones from an earlier call.
        dialog = new Dialog2(activity);
        controller = new AppController(this);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xFFFFFFFF);
        card.setCornerRadius(AppUtils.dpToPixels(16.0f));
        root.setBackground(card);
        int pad = AppUtils.dpToPixels(8.0f);
        root.setPadding(pad, pad, pad, pad);

        int color = first(colorRes, colorId, backgroundColor, backgroundColorRes, textColor);
        if (animationPath != null) {
            FrameLayout header = new FrameLayout(activity);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // Without a colour field the circle is white, like the card.
            circle.setColor(color != 0 ? activity.getResources().getColor(color) : 0xFFFFFFFF);
            header.setBackground(circle);
            LottieAnimationView animation = new LottieAnimationView(activity);
            animation.setAnimation(animationPath);
            // Loops until stopListening pauses it.
            animation.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
            if (imageTint != 0) {
                // The "**" key path matches every layer. SRC_ATOP paints the tint over each layer
                // and keeps its alpha.
                PorterDuffColorFilter filter = new PorterDuffColorFilter(activity.getResources().getColor(imageTint), PorterDuff.Mode.SRC_ATOP);
                animation.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter));
            }
            animation.playAnimation();
            // Kept so the controller can resume and pause the animation later.
            callback = animation;
            // Sizes are in dp; for example, 80 dp becomes 240 px on a 3x screen.
            header.addView(animation, new FrameLayout.LayoutParams(AppUtils.dpToPixels(animationWidth), AppUtils.dpToPixels(animationHeight), Gravity.CENTER));
            int size = AppUtils.dpToPixels(headerSize);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.bottomMargin = AppUtils.dpToPixels(8.0f);
            root.addView(header, lp);
        }
        if (topImageRes != 0) {
            ImageView top = new ImageView(activity);
            top.setImageResource(topImageRes);
            root.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        int layout = first(layoutRes, layoutId);
        // With no layout an empty View is added, and the binder still runs on the root.
        View content = layout != 0 ? LayoutInflater.from(activity).inflate(layout, root, false) : new View(activity);
        root.addView(content);

        dialog.setContentView(root);
        // Without a window the default size is kept.
        if (dialog.getWindow() != null) {
            // A card of nine tenths of the screen's width.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9f);
            // On a 1080 px wide screen the card is 972 px wide; its height follows the content.
            dialog.getWindow().setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(cancelable);
        // A touch outside closes the dialog only when it is cancelable and no binder decides when
        // it closes.
        dialog.setCanceledOnTouchOutside(cancelable && !hasCallback);
        ViewBinder b = binder();
        // The binder runs before showing, so its listeners are in place when the dialog appears.
        if (b != null) b.bindView(dialog, root, controller);
        if (showNow) controller.show();
        return controller;
    }
}
