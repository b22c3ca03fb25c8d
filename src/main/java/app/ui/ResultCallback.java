/*
 * Routes the outcome of a background task back to a list adapter, branching on kind. Kind 0
 * updates a ChatMessage in MessageAdapter2, and kind 1 handles a music file in MusicAdapter. Each
 * callback acts only on its own kind, so kind 0 ignores failure and success, and kind 1 ignores
 * loaded and empty results.
 */
package app.ui;

import app.callback.DialogCallback;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

import app.api.AppUtils;
import app.model.Bookmark;
import app.model.ChatMessage;
import app.model.MusicItem;
import app.ui2.MusicAdapter;
import app.ui2.MusicItemHolder;
import app.util.StringUtils;
import recycler.BaseRecyclerAdapter;
import app.card.CardViewDelegate;

public final class ResultCallback extends DialogCallback
{
    public final BaseRecyclerAdapter owner;
    /**
     * What these hold depends on kind: for 0, a ChatMessage and a CardViewDelegate result; for 1,
     * a MusicItem and its MusicItemHolder row.
     */
    public final Object payload, target;
    public final int kind;

    public ResultCallback(BaseRecyclerAdapter owner, Object payload, Object target, int i)
    {
        kind = i;
        this.owner = owner;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public void onLoaded()
    {
        switch (kind)
        {
            case 0 :
                MessageAdapter2 adapter = (MessageAdapter2) owner;
                ChatMessage message = (ChatMessage) payload;
                CardViewDelegate result = (CardViewDelegate) target;

                // The message's text and translation are overwritten from the result, then every
                // row is rebound.
                message.text = (CharSequence) result.details;
                message.translation = (CharSequence) result.translation;
                adapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onEmpty()
    {
        switch (kind)
        {
            case 0 :
                MessageAdapter2 adapter = (MessageAdapter2) owner;
                ChatMessage message = (ChatMessage) payload;

                // The angle-bracketed text makes MessageAdapter2 render this notice as HTML and
                // hide the translation button.
                message.text = "<code><small>لطفا اشتراک مترجم صوتی را تهیه کنید.</small></code>";
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(String msg)
    {
        switch (kind)
        {
            case 1 :
                MusicAdapter adapter2 = (MusicAdapter) owner;
                AppUtils.showToast((LaunchActivity) adapter2.screen.getActivity(), msg, false);
                MusicItemHolder item = (MusicItemHolder) target;
                // On failure the row returns to its idle look, with the progress indicator hidden
                // and the action icon shown again.
                item.actionProgress.setVisibility(View.GONE);
                item.actionIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSuccess(String path2, String name)
    {
        switch(kind)
        {
            case 1 :
                MusicAdapter adapter2 = (MusicAdapter) owner;
                MusicItem item2 = (MusicItem) payload;
                String fname = "موزیک " + item2.id;
                // The audio path joins the directory and file name reported by the task; the
                // bookmark built from it is opened through the activity's action handler.
                String audio = StringUtils.concat(path2, name);
                String dir = "/data/data/com.evnoza.garvalia/musics/";
                Bookmark bookmark = new Bookmark(fname, name, audio, dir, "music", 0, 0, item2.id, 0L, 2);
                bookmark.itemId = item2.id;
                ((LaunchActivity) adapter2.screen.getActivity()).actionHandler.openBookmark(bookmark);
                break;
        }
    }
}
