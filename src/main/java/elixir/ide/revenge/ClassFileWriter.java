package elixir.ide.revenge;

import elixir.tree.NamedItem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes the renamed class file for a ClassNode: access, class indexes, fields, methods and attributes.
 */
class ClassFileWriter implements ClassComponent
{
	public ClassFileWriter(ClassNode rClass)
	{
		this.rClass = rClass;
		// Components are built once here and never rebuilt, so later changes to rClass are not
		// picked up.
		buildFields();
		buildMethods();
		buildAttributes();
	}
	
	private void buildFields()
	{
		FieldInfo[] fields = rClass.getFields();
		ClassComponent[] fieldList = new ClassComponent[fields.length];
		for (int ix = 0; ix < fields.length; ++ix)
			fieldList[ix] = new FieldWriter(fields[ix]);

		this.fieldsList = new ComponentList(fieldList);
	}
	
	private void buildMethods()
	{
		MethodInfo[] methods = rClass.getMethods();
		ClassComponent[] methodsList = new ClassComponent[methods.length];
		for (int ix = 0; ix < methods.length; ++ix)
			methodsList[ix] = new MethodWriter(methods[ix]);
		
		this.methodsList = new ComponentList(methodsList);
	}
	
	private void buildAttributes()
	{
		ByteAttribute[] attributes = rClass.getAttributes();
		Vector atVector = new Vector();
		for (int ix = 0; ix < attributes.length; ++ix)
		{
			RawAttribute attr = createAttribute(attributes[ix]);
			if (attr != null)
				atVector.addElement(attr);
		}
		this.attributesList = new ComponentList(atVector);
	}
	
	private RawAttribute createAttribute(ByteAttribute attr)
	{
		String name = ((NamedItem)attr).getName();
		
		// Returning null drops the attribute; the caller skips nulls, so attribute counts shrink
		// to match.
		if (name.equals("SourceFile")) 
			return null; // The source file attribute is dropped
		else
		if (name.equals("InnerClasses")) 
			return new InnerClassesWriter(attr);
		else
			return new RawAttribute(attr);
	}
	
	
	public ClassNode getRClass()
	{
		return rClass;
	}
	
	public String getFilename()
	{
		return new StringBuffer().append(rClass.getFullName().replace('/', File.separatorChar)).append(".class").toString();
	}
	
	public String getNewFilename()
	{
		return new StringBuffer().append(rClass.getNewFullName().replace('/', File.separatorChar)).append(".class").toString();
	}
	
	public void buildClassPool(ClassGenerator generator) throws ClassGenerationException, IOException
	{
		// The constant-loading instructions are pre-transformed before any other pool entries are
		// added.
		pretransformCode(generator);
		
		ConstantPoolBuilder genClassPool = generator.getGenClassPool();
		thisIndex = genClassPool.addClassInfo(rClass.getNewFullName()); // Get the this class constant pool entry,
		
		// Every class needs a resolvable superclass name; a class without one would fail here.
		superIndex = genClassPool.addClassInfo(generator.getRClass(rClass.getSuperclass()).getNewFullName()); // and the superclass.

		String[] interfaces = rClass.getInterfaces();
		interfaceIndexes = new short[interfaces.length];
		for (int ix = 0; ix < interfaces.length; ++ix)
			interfaceIndexes[ix] = genClassPool.addClassInfo(generator.getRClass(interfaces[ix]).getNewFullName());
		
		// Pool building follows the same order as write so that each component already has its
		// indexes when it writes.
		fieldsList.buildClassPool(generator);
		methodsList.buildClassPool(generator);
		attributesList.buildClassPool(generator);
	}
	
	//////////////////////////////////////////////////////////////////////////////

