package elixir.ide.revenge;

import elixir.util.DebugUtil;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Generates a renamed class file from a supplied rClass.
 */
 
class ClassGenerator
{


	/**
	 * Builds the new constant pool for the supplied class and writes the resulting class file.
	 *
	 * @param classOutput The output that receives the generated class file.
	 * @param rClass The class to generate.
	 * @param rClassSet Used to resolve the classes referenced by the generated class.
	 *
	 * @exception ClassGenerationException - If an I/O error occurs or a referenced class cannot be resolved.
	 * @exception RenameException - If renaming fails; the message names the class being generated.
	 */
	public ClassGenerator(ClassOutput classOutput, ClassNode rClass, ClassRemapper rClassSet) 
		throws ClassGenerationException, RenameException
	{
		// Resolution and writing both happen here, so a generator exists only after its class file
		// has been emitted or an exception thrown.
		try
		{
		this.classOutput = classOutput;
		this.classWriter = new ClassFileWriter(rClass);

		this.rClassSet = rClassSet;
		// The map is built before any pool work because inner-class and exception entries look
		// classes up by their old pool index.
		classMap = getRClassPool().buildMap(rClassSet);

		// Now build appropriate component from rClass (which is, after all, an IR!!!).
		genClassPool = new ConstantPoolBuilder(); 
		// The rewriter holds this generator, so it must be created after the pools and map it
		// reads from are set.
		byteCodeTransformer = new BytecodeRewriter(this);
		
		// Every pool index must exist before writing starts, since the pool is emitted ahead of
		// the indexes that refer to it.
		buildPools(); // Build the new constant pool.
		writeClassFile(); // Write the class file to the output.
		}
		catch (IOException e)
		{
			throw new ClassGenerationException(e.toString());
		}
		catch (RenameException re)
		{
			// The class name is prefixed so a nested rename failure says which class it came from.
			throw new RenameException("In Class "+ rClass.getFullName()+"\r\n" +re.toString());
		}
		
	}
	
	public ConstantPoolBuilder getGenClassPool()
	{
		return genClassPool;
	}
	
	public ConstantPool2 getRClassPool()
	{
		return classWriter.getRClass().getClassPool();
	}

	public Object[] getMap()
	{
		return classMap;
	}
	
	public BytecodeRewriter getByteCodeTransformer()
	{
		return byteCodeTransformer;
	}

	/**
	 * Resolves the class with the specified <code>className</code> that is used by the class being generated.
	 */
	public ClassNode getRClass(String className) throws ClassGenerationException
	{
		return rClassSet.resolveClass(className); 
	}
	
	
	/**
	 * Method descriptors are returned unchanged; only field descriptors are remapped.
	 */
	public String getNewMethodType(String ftype)
	{
		return ftype;
	}
	
	/**
	 * Only object types are renamed: "[[Lp/A;" keeps its "[[L" prefix and ";" and swaps the class
	 * name, while "[I" or "I" comes back as is.
	 */
	public String getNewFieldType(String ftype) throws ClassGenerationException
	{
		int arrayDepth = 0;
		// Throws StringIndexOutOfBoundsException on an empty descriptor or one made only of '['.
		while (ftype.charAt(arrayDepth) == '[') // Skip array indicators to get first type character.
			arrayDepth++;
			
		if (ftype.charAt(arrayDepth) != 'L') // Not a class, dont change anything.
			return ftype;
		
		String className = ftype.substring(arrayDepth+1, ftype.length()-1); // Remove Lxx; pattern                                    
		String newClassname = rClassSet.resolveClass(className).getNewFullName();
		return ftype.substring(0, arrayDepth+1) + newClassname + ";";
	}
	
	
	/**
	 * Builds the constant pool entries of all sub-structures needed to generate the class.
	 */
	private void buildPools() throws ClassGenerationException, IOException
	{ 
		classWriter.buildClassPool(this);
	} 
	
	/**
	 * An I/O failure here is reported and swallowed, so the constructor's IOException catch never
	 * sees it and a partial file may remain.
	 */
	private void writeClassFile()
	{		
		DataOutputStream clsout;
		      
		try
		{
			clsout = classOutput.getClassOutputStream(classWriter.getNewFilename());
			
			// The order magic, pool, then body follows the class file layout and must not change.
			writeMagic(clsout);
			writeConstantPool(clsout);
			classWriter.write(clsout);
	 
			clsout.close(); 
		}
		catch (IOException e)
		{
			System.out.println("ClassGenerator");
			System.out.println(e.toString());
			DebugUtil.processThrowable("ClassGenerator", e);
		}
	}
	
	private void writeMagic(DataOutputStream out) throws IOException
	{
		// Write Java magic info for the class file.
		out.writeShort(0xcafe);
		out.writeShort(0xbabe);
		// Version 45.3 is always written, whatever version the input class had.
		out.writeShort(3); // Minor version
		out.writeShort(45); // Major version		
	}
	
	private void writeConstantPool(DataOutputStream out) throws IOException
	{
		// Write genClassPool constrant pool to the output stream (this fills in the class pool section of the class file).
		byte[] constantPoolBytes = genClassPool.getBytes();
		// The count includes the empty slot 0, matching the class file rule that the count is one
		// more than the highest index.
		out.writeShort(genClassPool.getConstantCount());
		out.write(constantPoolBytes);
	}

		
	/** Look for class resolves here. */
	private ClassRemapper rClassSet;
	private ConstantPoolBuilder genClassPool;
	private ClassFileWriter classWriter; // We reverse delegate mostly to our class file writer.
	/**
	 * Indexed by old pool index; a slot holds the class node for that entry or null.
	 */
	private Object[] classMap; // Maps an index in the R_Pool to its class.				
	private ClassOutput classOutput;
	private BytecodeRewriter byteCodeTransformer;	
	
	
}
