/*
 * A mutable pair of strings, both null until set.
 */
package app.model;

public final class NamePair {
    public String first;
    public String second;
}
