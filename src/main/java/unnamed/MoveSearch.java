/*
 * Runs a depth-limited alpha-beta minimax over positions. Rules supplies full move lists up to
 * board.searchDepth and captures only beyond it. findBestMove fixes the root side and the start
 * time; search then recurses, flipping the shared side field around each child and restoring the
 * parent position from a snapshot. Nodes that generate black's moves maximize the score and
 * white's nodes minimize it, and board.extensionDepth lets the search go past searchDepth only
 * while the opponent has a capture. nodeCount counts every move examined and is not reset between
 * calls.
 */
package unnamed;

import java.util.Vector;

public final class MoveSearch {
    public Rules rules;
    public int alpha;
    public int beta;
    public Board board;
    public int nodeCount;
    public int side;
    public boolean extending;
    public char sideToMove;
    public long startTime;
    public Vector extensionMoves;

    public MoveSearch(Board board, Rules rules, int alpha, int beta) {
        this.nodeCount = 0;
        this.extensionMoves = null;
        this.rules = rules;
        this.alpha = alpha;
        this.beta = beta;
        this.board = board;
    }

    public final SearchResult findBestMove(Position state) {
        this.extending = false;
        this.side = 1;
        this.sideToMove = this.board.turn;
        this.startTime = System.currentTimeMillis();
        // this.beta is passed as betaBound and this.alpha as alphaBound, which matches the
        // parameter order of search.
        SearchResult result = search(state, 1, this.beta, this.alpha);
        long elapsed = System.currentTimeMillis() - this.startTime;
        new StringBuffer().append("Total Time taken = ").append(elapsed).append(" msecs").toString();
        new StringBuffer().append("to look at ").append(this.nodeCount).append(" moves").toString();
        return result;
    }

    private SearchResult search(Position state, int depth, int betaBound, int alphaBound) {
        int alpha;
        int beta;
        // The local window restarts from the constructor's alpha and beta at every node, while
        // alphaBound and betaBound carry the parent's tightened bounds into the cutoff tests.
        alpha = this.alpha;
        beta = this.beta;
        Position savedState = new Position(this.board);
        SearchResult bestResult = new SearchResult();
        boolean cutoff = false;
        Vector moves;
        if (depth <= this.board.searchDepth) {
            // black to move at this ply
            if ((this.side == 1 && this.sideToMove == 'b') || (this.side == -1 && this.sideToMove == 'w')) {
                moves = this.rules.blackMoves(state);
            } else {
                moves = this.rules.whiteMoves(state);
            }
        } else {
            moves = this.rules.captures.generate(state, this.side);
        }
        int moveCount = moves.size();
        this.extending = depth + 1 > this.board.searchDepth && depth + 1 <= this.board.searchDepth + this.board.extensionDepth;
        for (int i = 0; i < moveCount && !cutoff; i++) {
            this.nodeCount++;
            if (this.nodeCount % 1000 == 0) {
                new StringBuffer().append("Reached the ").append(this.nodeCount).append("th move\n").toString();
            }
            SearchResult currentEval = new SearchResult();
            savedState.copyFrom(state);
            Move move = (Move) moves.elementAt(i);
            currentEval.move = move;
            Position childBoard = Rules.applyMove(state, currentEval);
            // This is recomputed for each move because the previous move's capture check or a
            // recursive call may have changed the shared extending field.
            this.extending = depth + 1 > this.board.searchDepth && depth + 1 <= this.board.searchDepth + this.board.extensionDepth;
            if (this.extending) {
                // The extension runs only if the opponent has a capture in the child position;
                // with none, the move is scored statically.
                this.extensionMoves = this.rules.captures.generate(childBoard, -1 * this.side);
                if (this.extensionMoves.size() == 0) {
                    this.extending = false;
                }
            }
            if (depth < this.board.searchDepth || this.extending) {
                this.side *= -1;
                SearchResult childResult = search(childBoard, depth + 1, betaBound, alphaBound);
                currentEval.score = childResult.score;
                this.side *= -1;
                // Resetting from savedState after scoring restores the position taken before
                // applyMove, ready for the next move.
                childBoard.copyFrom(savedState);
            } else {
                currentEval.score = this.rules.evaluator.evaluate(childBoard);
                childBoard.copyFrom(savedState);
            }
            // A move whose from is 99 is never chosen. Example: at a maximizing node with field
            // alpha -1000 and betaBound 15, a child scoring 20 sets alpha and alphaBound to 20,
            // and because 20 > 15 the loop ends. If no move improves the window, a fresh
            // SearchResult is returned.
            if (currentEval.score > alpha && ((this.side == 1 && this.sideToMove == 'b') || (this.side == -1 && this.sideToMove == 'w')) && currentEval.move.from != 99) {
                bestResult = currentEval;
                alpha = currentEval.score;
                alphaBound = alpha;
                if (alpha > betaBound) {
                    cutoff = true;
                }
            } else if (currentEval.score < beta && ((this.side == -1 && this.sideToMove == 'b') || (this.side == 1 && this.sideToMove == 'w')) && currentEval.move.from != 99) {
                bestResult = currentEval;
                beta = currentEval.score;
                betaBound = beta;
                if (beta < alphaBound) {
                    cutoff = true;
                }
            }
        }
        return bestResult;
    }
}
