/*
 * A copy of the 64 occupancy bytes that search can change without touching the board. The
 * constructor and reset copy board.occupancy, while copyFrom copies another position's squares but
 * not its options.
 */
package unnamed;

public final class Position {
    public Board board;
    public byte[] squares = new byte[64];
    public int options;

    public Position(Board board) {
        this.board = board;
        reset();
    }

    public final void copyFrom(Position p) {
        System.arraycopy(p.squares, 0, squares, 0, 64);
    }

    // Copies the board again.
    public final void reset() {
        System.arraycopy(board.occupancy, 0, squares, 0, 64);
    }

    public final void setOptions(int options) {
        this.options = options;
    }
}
