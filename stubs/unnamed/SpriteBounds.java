package unnamed;

/**
 * Stand-in for the sprite renderer's bounds: it keeps the game and area and draws nothing.
 */
public final class SpriteBounds {
    public GameBase game;
    public int x;
    public int y;
    public int width;
    public int height;

    public SpriteBounds(GameBase game, int x, int y, int width, int height) {
        this.game = game;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void paint(BoardObject o) {
    }
}
