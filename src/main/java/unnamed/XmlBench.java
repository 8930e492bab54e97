package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.Hashtable;

/**
 * Benchmarking system for tests that accept input XML resources
 * and test different aspects of XML processing
 */

public final class XmlBench {
	
	private int startTags = 0; 
	private int endTags = 0; 
	private int textTags = 0; 
	private int whitespaceTags = 0; 
	private int comments = 0; 
	private int docTypes = 0; 
	private int endDocuments = 0; 
	private int procInstructions = 0; 
	private int attributes = 0; 
	/**
	* Constructor takes a resFile hashtable that contains its resources and an output
	* stream for error messages.
	*/
	
	private Hashtable resources; 
	private PrintStream out; 
		
	public XmlBench(Hashtable resFile, PrintStream out, PrintStream err) {
		resetStats(); 
		resources = resFile; 
		this.out = out; 
	}

	private void resetStats() {
		startTags = 0; 
		endTags = 0; 
		textTags = 0; 
		whitespaceTags = 0; 
		comments = 0; 
		docTypes = 0; 
		endDocuments = 0; 
		procInstructions = 0; 
		attributes = 0; 
	}
	
	private String statsString() {
		StringBuffer buf = new StringBuffer(); 
		
		buf.append("Stats: "); 
		buf.append("startTags="); 
		buf.append(this.startTags); 
		
		buf.append(" EndTags="); 
		buf.append(this.endTags); 
	
		buf.append(" TextTags="); 
		buf.append(this.textTags); 
		
		buf.append(" WhiteSpace=");
		buf.append(this.whitespaceTags); 
		
		buf.append(" Comments="); 
		buf.append(this.comments); 
		
		buf.append(" DocTypes="); 
		buf.append(this.docTypes);
		
		buf.append(" EndDocs="); 
		buf.append(this.endDocuments); 
		
		buf.append(" ProcInstructions="); 
		buf.append(this.procInstructions);
		
		buf.append(" Attributes="); 
		buf.append(attributes);
		
		buf.append("\n");

		return buf.toString(); 
	}
	
	/**
	 * Recurses at each start tag, and each call returns at its end tag, so counting stops at the
	 * root's end tag or at document end.
	 */
	private void countEvents(XmlParser p) {
		boolean finished = false; 
		
		while (!finished) {
			
			ParseEvent token = null; 
			
			try 
			{
				// On an IO error the process exits, so token is never null in the switch.
				token = p.next(); 
			}
			catch (IOException e) 
			{
				out.println("KxmlBench: parse error"); //$NON-NLS-1$
				// Exits the whole VM, not just this benchmark.
				System.exit(-1); 				
			}
			
			switch (token.eventType) {
				case 1: // comment
					this.comments++; 
					break; 
				
				case 2: // doctype
					this.docTypes++; 
					break; 
					
				case 8: // document end
					this.endDocuments++; 
					finished = true; 
					break; 
			
				case 16: // end tag
					this.endTags++; 
					finished = true; 
					break; 
					
				case 32: // processing instruction
					this.procInstructions++; 
					break; 
					
				case 64: // start tag
					this.startTags++; 
					int c; 
					
					if ((0) < (c = token.getAttributeCount())) {
						attributes += c; 
					}
					
					countEvents(p);
					break; 
			
				case 128: // text
					this.textTags++; 
					break; 
					
				case 256: // whitespace
					this.whitespaceTags++; 
					break; 	
			}
		}

	}
	
	private Element parseDocument(XmlParser parser) {
		Document doc = new Document(); 
		
		try 
		{
			doc.parse(parser); 
		}
		catch (IOException e) 
		{
			out.println("KxmlBench: probable bad input file"); //$NON-NLS-1$
			System.exit(-1); 	
		}
		
		return (doc.getRootElement()); 
	}
	
