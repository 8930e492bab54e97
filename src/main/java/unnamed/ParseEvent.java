package unnamed;

import java.util.Vector;

/**
 * This class is used to store and return parsing events.
 *
 * For pull-parsing the next method of the parser returns a
 * ParseEvent.
 */
public class ParseEvent {
        
        /** contains information about this line number */
        public int lineNumber = -1; 
        /**
        * Token type
        */
        public int eventType; 
        
        /**
        * Token text
        */
        public String text; 
  
    /**
    * Constructs a token with the given data
    * @param eventType type of token as returned by next
    * @param text text belonging to the object
    *
    */
    public ParseEvent(int eventType, String text) {
      this.eventType = eventType;
      this.text = text;
    }

    /**
     * Returns 0 when getAttributes returns null; an event type that does not override
     * getAttributes makes this throw instead.
     */
    public final int getAttributeCount() {
    	Vector attrs; 
    		if ((null) == (attrs = getAttributes())) {
    			return (0); 
    		}
    	
    	return (attrs.size()); 
    }
      
    /**
    * Returns a vector of attributes. This implementation
    * throws a RuntimeException.
    */
   public Vector getAttributes() {
    	throw new RuntimeException("Method not supported for the given event type!"); //$NON-NLS-1$
    }
        

    
     /**
     * Returns the tag name
     */
    public String getName() {
        // Events without a tag have no name; subclasses that carry a tag override this.
        return (null);
    }

     /**
     * Returns the namespace
     */
    public String getNamespace() {
        return null; 
    }
       
    public String toString() {
        return "ParseEvent type=" + eventType + " text='" + text + "'";  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
