package unnamed;

public final class Pawn extends Piece {

    public Pawn(GameBase board, byte type, int square) {
        super(board, type, square);

        // Types 0-5 are side A and add to balance; side B subtracts.
        if (type < 6) {
            this.board.pawnsA.addElement(this);
            game.balance += this.board.pawnValue;
        } else {
            this.board.pawnsB.addElement(this);
            game.balance -= this.board.pawnValue;
        }
    }

    public final void moveTo(int x, int y) {
        int to = squareIndex(pixelToRank(y), pixelToFile(x));
        // Side A's last rank is squares 0-7; side B's is squares 56-63.
        boolean lastRank = pieceType < 6 ? to < 8 : to > 55;
        board.occupancy[square] = 99;
        // On the last rank the board already holds the queen, so the hint check after the move
        // never generates pawn moves off the board.
        board.occupancy[to] = lastRank ? (byte) (pieceType + 4) : pieceType;
        super.moveTo(x, y);
        if (lastRank) {
            // The pawn's list entry and value are removed before the queen is added. square
            // already holds the target after super.moveTo.
            remove();
            board.promote((byte) (pieceType + 4), square);
        }
    }

    // Undoes the constructor: the list entry and the balance change are reversed.
    public final void remove() {
        if (pieceType < 6) {
            board.pawnsA.removeElement(this);
            game.balance -= board.pawnValue;
        } else {
            board.pawnsB.removeElement(this);
            game.balance += board.pawnValue;
        }
        super.remove();
    }
}
