/*
 * Lets callers mark an implementing object as changed or unchanged.
 */
package sg.com.telmezo.reportwriter.util;

public interface Dirtyable {
	public void setDirty(boolean isDirty);
}
