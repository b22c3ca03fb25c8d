/*
 * Stores a name record whose full name is upper-cased and whose first, middle and last parts get a
 * capital first letter, all computed once in the constructor.
 */
package app.model;

public final class CapitalizedNames {

    public final String id;
    public final String upperName;
    public final String firstName;
    public final String middleName;
    public final String lastName;
    public final int count;
    public final int rank;
    public final long timestamp;
    public final boolean active;

    public CapitalizedNames(String id, String name, String first, String middle, String last,
                            int count, int rank, long timestamp, boolean active) {
        this.id = id;
        this.upperName = name.toUpperCase();
        // Each part needs at least one character, because substring(0, 1) throws on an empty
        // string; for example, "sara" becomes "Sara".
        this.firstName = first.substring(0, 1).toUpperCase() + first.substring(1);
        this.middleName = middle.substring(0, 1).toUpperCase() + middle.substring(1);
        this.lastName = last.substring(0, 1).toUpperCase() + last.substring(1);
        this.count = count;
        this.rank = rank;
        this.timestamp = timestamp;
        this.active = active;
    }

}
