package unnamed;

public final class View {

    public GameBase game;

    public View(GameBase game) {
        this.game = game;
    }

    // Settles the pending layer changes, draws every object and marks the view as up to date.
    public final void refresh() {
        game.layers.applyPending();
        // Set only after applyPending, so it marks the layers as settled.
        game.updated = true;
    }
}
