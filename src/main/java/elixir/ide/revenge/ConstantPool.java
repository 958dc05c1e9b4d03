/*
 * Serves as the base for a class-file constant pool: subclasses supply entry lookup and count, and
 * this class builds typed reads on top of getConstant. Each typed getter fetches an entry, asserts
 * its tag, and follows index links to the Utf8 text. A String or Class entry points to a Utf8, and
 * a Fieldref, Methodref or InterfaceMethodref points to a Class entry and to a NameAndType whose
 * two indices name the member and its descriptor. The nested Constant subclasses hold each entry's
 * tag and payload, write it back as a tag byte followed by the payload, and report how many pool
 * slots the entry uses.
 */
package elixir.ide.revenge;

import elixir.util.Assert;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
	This serves primarily as a holder class for the nested constant definitions.
*/
abstract class ConstantPool implements ClassFileConstants
{
/* ========================================================== */


// ========================================================== 
// Methods to be implemented by subclasses

	abstract Constant getConstant(int ix);
	abstract short getConstantCount();


// ==========================================================
// Base class implementation.

// --------------------------------------------------------
// These do the heavy lifting

	/** For retrieving the contents of a utf8. */
	public String getUtf8(int ix)
	{
		// A missing entry yields null instead of an error; an entry with any other tag fails the
		// assertion.
		Constant c = getConstant(ix);
		if(c == null)
			return null;
		
		Assert.isTrue(c.getTag() == CONSTANT_Utf8);
		return ((Utf8Constant)c).getString();
	}

	/** For retrieving the contents of a string. */
	public String getString(int ix)
	{
		// The cast runs before the null check; casting null succeeds, so a missing entry still
		// returns null.
		IndexConstant sc = (IndexConstant)getConstant(ix);
		if(sc == null)
			return null;

		Assert.isTrue(sc.getTag() == CONSTANT_String);
		return getUtf8(sc.getIndex());
	}

	/** For retrieving the contents of an Integer. */
	public int getInteger(int ix)
	{
		Constant c = getConstant(ix);
		Assert.isTrue(c.getTag() == CONSTANT_Integer);
		return(((Int32Constant)c).getBytes());
	}

	/** For retrieving the contents of a Float. */
	public float getFloat(int ix)
	{
		Constant c = getConstant(ix);
		Assert.isTrue(c.getTag() == CONSTANT_Float);
		// A Float is stored as its IEEE bit pattern, so the bits are reinterpreted: 0x3F800000
		// gives 1.0f.
		return(Float.intBitsToFloat(((Int32Constant)c).getBytes()));
	}

	/** For retrieving the contents of a Long. */
	public long getLong(int ix)
	{
		Constant c = getConstant(ix);
		Assert.isTrue(c.getTag() == CONSTANT_Long);
		return(((Int64Constant)c).getBytes());
	}

	/** For retrieving the contents of a Double. */
	public double getDouble(int ix)
	{
		Constant c = getConstant(ix);
		Assert.isTrue(c.getTag() == CONSTANT_Double);
		// Same for Double: 0x3FF0000000000000L gives 1.0.
		return(Double.longBitsToDouble(((Int64Constant)c).getBytes()));
	}

	/** For retrieving the contents of a Class. */
	public String getClassInfo(int ix)
	{
		IndexConstant ic = (IndexConstant)getConstant(ix);
		if(ic == null)
			return null;

		Assert.isTrue(ic.getTag() == CONSTANT_Class);
		return getUtf8(ic.getIndex());
	}

	/** For retrieving the contents of a Field. */
	public String[] getFieldInfo(int ix)
	{
		// The three member lookups share getMemberInfo and differ only in the tag they require, so
		// a Methodref index passed here fails the assertion.
		IndexPairConstant ipc = (IndexPairConstant)getConstant(ix);
		if(ipc == null)
			return null;

		Assert.isTrue(ipc.getTag() == CONSTANT_Fieldref);
		return getMemberInfo(ipc);
	}

	/** For retrieving the contents of a Method. */
	public String[] getMethodInfo(int ix)
	{
		IndexPairConstant ipc = (IndexPairConstant)getConstant(ix);
		if(ipc == null)
			return null;

		Assert.isTrue(ipc.getTag() == CONSTANT_Methodref);
		return getMemberInfo(ipc);
	}

