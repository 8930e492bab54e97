/*
 * Holds the state shared by the game objects: output streams, the piece layer list, the repaint
 * queue, view, move rules, recorder, board geometry, search depths and turn flags. initialize must
 * run before newGame, because newGame clears the layers and queue that initialize creates. tick
 * redraws through view.refresh only while updated is false, refresh sets it to true, and
 * finishHints clears it again so the next tick redraws.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Vector;

public class GameBase {

    public PrintStream out;
    public PrintStream err;

    // Every BoardObject registers here; findBySquare searches it.
    public PieceList layers;
    public Vector repaintQueue;
    public View view;
    public Rules moveGenerator;
    public GameRecorder recorder;

    public int boardWidth;
    public int squareSize;
    public int searchDepth;
    public int extensionDepth;

    // The side that moves next: 'w' or 'b'.
    public char turn;

    public boolean active;
    public boolean updated;
    public boolean capturing;
    public boolean castled;
    public boolean whiteTurn;

    public int balance;
    public int ply;
    public int options;

    public GameBase(PrintStream out, PrintStream err) {
        this.out = out;
        this.err = err;
    }

    public void initialize() {
        layers = new PieceList(this);
        repaintQueue = new Vector();
        view = new View(this);
        // Eight squares of 50 pixels make the 400-pixel board width.
        boardWidth = 400;
        squareSize = 50;
        searchDepth = 2;
        extensionDepth = 2;
        // The cast means initialize only works when this object is a Board.
        moveGenerator = new Rules((Board) this);
    }

    public void newGame() {
        layers.clear();
        repaintQueue.removeAllElements();
        whiteTurn = true;
        capturing = false;
        castled = false;
    }

    // Called by PeriodicTask about every period; redraws when something changed.
    public void tick() {
        if (!updated) {
            view.refresh();
        }
    }

    public void finishHints() {
        updated = false;
    }
}
