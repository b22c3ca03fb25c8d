/*
 * Plays one of an AudioTrack's two audio sources through the owning activity's audio player on
 * click: type 0 plays the primary audio and any other type plays the secondary.
 */
package app.ui2;

import android.view.View;

import app.model.AudioTrack;

import com.evnoza.garvalia.LaunchActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final AudioTrack item;
    public final VocabularyFragment2 owner;

    public ItemClickListener(VocabularyFragment2 owner, AudioTrack item, int type) {
        this.type  = type;
        this.owner = owner;
        this.item  = item;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: ((LaunchActivity) owner.getActivity()).audioPlayer.play(item.getPrimaryAudio()); break;
            default: ((LaunchActivity) owner.getActivity()).audioPlayer.play(item.getSecondaryAudio()); break;
        }
    }
}
