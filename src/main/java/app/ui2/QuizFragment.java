/*
 * Runs a quiz over a shared list of QuizItem objects, showing one item at a time and scoring the
 * whole list once the last item has been attempted. onCreateView binds every view, wires the
 * listeners and calls goToNext. goToNext either picks, records or advances the current item, or
 * else tallies all items with checkAnswerState, shows the result panel and stores the percentage.
 * refreshUi then redraws the screen for currentItem according to its type (3, 4, 5 or any other),
 * so currentIndex and currentItem must be set before it runs. Audio state lives in mediaPlayer and
 * timer, which are released on pause and before each new load.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Other.SmoothLinearLayoutManager;
import com.evnoza.garvalia.components.Progressbar.RoundCornerProgressBar;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

import app.api.ApiClient;
import app.api.AppUtils;
import app.collections.ListUtils;
import app.prefs.NotificationIds;
import app.model.AnswerState;
import app.model.LocalizedText;
import app.model.QuizItem;
import app.toolbar.ToolbarButton;
import app.ui.ChipAdapter;
import app.util.OptionComparator;
import app.util.StringUtils;
import icon.FontAwesomeIcon;

public final class QuizFragment extends BaseFragment {
  /**
   * Held by reference and mutated in place: attempted, solved, userInput and per-option flags are
   * written here, so the caller sees these changes.
   */
  public final ArrayList<QuizItem> items;

  /**
   * Only 1 and 2 lead goToNext to store a score; with the default 0 nothing is stored.
   */
  public final int category;

  public final int lessonId;

  /**
   * Defaults to -1; a reading score is stored only when both this and lessonId differ from -1.
   */
  public final int readingId;

  public ActionBar actionBar;

  public RelativeLayout headerLayout;

  public ThemeTextView primaryText;

  public ThemeTextView secondaryText;

  public ThemeTextView actionText;

  public View checkButton;

  public View revealButton;

  public View nextButton;

  public View repeatButton;

  public RoundCornerProgressBar progressBar;

  public ThemeTextView counterText;

  public RecyclerView wordsList;

  public RecyclerView answerList;

  public ThemeTextView answerLabel;

  public View resultPanel;

  public ImageView imageView;

  public LottieAnimationView celebrationAnimation;

  public ThemeTextView correctCountText;

  public ThemeTextView pendingCountText;

  public ThemeTextView wrongCountText;

  public ThemeTextView scoreText;

  public ImageView questionImage;

  public View hintContainer;

  public IcoView playIcon;

  public SeekBar seekBar;

  public ProgressBar loadingBar;

  public ThemeEditText answerInput;

  public ShadowCardView answerCard;

  public ThemeEditText hintInput;

  public ShadowCardView hintCard;

  public ShadowCardView writingCard;

  public ThemeTextView writingText;

  public ThemeTextView writingAnswerText;

  /**
   * The "•" added to the toolbar; refreshUi recolours it by item level.
   */
  public ToolbarButton bulletTitle;

  public MediaPlayer mediaPlayer;

  public Timer timer;

  public QuizItem currentItem;

  /**
   * refreshUi reloads audio only when this differs, ignoring case, from the current item's audio
   * URL.
   */
  public String lastWord = "";

  /**
   * -1 means no item has been chosen yet; the first goToNext call replaces it with a real index.
   */
  public int currentIndex = -1;

  public QuizFragment(Bundle bundle, ArrayList<QuizItem> arrayList) {
    // Missing keys fall back to the defaults given here, which the later checks on category,
    // lessonId and readingId rely on.
    this.category = bundle.getInt("category", 0);
    this.lessonId = bundle.getInt("lessonId", -1);
    this.readingId = bundle.getInt("readingId", -1);
    this.items = arrayList;
  }

  /**
   * The activity's gestureEnabled value as it was before markLoaded forced it on; it stays false
   * until markLoaded has run.
   */
  public boolean savedFlag;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.screen_quiz, container, false);
    actionBar = view.findViewById(R.id.actionBar);
    headerLayout = view.findViewById(R.id.root);
    primaryText = view.findViewById(R.id.txtVal1);
    secondaryText = view.findViewById(R.id.txtVal2);
    actionText = view.findViewById(R.id.txtAction);
    checkButton = view.findViewById(R.id.btnCheck);
    revealButton = view.findViewById(R.id.btnReveal);
    nextButton = view.findViewById(R.id.btnNext);
    repeatButton = view.findViewById(R.id.btnRestart);
    progressBar = view.findViewById(R.id.mainProgress);
    counterText = view.findViewById(R.id.txtProgress);
    wordsList = view.findViewById(R.id.drops);
    answerList = view.findViewById(R.id.ans_grid);
    answerLabel = view.findViewById(R.id.ans_lbl);
    resultPanel = view.findViewById(R.id.resultPanel);
    imageView = view.findViewById(R.id.img);
    celebrationAnimation = view.findViewById(R.id.anim);
    correctCountText = view.findViewById(R.id.mainCorrectCount);
    pendingCountText = view.findViewById(R.id.mainPendingCount);
    wrongCountText = view.findViewById(R.id.mainWrongCount);
    scoreText = view.findViewById(R.id.resultText);
    questionImage = view.findViewById(R.id.quizImage);
    hintContainer = view.findViewById(R.id.voiceContainer);
    playIcon = view.findViewById(R.id.btnPlay);
    seekBar = view.findViewById(R.id.audioSeek);
    loadingBar = view.findViewById(R.id.btnPlayProgress);
    answerInput = view.findViewById(R.id.inputAnswer);
    answerCard = view.findViewById(R.id.inputAnswerCard);
    hintInput = view.findViewById(R.id.inputHint);
    hintCard = view.findViewById(R.id.inputHintCard);
    writingCard = view.findViewById(R.id.writeLayout);
    writingText = view.findViewById(R.id.writeTxtHint);
    writingAnswerText = view.findViewById(R.id.writeTxtHintAns);

    // All views are bound above before any listener or goToNext runs, because refreshUi touches
    // nearly all of them.
    actionBar.setTitle(AppUtils.getString2(R.string.quiz));
    actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
    actionBar.getBaseBtn().setOnClickListener(new AudioActionListener(this, 0));
    bulletTitle = actionBar.getToolbar().addText("•");
    TextView bulletLabel = bulletTitle.label;
    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the bullet is 40sp.
    if (bulletLabel != null) bulletLabel.setTextSize(2, 40.0f);
    ToolbarButton bulletButton = bulletTitle;
    int bulletColorValue = AppUtils.getColorResource(R.color.greenColor);
    TextView bulletColorLabel = bulletButton.label;
    if (bulletColorLabel != null) bulletColorLabel.setTextColor(bulletColorValue);
    checkButton.setOnClickListener(new AudioActionListener(this, 1));
    revealButton.setOnClickListener(new AudioActionListener(this, 2));
    repeatButton.setOnClickListener(new AudioActionListener(this, 3));
    nextButton.setOnClickListener(new AudioActionListener(this, 4));
    playIcon.setOnClickListener(new AudioActionListener(this, 5));
    seekBar.setOnSeekBarChangeListener(new SeekListener(3, this));
    // With currentItem still null, this first call picks the item to resume at and draws it.
    goToNext();
    animatePageTransition(true);
    return view;
  }

  @Override
  public final void onPause() {
    // Audio is released before leaving, and the gesture flag saved in markLoaded is put back.
    stopTimer();
    stopMediaPlayer();
    ((LaunchActivity) getActivity()).gestureEnabled = savedFlag;
    super.onPause();
  }

  @Override
  public final void markLoaded() {
    isLoaded = true;
    // An empty list closes the screen; goToNext also returns early on empty, so nothing is drawn
    // for it.
    if (items.size() == 0) {
      ((LaunchActivity) getActivity()).popWithAnimation();
    }
    // Saved before being overwritten so onPause can restore the earlier value.
    savedFlag = ((LaunchActivity) getActivity()).gestureEnabled;
    ((LaunchActivity) getActivity()).gestureEnabled = true;
  }

  public final void stopMediaPlayer() {
    if (mediaPlayer != null) {
      try {
        mediaPlayer.stop();
        mediaPlayer.release();
        // Clearing the field after release makes later calls skip the block instead of touching a
        // released player.
        mediaPlayer = null;
      } catch (Exception e) {
        // Ignore
      }
    }
  }

  public final void stopTimer() {
    if (timer != null) {
      try {
        timer.purge();
        // cancel discards any task still scheduled; the field is cleared so the next call is a
        // no-op.
        timer.cancel();
        timer = null;
      } catch (Exception e) {
        // Ignore
      }
    }
  }

  /**
   * Any earlier playback and timer are stopped first, the seek bar is reset, and the play icon is
   * swapped for the loading bar while AudioPrepareTask runs on a new thread.
   */
  public final void loadAudio() {
    stopTimer();
    stopMediaPlayer();
    seekBar.setProgress(0);
    playIcon.setVisibility(View.GONE);
    loadingBar.setVisibility(View.VISIBLE);
    Thread thread = new Thread(new AudioPrepareTask(this, 0));
    thread.start();
  }

  public final String joinWords(QuizItem current) {
    ArrayList localizedTexts = new ArrayList();
    for (int i = 0; i < current.options.size(); i++) {
      LocalizedText localizedText = current.options.get(i);
      LocalizedText localizedText2 = new LocalizedText(localizedText.id, localizedText.group, localizedText.categoryId, localizedText.rank, localizedText.encodedText, localizedText.matched);
      localizedTexts.add(localizedText2);
    }
    Collections.sort(localizedTexts, new OptionComparator(3, this));
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < localizedTexts.size(); i++) {
      String text = ((LocalizedText)localizedTexts.get(i)).getText();
      if (text.length() <= 0 || text.equals(" ")) {
        continue;
      }
      if (stringBuilder.toString().length() > 0) {
        stringBuilder.append(" ");
      }
      stringBuilder.append(text);
    }
    String answer = stringBuilder.toString();
    // One replaceAll pass turns each pair of spaces into one, so spaces inside an option's text
    // are reduced but not always to a single space: three spaces become two.
    return answer.replaceAll("  ", " ");
  }

  /**
   * The result always has exactly one of its three flags set, in the order (correct, wrong,
   * pending) as the locals at the end show; goToNext relies on this when counting.
   */
  public final AnswerState checkAnswerState(QuizItem quizItem) {
    if (quizItem.type == 5) {
      // Word-order items compare the stored input with the joined answer
      String answerString = joinWords(quizItem).trim();
      // An empty stored input counts as pending, not wrong.
      if (quizItem.userInput.length() == 0) {
        return new AnswerState(false, false, true);
      }
      if (quizItem.userInput.equalsIgnoreCase(answerString)) {
        return new AnswerState(true, false, false);
      }
      return new AnswerState(false, true, false);
    }
    // Type 3 counts as correct once every part is selected and correct
    boolean correct = quizItem.type == 3;
    boolean pending = quizItem.type != 3;
    // For type 3 the first option that fails decides: pending if it is not yet textDecoded, wrong
    // if it is but not matched. An empty option list leaves the type 3 defaults, which count as
    // correct.
    for (int i = 0; i < quizItem.options.size(); i++) {
      LocalizedText part = quizItem.options.get(i);
      if (quizItem.type == 3) {
        if (!part.textDecoded) {
          return new AnswerState(false, false, true);
        }
        if (!part.matched) {
          return new AnswerState(false, true, false);
        }
      } else if (quizItem.type == 4) {
        // Type 4 reads what was written for this item (userInput) and removes every space on both sides,
        // so "ice cream" matches "icecream". A match against any part counts as correct.
        String quezAnswer = quizItem.userInput.trim().replaceAll(" ", "");
        String correctAns = part.getText().trim().replaceAll(" ", "");
        if (quezAnswer.equalsIgnoreCase(correctAns)) {
          return new AnswerState(true, false, false);
        }
      } else if (part.textDecoded) {
        // For any type other than 3, 4 or 5, the first textDecoded option decides correct or
        // wrong; if none is decoded the item stays pending.
        return new AnswerState(part.matched, !part.matched, false);
      }
    }
    // A type 4 input that matches no option reaches here and is reported as pending rather than
    // wrong, because pending is true for every type but 3.
    return new AnswerState(correct, false, pending);
  }

  public final void goToNext() {
    if (items.size() == 0) {
      return;
    }
    // The end of the quiz is reached only when currentIndex is the last index and the item from
    // ListUtils.fromEnd is attempted; otherwise the else branch moves or records.
    if (currentIndex == items.size() - 1
        && ((QuizItem) ListUtils.fromEnd(items, 1)).attempted) {
      resultPanel.setVisibility(View.VISIBLE);
      celebrationAnimation.playAnimation();
      int correctCount = 0;
      int wrongcount = 0;
      int pendingcount = 0;
      int position = 0;
      // Each item is checked once, and solved is rewritten from the result. Because exactly one
      // flag is set per state, the three counts always add up to items.size().
      while (position < items.size()) {
        QuizItem quizItem2 = items.get(position);
        AnswerState answerStatus = checkAnswerState(quizItem2);
        if (answerStatus.correct) {
          quizItem2.solved = true;
          correctCount++;
        }
        if (answerStatus.wrong) {
          quizItem2.solved = false;
          wrongcount++;
        }
        if (answerStatus.pending) {
          quizItem2.solved = false;
          pendingcount++;
        }
        position++;
      }
      // Integer division truncates: 2 correct out of 3 gives 200 / 3 = 66. The size cannot be zero
      // here because of the early return.
      int correctPercentage = (correctCount * 100) / items.size();
      correctCountText.setText(
          AppUtils.toLocalDigits(
              AppUtils.getFormattedString(
                  R.string.quizCorrect,
                  StringUtils.concat(correctCount, ""))));

      pendingCountText.setText(
          AppUtils.toLocalDigits(
              AppUtils.getFormattedString(
                  R.string.quizCorrect,
                  StringUtils.concat(pendingcount, ""))));
      wrongCountText.setText(
          AppUtils.toLocalDigits(
              AppUtils.getFormattedString(
                  R.string.quizCorrect,
                  StringUtils.concat(wrongcount, ""))));
      scoreText.setText(
          AppUtils.toLocalDigits(
              AppUtils.getFormattedString(
                  R.string.quizScore, StringUtils.concat(correctPercentage, ""))));

      // A reading score needs category 2 and both ids set; it is stored under the reading key and
      // two notifications are posted so listeners can refresh.
      if (category == 2 && lessonId != -1 && readingId != -1) {
        ((LaunchActivity) getActivity())
            .alertStore.setRank(lessonId, readingId, correctPercentage, AppUtils.lessonReadingQuizRankKey);
        AppLoader.getNotificationCenter().post(NotificationIds.readingQuizSaved);
        AppLoader.getNotificationCenter().post(NotificationIds.readingProgressChanged);
      } else if (category == 1) {
        ((LaunchActivity) getActivity())
            .alertStore.setRank(lessonId, 0, correctPercentage, AppUtils.vocabularyQuizRankKey);
        AppLoader.getNotificationCenter().post(NotificationIds.vocabularyQuizSaved);
      }
    } else {
      if (currentItem == null) {
        // On the first call, this resumes after the last attempted item. With five items where 0
        // to 2 are attempted, the index becomes 3. With none attempted, it is 0. With all
        // attempted, it stays at 4, the last one.
        for (int position = 0; position < items.size(); position++) {
          if (items.get(position).attempted) {
            currentIndex = position;
          }
        }
        int positionCopy = currentIndex;
        if (positionCopy == -1) {
          currentIndex = 0;
        } else if (currentIndex + 1 <= items.size() - 1) {
          currentIndex++;
        }
        currentItem = items.get(currentIndex);
      } else if (currentItem.attempted) {
        currentIndex++;
        if (currentIndex > items.size() - 1) {
          currentIndex = items.size() - 1;
        }
        currentItem = items.get(currentIndex);
      } else {
        currentItem.attempted = true;
        if (currentItem.type == 5) {
          currentItem.userInput = writingText.getText().toString().trim();
        } else if (currentItem.type == 4) {
          currentItem.userInput = answerInput.getText().toString().trim();
        }
      }
      
      // Recomputed after every branch above. Since only one flag is ever set, solved ends up equal
      // to correct.
      AnswerState answerStatus = checkAnswerState(currentItem);
      currentItem
          .solved =
          answerStatus.correct
              && !answerStatus.wrong
              && !answerStatus.pending;

      refreshUi();
    }
  }

  /**
   * Resets attempted and each option's textDecoded and sortIndex, then starts at index 0, so the
   * list must not be empty. userInput and solved are left as they are, but refreshUi shows
   * userInput only for attempted items, and the next check rewrites solved.
   */
  public final void restart() {
    for (int i = 0; i < items.size(); i++) {
      items.get(i).attempted = false;
      for (int j = 0; j < items.get(i).options.size(); j++) {
        items.get(i).options.get(j).textDecoded = false;
        items.get(i).options.get(j).sortIndex = -1;
      }
    }
    currentIndex = 0;
    currentItem = items.get(currentIndex);
    refreshUi();
    // Hidden after refreshUi so the first item is already drawn behind it.
    resultPanel.setVisibility(View.GONE);
  }

  public final void refreshUi() {
    // Uses the same end test as goToNext, so the label reads finish exactly when the next press
    // would show the results.
    if (currentIndex == items.size() - 1
        && ((QuizItem) ListUtils.fromEnd(items, 1)).attempted) {
      actionText.setText(AppUtils.getString2(R.string.quizfinish));
    } else {
      actionText.setText(AppUtils.getString2(R.string.quizNext));
    }
    progressBar.setMax(items.size());
    // Position is 1-based: index 2 of 10 shows 3 and "3/10".
    progressBar.setProgress(currentIndex + 1);
    counterText.setText((currentIndex + 1) + "/" + items.size());
    if (currentItem.image.length() > 0) {
      String photoDir = "vocabulary/vocabulary" + lessonId;
      // The local file is looked up in a per-lesson folder under the app's data directory. Its
      // name is lowercased with spaces, hyphens, underscores and parentheses removed, so
      // "Ice-Cream (1)" becomes "icecream1".
      String imageUri = "/data/data/com.evnoza.garvalia/" + photoDir + "/"
          + currentItem.image.toLowerCase().replaceAll(" ", "").replaceAll("-", "")
              .replaceAll("_", "").replaceAll("[()]", "");
      File pictureFile = new File(imageUri);
      if (pictureFile.exists()) {
        Bitmap imageBitmap = AppUtils.decodeBitmapFile(pictureFile.getPath());
        questionImage.setImageBitmap(imageBitmap);
      } else {
        // When there is no local file, the image is fetched from the profile's base URL using the
        // raw image name plus ".jpg", not the normalised one.
        ApiClient.loadImage(
            new StringBuilder()
                .append(AppLoader.getProfile().baseUrl)
                .append("/image/quiz/")
                .append(currentItem.image)
                .append(".jpg")
                .toString(),
            questionImage);
      }
      questionImage.setVisibility(View.VISIBLE);
    } else {
      questionImage.setVisibility(View.GONE);
    }
    if (currentItem.audio.length() > 0) {
      hintContainer.setVisibility(View.VISIBLE);
      // Leaving audio alone when the URL has not changed avoids restarting playback on each redraw
      // of the same item.
      if (!lastWord.equalsIgnoreCase(currentItem.getAudioUrl())) {
        loadAudio();
      }
    } else {
      hintContainer.setVisibility(View.GONE);
    }
    // Colours are reset before the per-type branches, which override them for attempted items.
    answerInput.setTextColor(AppUtils.getColorResource(R.color.blackColor));
    writingText.setTextColor(AppUtils.getColorResource(R.color.greyColor));
    if (currentItem.type == 3) {
      ((LaunchActivity) getActivity()).hideKeyboard();
      answerInput.clearFocus();
      writingCard.setVisibility(View.GONE);
      answerCard.setVisibility(View.GONE);
      hintCard.setVisibility(View.GONE);
      wordsList.setVisibility(View.VISIBLE);
      primaryText.setText(AppUtils.getString2(R.string.quiznote));
      primaryText.setVisibility(View.VISIBLE);
      secondaryText.setVisibility(View.GONE);
      FlexboxLayoutManager flex = new FlexboxLayoutManager((LaunchActivity) getActivity());
      // With the Flexbox constants, 1 is WRAP, 0 is ROW, and 2 is CENTER for both justify and
      // align, so chips wrap in centred rows.
      flex.setFlexWrap(1);
      flex.setFlexDirection(0);
      flex.setJustifyContent(2);
      flex.setAlignItems(2);
      wordsList.setLayoutManager(flex);
      // New adapters are built on every refresh; the answer list's adapter differs only by the
      // true flag.
      ItemAdapter2 chipAdapter = new ItemAdapter2(this, false);
      wordsList.setAdapter(chipAdapter);
      wordsList.setHasFixedSize(true);
      wordsList.setPadding(
          AppUtils.dpToPixels(12.0f),
          AppUtils.dpToPixels(12.0f),
          AppUtils.dpToPixels(12.0f),
          AppUtils.dpToPixels(12.0f));

      FlexboxLayoutManager flex2 = new FlexboxLayoutManager((LaunchActivity) getActivity());
      flex2.setFlexWrap(1);
      flex2.setFlexDirection(0);
      flex2.setJustifyContent(2);
      flex2.setAlignItems(2);
      answerList.setLayoutManager(flex2);
      ItemAdapter2 chipAdapter2 =
          new ItemAdapter2(this, true);
      answerList.setAdapter(chipAdapter2);
      answerList.setHasFixedSize(true);
      answerList.setPadding(
          AppUtils.dpToPixels(12.0f),
          AppUtils.dpToPixels(12.0f),
          AppUtils.dpToPixels(12.0f),
          AppUtils.dpToPixels(12.0f));
      // The answer list and its label appear only after an attempt that did not solve the item.
      if (currentItem.attempted && !currentItem.solved) {
        answerList.setVisibility(View.VISIBLE);
        answerLabel.setVisibility(View.VISIBLE);
      } else {
        answerList.setVisibility(View.GONE);
        answerLabel.setVisibility(View.GONE);
      }
    } else {
      String primaryValue = currentItem.primaryCache;
      // Decoded text is cached on the item, so decodeValue runs at most once per field for each
      // item.
      if (primaryValue == null) {
        primaryValue = LaunchActivity.decodeValue(currentItem.title);
        currentItem.primaryCache = primaryValue;
      }
      boolean primaryAvailable = primaryValue.length() > 0;
      String secondaryValue = currentItem.secondaryCache;
      if (secondaryValue == null) {
        secondaryValue = LaunchActivity.decodeValue(currentItem.description);
        currentItem.secondaryCache = secondaryValue;
      }
      boolean secondaryAvailable = secondaryValue.length() > 0;
      // When there is a description, it goes into primaryText and the title, if any, into
      // secondaryText. When only the title exists, it is shown alone in primaryText.
      if (!primaryAvailable || secondaryAvailable) {
        if (primaryAvailable) {
          secondaryText.setText(
              currentItem.primaryCache != null
                  ? currentItem.primaryCache
                  : LaunchActivity.decodeValue(currentItem.title));
          secondaryText.setVisibility(View.VISIBLE);
        } else {
          secondaryText.setVisibility(View.GONE);
        }
        if (secondaryAvailable) {
          primaryText.setText(
              currentItem.secondaryCache != null
                  ? currentItem.secondaryCache
                  : LaunchActivity.decodeValue(currentItem.description));
          primaryText.setVisibility(View.VISIBLE);
        } else {
          primaryText.setVisibility(View.GONE);
        }
      } else {
        secondaryText.setVisibility(View.GONE);
        primaryText.setVisibility(View.VISIBLE);
        primaryText.setText(
            currentItem.primaryCache != null
                ? currentItem.primaryCache
                : LaunchActivity.decodeValue(currentItem.title));
      }
      if (currentItem.type == 4) {
        writingCard.setVisibility(View.GONE);
        answerCard.setVisibility(View.VISIBLE);
        wordsList.setVisibility(View.GONE);
        answerList.setVisibility(View.GONE);
        answerLabel.setVisibility(View.GONE);
        answerInput.requestFocus();
        // After an attempt the input is locked. A solved item turns the card green with white
        // text. An unsolved one turns it red with orange text and shows the first option's text as
        // a hint, if there is one.
        if (currentItem.attempted) {
          answerInput.setEnabled(false);
          if (currentItem.solved) {
            hintCard.setVisibility(View.GONE);
            answerCard.setCardBackgroundColor(
                AppUtils.getColorResource(R.color.greenColorDisabled));
            answerInput.setTextColor(AppUtils.getColorResource(R.color.whiteColor));
          } else {
            if (currentItem.options.size() > 0) {
              hintCard.setVisibility(View.VISIBLE);
              hintInput.setText(currentItem.options.get(0).getText().trim());
            } else {
              hintCard.setVisibility(View.GONE);
            }
            answerCard.setCardBackgroundColor(
                AppUtils.getColorResource(R.color.redColorDisabled));
            answerInput.setTextColor(AppUtils.getColorResource(R.color.orangeColor));
          }
        } else {
          // Before an attempt the input is editable, and the hint stays hidden so the answer is
          // not shown.
          answerInput.setEnabled(true);
          hintCard.setVisibility(View.GONE);
          answerCard.setCardBackgroundColor(AppUtils.getColorResource(R.color.greenColor));
          answerInput.setTextColor(AppUtils.getColorResource(R.color.blackColor));
        }
      } else if (currentItem.type == 5) {
        ((LaunchActivity) getActivity()).hideKeyboard();
        answerInput.clearFocus();
        writingCard.setVisibility(View.VISIBLE);
        answerCard.setVisibility(View.GONE);
        hintCard.setVisibility(View.GONE);
        answerList.setVisibility(View.GONE);
        answerLabel.setVisibility(View.GONE);
        if (currentItem.attempted) {
          if (currentItem.solved) {
            writingAnswerText.setVisibility(View.GONE);
            writingText.setTextColor(AppUtils.getColorResource(R.color.whiteColor));
            writingCard.setCardBackgroundColor(
                AppUtils.getColorResource(R.color.greenColorDisabled));
          } else {
            // A wrong or empty written answer shows the expected sentence built by joinWords below
            // the user's text.
            writingAnswerText.setVisibility(View.VISIBLE);
            String correctAnswer = joinWords(currentItem);
            writingAnswerText.setText(correctAnswer);
            writingText.setTextColor(AppUtils.getColorResource(R.color.orangeColor));
            writingCard.setCardBackgroundColor(
                AppUtils.getColorResource(R.color.redColorDisabled));
          }
          wordsList.setVisibility(View.GONE);
        } else {
          writingCard.setCardBackgroundColor(AppUtils.getColorResource(R.color.greenColor));
          writingAnswerText.setVisibility(View.GONE);
          wordsList.setVisibility(View.VISIBLE);
        }
        FlexboxLayoutManager flex3 = new FlexboxLayoutManager((LaunchActivity) getActivity());
        flex3.setFlexWrap(1);
        flex3.setFlexDirection(0);
        flex3.setJustifyContent(2);
        flex3.setAlignItems(2);
        wordsList.setLayoutManager(flex3);
        ChipAdapter chipAdapter =
            new ChipAdapter(this);
        wordsList.setAdapter(chipAdapter);
        wordsList.setHasFixedSize(true);
        wordsList.setPadding(AppUtils.dpToPixels(12.0f), AppUtils.dpToPixels(12.0f), AppUtils.dpToPixels(12.0f), AppUtils.dpToPixels(12.0f));
      } else {
        ((LaunchActivity) getActivity()).hideKeyboard();
        answerInput.clearFocus();
        writingCard.setVisibility(View.GONE);
        answerCard.setVisibility(View.GONE);
        hintCard.setVisibility(View.GONE);
        wordsList.setVisibility(View.VISIBLE);
        answerList.setVisibility(View.GONE);
        answerLabel.setVisibility(View.GONE);
        wordsList.setHasFixedSize(true);
        wordsList.setLayoutManager(
            new SmoothLinearLayoutManager((LaunchActivity) getActivity()));
        LetterAdapter editAdapter = new LetterAdapter(this);
        wordsList.setAdapter(editAdapter);
        wordsList.setPadding(0, 0, 0, 0);
      }
    }
    if (currentItem.attempted) {
      // Attempted items show what was stored, or the placeholder "Empty" when nothing was entered.
      // Unattempted items start blank.
      answerInput.setText(currentItem.userInput.equals("") ? "Empty" : currentItem.userInput);
      writingText.setText(
          !currentItem.userInput.equals("") ? currentItem.userInput : "Empty");
    } else {
      answerInput.setText("");
      writingText.setText("");
    }
    // Levels 1 to 3 recolour the bullet. Any other level keeps whatever colour the previous item
    // or onCreateView left.
    switch (currentItem.level) {
      case 1:
        ToolbarButton easyBulletButton = bulletTitle;
        int easyQuizColor = AppUtils.getColorResource(R.color.redColor);
        TextView easyBulletLabel = easyBulletButton.label;
        if (easyBulletLabel != null) easyBulletLabel.setTextColor(easyQuizColor);
        break;
      case 2:
        ToolbarButton mediumBulletButton = bulletTitle;
        int mediumQuizColor = AppUtils.getColorResource(R.color.yellowColor);
        TextView mediumBulletLabel = mediumBulletButton.label;
        if (mediumBulletLabel != null) mediumBulletLabel.setTextColor(mediumQuizColor);
        break;
      case 3:
        ToolbarButton hardBulletButton = bulletTitle;
        int hardQuizColor = AppUtils.getColorResource(R.color.orangeColor);
        TextView hardBulletLabel = hardBulletButton.label;
        if (hardBulletLabel != null) hardBulletLabel.setTextColor(hardQuizColor);
        break;
      default:
        break;
    }
    if (actionText.getText().equals(AppUtils.getString2(R.string.quizfinish))) {
      // On the last attempted item, AudioPrepareTask with mode 1 is posted to the main thread 500
      // ms later.
      AppUtils.runOnMainThreadDelayed((LaunchActivity) getActivity(), new AudioPrepareTask(this, 1), 500L);
    }
  }

  @Override
  public final void initSession(Bundle session) {
    // Set before super.initSession so the base class reads the theme choice already made.
    useDarkTheme = !isLaunchReady();
    super.initSession(session);
  }
}
