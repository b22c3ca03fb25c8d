/*
 * Delivers the results of ticket requests to a TicketFragment, with mode choosing which callbacks
 * act. Mode 0 handles onLoaded and onLoadFailed, mode 1 handles onSendDone, onSendFailed and
 * onSendResult, and every other pairing returns without effect. A successful load builds a fresh
 * MessageAdapter over the returned items, styles its bubble backgrounds, installs it as the
 * fragment's uploader and list adapter, and replaces the list's decorations with one
 * StickyHeaderDecoration. Each send outcome clears the fragment's sending flag and calls
 * loadTickets, so the thread is refetched after every send, successful or not.
 */
package app.ui2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.AppUtils;
import app.callback.DialogCallback;
import app.model.RecentItem;
import app.ui.MessageAdapter;
import app.ui.StickyHeaderDecoration;
import com.evnoza.garvalia.LaunchActivity;

import java.util.ArrayList;

public final class ThreadCallbacks extends DialogCallback {
    public final int mode;
    public final TicketFragment owner;

    public ThreadCallbacks(TicketFragment ticketFragment, int i) {
        mode = i;
        owner = ticketFragment;
    }

    @Override
    public void onLoaded(ArrayList items, String info) {
        switch (mode) {
            case 0:
                TicketFragment mainActivity = (TicketFragment) owner;
                // 8 and 0 are View.GONE and View.VISIBLE: the loading card and empty view hide,
                // and contentLayout is shown only when no items came back.
                mainActivity.cardLoading.setVisibility(8);
                mainActivity.emptyLayout.setVisibility(8);
                if (items.size() == 0) {
                    mainActivity.contentLayout.setVisibility(0);
                }
                // info is passed to ApiClient.loadImage as the source for the toolbar avatar.
                ApiClient.loadImage(info, mainActivity.toolbar.getAvatar());
                mainActivity.listView.setHasFixedSize(true);
                LaunchActivity con = (LaunchActivity) ((TicketFragment)
                    mainActivity).getActivity();
                mainActivity.linearManager = new LinearLayoutManager(con);
                // Reverse layout places position 0 at the bottom, so index 0 of items is the entry
                // drawn lowest.
                mainActivity.linearManager.setReverseLayout(true);
                mainActivity.listView.setLayoutManager(mainActivity.linearManager);
                boolean isTheme = mainActivity.isLaunchReady();
                MessageAdapter messageAdapter = new MessageAdapter();
                // The adapter's fields are set by hand rather than through a constructor; page 1,
                // hasMore true and loading false form its starting paging state.
                messageAdapter.attachedViews = new ArrayList();
                messageAdapter.pendingCount = 0;
                messageAdapter.host = mainActivity;
                messageAdapter.activity = (LaunchActivity) ((TicketFragment)
                        mainActivity).getActivity();
                messageAdapter.items = items;
                messageAdapter.page = 1;
                messageAdapter.hasMore = true;
                messageAdapter.loading = false;
                // When the item at index 0 has fromSupport set, a fixed support notice
                // (fromSupport false, visible false, no bitmap) is inserted before it with the
                // same timestamp. Because the layout is reversed, the notice is drawn just below
                // that item. It is added before insertDateSeparators runs, so that method sees it
                // too.
                if (messageAdapter.items.size() > 0 && ((RecentItem) messageAdapter.items.get(0)).fromSupport) {
                    long date = ((RecentItem) messageAdapter.items.get(0)).timestamp;
                    RecentItem supportItem = new RecentItem();
                    supportItem.label = "";
                    supportItem.caption = null;
                    supportItem.bitmap = null;
                    supportItem.visible = false;
                    supportItem.title = "پشتیبان";
                    supportItem.body = "به زودی یکی از کارشناسان ما پاسخ گوی شما خواهد بود. " +
                            "لطفا از درج پاسخ های مکرر خود داری فرمایید زیرا با هر بار درج پاسخ" +
                            " جدید به انتهای لیست پاسخگویی خواهید رفت.";
                    supportItem.fromSupport = false;
                    supportItem.timestamp = date;
                    messageAdapter.items.add(0, supportItem);
                }
                messageAdapter.bubbleBackgroundAlt = new GradientDrawable();
                // isLaunchReady picks the bubble colors: when it is true, both backgrounds take
                // the same color resource, and when it is false each gets its own translucent
                // black literal. Both get a uniform radius of 50 pixels on all four corners, given
                // as x and y pairs.
                if (isTheme) {
                    messageAdapter.bubbleBackgroundAlt.setColor(con.getResources().getColor(2131099719));
                } else {
                    messageAdapter.bubbleBackgroundAlt.setColor(Color.parseColor("#50000000"));
                }
                messageAdapter.bubbleBackgroundAlt.setCornerRadii(new float[]{50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f});
                messageAdapter.bubbleBackground = new GradientDrawable();
                if (isTheme) {
                    messageAdapter.bubbleBackground.setColor(con.getResources().getColor(2131099719));
                } else {
                    messageAdapter.bubbleBackground.setColor(Color.parseColor("#44000000"));
                }
                messageAdapter.bubbleBackground.setCornerRadii(new float[]{50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f});
                messageAdapter.insertDateSeparators();
                // Stored as uploader before being attached; onLoadFailed reads this field to tell
                // whether an earlier load succeeded.
                mainActivity.uploader = messageAdapter;
                mainActivity.listView.setAdapter(messageAdapter);
                // Every earlier decoration is removed from the front, so repeated loads leave
                // exactly one StickyHeaderDecoration instead of stacking them.
                while (mainActivity.listView.getItemDecorationCount() > 0) {
                    RecyclerView listView = mainActivity.listView;
                    int itemDecorationCount = listView.getItemDecorationCount();
                    if (itemDecorationCount <= 0) {
                        throw new IndexOutOfBoundsException("0 is an invalid index for size " + itemDecorationCount);
                    }
                    // removes the first item decoration
                    listView.removeItemDecorationAt(0);
                }
                MessageAdapter mainActivityVar = mainActivity.uploader;
                StickyHeaderDecoration stickyHeaderDecoration = new StickyHeaderDecoration();
                stickyHeaderDecoration.skipNext = false;
                stickyHeaderDecoration.enabled = false;
                stickyHeaderDecoration.pinned = false;
                // The decoration reads the adapter through state; it starts disabled, and a
                // delayed post on a Handler for the calling thread enables it 250 ms later.
                stickyHeaderDecoration.state = mainActivityVar;
                stickyHeaderDecoration.handler = new Handler();
                new Handler().postDelayed(() -> stickyHeaderDecoration.enabled = true,
                        250);
                mainActivity.listView.addItemDecoration(stickyHeaderDecoration);
                return;
            default:
                return;
        }
    }

