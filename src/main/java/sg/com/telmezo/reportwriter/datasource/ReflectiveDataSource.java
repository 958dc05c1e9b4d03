package sg.com.telmezo.reportwriter.datasource;

import java.lang.reflect.Method;
import java.util.Hashtable;

import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * Reads the fields of a data source's rows by reflection. Each schema field names an access
 * method of the schema's object class and the typed parameter values to call it with, such as
 * getItemAt(int 0) on a text row or getString(int 1) on a ResultSet; getObject() calls it on the
 * current row.
 */
public class ReflectiveDataSource implements IDataSource {
	protected BaseDataSource dataSource;
	protected String[] fieldNames;
	protected String[] fieldTypes;
	protected String[] methodNames;
	protected Class[][] parameterTypes;
	protected Object[][] args;
	protected Method[] methods;
	protected Class targetClass;
	protected Object target;

	private Hashtable fieldIndex = new Hashtable();

	public ReflectiveDataSource(BaseDataSource dataSource) {
		this.dataSource = dataSource;
		DetailTableModel schema = dataSource.getDataSchema();
		int count = schema.getRowCount();
		fieldNames = new String[count];
		fieldTypes = new String[count];
		methodNames = new String[count];
		parameterTypes = new Class[count][];
		args = new Object[count][];
		methods = new Method[count];
		try {
			targetClass = Class.forName(schema.getObjectClassName());
			for (int i = 0; i < count; i++) {
				IModel detail = schema.getDetailModel(i);
				fieldNames[i] = detail.getPropertyValue("Field Name");
				fieldTypes[i] = detail.getPropertyValue("Return Type");
				methodNames[i] = detail.getPropertyValue("Access Method");
				int parameterCount = Integer.parseInt(detail.getHiddenPropertyValue("Parameter Counter"));
				parameterTypes[i] = new Class[parameterCount];
				args[i] = new Object[parameterCount];
				for (int j = 0; j < parameterCount; j++) {
					IModel parameter = detail.getModel("Parameter" + j);
					parameterTypes[i][j] = typeForName(parameter.getPropertyValue("Parameter Type").trim());
					args[i][j] = valueOf(parameterTypes[i][j], parameter.getPropertyValue("Parameter Value"));
				}
				methods[i] = targetClass.getMethod(getColumnMethodName(i), parameterTypes[i]);
				fieldIndex.put(fieldNames[i], Integer.valueOf(i));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Schema of " + dataSource.getName() + " does not fit its object class: " + e, e);
		}
	}

	static Class typeForName(String name) throws ClassNotFoundException {
		switch (name) {
		case "boolean": return boolean.class;
		case "byte": return byte.class;
		case "short": return short.class;
		case "int": return int.class;
		case "long": return long.class;
		case "float": return float.class;
		case "double": return double.class;
		case "char": return char.class;
		}
		return Class.forName(name);
	}

	static Object valueOf(Class type, String value) {
		String text = value.trim();
		if (type == boolean.class) return Boolean.valueOf(text);
		if (type == byte.class) return Byte.valueOf(text);
		if (type == short.class) return Short.valueOf(text);
		if (type == int.class) return Integer.valueOf(text);
		if (type == long.class) return Long.valueOf(text);
		if (type == float.class) return Float.valueOf(text);
		if (type == double.class) return Double.valueOf(text);
		if (type == char.class) return Character.valueOf(text.charAt(0));
		return value;
	}

	protected String getColumnMethodName(int index) {
		return methodNames[index];
	}

	protected Object getColumnValue(int index) throws Exception {
		return methods[index].invoke(target, args[index]);
	}

	public void setInstance(Object row) {
		target = row;
	}

	/** The field's value on the current row; null for a field the schema does not name, or that fails. */
	public Object getObject(String fieldName) {
		Integer index = (Integer) fieldIndex.get(fieldName);
		if (index == null) {
			return null;
		}
		try {
			return getColumnValue(index.intValue());
		} catch (Exception e) {
			System.err.println("Exception: " + e);
			return null;
		}
	}

	public String[] getFieldNames() {
		return fieldNames;
	}

	public String[] getFieldTypes() {
		return fieldTypes;
	}

	/** The source's own provider, or else the one registered under its name with DataSourceManager. */
	public IDataProvider getDataProvider() {
		IDataProvider provider = dataSource.getDataProvider();
		return provider != null ? provider : DataSourceManager.getRegisteredProvider(dataSource.getName());
	}
}
