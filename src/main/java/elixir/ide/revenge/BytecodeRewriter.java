/*
 * Rewrites the constant-pool operands of a method's instruction stream so they point into a newly
 * built pool instead of the source pool. The constructor takes three shared pieces from a
 * ClassGenerator: the source pool, an array mapping source pool indices to the renamed class,
 * field and method entries, and the builder for the generated pool. pretransform_ldc is meant to
 * run over every instruction stream before any transform call, and it adds ldc literals to the
 * generated pool. transform then walks one stream, adds each referenced class, member or literal
 * to the builder, and patches the new index into the operand bytes.
 */
package elixir.ide.revenge;

import elixir.util.Assert;
import elixir.util.DebugUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
	Rewrites bytecode to change all the references to the classes,
	fields, and methods mangled by the provided class generator.
*/
public class BytecodeRewriter
	implements OpcodeConstants, ClassFileConstants
{
/* ========================================================== */

	private ConstantPool2 constantPool;
	/**
	 * Indexed by source constant-pool index; an entry holds the ClassNode, FieldInfo or MethodInfo
	 * that gives the new names, and the getXMapping helpers cast it to the kind the opcode
	 * expects.
	 */
	private Object[] map;
	/**
	 * Receives every entry added during both passes; the index each add call returns is what gets
	 * written back into the instruction.
	 */
	private ConstantPoolBuilder genConstantPool;
	/**
	 * Number of ldc instructions seen by pretransform_ldc across all its calls; transform does not
	 * change it.
	 */
	private int count;

/* ========================================================== */

	public BytecodeRewriter(ClassGenerator generator)
	{
		this.constantPool = generator.getRClassPool();
		this.map = generator.getMap();
		this.genConstantPool = generator.getGenClassPool();
		count = 0;
	}

	public int getCount() { return count; }

	/**
		Counterpart of transform() Called on all the bytecodes so to rewrite all the entries
		before actual bytecode rewrite starts
	*/
	public void pretransform_ldc(byte[] instructionStream)
		throws IOException
	{
        // Nothing is returned from this pass; it matters only for the entries preRewriteLdc adds
        // to genConstantPool.
        InstructionReader reader = new InstructionReader(instructionStream);

		byte[] instruction;
		while(true)
		{
			instruction = reader.next();
			if(instruction == null)
				break;

			// Only the one-byte-index ldc is handled here; ldc_w and ldc2_w literals are added to
			// the pool during transform instead.
			switch(instruction[0])
			{
			case (byte) JVM_OPC_ldc:
				preRewriteLdc(instruction);
				count++;
				break;
			}
		}
		
	}

	/**
	 * Returns a new array that may be longer than the input, because an ldc grows from 2 to 3
	 * bytes when its new index exceeds 255. Opcodes not listed in the switch are copied unchanged.
	 */
	public byte[] transform(byte[] instructionStream)
		throws IOException
	{
		byte[] instruction;
		// Output byte offset of the current instruction, printed when a RuntimeException escapes
		// so the failing instruction can be located.
		int addr = 0;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        InstructionReader reader = new InstructionReader(instructionStream);

			while(true)
			{
				instruction = reader.next();
				if(instruction == null)
					return(baos.toByteArray());

				switch(instruction[0])
				{
				// All five carry a two-byte class index in bytes 1 and 2; the extra dimensions
				// byte of multianewarray is left as it is.
				case (byte) JVM_OPC_anewarray:
				case (byte) JVM_OPC_checkcast:
				case (byte) JVM_OPC_instanceof:
				case (byte) JVM_OPC_multianewarray:
				case (byte) JVM_OPC_new:
					rewriteClassRef(instruction);
					break;

				case (byte) JVM_OPC_getstatic:
				case (byte) JVM_OPC_putstatic:
				case (byte) JVM_OPC_getfield:
				case (byte) JVM_OPC_putfield:
					rewriteFieldRef(instruction);
					break;

				case (byte) JVM_OPC_invokevirtual:
				case (byte) JVM_OPC_invokespecial:
				case (byte) JVM_OPC_invokestatic:
					rewriteMethodRef(instruction);
					break;

				// Only bytes 1 and 2, the pool index, are rewritten; the remaining operand bytes
				// of invokeinterface are copied unchanged.
				case (byte) JVM_OPC_invokeinterface:
					rewriteInterfaceMethodRef(instruction);
					break;

				// May return a fresh 3-byte ldc_w array, so the result must replace instruction
				// before it is written.
				case (byte) JVM_OPC_ldc:
					instruction = rewriteLdc(instruction);
					break;

				case (byte) JVM_OPC_ldc_w:
				case (byte) JVM_OPC_ldc2_w:
					instruction = rewriteLdcWide(instruction);
					break;
				}
	
				baos.write(instruction);
				addr += instruction.length;
			}
		}
		catch(RuntimeException re)
		{
			// Logs the offset and rethrows, so callers still see the original exception.
			System.out.println("Address is "+addr);
			throw(re);
		}
	}