    @Override
    public void onSendDone() {
        switch (mode) {
            case 1:
                TicketFragment mainActivity2 = (TicketFragment) owner;
                mainActivity2.sending = false;
                // The input is cleared on success here and on failure in onSendFailed, while
                // onSendResult leaves the typed text in place.
                mainActivity2.inputField.setText("");
                mainActivity2.loadTickets();
                return;
            default:
                return;
        }
    }

    @Override
    public void onLoadFailed() {
        switch (mode) {
            case 0:
                TicketFragment mainActivity = (TicketFragment) owner;
                mainActivity.cardLoading.setVisibility(View.GONE);
                mainActivity.contentLayout.setVisibility(View.GONE);
                // uploader is null only if no load has succeeded, so the empty view appears only
                // on a first failure. An error toast from a string resource follows in both cases.
                if (mainActivity.uploader == null) {
                    mainActivity.emptyLayout.setVisibility(View.VISIBLE);
                }
                mainActivity.showErrorToast(AppUtils.getString2(2131820690));
                return;
            default:
                return;
        }
    }

    @Override
    public void onSendFailed() {
        switch (mode) {
            case 1:
                TicketFragment mainActivity = (TicketFragment) owner;
                mainActivity.sending = false;
                mainActivity.inputField.setText("");
                mainActivity.showErrorToast("متاسفانه پیام ارسال نشد. لطفا بعدا تلاش کنید.");
                mainActivity.loadTickets();
                return;
            default:
                return;
        }
    }

    @Override
    public void onSendResult(String str) {
        switch (mode) {
            case 1:
                TicketFragment mainActivity = (TicketFragment) owner;
                mainActivity.sending = false;
                // The returned string is shown through showErrorToast, and unlike the other two
                // send outcomes the input is left as typed.
                mainActivity.showErrorToast(str);
                mainActivity.loadTickets();
                return;
            default:
                return;
        }
    }
}
