/*
 * A queen that keeps the board's per-side queen lists and the material balance in step. The
 * constructor adds it to its side's list and adds or subtracts queenValue, remove undoes both, and
 * moveTo updates occupancy before the shared move code runs.
 */
package unnamed;

public final class Queen extends Piece {

    public Queen(GameBase board, byte type, int square) {
        super(board, type, square);

        // Types 0-5 are side A and add to balance; side B subtracts.
        if (type < 6) {
            this.board.queensA.addElement(this);
            game.balance += this.board.queenValue;
        } else {
            this.board.queensB.addElement(this);
            game.balance -= this.board.queenValue;
        }
    }

    public final void moveTo(int x, int y) {
        // Runs before super.moveTo, while square still holds the origin; 99 marks the emptied
        // square.
        board.occupancy[square] = 99;
        board.occupancy[squareIndex(pixelToRank(y), pixelToFile(x))] = pieceType;
        super.moveTo(x, y);
    }

    public final void remove() {
        if (pieceType < 6) {
            board.queensA.removeElement(this);
            game.balance -= board.queenValue;
        } else {
            board.queensB.removeElement(this);
            game.balance += board.queenValue;
        }
        super.remove();
    }
}
