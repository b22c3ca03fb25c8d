package app.query;

/** Starts an SQL statement from its parts; the caller appends the rest and runs it. */
public final class QueryBuilder {
    private QueryBuilder() {
    }

    /**
     * For example, ("a=", 5, " b") gives "a=5 b".
     */
    public static StringBuilder buildRankQuery(String head, int id, String tail) {
        return new StringBuilder(head).append(id).append(tail);
    }
}
