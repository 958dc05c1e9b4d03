/*
 * Presents a constant pool as a three-column Swing table showing index, tag name and value, with
 * one row per pool slot. Rows come from getConstantCount and getConstant. A null constant shows as
 * "<Unused>", and any exception raised while reading a row is returned as the cell text instead of
 * propagating.
 */
package elixir.ide.revenge;

import javax.swing.table.AbstractTableModel;

class ConstantPoolTableModel extends AbstractTableModel
{
	public ConstantPoolTableModel(ConstantPool	pool)
	{
		this.pool = pool;
	}

	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	public int getRowCount()
	{
		return pool.getConstantCount();
	}

	public String getColumnName(int ix)
	{
		return COLUMN_NAMES[ix];
	}

	public Object getValueAt(int row, int column)
	{
		try
		{
			ConstantPool.Constant	constant = pool.getConstant(row);
			switch (column)
			{
			case 0:	// index
				return new Integer(row);
			case 1:	// type
				return constant != null 
					? tagName(constant.getTag())
					: "<Unused>";
			case 2:	// details
				return constant != null 
					? constant.getValueString(pool) 
					: "<Unused>";
			}
			return "<Error>";
		}
		catch (Exception e)
		{
			return e.toString();
		}
	}

	private ConstantPool			pool;

	private static final String[] 	COLUMN_NAMES = new String[]	{"Index", "Type", "Value(s)"};
	
	/**
	 * Indexed directly by the tag byte, so each name's position must equal its tag value; slot 2
	 * has no constant type.
	 */
	private static final String		TAG_NAMES[] = new String[]
		{
			"Unused",				// CONSTANT_Unused == 0,
			"Utf8",					// CONSTANT_Utf8 == 1,
			"Unused",				// CONSTANT_Unused 2
			"Integer",				// CONSTANT_Integer == 3,
			"Float",				// CONSTANT_Float == 4,
			"Long",					// CONSTANT_Long == 5,
			"Double",				// CONSTANT_Double == 6,
			"Class",				// CONSTANT_Class == 7,
			"String",				// CONSTANT_String == 8,
			"FieldRef",				// CONSTANT_FieldRef == 9,
			"MethodRef",			// CONSTANT_MethodRef == 10,
			"InterfaceMethodRef",	// CONSTANT_InterfaceMethodRef == 11,
			"NameAndType",			// CONSTANT_NameAndType == 12
		};
	
	private String	tagName(byte tag)
	{
		// A tag that is negative or above 12 throws ArrayIndexOutOfBoundsException, which
		// getValueAt turns into the cell text.
		return TAG_NAMES[tag];
	}
}
