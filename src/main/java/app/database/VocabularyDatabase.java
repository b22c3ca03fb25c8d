package app.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.api.DictionaryTask;

import java.io.File;

/**
 * Wraps one database file whose handle is reopened on each use; callers must call prepareDatabase
 * before touching the database field.
 */
public final class VocabularyDatabase extends SQLiteOpenHelper {
  public static final int INITIAL_VALUE = 0;
  public Context context;
  public SQLiteDatabase database;

  public VocabularyDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
    this.context = context;
  }

  public void open() {
    prepareDatabase();
  }

  public int getWordCount(String table) {
    return countRows(table);
  }

  /**
   * Called when the asset copy has ended; the handle on the placeholder file is dropped so the
   * next prepareDatabase opens the copied file.
   */
  public void onDatabaseCopied() {
    close();
  }

  /**
   * Removes leftover SQLite write-ahead log and shared-memory files so the next open reads the
   * main file alone.
   */
  public static void deleteJournalFiles() {
    File shm = new File("/data/data/com.evnoza.garvalia/databases/vocabulary.db-shm");
    File wal = new File("/data/data/com.evnoza.garvalia/databases/vocabulary.db-wal");
    if (shm.exists()) {
      shm.delete();
    }
    if (wal.exists()) {
      wal.delete();
    }
  }

  @Override
  public void close() {
    if (database != null) {
      database.close();
    }
    database = null;
    super.close();
  }

  /**
   * Opens, counts and closes in one call, so the handle is null again afterwards.
   */
  public int countRows(String table) {
    prepareDatabase();
    int rows;
    try {
      rows = (int) DatabaseUtils.queryNumEntries(database, table, null, null);
    } catch (SQLiteException e) {
      // The table is not there yet while the file is still being filled in the background.
      rows = 0;
    }
    close();
    return rows;
  }

  /**
   * Always closes any earlier handle first, then opens the file directly rather than through the
   * helper's own handle.
   */
  public void prepareDatabase() {
    if (database != null) {
      database.close();
      database = null;
    }
    File file = new File("/data/data/com.evnoza.garvalia/databases/vocabulary.db");
    // A missing or too small file means the database still has to be filled in the background
    if ((file.length() < 50000) || (!file.exists())) {
      try {
        // Creates the file if absent; failures are swallowed so the background fill still starts.
        this.getWritableDatabase();
      } catch (Exception ignored) {
      }
      DictionaryTask task = new DictionaryTask(this);
      task.execute();
    } else {
      // Journal files are cleared only when the file is already large enough.
      deleteJournalFiles();
    }
    // Opens with no localized collators, so queries here cannot rely on locale-aware sorting.
    database = SQLiteDatabase.openDatabase("/data/data/com.evnoza.garvalia/databases/vocabulary.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {

  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
