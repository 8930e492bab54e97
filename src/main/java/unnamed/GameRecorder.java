package unnamed;

public final class GameRecorder {               //Records the moves of a game
    public Board game;
    public PlyCounter counter;
    public StringBuffer output;

    public GameRecorder(Board game) {
        this.game = game;
        this.counter = new PlyCounter(game);
        // Registers itself as game.recorder, so a second recorder replaces the first.
        game.recorder = this;
    }

    public final void reset() {
        game.ply = 0;
    }

    public final void setOutput(StringBuffer output) {
        this.output = output;
    }

    // Counts the half-move and appends "ply. text" as a line.
    public final void record(String text) {
        counter.incrementPly();
        // Calling record before setOutput throws, since output starts as null.
        output.append(game.ply).append(". ").append(text).append('\n');
    }
}
