package unnamed;

/**
 * Stand-in for the sprite renderer's image: it keeps the game and draws nothing.
 */
public final class SpriteImage {
    public GameBase game;

    public SpriteImage(GameBase game) {
        this.game = game;
    }

    public final void paint(BoardObject o) {
    }
}
