/*
 * Rook piece that registers in its side's list and adjusts the board balance, with type 3 adding
 * rookValue and other types subtracting it; remove undoes both.
 */
package unnamed;

public final class Rook extends Piece {
    
    public boolean moved = false; 
     
    public Rook(GameBase board, byte type, int square) {
    	super(board, type, square);
    
        if (type == 3) {
        	this.board.rooksA.addElement(this); 
        	game.balance += this.board.rookValue; 
        } else {
            this.board.rooksB.addElement(this); 
            game.balance -= this.board.rookValue; 
        }
    }     
        
    
      
    public final void moveTo(int x, int y) {
    	
    	moved = true; 
        // Marks the old square empty, then marks the destination with this rook's type after
        // converting pixel x and y to rank and file.
        board.occupancy[square] = 99; 
        board.occupancy[squareIndex(pixelToRank(y), pixelToFile(x))] = pieceType; 
    	super.moveTo(x, y); 
    }
    
     
    public final void remove() {
          	
    	if (pieceType == 3) {
    		board.rooksA.removeElement(this); 
    		game.balance -= board.rookValue; 
    	} else {
    		board.rooksB.removeElement(this); 
    		game.balance += board.rookValue; 
    	}    	
    	super.remove(); 
    }
}
