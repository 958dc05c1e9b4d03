package elixir.ide.revenge;

import elixir.tree.NamedItem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

class CodeAttributeWriter extends RawAttribute implements ClassFileConstants
{


	/**
	 * Used to transfer the information from one class to another, but may apply to another class entirely (we will map through it).
	 *
	 */
	public CodeAttributeWriter(CodeAttribute ca)
	{
		super(ca);
		
		ByteAttribute[] attributes = ca.getAttributes();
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
		String name = ((NamedItem)attribute).getName();
		
		// Debug tables are dropped because they refer to the old pool and, for locals, to old
		// names.
		if (name.equals("LocalVariables")) 
			return null;
		else
		if (name.equals("LineNumbers")) 
			return null;
		else
		if (name.equals("LineNumberTable")) 
			return null;

		return new RawAttribute(attribute);
	}


	public void buildClassPool(ClassGenerator generator) throws ClassGenerationException, IOException
	{
		Object[] map = generator.getMap();
		ConstantPoolBuilder genPool = generator.getGenClassPool();
		nameIndex = genPool.addConstantUtf8(((NamedItem)attribute).getName());
		
		// The bytecode is rewritten against the new pool here, so that pool must be complete for
		// it before write.
		code = new BytecodeRewriter(generator).transform(((CodeAttribute)attribute).getByteCodes());


		CodeAttribute.ExceptionEntry[] ee = ((CodeAttribute)attribute).getExceptions();
		// Only catch types change; code offsets stay valid because the transform keeps instruction
		// positions.
		exceptionIndexes = new short[ee.length]; // Note that all the start/end/handler indexes are going to stay the same!!
		for (int n=0; n<ee.length; n++)
		{
			short cIndex = ee[n].catchType;
			// Catch type 0 means catch any exception and has no class entry, so it stays 0.
			if (cIndex == 0)
			{
				exceptionIndexes[n] = (short)0;
			}
			else
			{
				// Not catching *all* types of exceptions, 
				// so need to change this entry
				ClassNode zipCF = (ClassNode)map[cIndex];
				if (zipCF == null)
					System.out.println("cls==null ("+cIndex+")");
				// get class index to byte[]
				exceptionIndexes[n] = genPool.addClassInfo(zipCF.getNewFullName());
			}
		}

		attributes.buildClassPool(generator);
	}


	public void write(DataOutputStream out) throws IOException
	{		
		byte[] codeBytes = buildCodeBytes();
		out.writeShort(nameIndex);
		// The length is computed from the built body so it always matches what follows.
		out.writeInt(codeBytes.length);
		out.write(codeBytes);
	}

		
	private byte[] buildCodeBytes() throws IOException
	{
		ByteArrayOutputStream ab = new ByteArrayOutputStream();
		DataOutputStream dataout = new DataOutputStream(ab);

		// Stack and locals limits are copied, which relies on the rewritten code needing the same
		// limits.
		dataout.writeShort(((CodeAttribute)attribute).maxStack);
		dataout.writeShort(((CodeAttribute)attribute).maxLocals);
		dataout.writeInt(code.length);
		dataout.write(code);
		
		// Exceptions
		CodeAttribute.ExceptionEntry[] ee = ((CodeAttribute)attribute).getExceptions();
		dataout.writeShort((short)ee.length);
		for (int n=0; n<ee.length; n++)
		{
			dataout.writeShort(ee[n].startPc);
			dataout.writeShort(ee[n].endPc);
			dataout.writeShort(ee[n].handlerPc);
			// Catch type index is (possibly) changed
			dataout.writeShort(exceptionIndexes[n]);
		}
		
		attributes.write(dataout);

		dataout.flush();
		return ab.toByteArray();
	}

	private ComponentList	attributes;	
	
	/** The new constant pool indexes of the corresponding r_Pool entry */
	private short[] 		exceptionIndexes;

	private byte[] 			code;	
}
