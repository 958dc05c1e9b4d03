package elixir.ide.revenge;

import elixir.tree.NamedItem;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents an attribute which requires no re-mapping at all.
 * It merely copies the attribute's bytes into the output stream.
 */
class RawAttribute implements ClassComponent
{
		
	public RawAttribute(ByteAttribute attribute)
	{
		this.attribute = attribute;
	}

	public void buildClassPool(ClassGenerator generator) throws ClassGenerationException, IOException
	{
		// The name goes into the new pool; the data bytes are copied as they are, so they must
		// hold no old pool indexes.
		nameIndex = generator.getGenClassPool().addConstantUtf8(((NamedItem)attribute).getName());
		data = attribute.getBytes();
	}


	public void write(DataOutputStream out) throws IOException
	{
		out.writeShort(nameIndex);
		// The length comes from the data, so a subclass that replaces data still writes a
		// consistent length.
		out.writeInt(data.length);
		out.write(data);
	}
	
	protected ByteAttribute 	attribute;
	protected short				nameIndex;
	protected byte[]			data;
}
