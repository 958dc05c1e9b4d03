package elixir.ide.revenge;

import elixir.tree.NamedItem;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

class FieldWriter implements ClassComponent, ClassFileConstants
{					
	/**
	 * This class knows how to generate a field declaration.
	 *
	 * @param rField A reverse engineered field whose attributes we use to build a redone GenerateField.
	 */
	public FieldWriter(FieldInfo rField)
	{
		field = rField;

		ByteAttribute[] attributes = field.getAttributes();
		Vector atVector = new Vector();
		for (int ix = 0; ix < attributes.length; ++ix)
		{
			RawAttribute attr = createAttribute(attributes[ix]);
			if (attr != null)
				atVector.addElement(attr);
		}
		this.attributes = new ComponentList(atVector);
	}
	
	private RawAttribute createAttribute(ByteAttribute attribute)
	{
		if (((NamedItem)attribute).getName().equals("ConstantValue"))
			return new ConstantValueWriter(attribute);
		else
			return new RawAttribute(attribute);
	}
	
	
	public void buildClassPool(ClassGenerator generator) throws ClassGenerationException, IOException
	{
		ConstantPoolBuilder genPool = generator.getGenClassPool();
		// Both name and descriptor use the renamed values, so they must be final before pool
		// building.
		nameIndex = genPool.addConstantUtf8(field.getNewName());
		descriptorIndex = genPool.addConstantUtf8(field.getNewType());
		attributes.buildClassPool(generator);
	}
	
	
	public void write(DataOutputStream out) throws IOException
	{
		out.writeShort(field.getAccess());
		out.writeShort(nameIndex);
		out.writeShort(descriptorIndex);
		attributes.write(out);
	}
	
	

	static short getIndexFromBytes(byte byte1, byte byte2)
	{
		short index = combineIndexBytes(byte1, byte2);
		return index;
	}

	private static short combineIndexBytes(byte byte1, byte byte2)
	{
		// Treat both bytes as unsigned values
		short byte1x = (byte1 >= 0) ? (short)byte1 : (short)(byte1 + 256);
		short byte2x = (byte2 >= 0) ? (short)byte2 : (short)(byte2 + 256);

		// Indexes of 32768 and above wrap to negative and are only reported, not rejected.
		short result = (short)((byte1x<<8) + byte2x);
		if (result < 0)
			System.out.println("GenField Bad index ("+byte1+","+byte2+") = "+result);
		return result;
	}





	//////////////////////////////////////////////////////////////////////////////////////

	static class ConstantValueWriter extends RawAttribute
	{
		public ConstantValueWriter(ByteAttribute attribute)
		{
			super(attribute);
		}


		short nameIndex2;
		short valueIndex;

		public void buildClassPool(ClassGenerator generator) throws IOException
		{
			ConstantPool2 rPool = generator.getRClassPool();
			ConstantPoolBuilder genPool = generator.getGenClassPool();
			
			byte[] bytes = attribute.getBytes();
			
			// The value is an Constant entry-index in the R_Pool
			short rIndex = getIndexFromBytes(bytes[0], bytes[1]);

			ConstantPool.Constant constant = rPool.getConstant(rIndex);

			nameIndex2 = genPool.addConstantUtf8(((NamedItem)attribute).getName());

			// Strings are stored again by their value, since their Utf8 index in the old pool
			// means nothing in the new one.
			if (constant.getTag() == 8)
				// If it's a ldc STRING, simply ldc it into the new System
				valueIndex = genPool.addStringInfo(rPool.getString(rIndex));
			else
				// But if it's something else, we've got to copy it. :-[
				valueIndex = genPool.addItem(constant);
		}


		public void write(DataOutputStream out) throws IOException
		{		
			out.writeShort(nameIndex2);
			// The length is fixed at 2 because the body is a single u2 index.
			out.writeInt(2); // The ConstantValue attribute length is always 2.
			out.writeShort(valueIndex);
		}
	}
		

	private FieldInfo field;
	
	private ComponentList attributes;
	
	// New Entry-In-Class-Pool indices for this field.
	private short nameIndex;
	private short descriptorIndex;
}
