/*
 * Builds the onboarding screen, a ViewPager2 of six slides with tab indicators, a skip view and an
 * action button. onCreateView inflates the layout, applies the accent color through
 * setActivityFlag and attaches IntroPagerAdapter. It then links the tabs with TabLayoutMediator
 * and registers a PageChangeCallback and two OnboardingClickListener instances, each of which
 * receives this fragment. Each nested SlideFragment reads its index from the "slider-position"
 * argument in initSession. In onViewCreated it uses that index to pick its background, title,
 * subtitle and animation from parallel arrays, so all four arrays must keep six entries in the
 * same slide order.
 */
package app.ui2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import app.api.AppUtils;
import ui.FontStyle;
import com.airbnb.lottie.LottieAnimationView;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.listeners.PageChangeCallback;

public class OnboardingFragment extends BaseFragment {

    public Button actionButton;
    public View skipView;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public IntroPagerAdapter pagerAdapter;
    public String accentColor;
    public static final int FIRST_INDEX = 0;

    @Override
    public final void initSession(Bundle bundle) {
        // Assigned before the super call, so any use of useDarkTheme inside the base initSession
        // already sees false.
        useDarkTheme = false;
        super.initSession(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_intro, parent, false);

        this.actionButton = view.findViewById(R.id.actionButton);
        this.skipView = view.findViewById(R.id.skipView);
        this.viewPager = view.findViewById(R.id.viewPager);
        this.tabLayout = view.findViewById(R.id.tabLayout);

        this.accentColor = "#FF6701B9";
        // Color.parseColor accepts #AARRGGBB strings, so accentColor must keep that form or
        // parsing throws IllegalArgumentException.
        setActivityFlag(Color.parseColor(accentColor), true);

        this.pagerAdapter = new IntroPagerAdapter(this);
        this.viewPager.setAdapter(pagerAdapter);
        // An offscreen limit of 6 keeps all six pages alive at once, so every slide's view exists
        // while swiping.
        this.viewPager.setOffscreenPageLimit(6);

        (new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
        })).attach();

        // Page change callback registered directly in the pager's callback list
        this.viewPager.registerOnPageChangeCallback(new PageChangeCallback(2, this));

        // Kind 0 selects the skip handling of OnboardingClickListener, and kind 1 below selects
        // the action-button handling.
        skipView.setOnClickListener(new OnboardingClickListener(this, 0));

        // The typeface is loaded through the host cast to LaunchActivity, so the fragment must be
        // attached to that activity here.
        actionButton.setTypeface(
                AppUtils.loadTypeface((LaunchActivity) getActivity(), FontStyle.Bold)
        );

        actionButton.setOnClickListener(new OnboardingClickListener(this, 1));

        return view;
    }

    /**
     * A single onboarding page. position stays 0 when no arguments were set, which shows the first
     * slide's content.
     */
    public static class SlideFragment extends BaseFragment {
        public int position;
        public LottieAnimationView animationView;

        public static final int[] titleIds = {
                R.string.onboarding_word_title, R.string.onboarding_phrase_title,
                R.string.onboarding_conversation_title, R.string.onboarding_story_title,
                R.string.onboarding_media_title, R.string.onboarding_dictionary_title
        };

        public static final int[] subtitleIds = {
                R.string.onboarding_word_desc, R.string.onboarding_phrase_desc,
                R.string.onboarding_conversation_desc, R.string.onboarding_story_desc,
                R.string.onboarding_media_desc, R.string.onboarding_dictionary_desc
        };

        public static final String[] animationPaths = {
                "animations/intro_word.json", "animations/intro_sentence.json",
                "animations/intro_conversation.json", "animations/intro_story.json",
                "animations/intro_music.json", "animations/intro_dictionary.json"
        };

        /**
         * The sixth slide reuses the third background drawable.
         */
        public static final int[] backgroundIds = {
                R.drawable.onboarding_item_bg_1, R.drawable.onboarding_item_bg_2, R.drawable.onboarding_item_bg_3,
                R.drawable.onboarding_item_bg_4, R.drawable.onboarding_item_bg_5,R.drawable.onboarding_item_bg_3
        };

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
            return inflater.inflate(R.layout.fragment_intro_slider, container, false);
        }

        @Override
        public final void initSession(Bundle s) {
            super.initSession(s);
            // Without arguments, position keeps its default of 0.
            if (getArguments() != null) {
                this.position = getArguments().getInt("slider-position");
            }
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            // position indexes every array directly, so a value outside 0..5 throws
            // ArrayIndexOutOfBoundsException.
            view.setBackground(requireContext().getDrawable(backgroundIds[position]));

            ThemeTextView titleView = view.findViewById(R.id.title);
            JustifiedTextView subtitleView = view.findViewById(R.id.subtitle);
            // Two animation views are looked up: the asset animation goes into slideAnimation,
            // while animView is only kept in the animationView field.
            LottieAnimationView slideAnimation = view.findViewById(R.id.dummyAnim);
            this.animationView = view.findViewById(R.id.animView);

            titleView.setText(titleIds[position]);
            subtitleView.setText(subtitleIds[position]);
            slideAnimation.setAnimation(animationPaths[position]);

            // Only slide 4 differs: it is enlarged 1.4 times and shifted down by 16 dp converted
            // to pixels. Every other slide is set explicitly to scale 1 with no vertical offset.
            if (position == 0) {
                slideAnimation.setScaleX(1f);
                slideAnimation.setScaleY(1f);
                slideAnimation.setTranslationY(AppUtils.dpToPixels(0));
            } else if (position == 1) {
                slideAnimation.setScaleX(1f);
                slideAnimation.setScaleY(1f);
                slideAnimation.setTranslationY(AppUtils.dpToPixels(0));
            } else if (position == 2) {
                slideAnimation.setScaleX(1f);
                slideAnimation.setScaleY(1f);
                slideAnimation.setTranslationY(AppUtils.dpToPixels(0));
            } else if (position == 3) {
                slideAnimation.setScaleX(1f);
                slideAnimation.setScaleY(1f);
                slideAnimation.setTranslationY(AppUtils.dpToPixels(0));
            } else if (position == 4) {
                slideAnimation.setScaleX(1.4f);
                slideAnimation.setScaleY(1.4f);
                slideAnimation.setTranslationY(AppUtils.dpToPixels(16));
            } else if (position == 5) {
                slideAnimation.setScaleX(1f);
                slideAnimation.setScaleY(1f);
                slideAnimation.setTranslationY(AppUtils.dpToPixels(0));
            }
        }
    }
}
