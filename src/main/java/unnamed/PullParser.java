package unnamed;

import java.io.IOException;

/**
 * Abstract pull parser.
 */
public abstract class PullParser {

    /**
     * Not read by this class.
     */
    public boolean enabled = true; 
    
    /**
     * Reads the next event from the stream
     * @return event containing the new element as well as a hint which tag was read
     */
    public abstract ParseEvent next() throws IOException; 
   
    /**
     * Returns the next event without consuming it; matches and expect rely on that.
     */
    public abstract ParseEvent peek() throws IOException; 
    
    /**
    * Checks if the current type, tag name, and/or namespace of the parser is
    * the same as the expected value. If this test fails a ParseException is
    * thrown. Otherwise the result of a call to next is returned.
    *
    * @param type expected type of the current event
    * @param namespace expected namespace, or null for any
    * @param name expected name, or null for any
    */
    public final ParseEvent expect(int type, String namespace, String name) throws IOException {
        // On a match the checked event is consumed and returned (next returns the event peek showed).
        if (matches(type, namespace, name)) {
            return next();
        }

       // The event is not consumed on failure, so peek gives the same event twice.
       throw new ParseException("unexpected: " + peek(), null, peek().lineNumber, -1); //$NON-NLS-1$
    }
        
        
    /**
    * Tests if the current ParseEvent matches
    * the given parameter but do not advance.
    */
    public final boolean matches(int type, String namespace, String name) throws IOException {
    	ParseEvent t; 
    	
    	// A null namespace or name accepts any value.
    	if ((t = peek()).eventType == type && (null == (namespace) || namespace.equals(t.getNamespace())) && (null == (name) || name.equals(t.getName()))) {
            return (true); 
        }
        	
    	return (false); 
    }
}