/* ========================================================== */

	private void rewriteClassRef(byte[] instruction)
		throws IOException
	{
		// Looks up the mapping by the old pool index and adds a Class entry for the new name; the
		// new index replaces the operand in place.
		ClassNode node = getClassMapping(readIndex(instruction[1], instruction[2]));

		short newIndex = genConstantPool.addClassInfo(node.getNewFullName());

		// Stores the index big-endian: for newIndex 0x0123, byte 1 becomes 0x01 and byte 2 becomes
		// 0x23.
		instruction[1] = (byte) (newIndex >> 8);
		instruction[2] = (byte) newIndex;
	}

	private void rewriteFieldRef(byte[] instruction)
		throws IOException
	{
		// Builds a Fieldref from the mapped owner class name, the new field name and the new type,
		// so the owner and the member are both renamed in one entry.
		FieldInfo node = getFieldMapping(readIndex(instruction[1], instruction[2]));

		short newIndex = genConstantPool.addFieldRefInfo(
			node.getClassNewFullName(),
			node.getNewName(),
			node.getNewType()
		);

		instruction[1] = (byte) (newIndex >> 8);
		instruction[2] = (byte) newIndex;
	}

	private void rewriteMethodRef(byte[] instruction)
		throws IOException
	{
		short index = readIndex(instruction[1], instruction[2]);
		MethodInfo node = getMethodMapping(index);
		if (node == null) {
		  System.out.println("No method at " + index);
		}

		// Checks that the mapping has an owner class name, a name and a type before the Methodref
		// entry is built from the new names and the new type.
		Assert.notNull(node.getClassNewFullName());
		Assert.notNull(node.getNewName());
		Assert.notNull(node.getType());

		short newIndex = genConstantPool.addMethodRefInfo(
			node.getClassNewFullName(),
			node.getNewName(),
			node.getNewType()
		);

		instruction[1] = (byte) (newIndex >> 8);
		instruction[2] = (byte) newIndex;
	}

	private void rewriteInterfaceMethodRef(byte[] instruction)
		throws IOException
	{
		MethodInfo node = getMethodMapping(readIndex(instruction[1], instruction[2]));

		short newIndex = genConstantPool.addInterfaceMethodRefInfo(
			node.getClassNewFullName(),
			node.getNewName(),
			node.getNewType()
		);

		instruction[1] = (byte) (newIndex >> 8);
		instruction[2] = (byte) newIndex;
	}

	private byte[] rewriteLdc(byte[] instruction)
		throws IOException
	{
		// ldc carries an unsigned one-byte index, so negative bytes are shifted: (byte)0xC8 is -56
		// and becomes 200.
		short index = (instruction[1] >= 0)?(short)instruction[1]:(short)(instruction[1]+256);
		short newIndex = 0;

		ConstantPool.Constant c = constantPool.getConstant(index);
		// Only Integer, Float and String tags are copied into the generated pool; any other tag is
		// reported and stops in Assert.deadEnd.
		switch(c.getTag())
		{
		case CONSTANT_Integer:
			newIndex = genConstantPool.addIntegerInfo(
				constantPool.getInteger(index)
			);
			break;

		case CONSTANT_Float:
			newIndex = genConstantPool.addFloatInfo(
				constantPool.getFloat(index)
			);
			break;

		case CONSTANT_String:
			newIndex = genConstantPool.addStringInfo(
				constantPool.getString(index)
			);
			break;

		default:
			System.out.println("Bad literal at "+instruction[1]+"("+index+") tag = "+c.getTag());
			Assert.deadEnd();
		}

		// In those rare cases where we need a new index > 255,
		// we just have to switch to a wide LDC.
		if(newIndex > 255)
		{
			System.out.print("BCT: Warning 2->3 ("+index+","+newIndex+") ");
			// The new index no longer fits one byte, so the instruction is replaced by a 3-byte
			// ldc_w: for newIndex 300 (0x012C) the operands become 0x01 and 0x2C.
			instruction = new byte[3];
			instruction[0] = (byte)JVM_OPC_ldc_w;
			instruction[1] = (byte) (newIndex >> 8);
			instruction[2] = (byte) newIndex;
		}
		else
		{
			instruction[1] = (byte) newIndex;
		}

		return(instruction);
	}

  // Pre-pass counterpart of rewriteLdc, adding the ldc constants to the generated pool early
  private byte[] preRewriteLdc(byte[] instruction)
	throws IOException
{
	// Uses the same tag dispatch and index handling as rewriteLdc, including widening to ldc_w
	// past index 255; when pretransform_ldc runs first, these additions precede the class, field
	// and method entries that transform adds.
	short index = (instruction[1] >= 0)?(short)instruction[1]:(short)(instruction[1]+256);
	short newIndex = 0;

	ConstantPool.Constant c = constantPool.getConstant(index);
	switch(c.getTag())
	{
	case CONSTANT_Integer:
		newIndex = genConstantPool.addIntegerInfo(
			constantPool.getInteger(index)
		);
		break;

	case CONSTANT_Float:
		newIndex = genConstantPool.addFloatInfo(
			constantPool.getFloat(index)
		);
		break;

	case CONSTANT_String:
		newIndex = genConstantPool.addStringInfo(
			constantPool.getString(index)
		);
		break;

	default:
		System.out.println("Bad literal at "+instruction[1]+"("+index+") tag = "+c.getTag());
		Assert.deadEnd();
	}

	// In those rare cases where we need a new index > 255,
	// we just have to switch to a wide LDC.
	if(newIndex > 255)
	{
		System.out.print("PreBCT: Warning 2->3 ("+index+","+newIndex+") ");
		instruction = new byte[3];
		instruction[0] = (byte)JVM_OPC_ldc_w;
		instruction[1] = (byte) (newIndex >> 8);
		instruction[2] = (byte) newIndex;
	}
	else
	{
		instruction[1] = (byte) newIndex;
	}

	return(instruction);
}

	private byte[] rewriteLdcWide(byte[] instruction)
		throws IOException
	{
		// Serves ldc_w and ldc2_w alike, so Long and Double are accepted next to Integer, Float
		// and String; the operand is always two bytes, so the instruction never needs resizing.
		short index = readIndex(instruction[1], instruction[2]);
		short newIndex = 0;

		ConstantPool.Constant c = constantPool.getConstant(index);
		switch(c.getTag())
		{
		case CONSTANT_Integer:
			newIndex = genConstantPool.addIntegerInfo(
				constantPool.getInteger(index)
			);
			break;

		case CONSTANT_Float:
			newIndex = genConstantPool.addFloatInfo(
				constantPool.getFloat(index)
			);
			break;

		case CONSTANT_Long:
			newIndex = genConstantPool.addLongInfo(
				constantPool.getLong(index)
			);
			break;

		case CONSTANT_Double:
			newIndex = genConstantPool.addDoubleInfo(
				constantPool.getDouble(index)
			);
			break;

		case CONSTANT_String:
			newIndex = genConstantPool.addStringInfo(
				constantPool.getString(index)
			);
			break;

		default:
			System.out.println("deadEnd - got tag type "
				+ c.getTag() + " for index "
				+ index
			);

			Assert.deadEnd();
		}

		instruction[1] = (byte) (newIndex >> 8);
		instruction[2] = (byte) newIndex;

		return(instruction);
	}

	private ClassNode getClassMapping(int index)
	{
		ClassNode node = (ClassNode)map[index];
		// Unlike the field and method lookups, a missing class mapping is fatal: the code prints
		// the index and five frames of the call trace, then ends the JVM with exit status 0.
		if(node == null)
		{
			System.out.println("getClass("+index+") error -> null");
			DebugUtil.traceCalls(System.out, 5);
			System.exit(0);
		}

		return(node);
	}

	/**
	 * Neither this nor getMethodMapping checks the entry: a missing mapping comes back as null,
	 * and an entry of another kind throws ClassCastException.
	 */
	private FieldInfo getFieldMapping(int index)
	{
		FieldInfo node = (FieldInfo)map[index];
		return(node);
	}

	private MethodInfo getMethodMapping(int index)
	{
		MethodInfo node = (MethodInfo)map[index];
		return(node);
	}

	private short readIndex(byte h, byte l)
	{
		short result;
		// Joins the two operand bytes as an unsigned big-endian value: h=0x01 and l=(byte)0xFF
		// give 256+255 = 511.
		result = (short)(
			(((h>=0)?(short)h:(short)(h+256)) << 8)
			+ ((l>=0)?(short)l:(short)(l+256))

		);
		// Indices from 0x8000 up come out negative in a short; they are reported but still
		// returned.
		if(result < 0)
			System.out.println("BCT Bad index ("+h+","+l+") = "+result);

		return(result);
	}

/* ========================================================== */
}
