package unnamed;

public final class Engine {
    public Board game;

    public Engine(Board game) {
        this.game = game;
    }

    // Searches for the side in game.turn and carries the move out; with no move the game ends.
    public final void makeMove() {
        // Searches a copy of the current board, with bounds of minus and plus twice the king
        // value.
        SearchResult result = new MoveSearch(game, game.moveGenerator, -2 * game.kingValue,
            2 * game.kingValue).findBestMove(new Position(game));
        // No move found leaves the game inactive instead of making a null move.
        if (result.move == null) {
            game.active = false;
            return;
        }
        move(result.move);
    }

    /**
     * Moves the piece on move.from like a dragged one: placed on the target square's pixels,
     * what stands there is captured, then the move is made.
     */
    public final void move(Move move) {
        Piece piece = game.layers.findBySquare(move.from);
        // Places the piece the way a drag would leave it: the square's corner in pixels plus the
        // piece offset.
        int x = Piece.fileOf(move.to) * game.squareSize + piece.offset;
        int y = Piece.rankOf(move.to) * game.squareSize + piece.offset;
        piece.setPosition(x, y);
        // Captures are settled before moveTo, so the target is free when the mover lands.
        new HitChecker(game, game.layers).checkHits(piece);
        piece.moveTo(x, y);
    }
}
