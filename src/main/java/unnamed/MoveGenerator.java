/*
 * Generates candidate moves for pieces on a 64-square board stored as a byte array, and appends
 * each one as a Move to the shared moves vector. Every piece method goes through tryMove, which
 * bounds-checks a column and square offset and decides whether a target can be reached; slide
 * repeats tryMove along a ray until it is blocked. Squares are indexed 0..63 with eight per row,
 * so dy is always given in multiples of 8. Castling rights are read both from the position and
 * from the board's occupancy array and piece objects.
 */
package unnamed;

import java.util.Vector;

public final class MoveGenerator {
    public Vector moves;
    public Board game;
    public Position position;

    public MoveGenerator(Position position, Board board) {
        this.position = position;
        this.game = board;
        this.moves = new Vector();
    }

    /**
     * The column is checked apart from the square index so that a sideways step cannot wrap onto
     * the next row: from 8 (column 0) with dx -1 the column is -1 and the step is rejected, even
     * though dest 7 is on the board. The method returns dest only for an empty target, which lets
     * slide continue. A target holding 6 or more gets a move but returns -1, and values below 6
     * block without adding a move.
     */
    private int tryMove(int from, int dx, int dy) {
        int column = (from & 7) + dx;
        int dest = from + dx + dy;
        // stay within the board: column 0..7 and square 0..63
        if (((column & ~7) | (dest & ~63)) == 0) {
            byte captured = this.position.squares[dest];
            // 99 marks an empty square
            if (captured == 99) {
                addMove(from, dest);
                return dest;
            }
            if (captured >= 6) {
                addMove(from, dest);
            }
        }
        return -1;
    }

    /**
     * The offsets grow by dx and dy on each step, so slide(0, 1, 0) tries squares 1, 2, 3 and so
     * on, and stops at the first non-empty square or when the column reaches 8.
     */
    private void slide(int from, int dx, int dy) {
        int cur = dx;
        int steps = dy;
        while (true) {
            int result = tryMove(from, cur, steps);
            if (result == -1) return;
            cur += dx;
            steps += dy;
        }
    }

    /**
     * Both castling flags start as lost and are cleared only when squares 60, 56 and 63 hold the
     * expected codes in both the position and board.occupancy; a side is then lost if the king or
     * that rook has moved. These checks always use square 60, whatever square is passed in.
     */
    public final void kingMoves(int square) {
        boolean ksLost;
        boolean qsLost;
        ksLost = true;
        qsLost = true;
        if (this.position.squares[60] == 5 && this.game.occupancy[60] == 5) {
            King king = (King) this.game.layers.findBySquare(60);
            if (this.position.squares[56] == 3 && this.game.occupancy[56] == 3) {
                Rook queenRook = (Rook) this.game.layers.findBySquare(56);
                qsLost = king.moved || queenRook.moved;
            }
            if (this.position.squares[63] == 3 && this.game.occupancy[63] == 3) {
                Rook kingRook = (Rook) this.game.layers.findBySquare(63);
                ksLost = king.moved || kingRook.moved;
            }
        }
        tryMove(square, 0, -8);
        tryMove(square, 0, 8);
        tryMove(square, -1, 0);
        tryMove(square, 1, 0);
        tryMove(square, 1, -8);
        tryMove(square, 1, 8);
        tryMove(square, -1, 8);
        tryMove(square, -1, -8);
        // Castling toward 58 needs 57, 58 and 59 empty; castling toward 62 needs 61 and 62 empty.
        if (!qsLost && this.position.squares[57] == 99 && this.position.squares[58] == 99 && this.position.squares[59] == 99) {
            addMove(square, 58);
        }
        if (!ksLost && this.position.squares[61] == 99 && this.position.squares[62] == 99) {
            addMove(square, 62);
        }
    }

    /**
     * Pawns here advance toward lower indices. The double step is offered only from squares
     * 48..63, and only when both squares ahead are empty; square must be at least 8, or the index
     * square - 8 goes negative.
     */
    public final void pawnMoves(int square) {
        if (square > 47 && this.position.squares[square - 8] == 99 && this.position.squares[square - 16] == 99) {
            addMove(square, square - 16);
        }
        if (this.position.squares[square - 8] == 99) {
            addMove(square, square - 8);
        }
        int col = square & 7;
        // Diagonals are tried only onto occupied squares, and tryMove then adds the move only if
        // that value is 6 or more; the column test stops square - 9 and square - 7 from wrapping
        // across rows.
        if (col > 0 && this.position.squares[square - 9] != 99) {
            tryMove(square, -1, -8);
        }
        if (col < 7 && this.position.squares[square - 7] != 99) {
            tryMove(square, 1, -8);
        }
    }

    /**
     * The column check in tryMove discards jumps that would wrap: from 7 (column 7), dx 2 gives
     * column 9 and the jump is rejected.
     */
    public final void knightMoves(int square) {
        tryMove(square, 1, -16);
        tryMove(square, 2, -8);
        tryMove(square, 2, 8);
        tryMove(square, 1, 16);
        tryMove(square, -1, 16);
        tryMove(square, -2, 8);
        tryMove(square, -2, -8);
        tryMove(square, -1, -16);
    }

    public final void rookMoves(int square) {
        slide(square, 0, -8);
        slide(square, 0, 8);
        slide(square, -1, 0);
        slide(square, 1, 0);
    }

    public final void bishopMoves(int square) {
        slide(square, 1, -8);
        slide(square, 1, 8);
        slide(square, -1, 8);
        slide(square, -1, -8);
    }

    public final void queenMoves(int square) {
        rookMoves(square);
        bishopMoves(square);
    }

    /**
     * moves keeps growing across calls and nothing in this class clears it, so moves from earlier
     * calls stay in the vector.
     */
    private void addMove(int from, int to) {
        Move m = new Move(from, to);
        this.moves.addElement(m);
    }
}
