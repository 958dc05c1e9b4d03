package elixir.ide.revenge;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A class file as read from a stream, in the JVM's class-file format: the constant pool, the
 * class's access flags, this class, its superclass and interfaces, and its field and method
 * tables. Attributes are read past.
 */
public class ClassFile
{
	private	static	final	int		MAGIC = 0xCAFEBABE;

	// Constant pool tags of the class-file format.
	private	static	final	int		UTF8 = 1, INTEGER = 3, FLOAT = 4, LONG = 5, DOUBLE = 6,
									CLASS = 7, STRING = 8, FIELD_REF = 9, METHOD_REF = 10,
									INTERFACE_METHOD_REF = 11, NAME_AND_TYPE = 12,
									METHOD_HANDLE = 15, METHOD_TYPE = 16, DYNAMIC = 17,
									INVOKE_DYNAMIC = 18, MODULE = 19, PACKAGE = 20;

	/** A field or method: access flags and the pool indices of its name and descriptor. */
	public	static	final	class	Member
	{
		public	short	access;
		public	int		nameIndex;
		public	int		descriptorIndex;
	}

	/** The fields or the methods of the class, in file order. */
	public	static	final	class	MemberTable
	{
		public	Member[]	entries;
	}

	private	byte[]		tags;
	private	String[]	utf8s;
	private	int[]		firstIndices;
	private	short		classAccess;

	public	int			thisClass;
	public	int			superClass;
	public	int[]		interfaceIndices;
	public	MemberTable	fieldTable;
	public	MemberTable	methodTable;

	public	ClassFile( InputStream in )
		throws	ProcessingException, IOException
	{
		DataInputStream	data = new DataInputStream( in );
		if	( data.readInt() != MAGIC )
			throw	new ProcessingException( "Not a class file" );
		data.readUnsignedShort();	// minor version
		data.readUnsignedShort();	// major version
		readConstantPool( data );
		classAccess = data.readShort();
		thisClass = data.readUnsignedShort();
		superClass = data.readUnsignedShort();
		interfaceIndices = new int[ data.readUnsignedShort() ];
		for	( int i = 0; i < interfaceIndices.length; i++ )
			interfaceIndices[ i ] = data.readUnsignedShort();
		fieldTable = readMembers( data );
		methodTable = readMembers( data );
		skipAttributes( data );
	}

	private	void	readConstantPool( DataInputStream data )
		throws	ProcessingException, IOException
	{
		int	count = data.readUnsignedShort();
		tags = new byte[ count ];
		utf8s = new String[ count ];
		firstIndices = new int[ count ];
		// Entry 0 is unused, and a long or a double takes two entries.
		for	( int i = 1; i < count; i++ )
		{
			int	tag = data.readUnsignedByte();
			tags[ i ] = (byte) tag;
			switch	( tag )
			{
				case	UTF8:
					utf8s[ i ] = data.readUTF();
					break;
				case	CLASS: case STRING: case METHOD_TYPE: case MODULE: case PACKAGE:
					firstIndices[ i ] = data.readUnsignedShort();
					break;
				case	FIELD_REF: case METHOD_REF: case INTERFACE_METHOD_REF: case NAME_AND_TYPE:
				case	DYNAMIC: case INVOKE_DYNAMIC:
					firstIndices[ i ] = data.readUnsignedShort();
					data.readUnsignedShort();
					break;
				case	METHOD_HANDLE:
					data.readUnsignedByte();
					firstIndices[ i ] = data.readUnsignedShort();
					break;
				case	INTEGER: case FLOAT:
					data.readInt();
					break;
				case	LONG: case DOUBLE:
					data.readLong();
					i++;
					break;
				default:
					throw	new ProcessingException( "Unknown constant pool tag " + tag + " at " + i );
			}
		}
	}

	private	MemberTable	readMembers( DataInputStream data )
		throws	IOException
	{
		MemberTable	table = new MemberTable();
		table.entries = new Member[ data.readUnsignedShort() ];
		for	( int i = 0; i < table.entries.length; i++ )
		{
			Member	m = new Member();
			m.access = data.readShort();
			m.nameIndex = data.readUnsignedShort();
			m.descriptorIndex = data.readUnsignedShort();
			skipAttributes( data );
			table.entries[ i ] = m;
		}
		return	table;
	}

	private	void	skipAttributes( DataInputStream data )
		throws	IOException
	{
		for	( int n = data.readUnsignedShort(); n > 0; n-- )
		{
			data.readUnsignedShort();	// name
			data.readFully( new byte[ data.readInt() ] );
		}
	}

	/** The text of a Utf8 entry, or null when the index holds none. */
	private	String	getUtf8( int index )
	{
		return	index > 0 && index < tags.length && tags[ index ] == UTF8 ? utf8s[ index ] : null;
	}

	/** The internal name ("java/lang/String") of a Class entry, or null for index 0 or another entry. */
	public	String	getClassInfo( int index )
	{
		return	index > 0 && index < tags.length && tags[ index ] == CLASS ? getUtf8( firstIndices[ index ] ) : null;
	}

	public	int		getMethodCount()
	{
		return	methodTable.entries.length;
	}

	public	short	getMethodAccess( int i )
	{
		return	methodTable.entries[ i ].access;
	}

	public	String	getMethodName( int i )
	{
		return	getUtf8( methodTable.entries[ i ].nameIndex );
	}

	public	String	getMethodDescriptor( int i )
	{
		return	getUtf8( methodTable.entries[ i ].descriptorIndex );
	}
}
