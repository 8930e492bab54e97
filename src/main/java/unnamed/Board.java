/*
 * Chess board state: sets up both sides, keeps per-kind piece lists and a 64-square occupancy
 * array, and hands moves to an Engine. newGame must run before play, since it creates the
 * controller and the pieces. The piece constructors fill the lists and adjust balance, so each
 * list is created just before its pieces are built.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Vector;

public final class Board extends GameBase {

	public Engine controller; 
	
	public Vector pawnsA; 
	public Vector pawnsB; 
	
	public Vector rooksA;
	public Vector rooksB; 
	
	public Vector knightsA;
	public Vector knightsB; 
	
	public Vector bishopsA;
	public Vector bishopsB; 
	
	public Vector queensA;
	public Vector queensB; 
		
	/**
	 * One byte per square: 99 marks empty, otherwise the piece type code, 0-5 for one side and
	 * 6-11 for the other.
	 */
	public byte[] occupancy = new byte[64]; 
	
	public int pawnValue = 100; 
	public int knightValue = 330; 
	public int bishopValue = 300; 
	public int rookValue = 500; 
	public int queenValue = 900; 
	public int kingValue = 1073741823;   
	
	public int score = 0;  
	public boolean stopped; 
	
	public StringBuffer log; 
			    
    public Board(PrintStream out, PrintStream err) {
    	super(out, err); 
            initialize(); 	    	   
        this.log = new StringBuffer(); 
    }
    
    public final void newGame() {
        super.newGame();
            controller = new Engine(this); 
        // Reset before setupPieces because piece constructors add or subtract their values, as
        // Rook does.
        balance = 0; 
        setupPieces(); 
        
        active = true;
        stopped = false; 
        score = 0; 
          
        GameRecorder recorder;
        (recorder = new GameRecorder(this)).reset(); 
        recorder.setOutput(log); 
    }
    
      
    public final void play(int level) {
    	this.searchDepth = level; 
        // Sets the search depth and gives the move to side 'b' before asking the engine for a
        // move.
        turn = 'b'; 
        controller.makeMove(); 
    }
        
     
    public final void stop() {
        stopped = true; 
        view.refresh(); 
    }
    
    // the pieces add themselves to the board in their constructors
    private void setupPieces() {

        // Clears every square first so none keeps a value from an earlier game.
        for (int i = 0; i < 64; i++) {
            occupancy[i] = 99; // empty square
        }

        pawnsA = new Vector(); 
        
        // Side A pawns fill squares 48-55 and its back rank 56-63; side B uses 8-15 and 0-7.
        for (int i = 0; i < 8; i++) {
            new Pawn(this, (byte) 0, 48 + i); 
        }
 
        knightsA = new Vector(); 
        new Knight(this, (byte) 1, 57);
        new Knight(this, (byte) 1, 62);

        bishopsA = new Vector(); 
        new Bishop(this, (byte) 2, 58);
        new Bishop(this, (byte) 2, 61);

        rooksA = new Vector(); 
        new Rook(this, (byte) 3, 56);	
        new Rook(this, (byte) 3, 63);	
        
        queensA = new Vector(); 
        new Queen(this, (byte) 4, 59); 
        new King(this, (byte) 5, 60); 
        
        pawnsB = new Vector(); 
        for (int i = 0; i < 8; i++) {
            new Pawn(this, (byte) 6, 8 + i); 
        }
 
        knightsB = new Vector(); 
        new Knight(this, (byte) 7, 1);
        new Knight(this, (byte) 7, 6);

        bishopsB = new Vector(); 
        new Bishop(this, (byte) 8, 2);
        new Bishop(this, (byte) 8, 5);

        rooksB = new Vector(); 
        new Rook(this, (byte) 9, 0);	
        new Rook(this, (byte) 9, 7);	
        
        queensB = new Vector(); 
        new Queen(this, (byte) 10, 3); 
        new King(this, (byte) 11, 4);        
    }    
     
     public final void promote(byte type, int square) {
         new Queen(this, type, square);        
     }
}