	/**
	* This is so that there is a clean seperation between resolving and writing to the class file.
	*/
	private void pretransformCode(ClassGenerator generator) throws IOException
	{
		MethodInfo[] methods = rClass.getMethods();
		for (int ix = 0; ix < methods.length; ++ix)
		{
			CodeAttribute codeInfo = (CodeAttribute)methods[ix].getAttribute("Code");
			
			if (codeInfo != null)
				generator.getByteCodeTransformer().pretransform_ldc(codeInfo.getByteCodes());
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	
	public void write(DataOutputStream out) throws IOException
	{
		// Access is copied unchanged from the input class.
		out.writeShort(rClass.getAccess());
		out.writeShort(thisIndex);
		out.writeShort(superIndex);
		out.writeShort(interfaceIndexes.length);
		for (int ix = 0; ix < interfaceIndexes.length; ++ix)
			out.writeShort(interfaceIndexes[ix]);
			
		fieldsList.write(out);
		methodsList.write(out);
		attributesList.write(out);		
	}
	
	//////////////////////////////////////////////////////////////////////////////
	
	static class InnerClassesWriter extends RawAttribute
	{

		InnerClassesWriter(ByteAttribute ba)
		{
			super(ba);
		}

		/**
		 * The data in the data byte array is the only part which has to be rewritten (at least for now)
		 */
	    public void buildClassPool(ClassGenerator generator) throws ClassGenerationException, IOException
	    {
			// Base class initialization
			super.buildClassPool(generator);

			// R_Pool is the one from the original class.
			ConstantPool2 rPool = generator.getRClassPool();
			ConstantPoolBuilder nPool = generator.getGenClassPool();
			Object[] map = generator.getMap();

			InnerClassesAttribute.InnerClassEntry[] originalEntries = ((InnerClassesAttribute)attribute).getInnerClassInfo();

			// Rebuild table here
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(o);

			// Write the count entry
			data.writeShort((short)originalEntries.length);

			for (int n = 0; n < originalEntries.length; n++)
			{
				// ZipClass of class represented by inner class name
				ClassNode zipCF = (ClassNode)map[originalEntries[n].innerClassIndex];
				String innerClassName = zipCF.getNewFullName();

				// get class index to byte[]
				short innerClassIndex = nPool.addClassInfo(innerClassName);

				// ZipClass of class represented by outer class (or null)
				zipCF = (ClassNode)map[originalEntries[n].outerClassIndex];
				short outerClassIndex = 0;

				// Outer index 0 is written when the old outer slot maps to no class, which
				// includes old index 0.
				if (zipCF == null)
				{
					// Anonymous type, so no outer class
					outerClassIndex = 0;
				}
				else
				{
					// Not anonymous, so we have an outer class
					String outerClassName = zipCF.getNewFullName();
					outerClassIndex = nPool.addClassInfo(outerClassName);
				}

				// We have a name (not anonymous)
				// inner name index should only be 0 if there is no inner name
				// If it weren't 0, this would be incorrect inner name
				short innerNameIndex = 0;
				if (originalEntries[n].innerNameIndex > 0)
				{
					// The simple name is rebuilt from the new name's text after the last '$', for
					// example "p/Outer$Inner" gives "Inner"; a name with no '$' is used whole.
					String realName = innerClassName.substring(innerClassName.lastIndexOf('$') + 1);
					// get name index to byte[]
					innerNameIndex = nPool.addConstantUtf8(realName);
				}

				 // get access flags to byte
				short access = originalEntries[n].accessFlags;

				data.writeShort(innerClassIndex);
				data.writeShort(outerClassIndex);
				data.writeShort(innerNameIndex);
				data.writeShort(access);
			}

			data.flush();
			// Replaces the copied bytes so the inherited write emits the rebuilt table with a
			// matching length.
			super.data = o.toByteArray();
	    }
	}
	
	
	private ClassNode rClass;
	
	private short		thisIndex;
	private short		superIndex;
	private short[]		interfaceIndexes;
	
	private ComponentList	methodsList;
	private ComponentList	fieldsList;
	private ComponentList	attributesList;
}
