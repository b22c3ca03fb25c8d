package app.ui2;

/** Receives the Leitner box chosen in the box dialog (ViewCallbacks' default kind). */
public interface LessonModel {
    void onCategorySelected(int box);
}
