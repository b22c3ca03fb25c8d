/*
 * Deletes a message and one neighbour from a MessageAdapter2's chat list when a dialog option is
 * clicked. It then toggles the translator screen's empty-state view and dismisses the dialog. The
 * adapter's items list is edited in place, so the adapter has to be refreshed afterwards.
 */
package app.ui;

import android.view.View;

import app.task.Dialog2;
import app.ui2.TranslatorFragment;

public final class DeleteItemClickListener implements View.OnClickListener
{
    /**
     * Matched against ChatMessage.id; the loop stops at the first message with this id.
     */
    public final int messageId;
    public final boolean removePair;
    public final MessageAdapter2 adapter;
    public final Dialog2 dialog;

    public DeleteItemClickListener(MessageAdapter2 adapter, int id, boolean removePair, Dialog2 dialog)
    {
        this.adapter = adapter;
        this.messageId = id;
        this.removePair = removePair;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        for (int i = 0; i < adapter.items.size(); i++)
        {
            if (adapter.items.get(i).id == messageId)
            {
                // removes two neighbouring messages, starting one before the match when removePair is set
                if (removePair)
                {
                    // Both removals use the same index because the first one shifts later items
                    // left. For [A,B,C,D] with C matched at index 2, removePair drops B and then
                    // C, leaving [A,D]; otherwise C and then D go, leaving [A,B].
                    adapter.items.remove(i - 1);
                    adapter.items.remove(i - 1);
                }
                else
                {
                    adapter.items.remove(i);
                    adapter.items.remove(i);
                }

                if (adapter.items.size() > 0)
                {
                    ((TranslatorFragment) adapter.binding.host).emptyState.setVisibility(View.GONE);
                }
                else
                {
                    ((TranslatorFragment) adapter.binding.host).emptyState.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }

        // Runs whether or not a match was found, so the dialog closes in either case.
        dialog.dismiss();
    }
}
