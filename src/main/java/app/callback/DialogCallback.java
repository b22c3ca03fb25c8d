package app.callback;

import app.model.CartItem;
import app.model.ExerciseInfo;
import app.model.GrammarLesson;
import app.model.ProgressSummary;

import java.util.ArrayList;

/**
 * Listener of one API request. ServerCallback calls the failure or success method of the request's
 * endpoint; each subclass overrides the pair of the endpoints it sends, the rest stay no-ops.
 */
public abstract class DialogCallback {
    // captcha, code, google, register (LoginCallback)
    public void onLoginError(String message) {}
    /**
     * Every method is an empty default, so a subclass overrides only the replies of its own
     * endpoints; any other call does nothing.
     */
    public void onCaptchaReceived(String captcha) {}
    public void onServerCodeResult(boolean expired, String message) {}
    public void onLoginSucceeded() {}
    public void onCodeRequestFailed() {}
    public void onPhoneVerified() {}
    public void onServerCodeSent(String message) {}
    public void onSessionRestored() {}
    // sms, coupon, iab/pay (ResponseCallback)
    public void onCodeError(String message) {}
    public void onSendError(String message) {}
    public void onCodeSent(long time) {}
    public void onCouponError(String message) {}
    public void onCouponResult(int percent, long max, long min) {}
    public void onVerifyError(String message) {}
    public void onVerifySuccess() {}
    // connect, data/lesson/levels (StartupCallbacks)
    public void onStartLoading() {}
    public void onFinishLoading() {}
    public void scheduleLater() {}
    public void onReady() {}
    // register, profile, sessions, logout (ProfileLoadCallback, ViewStateCallback)
    public void onFailure(String message) {}
    public void onSuccess() {}
    /**
     * Overload of onLoadFailed(); a subclass must override the one its endpoint calls, or the
     * failure reaches the empty default.
     */
    public void onLoadFailed(String message) {}
    public void onProfileLoaded(ArrayList headers, ArrayList plans, ArrayList periods, ArrayList banners, CartItem myPlan) {}
    public void onNetworkError() {}
    public void onListLoaded(ArrayList list) {}
    public void onCountLoaded(int count) {}
    // tickets, ticket (ThreadCallbacks, LoadCallback)
    public void onLoadFailed() {}
    public void onLoaded(ArrayList items, String avatar) {}
    public void onSendFailed() {}
    public void onSendDone() {}
    public void onSendResult(String message) {}
    public void onEmpty() {}
    public void onPageLoaded(ArrayList items, String avatar) {}
    // pay/history (LoadCallback)
    public void onError(String message) {}
    /**
     * Overload of onSuccess() and onSuccess(String, String); the endpoint decides which one is
     * called.
     */
    public void onSuccess(ArrayList items) {}
    // download (LessonDownloadCallback, ResultListener, CallbackAdapter, ResultCallback)
    public void onSuccess(String path, String name) {}
    public void onLessonReady(String path, String name) {}
    public void onPathReady(String message) {}
    public void onFileDownloaded(String path, String name) {}
    public void onLoaded() {}
    // affiliate/payment (ResultListener)
    public void onResult(String message) {}
    public void onNoResults() {}
    // data/book/folder, data/book/seasons, data/book/season (ListCallback, CallbackAdapter)
    public void onSwitchToggled() {}
    public void onStart() {}
    public void onCleared() {}
    public void onStarted() {}
    public void onDelayedResume() {}
    public void onItemsLoaded(ArrayList items, int status) {}
    public void onTimeout() {}
    // data/lesson/lessons (LessonListCallback)
    public void onDownloadFailed() {}
    public void onSeasonsLoaded(ArrayList lessons) {}
    // data/quiz/search, data/quiz/quizzes (QuizCallback)
    public void onFailed() {}
    public void onValueSet(int count) {}
    public void onResult(boolean limitExceeded) {}
    public void onQuizLoaded(ArrayList quizzes) {}
    // ResultDispatcher kinds, by endpoint
    public void onProductsLoaded() {}
    public void onSourcesLoaded(ArrayList items) {}
    public void onResourcesUpdated() {}
    public void onProgressLoaded(ProgressSummary summary) {}
    public void onFeedUpdated() {}
    public void onHtmlLoaded(String html) {}
    public void onPurchaseFailed(String message) {}
    public void onPaymentConfirmed() {}
    public void onLinkReceived(String url) {}
    public void onCompletion(String message) {}
    public void onOrdersLoaded(ArrayList orders) {}
    public void onPaymentStatus(String message) {}
    public void onPackagesLoaded(ArrayList packages) {}
    public void onExitRequested() {}
    public void onDeclineRequested() {}
    public void onRetryScheduled() {}
    public void onContentReady(ArrayList items, int status) {}
    public void onBookListError() {}
    public void onDataError(ArrayList items, int status) {}
    public void onRefreshReady() {}
    public void onDialogsLoaded(ArrayList dialogs, ArrayList speakers) {}
    public void onLoadError() {}
    public void onLessonLoaded(GrammarLesson grammar) {}
    public void onEmitRequested() {}
    public void onSummaryReady(ArrayList items) {}
    public void onQuestionFailed() {}
    public void onQuestionsReceived(GrammarLesson reading, ArrayList texts, ArrayList questions) {}
    public void onQuestionAccepted() {}
    public void onStoryLoaded(ExerciseInfo story) {}
    public void onCacheCleared() {}
    public void onResourceResolved(ArrayList words) {}
    public void onAuthenticated(boolean retry) {}
    public void onSelectionChanged(ArrayList words, ArrayList quizzes) {}
    public void onTickRequested() {}
    public void onMusicListUpdated(ArrayList items, int status) {}
    public void onDraftSaved() {}
    public void onSubtitlesLoaded(ArrayList lyrics) {}
}
