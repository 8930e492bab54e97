/*
 * Scans a piece list for the first piece whose rectangle overlaps the moving piece and whose color
 * differs, then calls capture on that piece and stops.
 */
package unnamed;

public final class HitChecker {
    public GameBase context;
    public PieceList pieces;
    public BoardObject current;

    public HitChecker(GameBase game, PieceList list) {
        this.context = game;
        this.pieces = list;
    }

    public final void checkHits(BoardObject mover) {
        int count = pieces.size();
        boolean found = false;
        // The found flag ends the loop after the first capture, so at most one piece is captured
        // per call.
        for (int i = 0; i < count && !found; i++) {
            try {
                current = pieces.get(i);
            } catch (Exception e) {
                new StringBuffer().append(e.toString()).append("\nin coll det loop(").append(i).append("\n").toString();
            }
            // Exceptions from the overlap test, the Piece casts or capture are caught, so one bad
            // entry does not stop the scan.
            try {
                if (current.getRect().intersects(mover.getRect())) {
                    if (((Piece) current).color() != ((Piece) mover).color()) {
                        found = true;
                        current.capture(current);
                    }
                }
            } catch (Exception e) {
                new StringBuffer().append(e.toString()).append("\n in hit\n").toString();
            }
        }
    }
}
