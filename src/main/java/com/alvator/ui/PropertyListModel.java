/*
 * Exposes a Properties table as a Swing list model of key=value entries kept sorted by key. reload
 * builds the entry list from a sorted copy of the property names; addElement and removeElementAt
 * change the Properties table and the entry list together, then tell the registered list data
 * listeners which index changed. The Properties object is held by reference, so changes made here
 * also appear in the caller's table.
 */
package com.alvator.ui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class PropertyListModel extends AbstractListModel
{
    private Properties properties;

    private List entries;


    public PropertyListModel(Properties p)
    {
	// The list must exist before reload runs, because reload starts by clearing it.
	entries = new ArrayList();
	reload(p);
    }


    protected void reload(Properties p)
    {
	properties = p;
	entries.clear();

	Set sortedProps = new TreeSet();
	// TreeSet orders the names in natural string order and drops duplicates.
	for (Enumeration e = properties.propertyNames(); e.hasMoreElements();)
	    sortedProps.add((String) e.nextElement());

	for (Iterator i = sortedProps.iterator(); i.hasNext();) {
	    Object key = i.next();
	    entries.add(new PropertyEntry(key, properties.get(key)));
	}
    }


    public int getSize()
    {
	return entries.size();
    }


    public Object getElementAt(int index)
    {
	return entries.get(index);
    }


    public int addElement(String name, String value)
    {
	properties.remove(name);

	/*
	 * The insertion index is the number of names sorting before this name.
	 */
	Set sortedProps = new TreeSet();
	for (Enumeration e = properties.propertyNames(); e.hasMoreElements();)
	    sortedProps.add((String) e.nextElement());

	properties.put(name, value);
	sortedProps.add(name);
	// headSet holds only the names strictly smaller than name, so its size is the insertion index;
	// with a and c present, adding b gives index 1.
	SortedSet headSet = ((TreeSet) sortedProps).headSet(name);
	int index = headSet.size();

	entries.add(index, new PropertyEntry(name, value));

	// The listener class is looked up once and cached in the static field, then used to fetch the
	// listeners registered through AbstractListModel.
	ListDataListener listeners[] = (ListDataListener[])
	    getListeners(listDataListenerClass == null ?
			 (listDataListenerClass =
			  loadClass("javax.swing.event.ListDataListener")) :
			 listDataListenerClass);
	ListDataEvent evt = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED,
					      index, index);
	for (int i = 0; i < listeners.length; i++)
	    listeners[i].intervalAdded(evt);
	return index;
    }


    public void removeElementAt(int index)
    {
	PropertyEntry e = (PropertyEntry) getElementAt(index);
	properties.remove(e.key);
	entries.remove(index);
	ListDataListener listeners[] = (ListDataListener[])
	    getListeners(listDataListenerClass == null ?
			 (listDataListenerClass =
			  loadClass("javax.swing.event.ListDataListener")) :
			 listDataListenerClass);
	ListDataEvent evt =
	    new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index,
			      index);
	for (int i = 0; i < listeners.length; i++)
	    listeners[i].intervalRemoved(evt);
    }


    static Class loadClass(String className)
    {
	try {
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e) {
	    // The checked lookup failure is rethrown as an Error, so callers need no handler.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }


    public static class PropertyEntry
    {
	public Object key;

	public Object value;

	public PropertyEntry() {}

	public PropertyEntry(Object p_key, Object p_value)
	{
	    key = p_key;
	    value = p_value;
	}

	public String toString()
	{
	    return new StringBuffer(key.toString()).append('=').
		append(value.toString()).toString();
	}
    }


    static Class listDataListenerClass;
}
