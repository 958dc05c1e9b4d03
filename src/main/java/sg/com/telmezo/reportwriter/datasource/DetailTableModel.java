/*
 * Presents an IModel whose child models are detail entries as a five-column Swing table. The
 * columns are field name, access method, parameter types, parameter values and return type. Each
 * detail is a ModelNode named Detail followed by a number, and it keeps a hidden Parameter
 * Counter. Its parameters are child nodes named Parameter0, Parameter1, and so on. The parent's
 * hidden Counter supplies the detail numbers, and it only grows. The two parameter columns are
 * built by joining the children with ", ". setValueAt only logs a message for those two columns.
 */
package sg.com.telmezo.reportwriter.datasource;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelNode;

public final class DetailTableModel extends AbstractTableModel implements IDataSourceConstant {
	private IModel details;

	// Creates the next detail entry and advances the hidden counter of the parent model.
	protected static IModel nextDetailModel(IModel details) {
		IModel newDetail;
		String newDetailName;
		Integer counterInt;
		// With Counter at 2, this creates Detail2 and leaves Counter at 3. Names therefore stay
		// distinct even after details are removed.
		counterInt = Integer.valueOf(details.getHiddenPropertyValue("Counter"));
		if (counterInt != null) {
			newDetail = new ModelNode();
			newDetailName = "Detail" + counterInt;
			newDetail.addProperty("Name", newDetailName);
			newDetail.addProperty("Field Name", "");
			newDetail.addProperty("Access Method", "");
			newDetail.addProperty("Return Type", "");
			// A new detail starts with no parameters; addParameter and the two join methods read
			// this counter.
			newDetail.addHiddenProperty("Parameter Counter", "0");
			counterInt = Integer.valueOf(counterInt.intValue() + 1);
			details.setHiddenPropertyValue("Counter", counterInt.toString());
			return newDetail;
		} else {
			return null;
		}
	}

	public static void addParameter(IModel detail, String parameterType, String parameterValue) {
		int parameterCounter;
		IModel parameter;
		// Names the child Parameter followed by the current count, then increments the count. For
		// example, a count of "1" adds Parameter1 and stores "2".
		parameterCounter = Integer.parseInt(detail.getHiddenPropertyValue("Parameter Counter"));
		parameter = new ModelNode();
		parameter.addProperty("Name", "Parameter" + parameterCounter);
		parameter.addProperty("Parameter Type", parameterType);
		parameter.addProperty("Parameter Value", parameterValue);
		detail.addModel("Parameter" + parameterCounter, parameter);
		parameterCounter++;
		detail.setHiddenPropertyValue("Parameter Counter", String.valueOf(parameterCounter));
	}

