/*
 * Copies every row of one category table from the vocabulary database into the content database's
 * leitners table. All rows are first read into a list, with their text passed through
 * LaunchActivity.decodeText, and the reader is closed. Rows are then inserted one at a time, each
 * inside its own session. Progress goes to the listener as a percentage, and completion is posted
 * to the UI thread whether rows were copied, the copy was skipped, or the table was missing.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.evnoza.garvalia.LaunchActivity;

import app.util.StringUtils;

import app.model.BookmarkItem;

import java.util.ArrayList;
import java.util.Date;

public final class WordImporter implements Runnable {
  public final ContentDatabase db;
  public final String category;
  public final VocabularyDatabase reader;
  public final int sourceBox;
  public final int targetBox;
  public final ImportListener listener;
  public final LaunchActivity activity;
  public final int box;
  
  
  public WordImporter(ContentDatabase db, int sourceBox, int targetBox, String category, VocabularyDatabase reader, ImportListener listener, int box, LaunchActivity activity) {
    this.db = db;
    this.sourceBox = sourceBox;
    this.targetBox = targetBox;
    this.category = category;
    this.reader = reader;
    this.listener = listener;
    this.box = box;
    this.activity = activity;
  }
  
  
  public void run() {
    ContentDatabase db = this.db;
    ImportListener listener = this.listener;
    // When both boxes are equal nothing is copied; the listener is still notified.
    if (this.sourceBox == 0 || this.sourceBox != this.targetBox) {
      // A nonzero source box deletes the category's existing rows first, so the import replaces
      // them, while source box 0 appends. Example: boxes 2 and 3 delete then copy, and boxes 0 and
      // 0 copy without deleting.
      if (this.sourceBox != 0) {
        db.deleteCategory(this.category);
      }
      this.reader.open();
      ArrayList<BookmarkItem> words = new ArrayList<>();
      // The category string is used directly as the table name, so it must name a table in the
      // reader database.
      String query = StringUtils.concat("SELECT * FROM ", this.category);
      Cursor cursor;
      try {
        cursor = this.reader.database.rawQuery(query, null);
      } catch (SQLiteException e) {
        // The category table is not present in the reader database yet; nothing can be copied.
        this.reader.close();
        this.activity.runOnUiThread(new FinishNotifier(listener, 0));
        return;
      }
      // An empty table yields an empty list, so nothing is inserted and no progress is reported
      // before the finish.
      if (cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          long id = cursor.getInt(cursor.getColumnIndex("id"));
          String english = cursor.getString(cursor.getColumnIndex("en"));
          String persian = cursor.getString(cursor.getColumnIndex("fa"));
          String exampleEnglish;
          String examplePersian;
          // Only the presence of exm_en decides whether both example columns are read.
          if (cursor.getColumnIndex("exm_en") != -1) {
            exampleEnglish = cursor.getString(cursor.getColumnIndex("exm_en"));
            examplePersian = cursor.getString(cursor.getColumnIndex("exm_fa"));
          } else {
            exampleEnglish = "";
            examplePersian = "";
          }
          String normalizedEnglish = LaunchActivity.decodeText(english);
          String normalizedPersian = LaunchActivity.decodeText(persian);
          String normalizedExampleEnglish = LaunchActivity.decodeText(exampleEnglish);
          String normalizedExamplePersian = LaunchActivity.decodeText(examplePersian);
          new Date().getTime();
          words.add(new BookmarkItem(id, normalizedEnglish, normalizedPersian, normalizedExampleEnglish, normalizedExamplePersian, 1));
        }
      }
      // The cursor and reader are closed before any insert, so the source is not held open during
      // the writes.
      cursor.close();
      this.reader.close();
      for (int i = 0; i < words.size(); i++) {
        // Progress is sent before each insert, so four words give 0, 25, 50 and 75, and 100 is
        // never sent.
        listener.onProgress(i * 100 / words.size());
        BookmarkItem word = words.get(i);
        String english = word.word;
        // Each insert opens the database under a fresh session id and releases that same id
        // afterwards.
        long leitnerId = db.nextSessionId();
        db.openDatabase(leitnerId);
        ContentValues values = new ContentValues();
        // Word and meaning are lowercased and trimmed, while the examples are stored as decoded.
        values.put("en", english.toLowerCase().trim());
        values.put("fa", word.meaning.toLowerCase().trim());
        values.put("exm_en", word.example);
        values.put("exm_fa", word.exampleMeaning);
        // Every row goes into the box given to the constructor, not into sourceBox or targetBox.
        values.put("box", Integer.valueOf(this.box));
        values.put("category", this.category);
        values.put("date", Long.valueOf(new Date().getTime()));
        db.database.insert("leitners", null, values);
        db.releaseSession(leitnerId);
      }
    }
    this.activity.runOnUiThread(new FinishNotifier(listener, 0));
  }
  
  
}
