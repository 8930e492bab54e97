package unnamed;

import java.util.Vector;

public class Piece extends BoardObject {            //Chess piece class

  public               int  rank;             //Piece information declarations
  public               int  file;
  public               int  prevRank;
  public               int  prevFile;
  public byte          pieceType;
  public               int  square;
  public               int  prevSquare;
  /**
   * Scales with board width, e.g. width 350 gives offset 6 pixels.
   */
  public         int offset = (game.boardWidth * 6 / 350); //Centers piece on a board square
  public Board         board;

  public Piece (GameBase game, byte pt, int sq) {   //Constructor
    super(game);

    board = (Board) game;                           //Set variable information for piece
    pieceType = pt;
    square = sq;
    // Writes the piece into the board array immediately, so construction places it.
    board.occupancy[sq] = pt;
    hitCount = 0;                                   //and moveCount 0
    moveCount = 0;

    file = fileOf(sq);                              //Translates square to Piece coordinates
    rank = rankOf(sq);
    prevRank = rank;                                //Sets prev = current  b/c piece
    prevFile = file;                                //isn't moved yet
    prevSquare = sq;

    // Pixel position is square origin plus offset; rank 0 is the top row.
    x = (file * game.squareSize) + offset;          //Sets x and y coordinates (in pixels)
    y = (rank * game.squareSize) + offset;
  }

  public void moveTo (int sx, int sy) {             //Piece moving algorithm
    prevRank = rank;
    prevFile = file;
    prevSquare = square;
    file = pixelToFile(sx);                         //rank and file are readjusted to
    rank = pixelToRank(sy);                         //reflect the square's new location
    // Must follow the rank and file updates, since square is derived from them.
    square = squareIndex(rank,file);
    super.updateLayer();

    describeMove(this);                             //Describes the move and checks for hints
    // Cleared after describeMove has read it, so the next move is not reported as a capture.
    game.capturing = false;
  }

  public final void capture (BoardObject o) {     //Capturing algorithm
    // Set before removal so the following moveTo describes the move as a capture.
    game.capturing = true;                      //boolean convenience method
    o.remove();                                 //Removes the captured piece
  }

  public void remove () {                         //Piece removal
    board.occupancy[square] = 99;
    super.remove();
  }