	/** For retrieving the contents of an InterfaceMethod. */
	public String[] getInterfaceMethodInfo(int ix)
	{
		IndexPairConstant ipc = (IndexPairConstant)getConstant(ix);
		if(ipc == null)
			return null;

		Assert.isTrue(ipc.getTag() == CONSTANT_InterfaceMethodref);
		return getMemberInfo(ipc);
	}

	private String[] getMemberInfo(IndexPairConstant ipc)
	{
		// Element 0 is the owner class name, element 1 the member name and element 2 the
		// descriptor; index2 of the member ref leads to a NameAndType entry, whose index1 and
		// index2 are those two Utf8 entries.
		String[] result = new String[3];
		result[0] = getClassInfo(ipc.getIndex1());

		ipc = (IndexPairConstant)getConstant(ipc.getIndex2());
		result[1] = getUtf8(ipc.getIndex1());
		result[2] = getUtf8(ipc.getIndex2());

		return(result);
	}

/* ========================================================== */

/* ========================================================== */

	/** Base class for all nested constant pool subclasses. */
	abstract static class Constant
	{
		/**
		 * Class-file tag value for the entry kind; subclasses use it to tell apart kinds that
		 * share a layout, such as Integer and Float.
		 */
		protected byte tag;

		public Constant(byte t) { tag = t; }
		public final byte getTag() { return tag; }

		abstract public void write(DataOutputStream out)
			throws IOException;
		abstract public int getPoolSize();
		abstract public String getValueString(ConstantPool conPool);
		/**
		 * Takes a Constant parameter, so it overloads rather than overrides Object.equals;
		 * collections and other code calling equals(Object) do not use it.
		 */
		abstract public boolean equals(Constant other);

	}
	

	/** Placeholder for unusable entry in pool. */
	static class NullConstant extends Constant
	{
		/**
		 * Uses tag 0 and one slot, and write emits nothing, so this entry adds no bytes to written
		 * output.
		 */
		public NullConstant()
		{
			super((byte) 0);
		}
		public int getPoolSize() { return 1; }

		public String getValueString(ConstantPool conPool)
		{
			return "<Null>";
		}

		public void write(DataOutputStream out)
		{
		}

		public boolean equals(Constant other)
		{
			// Never equal to anything, not even another NullConstant.
			return false;
		}
	}

/* ========================================================== */

	/** Utf8 string constant. */
	static class Utf8Constant extends Constant
	{
		private String string;

		public Utf8Constant(DataInputStream in)
			throws IOException
		{
			super((byte) CONSTANT_Utf8);

			// readUTF reads a two-byte length followed by modified UTF-8, the same layout the
			// class file uses; the tag byte is not read here, so the caller must consume it first.
			string = in.readUTF();
		}

		public Utf8Constant(String s)
		{
			super((byte) CONSTANT_Utf8);
			string = s;
		}

		public String getValueString(ConstantPool conPool)
		{
			return new StringBuffer().append("\"").append(string).append("\"")
				.toString();
		}

		public String getString()
		{
			return(string);
		}
		public int getPoolSize() { return 1; }

		public void write(DataOutputStream out)
			throws IOException
		{
			out.write(tag);
			// Writes the tag before the payload; writeUTF throws UTFDataFormatException if the
			// encoded string exceeds 65535 bytes.
			out.writeUTF(string);
		}

		public boolean equals(Constant other)
		{
			if(other.tag != tag)
				return false;
			// The tag check comes first, so the cast only happens when the other entry is of the
			// same kind.
			return (((Utf8Constant)other).string.equals(string));
		}
	}

	/** Subclass holding a single index. */
	static class IndexConstant extends Constant
	{
		private int index;

		public IndexConstant(byte t, DataInputStream in)
			throws IOException
		{
			super(t);
			// The index is read unsigned, 0..65535, into an int; write casts it back to short,
			// which keeps the same 16 bits.
			index = in.readUnsignedShort();
		}

		public IndexConstant(byte t, int ix)
		{
			super(t);
			index = ix;
		}

		public String getValueString(ConstantPool conPool)
		{
			// Resolves its index as a Utf8, which suits String and Class entries, since both point
			// straight at a Utf8.
			return new StringBuffer().append(index).append("->")
				.append(conPool.getUtf8(index)).toString();
		}

