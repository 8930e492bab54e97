/*
 * Keeps the ordered list of board objects. add and remove take effect at once, or are queued until
 * applyPending while deferring is true. applyPending appends queued additions, then drops queued
 * removals, then calls draw on every remaining object; it leaves deferring unchanged, so callers
 * must switch it. Lookups, overlap collection and layer sorting all work on the live list only, so
 * queued objects are not seen by them until the queues are flushed.
 */
package unnamed;

import java.util.Vector;

public final class PieceList {
    private Vector pieces;
    private Vector pendingAdds;
    private Vector pendingRemovals;
    public boolean deferring;

    public PieceList(GameBase game) {
        pieces = new Vector();
        pendingAdds = new Vector();
        pendingRemovals = new Vector();
        deferring = false;
    }

    public final void add(BoardObject obj) {
        if (deferring) {
            pendingAdds.addElement(obj);
            return;
        }
        pieces.addElement(obj);
    }

    public final void remove(BoardObject obj) {
        if (deferring) {
            pendingRemovals.addElement(obj);
            return;
        }
        // removeElement drops only the first equal entry, so an object added twice is still in the
        // list once.
        pieces.removeElement(obj);
    }

    /**
     * Returns the first piece on the square, or null. Every entry is cast to Piece, so a non-Piece
     * entry throws ClassCastException.
     */
    public final Piece findBySquare(int square) {
        for (int i = 0; i < pieces.size(); i++) {
            BoardObject obj = (BoardObject) pieces.elementAt(i);
            if (((Piece) obj).square == square) return (Piece) obj;
        }
        return null;
    }

    /**
     * Queued changes are discarded too, so a later applyPending adds and removes nothing.
     */
    public final void clear() {
        pendingAdds.removeAllElements();
        pendingRemovals.removeAllElements();
        pieces.removeAllElements();
    }

    public final int size() {
        return pieces.size();
    }

    public final BoardObject get(int i) {
        return (BoardObject) pieces.elementAt(i);
    }

    /**
     * Returns a new vector in list order; an empty list, or no overlap, gives an empty vector.
     */
    public final Vector collectMatching(Rect filter) {
        Vector result = new Vector();
        for (int i = 0; i < pieces.size(); i++) {
            BoardObject obj = (BoardObject) pieces.elementAt(i);
            if (obj.getRect().intersects(filter)) {
                result.addElement(obj);
            }
        }
        return result;
    }

    // insertion sort by layer
    public final void sortByOrder() {
        // Shifting stops at the first earlier entry whose layer is equal or lower, so equal layers
        // keep their order: layers 2,1,1 become 1,1,2 with the two 1s still in their original
        // order. The final write is skipped when key is already in place.
        int n = pieces.size();
        for (int i = 1; i < n; i++) {
            BoardObject key = (BoardObject) pieces.elementAt(i);
            int j;
            for (j = i - 1; j >= 0; j--) {
                BoardObject prev = (BoardObject) pieces.elementAt(j);
                if (key.layer >= prev.layer) break;
                pieces.setElementAt(prev, j + 1);
            }
            if (i != j + 1) {
                pieces.setElementAt(key, j + 1);
            }
        }
    }

    public final void applyPending() {
        for (int i = 0; i < pendingAdds.size(); i++) {
            pieces.addElement(pendingAdds.elementAt(i));
        }
        pendingAdds.removeAllElements();

        // Removals run after additions, so an object both added and removed while deferring ends
        // up absent.
        for (int i = 0; i < pendingRemovals.size(); i++) {
            pieces.removeElement(pendingRemovals.elementAt(i));
        }
        pendingRemovals.removeAllElements();

        for (int i = 0; i < pieces.size(); i++) {
            BoardObject obj = (BoardObject) pieces.elementAt(i);
            obj.draw();
        }
    }
}
