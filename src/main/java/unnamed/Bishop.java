package unnamed;

/**
 * From construction until remove, the bishop is held in bishopsA or bishopsB and its value counts
 * in game.balance. Remove undoes both together.
 */
public final class Bishop extends Piece {   //The bishop

  public Bishop(GameBase game, byte pt, int sq) { //Constructor
    super (game, pt, sq);                       //Add piece to piece list for color
    // Type 2 goes to the white list and adds to the balance; any other type goes to black and
    // subtracts.
    if (pieceType == 2) {                       //And update material advantage
      board.bishopsA.addElement(this);
      game.balance += board.bishopValue;
    } else {
      board.bishopsB.addElement(this);
      game.balance -= board.bishopValue;
    }
  }

  /**
   * Mirrors the constructor so the balance returns to its value before this piece existed.
   */
  public final void remove() {                  //Remove piece from piece list of color
    if (pieceType == 2) {                       //and update material advantage
      board.bishopsA.removeElement(this);
      game.balance -= board.bishopValue;
    } else {
      board.bishopsB.removeElement(this);
      game.balance += board.bishopValue;
    }
    // The base removal comes last, after this class's list and balance entries are undone.
    super.remove();
  }

  /**
   * sx and sy are pixel coordinates. The target square is worked out from them rather than passed
   * in.
   */
  public final void moveTo (int sx, int sy)   { //Move the piece and update the board
    // 99 marks the old square empty; it must be cleared before the new square is written, or a
    // move onto the same square would leave it empty.
    board.occupancy[square] = 99;
    board.occupancy[squareIndex(pixelToRank(sy),
      pixelToFile(sx))] = pieceType;
    // Called last, since super.moveTo recomputes square from the same pixels and then describes
    // the move.
    super.moveTo(sx, sy);
  }
}
