/*
 * A move as origin and target square indexes from 0 to 63, where 0 is a8.
 */
package unnamed;

public final class Move {
    public int from;
    public int to;

    public Move(int from, int to) {
        this.from = from;
        this.to = to;
    }

    // Like "e2e4"; square 0 is a8.
    public final String toString() {
        // The digit is 8 minus rankOf, because rows count down from rank 8.
        return new StringBuffer()
            .append(Piece.fileLetter(Piece.fileOf(from))).append(8 - Piece.rankOf(from))
            .append(Piece.fileLetter(Piece.fileOf(to))).append(8 - Piece.rankOf(to))
            .toString();
    }
}