	/**
	 * Creates and returns a document with a root element called "root".
	 * Below it there are depth levels of elements, each element having
	 * fanout children; the elements of a level are called a\<depth>, where
	 * depth counts down towards the leaves.
	 * Leaves all have the text node child "Leaf node text"
	 */
	public final Document createDocument(int depth, int fanout) {
		Document doc = new Document(); 
		Element e = doc.createElement("", "root"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Type 4 is used for element children and 128 for text children throughout this class.
		doc.addChild(0, 4, e); 
		
		addChildren(e, depth, fanout); 
		
		return (doc); 
	}
	
	/** 
	 * AddChildren() recursively 
	 */
	private void addChildren(Node n, int depth, int fanout) {
		// Depth 0 leaves the node without children; fanout children per level gives fanout^depth
		// leaves.
		if (depth == 0) {
			return; 
		}
		
		int counter = 0; 
		
		for (counter = 0; counter < fanout; counter++) {
			Element e = n.createElement("", "a" + Integer.toString(depth)); //$NON-NLS-1$ //$NON-NLS-2$
			n.addChild(counter, 4, e); 
			
			// the last level gets the text leaves
			if (depth == 1) {
				e.addChild(0, 128, "Leaf node text"); //$NON-NLS-1$
			}

			//call self with a smaller depth
			addChildren(e, depth - 1, fanout); 
			
		}
	}
				
	/** 
	 * Serialize() serializes the document tree
	 * using the document's toString()
	 */
	public static String serialize(Document d) {
		return (d.toString()); 
	}
	
	/**
    * Creates and return a new XML pull parser 
    * using the given reader
    */
	private XmlParser createParser (Reader r) {
		XmlParser p = null; 
		
		try 
		{
			p = new XmlParser(r, 1024); 
		}
		catch (IOException e) 
		{
			out.println("KxmlBench createXmlParser: can't create parser"); //$NON-NLS-1$
			out.println(e);
			e.printStackTrace();
			System.exit(-1);
		}
		return p; 
	}
	
	/**
	 * Returns an opened reader.
	 * You can use this reader to create a parser, or do
	 * whatever you want with it. Once you are done,
	 * call closeReader() to close it
	 */
	public final Reader openResource (String resource) {
		// The stored stream is reset so each call reads the resource from its start; a name that
		// is not in the table gives null.
		ByteArrayInputStream in = (((ByteArrayInputStream) resources.get(resource)));
		
		in.reset(); 
		
		return (new InputStreamReader(in)); 
	}
	
	private void closeReader(Reader r) {
		try 
		{
			r.close(); 
		}
		catch (IOException e) 
		{
			out.println("KxmlBench: Couldn't close reader" + e.toString()); //$NON-NLS-1$
			System.exit(-1); 
		}
	}
	
	public final XmlParser createParserFor(String resourceName) {
		XmlParser p = null; 
		
		try 
		{
			// Returns null when the parser cannot be built and only prints the error.
			p = new XmlParser(this.openResource(resourceName), 1024);
		}
		catch (IOException e) {
			out.println("getParserFromResource: " + e.toString()); //$NON-NLS-1$
		}
		
		return (p); 
	}
	
	/**
	 * Depth-first; the first element found with that name is returned, or null.
	 */
	private Element findElementIn(Node n, String name) {
		
		int count = n.getChildCount(); 
		
		for (int i = 0; i < count; i++) {
			
			if (n.getType(i) == 4) {
				
				Element child = n.getElement(i); 							
				
				if (name.compareTo(child.name) == 0) {
					return (child); 
				}
				
				//has children ?
				if ((child.getChildCount() > 0)) {
					Element r = findElementIn(child, name); 
					
					if (null != (r)) {
						return (r); 
					}					
				}
			}//if the child is an element
		}//for each child
		
		return (null); 
	}
	
	/** 
	 * Creates a document with a resource with the path resourceName and 
	 * then searched for a tag called called "elementName" and returns it
	 */
	public final Element findElement(String resourceName, String elementName) {
	
		Reader r = this.openResource(resourceName); 
		
		Element d = this.parseDocument(this.createParser(r)); 
		
		Element result = findElementIn(d, elementName); 
		
		closeReader(r);  
		
		return (result); 
		
	}

	/**
	 * Find text that begins with textName in the given node
	 */
	private String findTextIn(Node n, String textName) {
		
		// Returns the first text child, in depth-first order, starting with textName.
		int count = n.getChildCount(); 
		
		for (int i = 0; i < count; i++) {
			
			if (n.getType(i) == 128) {
				String text = (String) n.getChild(i); 
				
				if (text.startsWith(textName)) {
					return (text); 
				}
			}//if the child is text
			else
			{
				if ((n.getType(i) == 4)) {
					Element child = n.getElement(i); 
					
					if (child.getChildCount() > 0) {
						String text = findTextIn(child, textName); 
						
						if (null != (text)) {
							return (text); 
						}
					}
				}//if the child is an element
			}
		}//for each child
		
		return (null); 
	}
	
	
	public final String findText(String resourceName, String textName) {
		Reader r = this.openResource(resourceName); 
		Element d = this.parseDocument(this.createParser(r)); 
		String text = findTextIn(d, textName); 
		
		closeReader(r); 
		
		return (text); 
	}
	
	/** 
	 * Parse stats takes a resourceName parses and returns a string containing 
	 * all the statistics as to the number of currently known XML constructs 
	 */	
	public final String parseStats(String resourceName) {
		Reader r = this.openResource(resourceName); 
		XmlParser parser = createParser (r); 
		// Counters are reset before each run, so the stats cover one resource only.
		resetStats(); 
		countEvents(parser); 			
		
		String result = statsString();
		
		closeReader(r); 
		

		return (result); 
	}
}
