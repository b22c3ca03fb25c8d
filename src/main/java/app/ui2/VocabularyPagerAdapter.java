/*
 * Supplies the pages of a vocabulary view pager, one inflated card per word in the list. An empty
 * list gets a single null page that shows an empty-state view in place of a card. Text fields are
 * decoded on first display and cached on each word, so reopening a page reuses them. Pictures come
 * either from a bundled drawable or from an image file for the given vocabulary number.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AppUtils;
import app.model.VocabularyWord;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.ThemeTextView;

import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;

public final class VocabularyPagerAdapter extends PagerAdapter {
    public final VocabularyFragment fragment;
    public final Activity activity;
    /**
     * Selects the image folder that word pictures are read from.
     */
    public final int vocabularyNumber;
    /**
     * Shared with the caller and possibly changed by the constructor; may hold one null
     * placeholder.
     */
    public final ArrayList words;

    public VocabularyPagerAdapter(VocabularyFragment vocabularyFragment, ArrayList arrayList, int i, LaunchActivity launchActivity) {
        this.fragment = vocabularyFragment;
        this.words = arrayList;
        this.vocabularyNumber = i;
        this.activity = launchActivity;
        // An empty list gets a single null placeholder page
        if (arrayList.size() == 0) {
            // The caller's list is changed in place, so after construction getCount() is always at least
            // 1 and the pager always has one page; isEmpty() is how callers tell that page apart
            // from real content.
            arrayList.add(null);
        }
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The page object returned by instantiateItem() is the inflated view itself, so it can be cast back and
        // removed directly.
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.words.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        // May be null when this is the placeholder page of an empty list.
        VocabularyWord vocabularyWord = (VocabularyWord) this.words.get(i);
        Activity activity = this.activity;
        // Inflated without attaching to the container, so the view is added by hand near the end
        // and returned as the page object.
        ViewGroup viewGroup2 = (ViewGroup) ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(2131493082, viewGroup, false);
        TextView textView = (ThemeTextView) viewGroup2.findViewById(2131299473);
        TextView textView2 = (ThemeTextView) viewGroup2.findViewById(2131296687);
        TextView textView3 = (ThemeTextView) viewGroup2.findViewById(2131296712);
        TextView textView4 = (ThemeTextView) viewGroup2.findViewById(2131299096);
        TextView textView5 = (ThemeTextView) viewGroup2.findViewById(2131296701);
        TextView textView6 = (ThemeTextView) viewGroup2.findViewById(2131296702);
        View findViewById = viewGroup2.findViewById(2131296703);
        View findViewById2 = viewGroup2.findViewById(2131296398);
        // The placeholder page hides the word card and shows the empty-state view; a real word
        // does the reverse further down.
        if (vocabularyWord == null) {
            viewGroup2.findViewById(2131296594).setVisibility(View.GONE);
            viewGroup2.findViewById(2131298857).setVisibility(View.VISIBLE);
        } else {
            textView.setText(vocabularyWord.getWord());
            String str = vocabularyWord.mainText;
            if (str == null) {
                // Each text field is decoded from its raw field once and stored, so the null check
                // is skipped on later pages.
                str = LaunchActivity.decodeValue(vocabularyWord.en);
                vocabularyWord.mainText = str;
            }
            textView2.setText(str);
            String str2 = vocabularyWord.subText;
            if (str2 == null) {
                str2 = LaunchActivity.decodeValue(vocabularyWord.fa);
                vocabularyWord.subText = str2;
            }
            textView3.setText(str2);
            String str3 = vocabularyWord.bracketText;
            if (str3 == null) {
                // The brackets are added before caching, so bracketText already holds them: a
                // decoded value X is stored and shown as [X].
                str3 = "[" + LaunchActivity.decodeValue(vocabularyWord.phonetics) + "]";
                vocabularyWord.bracketText = str3;
            }
            textView4.setText(str3);
            String str4 = vocabularyWord.exampleText;
            if (str4 == null) {
                str4 = LaunchActivity.decodeValue(vocabularyWord.exmEn);
                vocabularyWord.exampleText = str4;
            }
            textView5.setText(str4);
            String str5 = vocabularyWord.exampleTranslation;
            if (str5 == null) {
                str5 = LaunchActivity.decodeValue(vocabularyWord.exmFa);
                vocabularyWord.exampleTranslation = str5;
            }
            textView6.setText(str5);
            // Three listeners share one class and are told apart by the index 0, 1 or 2, each
            // bound to this word.
            textView.setOnClickListener(new WordClickListener(this, vocabularyWord, 0));
            findViewById.setOnClickListener(new WordClickListener(this, vocabularyWord, 1));
            findViewById2.setOnClickListener(new WordClickListener(this, vocabularyWord, 2));
            viewGroup2.findViewById(2131296594).setVisibility(View.VISIBLE);
            viewGroup2.findViewById(2131298857).setVisibility(View.GONE);
            ImageView imageView = (ImageView) viewGroup2.findViewById(2131298789);
            // The name no_image.jpg means the word has no picture file, so a bundled drawable is
            // shown instead.
            if (vocabularyWord.getImageName().equals("no_image.jpg")) {
                Point point = AppUtils.screenSize;
                imageView.setImageDrawable(activity.getResources().getDrawable(2131231006));
            } else {
                // Builds the path from the vocabulary number and the image name, e.g. number 3 and
                // name a.jpg give the folder vocabulary3 and the file a.jpg under the app's
                // vocabulary directory.
                imageView.setImageBitmap(AppUtils.decodeBitmapFile("/data/data/com.evnoza.garvalia/vocabulary/vocabulary" + this.vocabularyNumber + "/" + ((VocabularyWord) this.words.get(i)).getImageName()));
            }
        }
        viewGroup.addView(viewGroup2);
        return viewGroup2;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Matches the page object returned by instantiateItem(), which is the view itself.
        return obj == view;
    }

    // True when only the null placeholder page is shown
    public final boolean isEmpty() {
        // Covers both a list that is really empty and one holding only the null placeholder added
        // by the constructor.
        return this.words.size() == 0 || this.words.get(0) == null;
    }
}
