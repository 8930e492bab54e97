package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Non-validating pull parser. Event types: 1 comment, 2 doctype, 8 end of document (again on
 * every call after), 16 end tag, 32 processing instruction, 64 start tag, 128 text, 256 text that
 * is only whitespace. A run of text between two pieces of markup is one event, entities included;
 * a CDATA section is a text event of its own.
 */
public final class XmlParser extends PullParser {

	private Reader reader; 
	private char[] buf; 
	private int pos = 0; 
	private int count = 0; 
	
	private int line = 1; 
	private int column = 1; 
	
	/** The event peek has read and next has not yet returned, or null. */
	private ParseEvent peeked = null; 
	/** Names of the open start tags, innermost last. */
	private Vector open = new Vector(); 
	/** Name of an empty element (<a/>) whose end tag is still to be returned, or null. */
	private String pendingEnd = null; 

	/**
	 * Reads the input in chunks of bufferSize characters; the first chunk is read here.
	 */
	public XmlParser(Reader reader, int bufferSize) throws IOException {
		this.reader = reader; 
		this.buf = new char[bufferSize]; 
		// Fills the buffer at once, so a read error surfaces from the constructor.
		peekChar(); 
	}

	public ParseEvent peek() throws IOException {
		if (null == peeked) {
			// If readEvent throws, peeked stays null and the next call reads on from where it
			// failed.
			peeked = readEvent(); 
		}
		
		return (peeked); 
	}

	public ParseEvent next() throws IOException {
		ParseEvent e = peek(); 
		
		peeked = null; 
		return (e); 
	}

	/** The next character without consuming it, or -1 at the end of the input. */
	private int peekChar() throws IOException {
		if (pos == count) {
			pos = 0; 
			// Reader.read gives -1 at the end; a count of 0 is treated the same.
			count = reader.read(buf, 0, buf.length); 
			
			if (count <= 0) {
				count = 0; 
				return (-1); 
			}
		}
		
		return (buf[pos]); 
	}

	private int read() throws IOException {
		int c = peekChar(); 
		
		if (c != -1) {
			pos++; 
			
			if (c == '\n') {
				line++; 
				column = 1; 
			}
			else {
				column++; 
			}
		}
		
		return (c); 
	}

	private ParseException error(String message) {
		return (new ParseException(message, null, line, column)); 
	}

