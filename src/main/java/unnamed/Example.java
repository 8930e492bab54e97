/*
 * Command-line driver with four modes chosen by the first argument. chess sets up a new game,
 * applies each white move given as e2e4-style text, calls board.play(level) after each one, then
 * prints the game log and the board. xml loads one file into memory, prints parseStats for it, and
 * can also look up an element and a text. tree prints a generated document of the given depth and
 * fanout, and png prints the decoded image. Any other argument list prints the usage line and
 * exits with status 2.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

/**
 * The example: java -cp target/classes unnamed.Example chess LEVEL MOVE... | xml FILE [ELEMENT
 * [TEXT]] | tree DEPTH FANOUT | png FILE
 */
public final class Example {

    public static void main(String[] args) throws IOException {
        // A missing first argument becomes "", so no branch matches and the usage line is printed.
        String command = args.length > 0 ? args[0] : "";
        if (command.equals("chess") && args.length > 1) {
            chess(args);
        } else if (command.equals("xml") && args.length > 1 && args.length < 5) {
            Hashtable resources = new Hashtable();
            // The file's path serves as the resource key and also as the name passed to
            // parseStats, findElement and findText.
            resources.put(args[1], new ByteArrayInputStream(Files.readAllBytes(Paths.get(args[1]))));
            XmlBench bench = new XmlBench(resources, System.out, System.err);
            System.out.println(bench.parseStats(args[1]));
            if (args.length > 2) {
                Element element = bench.findElement(args[1], args[2]);
                System.out.println(element == null ? "not found" : element.toString());
            }
            if (args.length > 3) {
                System.out.println(bench.findText(args[1], args[3]));
            }
        } else if (command.equals("tree") && args.length == 3) {
            XmlBench bench = new XmlBench(new Hashtable(), System.out, System.err);
            System.out.println(XmlBench.serialize(bench.createDocument(Integer.parseInt(args[1]), Integer.parseInt(args[2]))));
        } else if (command.equals("png") && args.length == 2) {
            System.out.println(PngDecoder.decode(new ByteArrayHolder(Files.readAllBytes(Paths.get(args[1])))));
        } else {
            System.err.println("usage: Example chess LEVEL MOVE... | xml FILE [ELEMENT [TEXT]] | tree DEPTH FANOUT | png FILE");
            // Status 2 marks a usage error; chess exits with 1 on a bad move instead.
            System.exit(2);
        }
    }

    private static void chess(String[] args) {
        int level = Integer.parseInt(args[1]);
        Board board = new Board(System.out, System.err);
        board.newGame();
        for (int i = 2; i < args.length; i++) {
            String move = args[i];
            if (!move.matches("[a-h][1-8][a-h][1-8]")) {
                System.err.println("not a move like e2e4: " + move);
                System.exit(1);
            }
            // The row counts down from rank 8, matching square 0 being a8: e2 gives row '8'-'2' =
            // 6 and file 'e'-'a' = 4.
            int from = Piece.squareIndex('8' - move.charAt(1), move.charAt(0) - 'a');
            Piece piece = board.layers.findBySquare(from);
            // Only white's moves come from the command line, so the origin square must hold a
            // white piece.
            if (piece == null || piece.color() != 'w') {
                System.err.println("no white piece on " + move.substring(0, 2));
                System.exit(1);
            }
            board.controller.move(new Move(from, Piece.squareIndex('8' - move.charAt(3), move.charAt(2) - 'a')));
            board.play(level);
        }
        System.out.print(board.log);
        StringBuffer rows = new StringBuffer();
        // Square 0 is a8, so the board prints from rank 8 down, with a line break after every
        // eighth square.
        for (int square = 0; square < 64; square++) {
            byte type = board.occupancy[square];
            // 99 marks an empty square; types 0-5 are white PNBRQK and 6-11 are black, printed in
            // lower case.
            rows.append(type == 99 ? '.' : "PNBRQKpnbrqk".charAt(type));
            if (square % 8 == 7) {
                rows.append('\n');
            }
        }
        System.out.print(rows);
    }
}
