package elixir.ide.revenge;

import elixir.util.DebugUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

class ConstantPoolBuilder extends ConstantPool implements ClassFileConstants
{
	
	public ConstantPoolBuilder()
	{
		entries = new Vector();
		strings = new Vector();
		
		nextIndex = 0;
		// Slot 0 is reserved, so the first real constant gets index 1 as the class file format
		// requires.
		addItem(new ConstantPool.NullConstant());// 0 size is 1, means first element is empty.
	}

	public short getConstantCount()
	{
		// Includes slot 0 and the padding slots after longs and doubles, so it equals the pool
		// count field.
		return (short)entries.size(); // Note this returns the actual number of items in the array.
	}	
	
	/** 
	 * Returns a byte array representing the fully constructed Union ClassPool. 
	 *
	 * @return byte[] The byte array representing the fully constructed Union ClassPool
	 */
	public byte[] getBytes()
	{
		ByteArrayOutputStream o = new ByteArrayOutputStream();
	
		try
		{
			DataOutputStream out = new DataOutputStream(o);

			// String constants point into the strings list until this runs; it must come before
			// the loop, and the Utf8 entries it adds are written too because the size is read
			// afterwards.
			resolveStringIndices();
			
			// For each entry, write out to stream.		
			int size = entries.size(); 
			for (int ix = 0; ix < size; ++ix)
			{
				((ConstantPool.Constant)entries.elementAt(ix)).write(out);
			}

			out.flush();
		}
		catch (IOException e)
		{
			DebugUtil.processThrowable("GenClassPool getBytes", e);
		}
		
		return o.toByteArray();
	}
	
