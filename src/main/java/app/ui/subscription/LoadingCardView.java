/*
 * Card that switches between a loading bar and a title and shows a circular progress ring. It also
 * lets callers change the corner radius and the title's text, weight, colour and size.
 */
package app.ui.subscription;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.Progressbar.CircularProgressBar;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import ui.FontStyle;
import app.listeners.ClickDispatcher;

public final class LoadingCardView extends FrameLayout {
    public CardView cardView;
    public View content;
    public ProgressBar loadingBar;
    public boolean loading;
    public ShadowCardView shadowCard;
    public CircularProgressBar progressRing;
    public ThemeTextView titleView;

    public LoadingCardView(Context context) {
        super(context);
    }

    /**
     * The bar and the title are always in opposite states: while loading the title is GONE,
     * otherwise the bar is GONE.
     */
    public void setLoading(boolean z) {
        this.loading = z;
        this.loadingBar.setVisibility(this.loading ?  View.VISIBLE : View.GONE);
        this.titleView.setVisibility(this.loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Clicks are caught on the content view rather than on this frame, and the listener is
        // wrapped in a ClickDispatcher.
        content.setOnClickListener(new ClickDispatcher(this,8,onClickListener));
    }

    public void setProgress(int per) {
        this.progressRing.setProgress(per);
        // Only exactly 100 picks the first theme color; 99 still uses the other one.
        this.progressRing.setBackgroundColor(AppUtils.getThemeColor(per == 100 ? 2131099714 : 2131099701, false));
    }

    public void setRadius(int r) {
        // Both cards get the same radius so the shadow and the card corners line up.
        this.shadowCard.setRadius(r);
        this.cardView.setRadius(r);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTitleBold(boolean bold) {
        this.titleView.setTypeface(AppUtils.loadTypeface(getContext(), bold ? FontStyle.Bold : FontStyle.Light));
    }

    public void setTitleColor(int color) {
        this.titleView.setTextColor(color);
    }

    public void setTitleSize(int size) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is in scaled pixels.
        this.titleView.setTextSize(2, size);
    }
}
