package unnamed;

import java.util.Vector;

public class BoardObject {                        //Representation of any board object
  public GameBase game;                           //The game we're creating

  /**
   * Shared across all instances; the first object constructed creates them with its game.
   */
  public static SpriteImage sharedImage         //Static shared image and bounds data
    = null;                                       //for all board objects
  public static SpriteBounds sharedBounds
    = null;

  public SpriteImage image = null;                //Instance variables associated to
  public SpriteBounds bounds = null;              //this object

  public Rect rect;                               //Rectangular (border) bounds

  public int x;                                   //Coords and dims in pixels
  public int y;
  public int width;
  public int height;
  public int hitCount;
  public int moveCount;
  public int layer = 0;                         //Z position
  public boolean visible = true;

  public BoardObject (GameBase game) {            //Constructor
    this.game = game;
    rect = new Rect(0, 0, 0, 0);
    // Image and bounds are set before register so the object is drawable once listed.
    loadImage();
    loadBounds();
    register();                                 //Registers object in layer list
  }

  public void remove() {                          //Removes object from layer list
    game.layers.remove(this);
  }

  public final void register() {                  //Registers object in layer list
    game.layers.add(this);
  }

  public final void loadImage () {                //Inits common image for all objects
    if (sharedImage == null)                    //inits only if one doesn't already exist
      sharedImage = new SpriteImage(game);
    image = sharedImage;
  }

  public final void loadBounds () {               //Inits, shares object bounds data
    if (sharedBounds == null)
      sharedBounds = new SpriteBounds(game, 0, 0, game.boardWidth, game.boardWidth);
    bounds = sharedBounds;
  }

  public final Rect getRect() {                   //Accesses borders of the object
    // Inset by a tenth of a square and scaled to 70 percent, e.g. square 50 and width 50 give
    // offset 5 and width 35.
    rect.x = x + (game.squareSize/10);          //The borders define the object region
    rect.y = y + (game.squareSize/10);
    int scaledWidth = ((width*7)/10);           //Keeps all obj within their square regions
    int scaledHeight = ((height*7)/10);
    rect.width = scaledWidth;
    rect.height = scaledHeight;
    // The same Rect is reused and overwritten on each call.
    return rect;
  }

  public final void draw () {                     //Paints the object with its image
    if (image != null) image.paint(this);       //and bounds
    if (bounds != null) bounds.paint(this);
  }

  public final void setPosition (int x, int y) {  //Stores object positions in pixels
    // Marks the game as needing redraw before coordinates change.
    game.updated = false;
    this.x = x;
    this.y = y;
  }

  public final void updateLayer() {               //We update its layer position, ie.
    // where it will be in the b/ground
    layer = 0;
    Vector overlapping = game.layers.collectMatching(getRect());
    for (int i = 0; i < overlapping.size(); i++) { //Queries the objects overlapping
      BoardObject o;                          //this object
      // Layers at or above the current one raise it, so the result ends above every overlapping
      // object.
      if ((o = (BoardObject) overlapping.elementAt(i)) != this && o.layer >= layer)
        layer = o.layer + 1;              //Places this object above the others
    }
    // Reorder must follow the layer change so the layer list reflects the new z order before the
    // repaint is queued.
    game.layers.sortByOrder();                        //reorders objects to reflect changed
    game.repaintQueue.add(this);                  //object z order and queues a repaint
  }

  /**
   * Does nothing here; Piece overrides it to remove the captured object.
   */
  public void capture(BoardObject o) {            //Basic capturing algorithm, overridden
  }                                                  //by other capturing algorithms
}
