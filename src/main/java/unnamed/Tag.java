package unnamed;

import java.util.Vector;

/**
 * Start tag (64) or end tag (16) event. No namespace processing is done, so the namespace is "".
 */
public final class Tag extends ParseEvent {

	private String name; 
	private Vector attributes; 

	/**
	 * attributes holds a String[] {name, value} per attribute; null for an end tag.
	 */
	public Tag(int eventType, String name, Vector attributes) {
		super(eventType, name); 
		this.name = name; 
		this.attributes = attributes; 
	}

	public String getName() {
		return (name); 
	}

	public String getNamespace() {
		return (""); //$NON-NLS-1$
	}

	public Vector getAttributes() {
		// Returns the stored Vector itself, so changes made by a caller show in this tag.
		return (attributes); 
	}
}