		public int getIndex() { return(index); }
		public void setIndex(short ix) { index = ix; }

		public int getPoolSize() { return 1; }

		public void write(DataOutputStream out)
			throws IOException
		{
			out.write(tag);
			out.writeShort((short) index);

		}

		public boolean equals(Constant other)
		{
			if(other.tag != tag)
				return false;
			return (((IndexConstant)other).index == index);
		}
	}

	/** Subclass holding 4 bytes. */
	static class Int32Constant extends Constant
	{
		private int value;

		public Int32Constant(byte t, DataInputStream in)
			throws IOException
		{
			super(t);
			value = in.readInt();
		}

		public Int32Constant(byte t, int val)
		{
			super(t);
			value = val;
		}

		public String getValueString(ConstantPool conPool)
		{
			// Integer and Float share this class, so the tag decides whether the bits are shown as
			// a float or an int.
			if(tag == CONSTANT_Float)
				return Float.toString(Float.intBitsToFloat(value));
			else
				return Integer.toString(value);
		}

		public int getBytes() { return(value); }

		public int getPoolSize() { return 1; }

		public void write(DataOutputStream out)
			throws IOException
		{
			out.write(tag);
			out.writeInt(value);
		}

		public boolean equals(Constant other)
		{
			if(other.tag != tag)
				return false;
			// Compares raw bits, so for Float entries two NaNs with the same pattern are equal
			// while 0.0 and -0.0 are not.
			return (((Int32Constant)other).value == value);
		}
	}

	/** Subclass holding 2 indices. */
	static class IndexPairConstant extends Constant
	{
		private int index1, index2;

		public IndexPairConstant(byte t, DataInputStream in)
			throws IOException
		{
			super(t);
			index1 = in.readUnsignedShort();
			index2 = in.readUnsignedShort();
		}

		public IndexPairConstant(byte t, int ix1, int ix2)
		{
			super(t);
			index1 = ix1;
			index2 = ix2;
		}

		public String getValueString(ConstantPool conPool)
		{  
			// Only NameAndType indices point directly at Utf8 entries, so only those are resolved;
			// member refs show their two indices as numbers.
			if(tag == CONSTANT_NameAndType)
			{
				return new StringBuffer().append(index1).append("->")
					.append(conPool.getUtf8(index1))
					.append(", ").append(index2).append("->")
					.append(conPool.getUtf8(index2))
					.toString();
			}
			else
			{
				return new StringBuffer()
					.append(Integer.toString(index1))
					.append(", ").append(Integer.toString(index2))
					.toString();
			}
		}

		public int getIndex1() { return(index1); }
		public int getIndex2() { return(index2); }
		public void setIndex1(short ix) { index1 = ix; }
		public void setIndex2(short ix) { index2 = ix; }

		public int getPoolSize() { return 1; }

		public void write(DataOutputStream out)
			throws IOException
		{
			out.write(tag);
			out.writeShort((short) index1);
			out.writeShort((short) index2);
		}

		public boolean equals(Constant other)
		{
			if(other.tag != tag)
				return false;

			IndexPairConstant other2 = (IndexPairConstant)other;

			return ((other2.index1 == index1)
					&& (other2.index2 == index2));
		}
	}

	/** Subclass holding 8 bytes. */
	static class Int64Constant extends Constant
	{
		private long value;

		public Int64Constant(byte t, DataInputStream in)
			throws IOException
		{
			super(t);
			value = in.readLong();
		}

		public Int64Constant(byte t, long val)
		{
			super(t);
			value = val;
		}

		public String getValueString(ConstantPool conPool)
		{
			return Long.toString(value);
		}

		public long getBytes() { return(value); }

		// Note that Long and Double take two consecutive spaces in the pool.
		public int getPoolSize() { return 2; }

		public void write(DataOutputStream out)
			throws IOException
		{
			out.write(tag);
			out.writeLong(value);
		}

		public boolean equals(Constant other)
		{
			if(other.tag != tag)
				return false;
			// As in Int32Constant, equality compares raw bits, which for Double entries treats 0.0
			// and -0.0 as different.
			return (((Int64Constant)other).value == value);
		}
	}
}
