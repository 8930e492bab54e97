package unnamed;

public final class PlyCounter {                 //Counts the number of half moves
  public Board game;

  /**
   * The game must actually be a Board or this cast throws.
   */
  public PlyCounter(GameBase game) {
    this.game = (Board)game;
  }

  public final void incrementPly() {            //ply is a half-move in Chess
    game.ply++;
  }
}
