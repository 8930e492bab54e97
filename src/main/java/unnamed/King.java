package unnamed;

public final class King extends Piece {

    public boolean moved = false;
    // "q" or "k" after castling on that side; describeMove reads it.
    public String kind;

    public King(GameBase board, byte type, int square) {
        super(board, type, square);

        // Types 0-5 are side A and add to balance; side B subtracts.
        if (type < 6) {
            game.balance += this.board.kingValue;
        } else {
            game.balance -= this.board.kingValue;
        }
    }

    public final void moveTo(int x, int y) {
        moved = true;
        int to = squareIndex(pixelToRank(y), pixelToFile(x));
        // The old square is cleared before the target is written, so a move onto the same square
        // keeps the king there.
        board.occupancy[square] = 99;
        board.occupancy[to] = pieceType;
        // Moving two files castles: the rook of that side goes to the square the king passes.
        if (to - square == 2 || square - to == 2) {
            // The rook starts three files right of the king when castling right, four files left
            // when castling left.
            Piece rook = board.layers.findBySquare(to > square ? square + 3 : square - 4);
            // Halfway square: a start of 60 and target of 62 put the rook on 61.
            int passed = (square + to) / 2;
            int rx = fileOf(passed) * game.squareSize + offset;
            int ry = rankOf(passed) * game.squareSize + offset;
            // The rook is placed and moved like a dragged piece, so its own moveTo updates
            // occupancy and its moved flag.
            rook.setPosition(rx, ry);
            rook.moveTo(rx, ry);
            kind = to > square ? "k" : "q";
            game.castled = true;
        }
        // Runs last, so kind and the rook's square are set before the move is described.
        super.moveTo(x, y);
    }

    // Undoes the constructor's balance change.
    public final void remove() {
        if (pieceType < 6) {
            game.balance -= board.kingValue;
        } else {
            game.balance += board.kingValue;
        }
        super.remove();
    }
}
