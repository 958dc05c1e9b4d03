package com.alvator.report.customplugin;

import elixir.util.StringUtil;

import java.util.Enumeration;
import java.util.Properties;

import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * This class forms the model for a plugin. Plugin implementations are permitted
 * to store properties into this class for persistence and retrieval. In
 * addition, the developer of a plugin component can store persistent data as
 * well.
 */
public final class ReportComponentModel {
	private IModel model;

	/**
	 * Wraps the given report model.
	 */
	public ReportComponentModel(IModel model) {
		this.model = model;
	}

	/**
	 * @return the control source that is persistent with the model.
	 */
	public String getControlSource() {
		return model.getPropertyValue("Control Source");
	}

	/**
	 * Sets the control source associated with the model.
	 * 
	 * @param controlSource the control source to be persisted.
	 */
	public void setControlSource(String controlSource) {
		// A failure to set this value is silently ignored.
		try {
			model.setPropertyValue("Control Source", controlSource);
		} catch (Exception e) {
		}
	}

	/**
	 * Stores data in the hidden embedded storage of the model.
	 * 
	 * @param data the data to be embedded into the persistent model.
	 */
	public void saveStorageToModel(String data) {
		model.setHiddenPropertyValue("Embedded Storage", data);
	}

	/**
	 * @return the data obtained from the embedded storage portion of the model.
	 *         This should be the data that was provided to the
	 *         saveStorageToModel method.
	 */
	public String getStorageFromModel() {
		return model.getHiddenPropertyValue("Embedded Storage");
	}

	/**
	 * Stores a set of properties used by the plugin code into persistent model
	 * storage.
	 * 
	 * @param prop the handle to the properties object that is to be persisted
	 *          into model storage.
	 */
	public void savePropertiesToModel(Properties prop) {
		StringBuffer buf = new StringBuffer();
		Enumeration ne = prop.keys();
		Object n;
		String k, v;
		while (ne.hasMoreElements()) {
			n = ne.nextElement();
			k = n.toString();
			v = prop.get(n).toString();

			// Keys and values are joined with commas and nothing is escaped. A key or value that
			// contains a comma shifts every later pair when it is read back.
			buf.append(k).append(',').append(v).append(',');
		}

		// remove the last comma
		String str = buf.toString();
		// An empty Properties object is stored as "".
		if (str.length() > 0) {
			str = str.substring(0, str.length() - 1);
		}
		try {
			model.setPropertyValue("Property", str);
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
	}

	/**
	 * Obtains the properties that is encoded in persistent storage.
	 */
	public Properties getPropertiesFromModel() {
		Properties p = new Properties();
		String data = model.getPropertyValue("Property");
		String[] arr = StringUtil.arrayOfSubstrings(data, ',');

		// A trailing unpaired token is ignored, and a later duplicate key overwrites an earlier
		// one.
		for (int i = 0; i < arr.length; i += 2) {
			if (i + 1 < arr.length) {
				p.put(arr[i], arr[i + 1]);
			}
		}
		return p;
	}

	public static void main(String[] NoArgs) {
	}
}
