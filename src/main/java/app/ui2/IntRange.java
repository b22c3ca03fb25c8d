/*
 * Plain mutable pair of start and end ints, with no validation or ordering rule.
 */
package app.ui2;

public class IntRange {
	public int start, end;
}
