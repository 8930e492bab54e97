/*
 * Element node whose toString writes its children's XML between <name> and </name>, with no
 * attributes.
 */
package unnamed;

public final class Element extends Node {

	public String name; 

	public String toString() {
		return ("<" + name + ">" + super.toString() + "</" + name + ">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
