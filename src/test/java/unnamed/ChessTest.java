/*
 * Drives a Board from newGame through player moves, engine replies, legality checks, layering and
 * redraws, checking piece lists, balance, occupancy and the move log. setUp builds a fresh board
 * for each test. drag feeds moves to board.controller, and square converts algebraic names into
 * the indices that occupancy, layers and Position share.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ChessTest {

    private Board board;

    @Before
    public void setUp() {
        board = new Board(System.out, System.err);
        board.newGame();
    }

    private void drag(String from, String to) {
        board.controller.move(new Move(square(from), square(to)));
    }

    /**
     * Rows count down from rank 8 and columns across from file a, so "e4" gives row '8' - '4' = 4
     * and column 'e' - 'a' = 4.
     */
    private static int square(String name) {
        return Piece.squareIndex('8' - name.charAt(1), name.charAt(0) - 'a');
    }

    @Test
    public void newGameSetsUpThePieces() {
        assertEquals(32, board.layers.size());
        assertEquals(8, board.pawnsA.size());
        assertEquals(2, board.bishopsB.size());
        assertEquals(1, board.queensB.size());
        assertEquals(0, board.balance);
        assertEquals(5, board.occupancy[square("e1")]);
        assertEquals(11, board.occupancy[square("e8")]);
        assertEquals(99, board.occupancy[square("e4")]);
        assertEquals(2, board.layers.findBySquare(square("c1")).pieceType);
    }

    @Test
    public void playerCaptureAndEngineTakesBack() {
        // The queen lands on d7 and takes the pawn there, which sets the balance to 100 and leaves
        // 31 layered objects; one engine ply then wins the queen back.
        drag("d1", "d7");
        assertEquals(100, board.balance);
        assertEquals(7, board.pawnsB.size());
        assertEquals(31, board.layers.size());
        board.play(1);
        assertEquals(0, board.queensA.size());
        assertEquals(-800, board.balance);
        assertTrue(board.occupancy[square("d7")] > 5);
        String[] lines = board.log.toString().split("\n");
        assertEquals("1. W-Queen: d1 x d7", lines[0]);
        assertTrue(lines[1], lines[1].startsWith("2. B-") && lines[1].endsWith(" x d7"));
    }

    @Test
    public void engineWithoutMovesEndsTheGame() {
        // Counts down so that, if remove() drops the piece from layers, the indices still to be
        // visited do not shift.
        for (int i = board.layers.size() - 1; i >= 0; i--) {
            Piece piece = (Piece) board.layers.get(i);
            if (piece.color() == 'b') {
                piece.remove();
            }
        }
        board.play(1);
        assertFalse(board.active);
    }

    @Test
    public void castlingMovesTheRook() {
        // Moving the f1 and g1 pieces away first clears the king's path; the log records the
        // rook's h1 to f1 move just before the king's o-o line.
        drag("f1", "f4");
        drag("g1", "g4");
        drag("e1", "g1");
        assertEquals(5, board.occupancy[square("g1")]);
        assertEquals(3, board.occupancy[square("f1")]);
        assertEquals(99, board.occupancy[square("h1")]);
        assertEquals(square("f1"), board.layers.findBySquare(square("f1")).square);
        assertTrue(board.log.toString().endsWith("W-Rook: h1  f1\n4. W-King: o-o\n\n"));
    }

    @Test
    public void pawnOnLastRankBecomesQueen() {
        drag("a2", "b8");
        assertEquals(4, board.occupancy[square("b8")]);
        assertEquals(2, board.queensA.size());
        assertEquals(7, board.pawnsA.size());
        // The expected balance is 330 - 100 + 900 = 1130; the 100 and 900 match pawnsA losing one
        // pawn and queensA gaining one queen.
        assertEquals(330 - 100 + 900, board.balance);
        assertEquals(4, board.layers.findBySquare(square("b8")).pieceType);
    }

    @Test
    public void twentyMovesEachSideAtTheStart() {
        Position position = new Position(board);
        assertEquals(20, board.moveGenerator.whiteMoves(position).size());
        Vector black = board.moveGenerator.blackMoves(position);
        assertEquals(20, black.size());
        assertTrue(black.toString().contains("e7e5"));
        assertEquals(11, position.squares[square("e8")]);
    }

    @Test
    public void legalitySeesTheKingInCheck() {
        Position position = new Position(board);
        // Emptying e2 and placing 10 on e4 makes test(1) fail while test(-1) still passes; setting
        // e8 to 99 as well then makes test(-1) fail.
        position.squares[square("e2")] = 99;
        position.squares[square("e4")] = 10;
        Legality legality = new Legality(position, board);
        assertFalse(legality.test(1));
        assertTrue(legality.test(-1));
        position.squares[square("e8")] = 99;
        assertFalse(legality.test(-1));
    }

    @Test
    public void layerEndsAboveEveryOverlappingObject() {
        BoardObject low = board.layers.get(0), high = board.layers.get(1), moved = board.layers.get(2);
        // Overlapping objects at layers 3 and 4 should lift the moved object to 5, one above the
        // highest.
        low.layer = 3;
        high.layer = 4;
        low.setPosition(moved.x, moved.y);
        high.setPosition(moved.x, moved.y);
        moved.updateLayer();
        assertEquals(5, moved.layer);
    }

    @Test
    public void stopRedrawsTheView() {
        board.layers.get(0).setPosition(0, 0);
        board.stop();
        assertTrue(board.stopped);
        assertTrue(board.updated);
    }

    @Test
    public void clockTicksRedrawAfterSetPosition() throws InterruptedException {
        PeriodicTask clock = new PeriodicTask(5);
        clock.addListener(board);
        board.layers.get(0).setPosition(0, 0);
        clock.start();
        // Polls at most 200 times, 5 ms apart, so a clock that never fires fails the test after
        // about a second instead of hanging.
        for (int i = 0; i < 200 && !board.updated; i++) {
            Thread.sleep(5);
        }
        clock.thread = null;
        assertTrue(board.updated);
    }
}
