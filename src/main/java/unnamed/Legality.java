package unnamed;

import java.util.Vector;

public final class Legality {
    public Position position;
    public Board board;

    public Legality(Position position, Board board) {
        this.position = position;
        this.board = board;
    }

    /**
     * Side 1 is white, -1 black: true when that side's king is on the board and no move of the
     * other side lands on it.
     */
    public final boolean test(int side) {
        // Types 5 and 11 are the white and black kings.
        byte king = (byte) (side == 1 ? 5 : 11);
        int square = -1;
        // With no king found, square stays -1 and the test fails.
        for (int i = 0; i < 64; i++) {
            if (position.squares[i] == king) {
                square = i;
            }
        }
        if (square == -1) {
            return false;
        }
        // Attacks are the other side's moves in the same position. Any move landing on the king
        // square counts.
        Vector moves = side == 1 ? board.moveGenerator.blackMoves(position) : board.moveGenerator.whiteMoves(position);
        for (int i = 0; i < moves.size(); i++) {
            if (((Move) moves.elementAt(i)).to == square) {
                return false;
            }
        }
        return true;
    }
}
