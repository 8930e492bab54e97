/*
 * A knight that keeps the board's per-side knight lists and the material balance in step. The
 * constructor adds it to its side's list and adds or subtracts knightValue, remove undoes both,
 * and moveTo updates occupancy before the shared move code runs.
 */
package unnamed;

public final class Knight extends Piece {

    public Knight(GameBase board, byte type, int square) {
        super(board, type, square);

        // Types 0-5 are side A and add to balance; side B subtracts.
        if (type < 6) {
            this.board.knightsA.addElement(this);
            game.balance += this.board.knightValue;
        } else {
            this.board.knightsB.addElement(this);
            game.balance -= this.board.knightValue;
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
            board.knightsA.removeElement(this);
            game.balance -= board.knightValue;
        } else {
            board.knightsB.removeElement(this);
            game.balance += board.knightValue;
        }
        super.remove();
    }
}
