package unnamed;

import java.util.Vector;

/**
 * A node with typed children: 4 for an Element, 128 (text) or 256 (whitespace) for a String.
 */
public class Node {

	/** Link used by NodeQueue. */
	public Node nextNode; 

	/**
	 * Parallel lists: types at index i holds the type of child i, and addChild inserts into both
	 * together.
	 */
	private Vector children = new Vector(); 
	private Vector types = new Vector(); 

	public void addChild(int index, int type, Object child) {
		// index runs from 0 to the child count; children from index on shift up by one.
		children.insertElementAt(child, index); 
		types.insertElementAt(new Integer(type), index); 
	}

	/**
	 * Creates an element that is not yet added; the namespace is not kept.
	 */
	public Element createElement(String namespace, String name) {
		// The element is not attached here. The caller adds it with addChild and type 4.
		Element e = new Element(); 
		e.name = name; 
		return (e); 
	}

	public int getChildCount() {
		return (children.size()); 
	}

	public int getType(int index) {
		return (((Integer) types.elementAt(index)).intValue()); 
	}

	public Object getChild(int index) {
		return (children.elementAt(index)); 
	}

	public Element getElement(int index) {
		return ((Element) children.elementAt(index)); 
	}

	/**
	 * Writes the children as XML without adding whitespace.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(); 
		
		// Element children write their own tags. All other children are escaped as text.
		for (int i = 0; i < children.size(); i++) {
			if (getType(i) == 4) {
				buf.append(children.elementAt(i).toString()); 
			}
			else {
				buf.append(XmlEscaper.escapeXml((String) children.elementAt(i), 0)); 
			}
		}
		
		return (buf.toString()); 
	}
}
