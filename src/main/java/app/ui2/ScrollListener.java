package app.ui2;

import android.os.Build;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import com.evnoza.garvalia.LaunchActivity;
import com.google.android.material.button.MaterialButton;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One listener class for two uses: kind 0 is the category list, kind 1 the date picker month
 * pager.
 */
public final class ScrollListener extends o0.V_2 {
    public final int kind;
    public final Object source;
    public final Object target;
    public final Object extra;

    public ScrollListener(Object source, Object target, Object extra, int kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.extra = extra;
    }

    @Override // o0.V_2
    public final void a(int state, RecyclerView recyclerView) {
        int position;
        int kind = this.kind;
        Object extra = this.extra;
        switch (kind) {
            case 0:
                // State 0 is idle; the list is frozen and nested scrolling and the host swipe are
                // disabled while scrolling.
                boolean idle = state == 0;
                PagedItemAdapter pagedItemAdapter = (PagedItemAdapter) this.source;
                ((CategoryFragment) pagedItemAdapter.source).recyclerView.setLayoutFrozen(!idle);
                BaseFragment baseFragment = pagedItemAdapter.source;
                ((CategoryFragment) baseFragment).refreshLayout.setNestedScrollingEnabled(idle);
                ((LaunchActivity) ((CategoryFragment) baseFragment).l()).swipeEnabled = idle;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.target;
                position = linearLayoutManager.V0();
                // In Farsi the list runs right to left, so the edge next to the swipe is the last
                // item, not the first.
                if (AppUtils.isFarsi()) {
                    // look for the last completely visible item instead
                    View lastVisible = linearLayoutManager.b1(linearLayoutManager.G() - 1, -1, true, false);
                    // A null view gives -1, which skips the swipe update below.
                    position = lastVisible == null ? -1 : androidx.recyclerview.widget.a_2.Q(lastVisible);
                }
                if (position >= 0) {
                    // Swipe is re-enabled only when the list rests at its start edge: the last
                    // adapter position in Farsi, position 0 otherwise.
                    if (AppUtils.isFarsi()) {
                        ((LaunchActivity) ((CategoryFragment) baseFragment).l()).swipeEnabled =
                                position == ((CardViewHolder) extra).recyclerView.getAdapter().a() - 1;
                        return;
                    }
                    ((LaunchActivity) ((CategoryFragment) baseFragment).l()).swipeEnabled = position == 0;
                    return;
                }
                return;
            // For any other kind, the button text is announced once scrolling settles.
            default:
                if (state == 0) {
                    recyclerView.announceForAccessibility(((MaterialButton) extra).getText());
                    return;
                }
                return;
        }
    }

    @Override // o0.V_2
    public final void b(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            case 1:
                // Scrolling back (negative dx) uses the first visible position, forward uses the
                // last, so the offset follows the month coming into view.
                int monthOffset = dx < 0 ? ((LinearLayoutManager) ((com.google.android.material.datepicker.j_2) this.source).d0.getLayoutManager()).Y0() : ((LinearLayoutManager) ((com.google.android.material.datepicker.j_2) this.source).d0.getLayoutManager()).Z0();
                com.google.android.material.datepicker.j_2 calendarView = (com.google.android.material.datepicker.j_2) this.source;
                com.google.android.material.datepicker.r_2 pagerAdapter = (com.google.android.material.datepicker.r_2) this.target;
                Calendar current = com.google.android.material.datepicker.u_2.b(pagerAdapter.f.l.l);
                // Field 2 is Calendar.MONTH, so the offset is added to the pager's start month; 3
                // steps from January gives April.
                current.add(2, monthOffset);
                calendarView.Z = new com.google.android.material.datepicker.n_2(current);
                MaterialButton materialButton = (MaterialButton) this.extra;
                Calendar firstOfMonth = com.google.android.material.datepicker.u_2.b(pagerAdapter.f.l.l);
                firstOfMonth.add(2, monthOffset);
                // Field 5 is day of month, pinning the title date to the 1st.
                firstOfMonth.set(5, 1);
                Calendar month = com.google.android.material.datepicker.u_2.b(firstOfMonth);
                month.get(2);
                month.get(1);
                month.getMaximum(7);
                month.getActualMaximum(5);
                month.getTimeInMillis();
                long timeInMillis = month.getTimeInMillis();
                // From API 24 a locale pattern "yMMMM" is used; older versions fall back to
                // DateUtils with fixed flags.
                materialButton.setText(Build.VERSION.SDK_INT >= 24
                        ? com.google.android.material.datepicker.u_2.a("yMMMM", Locale.getDefault())
                        .format(new Date(timeInMillis)) : DateUtils.formatDateTime(null, timeInMillis, 8228));
                return;
            default:
                return;
        }
    }
}