  public final void describeMove(Piece p) {       //Builds a description of the move,
    //checks the resulting position for hints
    //and toggles the side to move

    String output =
      (new StringBuffer())
        .append(pieceName(p.pieceType)).append(": ")
        .toString();

    //Describes a move made in terms of "Piece Type: datafield"

    Position p1 = new Position(board);

    if (game.castled) {
      // Castling assumes the piece is also a King; otherwise the cast throws.
      if (((King)p).kind.equals("q"))         //If castling was on the queenside
        output =                                    //Represent it in output
        (new StringBuffer())
          .append(output).append("o-o-o\n")
          .toString();
      else                                          //If castling was on the kingside
        output =                                    //Represent that instead
        (new StringBuffer())
          .append(output)
          .append("o-o\n")
          .toString();
      game.castled = false;                         //Reset our castled indicator
    } else if (game.capturing)                      //If a capture occurred,
      output =                                      //Represent it in output as well
      (new StringBuffer())
        .append(output)
        .append(fileLetter(p.prevFile))
        .append((8 - p.prevRank))
        .append(" x ")
        .append(fileLetter(p.file))
        .append((8 - p.rank))
        .toString();
    else                                            //This represents a regular move in output
      output =
      (new StringBuffer())
        .append(output)
        .append(fileLetter(p.prevFile))
        .append((8 - p.prevRank))
        .append("  ")
        .append(fileLetter(p.file))
        .append((8 - p.rank))
        .toString();
    board.recorder.record(output);

    board.view.refresh();

    // Position is reset before options are generated and before each option is built.
    p1.reset();

    p1.setOptions(board.options);

    boolean generateHints = true;

    Legality test = new Legality(p1,board);     //Starts legality test

    SearchResult result = new SearchResult();

    if (p.color() == 'w') {                     //If moved piece is white
      if (test.test(1)) {                       //And the move was legal
        Vector options =
          board.moveGenerator.whiteMoves(p1);     //Generate options for white
        int optNum = options.size();
        // Stops at the first option whose resulting position fails the legality test.
        for (int i = 0; (i < optNum) && generateHints; i++) {
          p1.reset();                           //Build the position for each option
          Move m = (Move) options.elementAt(i);
          result.move = m;
          Position p2 = Rules.applyMove(p1,result);
          Legality test2 =
            new Legality(p2,board);
          // The first failing option replaces the output with a hint naming it and its index.
          generateHints = test2.test(1);        //If false, this option stops the hint search
          if (!generateHints) {
            output =
              (new StringBuffer())
                .append("\nHint:\n").append(m)
                .append("\n").append(i)
                .append("th move\n")
                .toString();
          }
        }
        // finishHints runs only when every option passed.
        if (generateHints) {
          board.finishHints();
        }
      }
    } else
      if (p.color() == 'b') {                   //If black was the moved piece
        if (test.test(-1)) {                    //And the move was legal
          Vector options =
            board.moveGenerator.blackMoves(p1);   //Generate options for black
          int optNum = options.size();
          for (int i = 0; (i < optNum) && generateHints; i++) {
            p1.reset();
            Move m = (Move) options.elementAt(i);
            result.move = m;
            Position p2 = Rules.applyMove(p1,result);
            Legality test2 =
              new Legality(p2,board);
            generateHints = test2.test(-1);
            if (!generateHints) {
              output =
                (new StringBuffer())
                  .append("\nHint:\n").append(m)
                  .append("\n").append(i)
                  .append("th move\n")
                  .toString();
            }
          }
          if (generateHints) {
            board.finishHints();
          }
        }
      }

    // Toggles from game.whiteTurn; both refer to the same object since board is the cast game.
    board.whiteTurn = !game.whiteTurn;          //Toggles the side to move
    output =                                    //Translates the integral material balance
    (new StringBuffer())                        //into a String balance indicator
      .append("Material balance is ")
      .append(game.balance)
      .append("\n\n")
      .toString();
  }

  //Useful translation methods for working with squares, files and ranks

  public static int squareIndex (int r, int f) {  //Gets chessboard index from rank, file
    // Row-major index 0-63, e.g. rank 1 file 2 gives 10.
    return 8 * r + f;
  }

  public static int fileOf (int square) {         //Converts board sq to relative file
    // Square 10 gives file 2 and rank 1; square 0 is a8.
    return square % 8;                            //(x,y) = (0,0) is a8, not h1
  }

  public static int rankOf (int square) {         //Converts board sq to relative rank
    return square / 8;
  }

  public final int pixelToFile (int x) {          //Converts x,y into their files,
    // Inverse of the constructor's pixel formula; pixels left of offset yield a negative file or 0
    // via truncation.
    return (x - offset)/game.squareSize;        //based on pixel data from icons and such
  }

  public final int pixelToRank (int y) {
    return (y - offset)/game.squareSize;
  }

  public static char fileLetter (int file) {      //Converts file integers into
    // 97 is 'a', so files 0-7 map to a-h.
    return (char) (file + 97);                  //a-h file letters
  }
  public final char color () {                    //Uses range of piece types to determine
    // Types 0-5 are white and 6-11 black, matching pieceName.
    if (pieceType < 6)                          //color
      return 'w';
    else
      return 'b';
  }

  public static String pieceName(int pt) {        //Determines the descriptive string betw
    if (pt == 0){                               //piece types and piece names
      return "W-Pawn";
    } else if (pt == 1){
      return "W-Knight";
    } else if (pt == 2){
      return "W-Bishop";
    } else if (pt == 3){
      return "W-Rook";
    } else if (pt == 4){
      return "W-Queen";
    } else if (pt == 5){
      return "W-King";
    } else if (pt == 6){
      return "B-Pawn";
    } else if (pt == 7){
      return "B-Knight";
    } else if (pt == 8){
      return "B-Bishop";
    } else if (pt == 9){
      return "B-Rook";
    } else if (pt == 10){
      return "B-Queen";
    } else if (pt == 11){
      // Out-of-range types return a message rather than throwing.
      return "B-King";
    } else return "Error - no such piece!";
  }
}
