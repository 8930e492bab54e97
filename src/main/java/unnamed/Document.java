package unnamed;

import java.io.IOException;

public final class Document extends Node {

	/**
	 * Reads to the end of the document: start tags become Element children filled up to their
	 * end tags, text (128) and whitespace (256) become String children, other events are skipped.
	 */
	public void parse(XmlParser parser) throws IOException {
		fill(this, parser); 
	}

	/**
	 * Adds the events to n until an end tag (the parser has checked that it matches) or the end
	 * of the document.
	 */
	private static void fill(Node n, XmlParser parser) throws IOException {
		while (true) {
			ParseEvent e = parser.next(); 
			
			switch (e.eventType) {
				case 8: // document end
				// An end tag ends only the node being filled. The caller then goes on with its
				// parent's remaining children.
				case 16: // end tag
					return; 
				
				case 64: // start tag
					Element child = n.createElement(e.getNamespace(), e.getName()); 
					// Appended as type 4 before it is filled, so children keep document order.
					n.addChild(n.getChildCount(), 4, child); 
					// Each nesting level is one recursive call, so a deep document uses a deep
					// stack.
					fill(child, parser); 
					break; 
				
				case 128: // text
				case 256: // whitespace
					n.addChild(n.getChildCount(), e.eventType, e.text); 
					break; 
			}
		}
	}

	/**
	 * The first element child, or null.
	 */
	public Element getRootElement() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getType(i) == 4) {
				return (getElement(i)); 
			}
		}
		
		return (null); 
	}
}
