package app.listeners;

import androidx.viewpager.widget.ViewPager;

import app.model.AudioTrack;
import app.model.VocabularyWord;
import app.ui2.VocabularyFragment;
import app.ui2.VocabularyFragment2;

/**
 * Page changes of the two word pagers. Kind 1 serves VocabularyFragment2 (lesson words), kind 2
 * VocabularyFragment (vocabulary cards). A new page marks the page change, so that a touch that
 * began on the old page is not taken for a tap, and shows the word of the page.
 */
public final class PageListener implements ViewPager.OnPageChangeListener {
    public final int kind;
    public final Object owner;

    public PageListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        switch (kind) {
            case 1: {
                VocabularyFragment2 fragment = (VocabularyFragment2) owner;
                fragment.loadCounter++;
                // The word index comes from getRealItem, not from position, so wordList must be
                // indexed the same way.
                AudioTrack item = (AudioTrack) fragment.wordList.get(fragment.wordPager.getRealItem());
                // A null entry leaves the previous word on screen.
                if (item != null) fragment.showWord(item);
                return;
            }
            default: {
                VocabularyFragment fragment = (VocabularyFragment) owner;
                // lastPosition is updated even when the entry there is null.
                fragment.lastPosition = fragment.viewPager.getRealItem();
                VocabularyWord item = (VocabularyWord) fragment.vocabularyItems.get(fragment.lastPosition);
                if (item != null) fragment.showItem(item);
                return;
            }
        }
    }

    /**
     * Only selection matters here; scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
