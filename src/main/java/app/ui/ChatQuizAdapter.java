/*
 * Drives a dialog-practice list: a RecyclerView adapter that plays a lesson's audio track row by
 * row and, on rows belonging to the speaker the user chose, listens through the speech recognizer
 * and scores what was said. Rows are revealed progressively: getItemCount exposes only rows up to
 * furthestIndex, which playAt advances one step at a time and saves in scoreStore so a later
 * session can resume. currentIndex marks the row being played or awaited, and playAt, playCurrent,
 * seekToItem and the recognizer callbacks pass control between MediaPlayer and SpeechRecognizer,
 * kept apart by the playing and listening flags. Per-row scores live in each item's holder, and
 * the appended summary row averages them and writes the result back to scoreStore. pausePlayback,
 * seekToItem, playAt and playCurrent return early when the audio failed to load and player is
 * null.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.config.AppLoader;

import app.api.AppUtils;
import app.util.StringUtils;
import app.model.ShelfItem;
import app.model.LessonSpeaker;
import app.database.ContentDatabase;
import app.prefs.EventDispatcher;
import app.ui2.LessonDialogsFragment;
import icon.FontAwesomeIcon;
import scoring.AnswerMatch;
import app.control.PlayerController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public final class ChatQuizAdapter extends RecyclerView.Adapter implements RecognitionListener {

    public LaunchActivity activity;
    public RecyclerView recyclerView;

    public int quizId;
    public ArrayList items;
    public ArrayList speakers;

    /**
     * The rows value of the speaker the user plays, compared against each item's rows; -1 means no
     * speaker is chosen and the user only listens.
     */
    public int selectedSpeaker;
    /**
     * Index of the last row shown; getItemCount returns furthestIndex + 1, so rows past it stay
     * hidden until playAt or selectSpeaker raises it.
     */
    public int furthestIndex;
    /**
     * Row being played or awaiting the user's speech; the recognizer callbacks score this row and
     * advance from it.
     */
    public int currentIndex;

    public SpeechRecognizer recognizer;
    /**
     * listening and playing keep recording and playback from overlapping: startListening does
     * nothing while either is set.
     */
    public boolean listening;
    public Timer timer;

    /**
     * Holds the resume position and the ranks, keyed by quizId and the first item's margin.
     */
    public ContentDatabase scoreStore;
    public MediaPlayer player;
    public PlayerController controller;
    public boolean playing;
    /**
     * Clock time of each row, recorded the first time that position is bound and reused on later
     * binds, so a row keeps the time it first appeared.
     */
    public ArrayList timeLabels;

    /**
     * Loads the dialog track and appends the summary row. If opening or preparing the audio
     * throws, player stays null and the list is still built, with 0 used in place of the track
     * duration.
     */
    public ChatQuizAdapter(LaunchActivity activity, RecyclerView recyclerView, ArrayList items, ArrayList speakers,
                           String audioFileName, int lessonId, PlayerController controller) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.items = items;
        this.speakers = speakers;
        this.quizId = lessonId;
        this.controller = controller;
        this.scoreStore = activity.alertStore;
        this.selectedSpeaker = -1;
        this.timeLabels = new ArrayList();
        // The dialog's track is in the lesson's dialogs folder.
        try {
            java.io.FileInputStream stream = AppUtils.openDecodedStream("/data/data/com.evnoza.garvalia/lessons/lesson" + lessonId + "/dialogs/" + audioFileName);
            player = new MediaPlayer();
            player.setDataSource(stream.getFD());
            player.prepare();
            // Track completion is handed to controller, whose fragment also holds the play button
            // this adapter toggles.
            player.setOnCompletionListener(controller);
        } catch (Exception e) {
            player = null;
        }
        // The score summary row closes the list; its index is the end of the track.
        items.add(new ShelfItem((player != null ? player.getDuration() : 0) + 100));
        // The saved resume index is clamped to the last item, so a stored value larger than the
        // current list cannot expose rows that do not exist.
        furthestIndex = Math.min(findResumeIndex(), items.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Inflates one chat row and caches its subviews in the holder so binding does not look
        // them up again.
        View view = StringUtils.inflate(parent, R.layout.list_item_chat, parent, false);
        final ResultViewHolder viewHolder = new ResultViewHolder(view);
        viewHolder.container = view.findViewById(R.id.container);
        viewHolder.row1 = view.findViewById(R.id.row1);
        viewHolder.row2 = view.findViewById(R.id.row2);
        viewHolder.row3 = view.findViewById(R.id.row3);
        viewHolder.nameText = view.findViewById(R.id.enText);
        viewHolder.descriptionText = view.findViewById(R.id.faText);
        viewHolder.loadingAnimation = view.findViewById(R.id.res_m_activity_indicator1);
        viewHolder.titleText = view.findViewById(R.id.titleText);
        viewHolder.subtitleText = view.findViewById(R.id.spkText);
        viewHolder.divider = view.findViewById(R.id.divider);
        viewHolder.countText = view.findViewById(R.id.resultText);
        viewHolder.progressBar = view.findViewById(R.id.progress_bar);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResultViewHolder viewHolder = (ResultViewHolder) holder;
        ShelfItem item = (ShelfItem) items.get(position);
        // a row of -100 is the score summary row, shown only once a speaker is selected
        boolean isUserTurn = item.rows == -100 && selectedSpeaker != -1;
        boolean isWaitingTurn = item.rows == -100 && selectedSpeaker == -1;
        LessonSpeaker speaker = null;
        // The summary row gets a LessonSpeaker built from the first speaker's avatar rather than
        // one taken from the speakers list.
        if (isUserTurn) {
            viewHolder.container.setVisibility(View.VISIBLE);
            speaker = new LessonSpeaker(1, -1, ((LessonSpeaker) speakers.get(0)).avatar, "", 2);
        } else if (isWaitingTurn) {
            viewHolder.container.setVisibility(View.GONE);
            // Returns before any text or layout is set, since the row is gone.
            return;
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
            // rows is a 1-based speaker number, so rows 1 maps to speakers.get(0).
            speaker = (LessonSpeaker) speakers.get(item.rows - 1);
        }
        int progress;
        // Rows spoken by the user: the current one shows the loading animation while the
        // recognizer waits, earlier ones show their score as a bar and a label.
        if (item.rows == selectedSpeaker) {
            if (position == currentIndex) {
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.loadingAnimation.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.loadingAnimation.setVisibility(View.GONE);
                progress = ((ShelfItem) items.get(position)).getHolder(activity).getScore();
                viewHolder.progressBar.setProgress(progress);
                // Five bands of 20 points pick the label and color; for example a score of 55
                // fails the first two tests and lands in the third band.
                if (progress < 20) {
                    viewHolder.countText.setText("خیلی بد");
                    viewHolder.progressBar.setProgressColor(Color.parseColor("#d32f2f"));
                } else if (progress >= 20 && progress < 40) {
                    viewHolder.countText.setText("بد");
                    viewHolder.progressBar.setProgressColor(Color.parseColor("#f57c00"));
                } else if (progress >= 40 && progress < 60) {
                    viewHolder.countText.setText("متوسط");
                    viewHolder.progressBar.setProgressColor(Color.parseColor("#fbc02d"));
                } else if (progress >= 60 && progress < 80) {
                    viewHolder.countText.setText("خوب");
                    viewHolder.progressBar.setProgressColor(Color.parseColor("#689f38"));
                } else {
                    viewHolder.countText.setText("عالی");
                    viewHolder.progressBar.setProgressColor(Color.parseColor("#25ae88"));
                }
            }
        } else if (isUserTurn) {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.loadingAnimation.setVisibility(View.GONE);
            int scoreSum = 0;
            int count = 0;
            // Stops before the last item, which is the summary row itself, and skips scores of -1,
            // which mark rows not yet answered. Example: scores 80, 60 and -1 give sum 140, count
            // 2 and an integer average of 70.
            for (int iterator = 0; iterator < items.size() - 1; iterator++) {
                ShelfItem itemIm = (ShelfItem) items.get(iterator);
                if (itemIm.rows == selectedSpeaker && itemIm.getHolder(activity).getScore() != -1) {
                    scoreSum = scoreSum + itemIm.getHolder(activity).getScore();
                    count++;
                }
            }
            if (count == 0) {
                // With no row scored in this session, the stored score for the speaker is shown
                // instead, which may itself be -1.
                progress = scoreOf(this.selectedSpeaker);
            } else {
                progress = scoreSum / count;
                // key made of the first item's margin followed by the speaker id
                int rankId = Integer.parseInt("" + ((ShelfItem) this.items.get(0)).margin + this.selectedSpeaker);
                // For margin 12 and speaker 3 the key string is 123, parsed to 123; the average is
                // stored per speaker and per lesson each time this row is bound, then EVENT_7 is
                // posted.
                this.scoreStore.setRank(this.quizId, rankId, progress, AppUtils.lessonItemSpeakRankKey);
                this.scoreStore.setRank(this.quizId, ((ShelfItem) this.items.get(0)).margin, progress, AppUtils.lessonItemRankKey);
                AppLoader.getNotificationCenter().postEvent(EventDispatcher.EVENT_7);
            }
            viewHolder.progressBar.setProgress(progress);
            String title = "";
            if (progress < 20) {
                // A stored -1 falls in the lowest band and is reported as 0 in the text, after the
                // bar has already been given -1.
                if (progress == -1) {
                    progress = 0;
                }
                viewHolder.progressBar.setProgressColor(Color.parseColor("#d32f2f"));
                title = "خیلی بد";
            } else if (progress < 40) {
                viewHolder.progressBar.setProgressColor(Color.parseColor("#f57c00"));
                title = "بد";
            } else if (progress < 60) {
                viewHolder.progressBar.setProgressColor(Color.parseColor("#fbc02d"));
                title = "متوسط";
            } else if (progress < 80) {
                viewHolder.progressBar.setProgressColor(Color.parseColor("#689f38"));
                title = "خوب";
            } else if (progress <= 100) {
                viewHolder.progressBar.setProgressColor(Color.parseColor("#25ae88"));
                title = "عالی";
            }
            // Formats with the default locale and converts digits with toLocalDigits, while the
            // clock labels below use Locale.US to keep ASCII digits.
            title = AppUtils.toLocalDigits(String.format(Locale.getDefault(), "%s بود شما نمره %d را کسب کردید", title, progress));
            viewHolder.countText.setText(title);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.loadingAnimation.setVisibility(View.GONE);
        }
        viewHolder.nameText.setText(item.getTitle());
        // The decoded translation is cached on the item, so decodeValue runs once per item.
        if (item.titleKey == null) {
            item.titleKey = LaunchActivity.decodeValue(item.descKey);
        }
        viewHolder.descriptionText.setText(item.titleKey);
        // Font size comes from the DialogFontSize setting in sp (unit 2); the translation line is
        // 2 sp smaller, e.g. a setting of 15 gives 15 and 13.
        progress = AppLoader.getSettings().getInt(15, "DialogFontSize");
        viewHolder.nameText.setTextSize(2, (float) progress);
        viewHolder.descriptionText.setTextSize(2, (float) (progress - 2));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // A label is added only when position equals the list's size, that is, when rows are first
        // bound in order.
        if (timeLabels.size() == position) {
            timeLabels.add(position, String.format(Locale.US, "%02d", hour) + ":" + String.format(Locale.US, "%02d", minute));
        }

        if (speaker.gender == 2) {
            viewHolder.titleText.setText("Mr. " + speaker.getName());

        } else if (speaker.gender == 1) {
            viewHolder.titleText.setText("Ms. " + speaker.getName());
        }
        viewHolder.subtitleText.setText((CharSequence) timeLabels.get(position));
        // An empty speaker name hides the title line.
        if (!speaker.getName().equals("")) {
            viewHolder.titleText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleText.setVisibility(View.GONE);
        }

        final int backColor;
        // The current row is highlighted with swapped text colors and a tinted background chosen
        // for the dark or light theme.
        if (position == currentIndex) {
            viewHolder.nameText.setTextColor(AppUtils.getThemedColor(R.color.subtitilTextColorWord));
            viewHolder.descriptionText.setTextColor(AppUtils.getThemedColor(R.color.titleTextColorWord));
            backColor = Color.parseColor(AppUtils.resolveDarkTheme(activity) ? "#000000" : "#ebfbf6");
        } else {
            viewHolder.nameText.setTextColor(AppUtils.getThemedColor(R.color.titleTextColorWord));
            viewHolder.descriptionText.setTextColor(AppUtils.getThemedColor(R.color.hintTextColorWord));
            backColor = Color.parseColor(AppUtils.resolveDarkTheme(activity) ? "#263238" : "#ffffff");
        }

        viewHolder.titleText.setTextColor(AppUtils.getThemedColor(R.color.titleTextColorWord));
        viewHolder.subtitleText.setTextColor(AppUtils.getThemedColor(R.color.titleTextColorWord));

        float[] radii;
        LinearLayout.LayoutParams row1Parm;
        LinearLayout.LayoutParams row2Parm;
        LinearLayout.LayoutParams row3Params;

        // columns selects the bubble placement: 1 aligns to the start with a 64dp end margin and
        // right-to-left content, 2 aligns to the end with a 64dp start margin and left-to-right
        // content, and any other value centers the row with 32dp side margins.
        if (item.columns == 1) {
            // The last radius pair is zero, leaving one corner square.
            radii = new float[]{AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16),
                    AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), 0f, 0f};

            row1Parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            row1Parm.gravity = Gravity.START;
            row1Parm.setMargins(0, 0, AppUtils.dpToPixels(64), AppUtils.dpToPixels(4));

            row2Parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            row3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            row3Params.gravity = Gravity.START;
            row3Params.setMargins(0, AppUtils.dpToPixels(4), 0, 0);

            viewHolder.row1.setLayoutParams(row1Parm);
            viewHolder.row2.setLayoutParams(row2Parm);
            viewHolder.row3.setLayoutParams(row3Params);

            viewHolder.row1.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (item.columns == 2) {
            // Here the third pair is zero, squaring a different corner than for columns 1.
            radii = new float[]{AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16),
                    0f, 0f, AppUtils.dpToPixels(16), AppUtils.dpToPixels(16)};

            row1Parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            row1Parm.gravity = Gravity.END;
            row1Parm.setMargins(AppUtils.dpToPixels(64), 0, 0, AppUtils.dpToPixels(4));

            row2Parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            row3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            row3Params.gravity = Gravity.START;
            row3Params.setMargins(0, AppUtils.dpToPixels(4), 0, 0);

            viewHolder.row1.setLayoutParams(row1Parm);
            viewHolder.row2.setLayoutParams(row2Parm);
            viewHolder.row3.setLayoutParams(row3Params);

            viewHolder.row1.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            // All eight radii are 16dp, fully rounding the centered row.
            radii = new float[]{AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16),
                    AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16)};

            row3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            row3Params.gravity = Gravity.CENTER;
            row3Params.setMargins(0, AppUtils.dpToPixels(4), 0, 0);

            // The summary row stretches to the parent's width; other centered rows wrap their
            // content.
            if (isUserTurn) {
                row1Parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                row2Parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                row1Parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                row2Parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            row1Parm.gravity = Gravity.CENTER;
            row1Parm.setMargins(AppUtils.dpToPixels(32), 0, AppUtils.dpToPixels(32), AppUtils.dpToPixels(4));
            viewHolder.row1.setLayoutParams(row1Parm);
            viewHolder.row2.setLayoutParams(row2Parm);
            viewHolder.row3.setLayoutParams(row3Params);

            viewHolder.row1.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        viewHolder.row1.setBackground(AppUtils.createLayeredBackground(backColor, radii));
        // The time line is always drawn at half opacity.
        viewHolder.row3.setAlpha(0.5f);

        // The summary row hides both texts and shows only its score; other rows follow the
        // DialogTranslateEn and DialogTranslateFa settings, each visible by default.
        if (isUserTurn) {
            viewHolder.nameText.setVisibility(View.GONE);
            viewHolder.descriptionText.setVisibility(View.GONE);
        } else {
            if (!AppLoader.getSettings().getBoolean("DialogTranslateEn", true)) {
                viewHolder.nameText.setVisibility(View.GONE);
            } else {
                viewHolder.nameText.setVisibility(View.VISIBLE);
            }
            if (!AppLoader.getSettings().getBoolean("DialogTranslateFa", true)) {
                viewHolder.descriptionText.setVisibility(View.GONE);
            } else {
                viewHolder.descriptionText.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are rebuilt on each bind so they capture this row's position, item and
        // speaker.
        viewHolder.row2.setOnClickListener(new ActionClickListener2(this, position, 0));
        viewHolder.row2.setOnLongClickListener(new WordLongClickListener(this, item, speaker, position));
    }

    @Override
    public int getItemCount() {
        // Only rows up to furthestIndex are exposed; raising furthestIndex and notifying reveals
        // the next row.
        return furthestIndex + 1;
    }

    /**
     * Reads the stored furthest row for this lesson under lessonItemPosKey, keyed by quizId and
     * the first item's margin; playAt writes the same key.
     */
    public int findResumeIndex() {
        int posItmaId = ((ShelfItem) this.items.get(0)).margin;
        return this.scoreStore.getRank(this.quizId, posItmaId, 0, AppUtils.lessonItemPosKey);
    }

    /**
     * Clears playing, switches the fragment's button to the play icon, pauses and stops listening;
     * the cast requires controller.fragment to be a LessonDialogsFragment.
     */
    public void pausePlayback() {
        if (player == null) {
            return;
        }
        playing = false;
        ((LessonDialogsFragment) controller.fragment).playButton.setIcoSrc(FontAwesomeIcon.ic_play);
        ((LessonDialogsFragment) controller.fragment).playButton.setPadding(AppUtils.dpToPixels(3), 0, 0, 0);
        player.pause();
        stopListening();
    }

    /**
     * Stored score for a speaker in this lesson; selectSpeaker treats -1 as no score yet.
     */
    public int scoreOf(int speakerId) {
        return AppUtils.queryIntSetting(this.scoreStore, this.quizId, ((ShelfItem) this.items.get(0)).margin, speakerId);
    }

    /**
     * Starts the audio of row speakerRow: row 0 from the track start, any other row from the
     * getIndex of the row before it, e.g. 3 seeks to items.get(2).getIndex(). Values at or past
     * items.size() do nothing.
     */
    public void seekToItem(int speakerRow) {
        if (player == null) {
            return;
        }
        if (speakerRow == 0) {
            player.seekTo(0);
            // playCurrent(false) decides from currentIndex, not speakerRow, whether to start
            // audio, and never starts listening.
            playCurrent(false);
        } else if (speakerRow < items.size()) {
            player.seekTo(((ShelfItem) items.get(speakerRow - 1)).getIndex());
            playCurrent(false);
        }
    }

    /**
     * Moves the highlight to newIndex, reveals one more row when newIndex is just past the
     * furthest one, scrolls, then either hands the turn to the recognizer or resumes audio.
     */
    public void playAt(int newIndex) {
        if (player == null) {
            return;
        }
        int fromVal = currentIndex;
        if (newIndex > items.size() - 1) {
            return;
        }
        currentIndex = newIndex;
        // Advances only when stepping exactly one past furthestIndex, e.g. furthest 4 and newIndex
        // 5 reveal row 5; the stored position only grows, so replaying earlier rows never lowers
        // it.
        if (furthestIndex == currentIndex - 1 && furthestIndex < items.size() - 1) {
            furthestIndex++;
            int oldIndex = findResumeIndex();
            if (oldIndex < furthestIndex) {
                scoreStore.setRank(quizId, ((ShelfItem) items.get(0)).margin, furthestIndex, AppUtils.lessonItemPosKey);
            }
        }
        // Scrolling to two rows above keeps the preceding lines in view; clamped at 0.
        int scrollIndex = currentIndex - 2;
        if (scrollIndex < 0) {
            scrollIndex = 0;
        }
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, scrollIndex);
        }
        // On the user's row audio is paused and recognition begins; otherwise playback resumes
        // unless the player sits one millisecond before the end.
        if (((ShelfItem) items.get(newIndex)).rows == this.selectedSpeaker) {
            pausePlayback();
            startListening();
        } else {
            if (player != null && player.getCurrentPosition() != player.getDuration() - 1) {
                playCurrent(false);
            }
        }
        // Both the old and the new row rebind so the highlight and loading animation move.
        notifyItemChanged(fromVal);
        notifyItemChanged(newIndex);
    }

    public void selectSpeaker(int speakerId) {
        selectedSpeaker = speakerId;
        // A chosen speaker that already has a stored score jumps straight to the result: every row
        // is revealed, the summary row becomes current and the track is sent 3 ms before its end.
        if (selectedSpeaker != -1 && scoreOf(speakerId) != -1) {
            furthestIndex = items.size() - 1;
            pausePlayback();
            playAt(items.size() - 1);
            if (player != null) {
                player.seekTo(player.getDuration() - 3);
            }

            int dpValue = AppUtils.dpToPixels(8);
            int bottomPadding = AppUtils.dpToPixels(85);

            recyclerView.setPadding(0, dpValue, 0, bottomPadding);
        } else if (speakerId == -1 || scoreOf(speakerId) != -1) {
            stopListening();
            furthestIndex = findResumeIndex();
            if (furthestIndex == 0) {
                if (player != null) {
                    player.seekTo(0);
                }
                playAt(0);
            } else {
                if (player != null) {
                    player.seekTo(((ShelfItem) items.get(furthestIndex - 1)).getIndex());
                }
                playAt(furthestIndex - 1);
            }
        } else {
            // A chosen speaker without a score restarts from the top with only the first row
            // shown, listening at once if that row is the user's.
            furthestIndex = 0;
            pausePlayback();
            if (player != null) {
                player.seekTo(0);
            }
            if (((ShelfItem) items.get(0)).rows == speakerId) {
                startListening();
            }
        }
        // Full refresh, since the item count and every row's role can change.
        notifyDataSetChanged();
    }

    /**
     * Creates a fresh recognizer for each turn, asking for free-form en-US results without partial
     * results, so only onResults or onError reports back.
     */
    public void startListening() {
        if (listening || playing) return;
        listening = true;
        recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        recognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        intent.putExtra("calling_package", "com.evnoza.garvalia");
        intent.putExtra("android.speech.extra.PARTIAL_RESULTS", false);
        recognizer.startListening(intent);
    }

    public void stopListening() {
        if (!listening)
            return;
        listening = false;
        // Clears the flag at once, so further calls return early; the rest is posted to the UI
        // thread through LessonRunnable.
        activity.runOnUiThread(new app.ui2.LessonRunnable(8, this));
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] bArr) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    /**
     * Each error scores the current row and moves on, except ERROR_CLIENT, which returns without
     * scoring or advancing.
     */
    @Override
    public void onError(int i) {
        if (i == SpeechRecognizer.ERROR_NO_MATCH) {
            // a short phrase that was not recognized counts as fully correct
            if (((ShelfItem) items.get(currentIndex)).getTitle().length() < 5) {
                ((ShelfItem) items.get(currentIndex)).getHolder(activity).setScore(100);
                notifyItemChanged(currentIndex);
                stopListening();
                seekToItem(currentIndex + 1);
                return;
            }
        }
        if (i == SpeechRecognizer.ERROR_CLIENT) {
            return;
        }
        stopListening();
        // Any other error, including a no-match on a title of 5 or more characters, gives an
        // unanswered row a score of 1 so it counts in the average; a score already set is kept.
        if (((ShelfItem) items.get(currentIndex)).getHolder(activity).getScore() == -1) {
            ((ShelfItem) items.get(currentIndex)).getHolder(activity).setScore(1);
        }
        notifyItemChanged(currentIndex);
        // seekToItem(currentIndex + 1) starts audio at items.get(currentIndex).getIndex().
        seekToItem(currentIndex + 1);
        stopListening();
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
    }

    @Override
    public void onPartialResults(Bundle bundle) {
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
    }

    @Override
    public void onResults(Bundle bundle) {
        ArrayList<String> results = bundle.getStringArrayList("results_recognition");
        if (results != null && results.size() > 0) {
            // Only the top hypothesis is compared.
            String spokenText = results.get(0);
            stopListening();
            String expectedText = ((ShelfItem) items.get(currentIndex)).getTitle();
            AnswerMatch answerMatch = new AnswerMatch();
            // Both strings lose the characters - + . ^ : and , before AnswerMatch scores them.
            answerMatch.expected = expectedText.replaceAll("[-+.^:,]", "");
            answerMatch.spoken = spokenText.replaceAll("[-+.^:,]", "");
            ((ShelfItem) items.get(currentIndex)).getHolder(activity).setScore(answerMatch.getScore());
            notifyItemChanged(currentIndex);
            stopListening();
            // The track then continues from the end of this row, as in onError.
            seekToItem(currentIndex + 1);
            ((ShelfItem) items.get(currentIndex)).getTitle();
            answerMatch.getScore();
        }
    }

    @Override
    public void onRmsChanged(float f) {
    }

    /**
     * Acts on currentIndex: another speaker's row starts the track and shows the pause icon, while
     * the user's row starts listening only when fromAuto is set.
     */
    public void playCurrent(boolean fromAuto) {
        if (player == null) {
            return;
        }
        stopListening();
        if (((ShelfItem) items.get(currentIndex)).rows != selectedSpeaker) {
            playing = true;
            ((LessonDialogsFragment) controller.fragment).playButton.setIcoSrc(FontAwesomeIcon.ic_pause);
            ((LessonDialogsFragment) controller.fragment).playButton.setPadding(AppUtils.dpToPixels(1), AppUtils.dpToPixels(1), 0, 0);
            // An automatic call on the last row rewinds to the start before playing.
            if (currentIndex == items.size() - 1 && fromAuto) {
                player.seekTo(0);
            }
            if (!player.isPlaying()) {
                player.start();
            }
        } else if (fromAuto) {
            startListening();
        }
    }
}