	public static void setParameter(IModel detail, String parameterId, String parameterType, String parameterValue) {
		// If parameterId is not found, the new parameter takes the next counter name and not the
		// id that was asked for. For example, a missing Parameter5 with a count of 2 creates
		// Parameter2.
		IModel parameter = detail.getModel(parameterId);
		if (parameter == null) {
			addParameter(detail, parameterType, parameterValue);
			return;
		}
		try {
			parameter.setPropertyValue("Parameter Type", parameterType);
			parameter.setPropertyValue("Parameter Value", parameterValue);
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
		return;
	}

	protected static String getParameterTypes(IModel detail) {
		int parameterCounter;
		String types;
		IModel parameter;

		// Assumes the parameters are named Parameter0 up to count minus one with no gaps. Types
		// "int" and "String" join to "int, String", and a count of 0 gives "".
		parameterCounter = Integer.parseInt(detail.getHiddenPropertyValue("Parameter Counter"));
		types = "";
		for (int i = 0; i < parameterCounter; i++) {
			parameter = detail.getModel("Parameter" + i);
			if (i > 0) {
				types += ", ";
			}
			types += parameter.getPropertyValue("Parameter Type");
		}
		return types;
	}

	protected static String getParameterValues(IModel detail) {
		int parameterCounter;
		String values;
		IModel parameter;

		// Same walk as getParameterTypes, but it joins the Parameter Value properties.
		parameterCounter = Integer.parseInt(detail.getHiddenPropertyValue("Parameter Counter"));
		values = "";
		for (int i = 0; i < parameterCounter; i++) {
			parameter = detail.getModel("Parameter" + i);
			if (i > 0) {
				values += ", ";
			}
			values += parameter.getPropertyValue("Parameter Value");
		}
		return values;
	}

	public DetailTableModel(IModel detail) {
		details = detail;
	}

	@Override
	public int getRowCount() {
		// Rows map one to one onto child models, and getValueAt and setValueAt look each one up by
		// its index.
		return details.getModelCount();
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public Object getValueAt(int row, int col) {
		IModel detail = details.getModel(row);
		switch (col) {
		case 0:
			return detail.getPropertyValue("Field Name");
		case 1:
			return detail.getPropertyValue("Access Method");
		case 2:
			return getParameterTypes(detail);
		case 3:
			return getParameterValues(detail);
		case 4:
			return detail.getPropertyValue("Return Type");
		}
		// A column outside 0 to 4 has no value and returns null.
		return null;
	}

	public IModel getDetailModel(int row) {
		return details.getModel(row);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// Every cell reports as editable, but setValueAt only logs for columns 2 and 3.
		return true;
	}

	@Override
	public void setValueAt(Object aValue, int row, int col) {
		IModel detail = details.getModel(row);
		try {
			switch (col) {
			case 0:
				detail.setPropertyValue("Field Name", (String) aValue);
				break;
			case 1:
				detail.setPropertyValue("Access Method", (String) aValue);
				break;
			case 2:
				System.err.println("can't add parameter type thru here");
				break;
			case 3:
				System.err.println("can't add paremeter value thru here");
				break;
			case 4:
				detail.setPropertyValue("Return Type", (String) aValue);
				break;
			}
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
		// Fires even after an ignored column or a failed write, so the cell repaints from whatever
		// the model now holds.
		fireTableCellUpdated(row, col);
	}

	@Override
	public String getColumnName(int col) {
		switch (col) {
		case 0:
			return "Field Name";
		case 1:
			return "Access Method";
		case 2:
			return "Parameter Type";
		case 3:
			return "Parameter Value";
		case 4:
			return "Return Type";
		}
		return "";
	}

	public void setObjectClassName(String aValue) {
		try {
			details.setPropertyValue("Object Class", aValue);
		} catch (Exception e) {
		}
	}

	public String getObjectClassName() {
		return details.getPropertyValue("Object Class");
	}

	public String getDataSourceName() {
		// Requires details to be a ModelNode with a parent; the data source name is read from that
		// parent's Name property.
		return ((ModelNode) details).getParent().getPropertyValue("Name");
	}

	public void addDetail() {
		addDetail("", "", "", "", "");
	}

	public void addDetail(String fieldName, String accessMethod, String parameterType, String parameterValue, String returnType) {
		String[] parameterTypes = new String[1];
		String[] parameterValues = new String[1];
		parameterTypes[0] = parameterType;
		parameterValues[0] = parameterValue;

		// A null parameterType means the detail gets no parameters. Any other value, including the
		// empty strings passed by addDetail(), creates exactly one parameter.
		if (parameterType == null) {
			parameterTypes = new String[0];
			parameterValues = new String[0];
		}
		addDetail(fieldName, accessMethod, parameterTypes, parameterValues, returnType);
	}

	public void addDetail(String fieldName, String accessMethod, String[] parameterTypes, String[] parameterValues, String returnType) {
		IModel newDetail;
		// parameterValues must be at least as long as parameterTypes. An exception in the loop is
		// logged, and the partly filled detail is still added below.
		newDetail = nextDetailModel(details);
		try {
			newDetail.setPropertyValue("Field Name", fieldName);
			newDetail.setPropertyValue("Access Method", accessMethod);
			newDetail.setPropertyValue("Return Type", returnType);
			for (int i = 0; i < parameterTypes.length; i++) {
				addParameter(newDetail, parameterTypes[i], parameterValues[i]);
			}
		} catch (Exception e) {
			System.err.println("addDetail Exception: " + e);
			e.printStackTrace(System.err);
		}
		// The detail is stored under its generated Name only after its properties and parameters
		// are set.
		details.addModel(newDetail.getPropertyValue("Name"), newDetail);
	}

	public void removeDetail(int index) {
		// removeModel takes a tag, so the index is first turned into the Name of the child at that
		// position.
		details.removeModel(details.getModel(index).getPropertyValue("Name"));
	}

	public Enumeration<IModel> getDetails() {
		// Copies the children into a new Vector in tag order. Later additions or removals do not
		// change the returned enumeration.
		Vector<IModel> v = new Vector<IModel>();
		Enumeration<String> e = details.getModelTags();
		while (e.hasMoreElements()) {
			v.addElement(details.getModel(e.nextElement()));
		}
		return v.elements();
	}

	public void removeAllDetails() {
		// Does not reset Counter, so details added later continue numbering from where it stopped.
		details.removeAllModels();
	}
}
