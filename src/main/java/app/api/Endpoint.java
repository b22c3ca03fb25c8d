/*
 * Maps each server operation to the path that BackgroundTask appends to ServerConfig.apiUrl() when
 * posting a request. Paths may be nested with slashes, and some constants are worded differently
 * from their paths, so look up the path rather than trusting the constant name.
 */
package app.api;

public enum Endpoint {
    Captcha("captcha"),
    Google("google"),
    Sms("sms"),
    Code("code"),
    Register("register"),
    Profile("profile"),
    Connect("connect"),
    Logout("logout"),
    Ticket("ticket"),
    Tickets("tickets"),
    Translator("translator"),
    Download("download"),
    Token("token"),
    Pay("pay"),
    Iab("iab"),
    IabPay("iab/pay"),
    /**
     * Carts requests "pay/history", a sub-path of Pay's path.
     */
    Carts("pay/history"),
    Sessions("sessions"),
    Coupon("coupon"),
    Affiliate("affiliate"),
    AffiliatePayment("affiliate/payment"),
    AffiliateHistory("affiliate/payment/history"),
    DataLessonLevels("data/lesson/levels"),
    DataLessonLessons("data/lesson/lessons"),
    DataLessonItems("data/lesson/items"),
    DataLessonDialogs("data/lesson/dialogs"),
    DataLessonWords("data/lesson/words"),
    DataLessonGrammar("data/lesson/grammar"),
    DataLessonStory("data/lesson/story"),
    DataLessonReading("data/lesson/reading"),
    DataVocabularyWords("data/vocabulary/words"),
    DataMusicMusics("data/music/musics"),
    DataMusicLyrics("data/music/lyrics"),
    DataBookCategories("data/book/categories"),
    DataBookBooks("data/book/books"),
    DataBookSeasons("data/book/seasons"),
    /**
     * The path is the singular "season", unlike DataBookSeasons.
     */
    DataBookSeasonTexts("data/book/season"),
    DataBookFolder("data/book/folder"),
    DataQuizSearch("data/quiz/search"),
    DataQuizQuizzes("data/quiz/quizzes"),
    DocumentFAQ("document/faq"),
    DocumentPrivacy("document/privacy"),
    DocumentPermission("document/permission");

    /**
     * Relative path with no leading slash, read by BackgroundTask to build the request URL.
     */
    public final String path;

    Endpoint(final String url) {
        this.path = url;
    }
}
