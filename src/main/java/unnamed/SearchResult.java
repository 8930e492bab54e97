/*
 * The chosen move, null when there is none, together with its score.
 */
package unnamed;

public final class SearchResult {
    public Move move;
    public int score;
}
