package unnamed;

import java.io.IOException;

/**
 * Thrown for input that is not well-formed; the message ends with the line (and the column,
 * when it is known).
 */
public final class ParseException extends IOException {

	public ParseException(String message, Exception chained, int line, int column) {
		super(message + " at line " + line + (column < 0 ? "" : ", column " + column), chained); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