	/** Retrieves a Constant from the ConstantPool whose index is specified. */
	public ConstantPool.Constant getConstant(int index)
	{
		return (ConstantPool.Constant)entries.elementAt(index);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Java constant pool building methods.
	
	
    /**
     * Adds the Class CONSTANT Pool information to the Constant Pool.
     * @return short The index constant in the ConstantPool.
     */
    public short addClassInfo(String sourceClassName) throws IOException 	
	{
		// Tag 7 refers to a Utf8 name; both entries are shared, so one class name gives a single
		// pair of entries.
		return addU2((byte)7, addConstantUtf8(sourceClassName)); // Get the this class constant pool entry,
	}


    /**
     * Adds the Field Reference CONSTANT Pool information to the Constant Pool.
     * @return short The index constant in the ConstantPool.
     */
    public short addFieldRefInfo(String sourceClassName, String sourceFieldName, String fieldDescriptor) throws IOException 
	{
		 return addU2U2((byte)9, addClassInfo(sourceClassName), addNameAndTypeInfo(sourceFieldName, fieldDescriptor));
	}



    /**
     * Adds the Method Reference CONSTANT Pool information to the Constant Pool.
     * @return short The index constant in the ConstantPool.
     */
    public short addMethodRefInfo(String sourceClassName, String sourceMethodName, String methodDescriptor) throws IOException
	{
		return addU2U2((byte)10, addClassInfo(sourceClassName), addNameAndTypeInfo(sourceMethodName, methodDescriptor));
	}



    /**
     * Adds the Interface Method Reference CONSTANT Pool information to the Constant Pool.
     * @return short The index constant in the ConstantPool.
     */
    public short addInterfaceMethodRefInfo(String sourceClassName, String sourceMethodName, String methodDescriptor) throws IOException 
	{
		return addU2U2((byte)11, addClassInfo(sourceClassName), addNameAndTypeInfo(sourceMethodName, methodDescriptor));
	}



    /**
     * Adds the String CONSTANT Pool information to the Constant Pool.
     * @return short The index constant in the ConstantPool.
     */
    public short addStringInfo(String value) throws IOException 	
	{
		// The index stored here is a position in the strings list, not a pool index;
		// resolveStringIndices turns it into a pool index.
		short indexOf = -1;
		
		int size = strings.size();
		for (int ix = 0; ix < size; ++ix)
		{
			if	(((String)strings.elementAt(ix)).equals(value))
			{
				indexOf = (short)ix;
				break;
			}
		}
		
		// If it's not in the list, we'll remap it later
		if (indexOf < 0)
		{
			strings.addElement(value); 
			
			indexOf = (short)(strings.size() - 1);
		}		
		
		// Identical temporary entries are merged by addItem, so "x" added twice gives the same
		// pool index.
		return addU2((byte)8, indexOf);
	}



    /**
     * Adds the Integer CONSTANT Pool information to the Constant Pool.
     * @return short The index constant in the ConstantPool.
     */
    public short addIntegerInfo(int value) throws IOException 
	{
		// The cast is a no-op; the value is stored as its 32-bit pattern.
		return addU4((byte)3, (int)value);
	}


    /**
     * Adds the Float CONSTANT Pool information to the Constant Pool.
     * @return short The index constant in the ConstantPool.
     */
    public short addFloatInfo(float value) throws IOException 	
	{
		return addU4((byte)4, Float.floatToIntBits(value));
	}


    /**
     * Adds the Long CONSTANT Pool information to the Constant Pool.
     * @return short The index constant in the ConstantPool.
     */
    public short addLongInfo(long value) throws IOException 	
	{
		return addU8((byte)5, value);
	}

	
    /**
     * Adds the Double CONSTANT Pool information to the Constant Pool.
     * @return short The index constant in the ConstantPool.
     */
    public short addDoubleInfo(double value) throws IOException 
	{
		return addU8((byte)6, Double.doubleToLongBits(value));
	}


	/**
	* Adds all the name and type references to the Constant Pool.
	* @return short The index constant in the ConstantPool.
	*/
	public short addNameAndTypeInfo(String elementName, String elementType) throws IOException 
	{
		return addU2U2((byte)12, 
				addConstantUtf8(elementName), 
				addConstantUtf8(elementType));
	}

	/**
	 * Equal strings are shared, so every Utf8 lookup returns the first matching index.
	 */
	public short addConstantUtf8(String stringRef)
	{
		short indexOf = indexOfUtf8(stringRef);
		if (indexOf >= 0)
			return indexOf;
			
		return addItem(new ConstantPool.Utf8Constant(stringRef));
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		
	/**
	 * Adds a new Constant descendens to the ConstantPool 
	 * (but only if there is not already a safe replacement available).
	 *
	 * @return nextPoolIndex for the new entry.
	 */
	public final short addItem(ConstantPool.Constant item)
	{
		// Check to see if we already have a compatible constant;
		short indexOf = indexOfEntry(item);
		// Existing equal constants are reused, so adding a constant twice never grows the pool.
		if (indexOf >= 0)
			return indexOf;

		entries.addElement(item); 

		// nextIndex follows entries.size() because each add appends exactly one entry.
		short result = nextIndex;
		nextIndex++;
		return result;
	}
	
	/**
	 * Adds a new Constant descendens to the ConstantPool but with a single two-byte index.
	 *
	 * @return nextPoolIndex for the new entry.
	 */
	public short addU2(byte tag, short index) throws IOException
	{
		return addItem(new ConstantPool.IndexConstant(tag, index));
	}

	/**
	 * Adds a new Constant descendens to the ConstantPool but with a single index int.
	 *
	 * @return nextPoolIndex for the new entry.
	 */
	public short addU4(byte tag, int index) throws IOException
	{
		return addItem(new ConstantPool.Int32Constant(tag, index));
	}

	/**
	 * Adds a new Constant descendens to the ConstantPool but with two two-byte indexes.
	 *
	 * @return nextPoolIndex for the new entry.
	 */
	public short addU2U2(byte tag, short nameIndex, short descriptorIndex) throws IOException
	{
		return addItem(new ConstantPool.IndexPairConstant(tag, nameIndex, descriptorIndex));
	}
	
	/**
	 * Adds a new Constant descendens to the ConstantPool but with one long index.
	 *
	 * @return nextPoolIndex for the new entry.
	 */
	public short addU8(byte tag, long index) throws IOException
	{
		// One entry, but takes up two slots!
		// Therefore, we must always insert a dummy entry as the last item.
		short result = addItem(new ConstantPool.Int64Constant(tag, index));
		// A new entry returns nextIndex - 1; a reused one returns a lower index and already has
		// its padding, so none is added for it.
		if (result == (nextIndex - 1)) 
			// Only fill in behind us if the block is *new*
			addItem(new ConstantPool.NullConstant());

		return result;
	}

	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Private helper functions to do search for an existing entries of a certain type.
	
	/**
	 * Returns the index constant in this GenClassPool for a specified Constant where the specified Constant
	 * is fully equal to what is found in the GenClassPool.
	 *
	 * @return short The index of the matching Constant, or -1 if no matching Constant was found.
	 */
	private short indexOfEntry(ConstantPool.Constant item)
	{
		// Indexes are shorts; a pool with more than 32767 entries would wrap to negative sizes.
		short size = (short)entries.size(); // Note this returns the actual number of items in the array.
		for (short ix = 0; ix < size; ++ix)
		{
			if (((ConstantPool.Constant)entries.elementAt(ix)).equals(item))
				return ix;
		}

		return -1;
	}

	private short indexOfUtf8(String string)
	{
		short size = (short)entries.size(); // Note this returns the actual number of items in the array.
		for (short ix = 0; ix < size; ++ix)
		{
			ConstantPool.Constant entry = (ConstantPool.Constant)entries.elementAt(ix);
			
			if (entry.getTag() == 1
					&&((ConstantPool.Utf8Constant)entry).getString().equals(string))
				return ix;
		}

		return -1;
	}


	/**
	 * Replaces all old index entries on string constants with a constant pool index.
	 * Must be performed right before writing.
	 */	
	private void resolveStringIndices()
	{		
		int size = entries.size(); 
		for (int ix = 0; ix < size; ++ix)
		{
			ConstantPool.Constant item = (ConstantPool.Constant)entries.elementAt(ix);
			// Tag 8 is a String constant; running this twice would read an index that is already a
			// pool index as a list position.
			if (item.getTag() == 8)
			{
				// Put a Utf8 entry at the old index of the entry on the constant pool.
				short oldIndex = (short)((ConstantPool.IndexConstant)item).getIndex();
				
				// New Utf8 entries added during the loop go past the old size, so the loop does
				// not revisit them.
				short newIndex = addConstantUtf8((String)strings.elementAt(oldIndex));
				
				// Now fix the old entry.
				((ConstantPool.IndexConstant)item).setIndex(newIndex);

			}
		}
	}

	/////////////////////////////////////////////////////////////
	
	private Vector entries;
	
	private Vector strings; // String values; resolved to Utf8 entries right before writing.
	
	/** The next index in our list. Note has one more than last index with end of list. */
	private short nextIndex;
	
}
