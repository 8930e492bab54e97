/*
 * Works on Position copies rather than the board. whiteMoves passes each white piece (types 0-5)
 * to a MoveGenerator, and blackMoves reuses it on a colour-swapped, vertically mirrored copy.
 * applyMove carries out a chosen move in place, including queening and the castling rook.
 * CaptureGenerator keeps only the moves that land on occupied squares, and Evaluator sums
 * material.
 */
package unnamed;

import java.util.Vector;

public final class Rules {

    public Board board;
    public CaptureGenerator captures = new CaptureGenerator();
    public Evaluator evaluator = new Evaluator();

    public Rules(Board board) {
        this.board = board;
    }

    public final Vector whiteMoves(Position position) {
        MoveGenerator generator = new MoveGenerator(position, board);
        for (int square = 0; square < 64; square++) {
            // Types 6-11 and 99 match no case, so only white pieces produce moves.
            switch (position.squares[square]) {
                case 0: generator.pawnMoves(square); break;
                case 1: generator.knightMoves(square); break;
                case 2: generator.bishopMoves(square); break;
                case 3: generator.rookMoves(square); break;
                case 4: generator.queenMoves(square); break;
                case 5: generator.kingMoves(square); break;
            }
        }
        return generator.moves;
    }

    /**
     * Black's moves are white's moves on a mirrored copy (square ^ 56, colours swapped), mirrored
     * back; the position itself is left as it was.
     */
    public final Vector blackMoves(Position position) {
        // The copy of occupancy made by the constructor is overwritten square by square below.
        Position mirrored = new Position(board);
        for (int square = 0; square < 64; square++) {
            byte type = position.squares[square];
            if (type != 99) {
                // Colours swap, so white pawn 0 becomes 6 and black king 11 becomes 5, while empty
                // (99) stays.
                type = (byte) (type < 6 ? type + 6 : type - 6);
            }
            // XOR with 56 flips the row and keeps the file: square 8 (a7) goes to 48 (a2).
            mirrored.squares[square ^ 56] = type;
        }
        Vector moves = whiteMoves(mirrored);
        for (int i = 0; i < moves.size(); i++) {
            Move m = (Move) moves.elementAt(i);
            // XOR with 56 is its own inverse, so the same operation maps the moves back onto the
            // real board.
            moves.setElementAt(new Move(m.from ^ 56, m.to ^ 56), i);
        }
        return moves;
    }

    /**
     * Carries the move out in place and returns the position: a pawn reaching its last rank
     * becomes a queen, a king moving two files takes its rook along.
     */
    public static Position applyMove(Position position, SearchResult result) {
        Move m = result.move;
        byte type = position.squares[m.from];
        position.squares[m.from] = 99;
        // A white pawn reaching squares 0-7 or a black pawn reaching 56-63 becomes type 4 or 10, a
        // queen.
        if ((type == 0 && m.to < 8) || (type == 6 && m.to > 55)) {
            type += 4;
        }
        position.squares[m.to] = type;
        // With the king on 60 (e1), a move to 62 takes the rook from 63 to 61, and a move to 58
        // takes it from 56 to 59.
        if ((type == 5 || type == 11) && (m.to - m.from == 2 || m.from - m.to == 2)) {
            int rook = m.to > m.from ? m.from + 3 : m.from - 4;
            position.squares[(m.from + m.to) / 2] = position.squares[rook];
            position.squares[rook] = 99;
        }
        return position;
    }

    public final class CaptureGenerator {
        /**
         * Side 1 is the side in board.turn, -1 the other; gives that side's moves onto occupied
         * squares.
         */
        public final Vector generate(Position position, int side) {
            // White is chosen when both hold or neither does: side 1 with turn 'b' gives black,
            // and side -1 with turn 'w' also gives black.
            boolean white = (board.turn == 'w') == (side == 1);
            Vector moves = white ? whiteMoves(position) : blackMoves(position);
            Vector captures = new Vector();
            for (int i = 0; i < moves.size(); i++) {
                Move m = (Move) moves.elementAt(i);
                if (position.squares[m.to] != 99) {
                    captures.addElement(m);
                }
            }
            return captures;
        }
    }

    public final class Evaluator {
        // Material sum with the board's piece values, black positive.
        public final int evaluate(Position position) {
            int sum = 0;
            for (int square = 0; square < 64; square++) {
                byte type = position.squares[square];
                if (type != 99) {
                    // White pieces count negative: a lone white pawn scores -pawnValue.
                    sum += type < 6 ? -value(type) : value(type - 6);
                }
            }
            return sum;
        }

        private int value(int type) {
            switch (type) {
                case 0: return board.pawnValue;
                case 1: return board.knightValue;
                case 2: return board.bishopValue;
                case 3: return board.rookValue;
                case 4: return board.queenValue;
                // The default covers type 5, the king.
                default: return board.kingValue;
            }
        }
    }
}
