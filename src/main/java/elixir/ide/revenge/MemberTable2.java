package elixir.ide.revenge;

import java.io.DataInputStream;
import java.io.IOException;

class	MemberTable2
{
	MemberEntry[]		entries;

	public	MemberTable2( DataInputStream in )
		throws			IOException
	{
		// The count is a signed short, so more than 32767 entries reads as negative and array
		// creation fails.
		short	n = in.readShort();
		entries = new MemberEntry[ n ];

		for	( int i = 0; i < n; i++ )
			entries[ i ] = new MemberEntry( in );
	}

	class	MemberEntry
	{
		public	short		access;
		public	short		nameIndex;
		public	short		descriptorIndex;
		public	AttributeList	attributes;

		public	MemberEntry( DataInputStream in )
			throws				IOException
		{
			// Fields are read in class-file order: access, name index, descriptor index, then
			// attributes.
			access			= in.readShort();
			nameIndex		= in.readShort();
			descriptorIndex	= in.readShort();
			attributes		= new AttributeList( in );
		}
	}
}
