package elixir.ide.revenge;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * All fields used in the class of this name (fields, methods, attributes, etc.) are all members of this object.
 * So we needed to generalize them.
 */
class ComponentList
{
	public ComponentList(ClassComponent[] items)
	{
		// The array is used as given, not copied.
		this.items = items;
	}

	public ComponentList(Vector vItems)
	{
		items = new ClassComponent[vItems.size()];
		vItems.copyInto(items);
	}
	
	
	public void buildClassPool(ClassGenerator genCF) throws ClassGenerationException, IOException
	{
		int num = items.length;
		for (int ix = 0; ix < num; ++ix)
			items[ix].buildClassPool(genCF);
	}
		
	
	public void write(DataOutputStream out) throws IOException
	{
		int num = items.length;
		// Counts above 65535 would be truncated in the 16-bit field.
		out.writeShort((short)num);
		for (int ix = 0; ix < num; ++ix)
			items[ix].write(out);
	}	


	protected ClassComponent[] items;
}