	private ParseEvent readEvent() throws IOException {
		// Taken before anything is read, so lineNumber is the line the event starts on.
		int startLine = line; 
		ParseEvent e; 
		
		// Checked first, so the end tag of <a/> follows its start tag even at the end of input.
		if (null != pendingEnd) {
			e = new Tag(16, pendingEnd, null); 
			pendingEnd = null; 
		}
		else if (peekChar() == -1) {
			if (open.size() > 0) {
				throw error("unclosed tag <" + open.lastElement() + ">"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			e = new ParseEvent(8, null); 
		}
		else if (peekChar() != '<') {
			e = textEvent(readText()); 
		}
		else {
			read(); 
			
			switch (peekChar()) {
				case '/':
					read(); 
					e = readEndTag(); 
					break; 
				
				case '?':
					read(); 
					e = new ParseEvent(32, readUntil("?>")); //$NON-NLS-1$
					break; 
				
				case '!':
					read(); 
					
					if (peekChar() == '-') {
						readWord("--"); //$NON-NLS-1$
						e = new ParseEvent(1, readUntil("-->")); //$NON-NLS-1$
					}
					else if (peekChar() == '[') {
						readWord("[CDATA["); //$NON-NLS-1$
						e = textEvent(readUntil("]]>")); //$NON-NLS-1$
					}
					else {
						readWord("DOCTYPE"); //$NON-NLS-1$
						e = new ParseEvent(2, readDoctype()); 
					}
					break; 
				
				// Also reached when '<' ends the input; readStartTag then throws for an unclosed
				// tag.
				default:
					e = readStartTag(); 
			}
		}
		
		e.lineNumber = startLine; 
		return (e); 
	}

	private ParseEvent textEvent(String text) {
		for (int i = 0; i < text.length(); i++) {
			// Every character up to ' ' counts as whitespace, controls included; empty text, as
			// from an empty CDATA section, gives 256.
			if (text.charAt(i) > ' ') {
				return (new ParseEvent(128, text)); 
			}
		}
		
		return (new ParseEvent(256, text)); 
	}

	private String readText() throws IOException {
		StringBuffer text = new StringBuffer(); 
		int c; 
		
		while ((c = peekChar()) != -1 && c != '<') {
			read(); 
			
			if (c == '&') {
				text.append(readEntity()); 
			}
			else {
				text.append((char) c); 
			}
		}
		
		return (text.toString()); 
	}

	/** Decodes the entity whose '&' has been read. */
	private String readEntity() throws IOException {
		StringBuffer name = new StringBuffer(); 
		int c; 
		
		// End of input gives -1, which is below ' ', so it throws as unclosed.
		while ((c = read()) != ';') {
			if (c <= ' ' || c == '<') {
				throw error("unclosed entity &" + name); //$NON-NLS-1$
			}
			name.append((char) c); 
		}
		
		String n = name.toString(); 
		
		if (n.equals("lt")) return ("<"); //$NON-NLS-1$ //$NON-NLS-2$
		if (n.equals("gt")) return (">"); //$NON-NLS-1$ //$NON-NLS-2$
		if (n.equals("amp")) return ("&"); //$NON-NLS-1$ //$NON-NLS-2$
		if (n.equals("quot")) return ("\""); //$NON-NLS-1$ //$NON-NLS-2$
		if (n.equals("apos")) return ("'"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// NumberFormatException is an IllegalArgumentException, so bad digits and out-of-range
		// code points both end here; "&#X41;" fails, as only lower-case x means hex.
		try 
		{
			if (n.startsWith("#x")) { //$NON-NLS-1$
				return (new String(Character.toChars(Integer.parseInt(n.substring(2), 16)))); 
			}
			if (n.startsWith("#")) { //$NON-NLS-1$
				return (new String(Character.toChars(Integer.parseInt(n.substring(1))))); 
			}
		}
		catch (IllegalArgumentException e) 
		{
			throw new ParseException("bad character reference &" + n + ";", e, line, column); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		throw error("unknown entity &" + n + ";"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Reads up to and including end, returning what came before it. */
	private String readUntil(String end) throws IOException {
		StringBuffer text = new StringBuffer(); 
		
		// The tail is checked before each read, so the whole terminator is consumed:
		// readUntil("-->") on " a -->x" returns " a " and leaves x.
		while (!(text.length() >= end.length() && text.substring(text.length() - end.length()).equals(end))) {
			int c = read(); 
			
			if (c == -1) {
				throw error("unclosed construct, " + end + " expected"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			text.append((char) c); 
		}
		
		return (text.substring(0, text.length() - end.length())); 
	}

	private void readWord(String word) throws IOException {
		for (int i = 0; i < word.length(); i++) {
			if (read() != word.charAt(i)) {
				throw error(word + " expected"); //$NON-NLS-1$
			}
		}
	}

	/** Reads the doctype after "<!DOCTYPE" up to its '>', an internal subset in [] included. */
	private String readDoctype() throws IOException {
		StringBuffer text = new StringBuffer(); 
		int depth = 0; 
		int c; 
		
		// A '>' inside [] does not end it: " doc [<!ELEMENT doc ANY>]>" gives "doc [<!ELEMENT doc
		// ANY>]".
		while ((c = read()) != '>' || depth > 0) {
			if (c == -1) {
				throw error("unclosed doctype"); //$NON-NLS-1$
			}
			if (c == '[') {
				depth++; 
			}
			if (c == ']') {
				depth--; 
			}
			text.append((char) c); 
		}
		
		return (text.toString().trim()); 
	}

	private void skipSpace() throws IOException {
		while (peekChar() != -1 && peekChar() <= ' ') {
			read(); 
		}
	}

	private String readName() throws IOException {
		StringBuffer name = new StringBuffer(); 
		int c; 
		
		// Stops at the end of input too, as -1 is below ' '; the name can come back empty.
		while ((c = peekChar()) > ' ' && c != '/' && c != '>' && c != '=') {
			name.append((char) read()); 
		}
		
		return (name.toString()); 
	}

	/** Reads a start tag whose '<' has been read; an empty element also queues its end tag. */
	private ParseEvent readStartTag() throws IOException {
		String name = readName(); 
		Vector attributes = new Vector(); 
		
		while (true) {
			skipSpace(); 
			int c = peekChar(); 
			
			if (c == -1) {
				throw error("unclosed tag <" + name); //$NON-NLS-1$
			}
			if (c == '>') {
				read(); 
				// Only '>' pushes onto open; for an empty element the end tag is queued instead.
				open.addElement(name); 
				break; 
			}
			if (c == '/') {
				readWord("/>"); //$NON-NLS-1$
				pendingEnd = name; 
				break; 
			}
			
			String attrName = readName(); 
			skipSpace(); 
			readWord("="); //$NON-NLS-1$
			skipSpace(); 
			int quote = read(); 
			
			if (quote != '"' && quote != '\'') {
				throw error("quoted value expected for " + attrName); //$NON-NLS-1$
			}
			
			StringBuffer value = new StringBuffer(); 
			
			while ((c = read()) != quote) {
				if (c == -1) {
					throw error("unclosed attribute value " + attrName); //$NON-NLS-1$
				}
				if (c == '&') {
					value.append(readEntity()); 
				}
				else {
					value.append((char) c); 
				}
			}
			
			attributes.addElement(new String[] {attrName, value.toString()}); 
		}
		
		return (new Tag(64, name, attributes)); 
	}

	/** Reads an end tag whose "</" has been read and checks that it closes the open tag. */
	private ParseEvent readEndTag() throws IOException {
		String name = readName(); 
		skipSpace(); 
		readWord(">"); //$NON-NLS-1$
		
		if (open.size() == 0 || !name.equals(open.lastElement())) {
			throw error("end tag </" + name + "> does not match" + (open.size() == 0 ? "" : " <" + open.lastElement() + ">")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		
		open.removeElementAt(open.size() - 1); 
		return (new Tag(16, name, null)); 
	}
}
