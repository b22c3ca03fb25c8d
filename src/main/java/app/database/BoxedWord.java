/*
 * Immutable pair of a word and the number of the box it belongs to.
 */
package app.database;

public final class BoxedWord {
  public final int box;
  public final String word;
  
  public BoxedWord(String word, int box) {
    this.word = word;
    this.box = box;
  }
}
