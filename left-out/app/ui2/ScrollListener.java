// Left out of src/main/java/app/ui2/ScrollListener.java: kind 1 and the default branch are material's
// date picker month pager listener (MaterialCalendar, its months adapter and UtcDates internals);
// only library code created that kind, and it reaches non-public library members.
import android.os.Build;
import android.text.format.DateUtils;
import com.google.android.material.button.MaterialButton;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

            /**
             * For any kind other than 1, a scroll state of 0 (RecyclerView.SCROLL_STATE_IDLE)
             * makes the view announce the text of the button held in extra to accessibility
             * services. Every other state does nothing.
             */
            default:
                if (state == 0) {
                    recyclerView.announceForAccessibility(((MaterialButton) extra).getText());
                    return;
                }
                return;

    /**
     * For kind 1, each scroll works out the month in view from a layout position and writes it
     * into the button; every other kind ignores scrolls.
     */
    @Override // o0.V_2
    public final void b(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            case 1:
                // A negative dx takes the position from Y0 and any other dx takes it from Z0. The
                // result is used as a number of months to add to the adapter's base month.
                int monthOffset = dx < 0 ? ((LinearLayoutManager) ((com.google.android.material.datepicker.j_2) this.source).d0.getLayoutManager()).Y0() : ((LinearLayoutManager) ((com.google.android.material.datepicker.j_2) this.source).d0.getLayoutManager()).Z0();
                com.google.android.material.datepicker.j_2 calendarView = (com.google.android.material.datepicker.j_2) this.source;
                com.google.android.material.datepicker.r_2 pagerAdapter = (com.google.android.material.datepicker.r_2) this.target;
                // The offset is added to Calendar field 2 (MONTH), and Calendar.add carries into
                // the year: an offset of 3 from November gives February of the next year.
                Calendar current = com.google.android.material.datepicker.u_2.b(pagerAdapter.f.l.l);
                current.add(2, monthOffset);
                // The new month is stored on the calendar view before the button text is built.
                calendarView.Z = new com.google.android.material.datepicker.n_2(current);
                MaterialButton materialButton = (MaterialButton) this.extra;
                Calendar firstOfMonth = com.google.android.material.datepicker.u_2.b(pagerAdapter.f.l.l);
                firstOfMonth.add(2, monthOffset);
                // Field 5 (DAY_OF_MONTH) is set to 1, so the label depends only on year and month.
                firstOfMonth.set(5, 1);
                Calendar month = com.google.android.material.datepicker.u_2.b(firstOfMonth);
                month.get(2);
                month.get(1);
                month.getMaximum(7);
                month.getActualMaximum(5);
                month.getTimeInMillis();
                long timeInMillis = month.getTimeInMillis();
                // API 24 and later format with the pattern yMMMM in the default locale; older
                // releases use DateUtils.formatDateTime with fixed flags and a null context.
                materialButton.setText(Build.VERSION.SDK_INT >= 24
                        ? com.google.android.material.datepicker.u_2.a("yMMMM", Locale.getDefault())
                        .format(new Date(timeInMillis)) : DateUtils.formatDateTime(null, timeInMillis, 8228));
                return;
            default:
                return;
        }
    }
