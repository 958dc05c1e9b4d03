/*
 * Walks a JVM method's bytecode array one instruction at a time, cutting out each opcode together
 * with its operand bytes. A static initializer fills two 256-entry tables, indexed by the signed
 * opcode byte plus 128, with each opcode's fixed operand length and its mnemonic. next() asks
 * nextLength() how many operand bytes follow the opcode at the shared cursor m_Pos, copies that
 * many plus one, and advances the cursor. nextLength() works out tableswitch, lookupswitch and
 * wide from the bytes themselves, using bytesToInt() for their big-endian counts, and otherwise
 * reads the length table; codeName() maps an opcode to its mnemonic.
 */
package elixir.ide.revenge;

import elixir.util.Assert;

/**
 * Implements OpcodeConstants so the BYTE_ constants naming each opcode can be used unqualified in
 * the tables and in the switch of nextLength().
 */
class InstructionReader implements OpcodeConstants {

	/**
	 * The bytecode being walked; the constructor stores the caller's array reference, so later
	 * changes the caller makes to it are seen here.
	 */
	byte[] m_Bytes;
	/**
	 * Only next() moves it, and always by a whole instruction, so between calls it sits on an
	 * opcode byte until it reaches the array length.
	 */
	int m_Pos; //next available in bytes 

	// both tables are indexed by the signed opcode byte + 128
	static byte[] s_Length;
	/**
	 * Mnemonic per opcode; slots never assigned stay null, so codeName() returns null for them.
	 */
	static String[] s_Name;

	static{
		// Each table is filled in its own try block, so a failure while filling s_Length is
		// printed and s_Name is still built; entries after the failing one keep their default
		// values.
		try{

			// Each entry is the count of operand bytes after the opcode, not counting the opcode
			// itself; slots left unassigned stay 0, and -1 marks the variable-length opcodes that
			// nextLength() handles before it consults this table.
			s_Length = new byte[256];
				s_Length[BYTE_0 + 128] = 0;
				s_Length[BYTE_1 + 128] = 0;
				s_Length[BYTE_2 + 128] = 0;
				s_Length[BYTE_3 + 128] = 0;
				s_Length[BYTE_4 + 128] = 0;
				s_Length[BYTE_5 + 128] = 0;
				s_Length[BYTE_6 + 128] = 0;
				s_Length[BYTE_7 + 128] = 0;
				s_Length[BYTE_8 + 128] = 0;
				s_Length[BYTE_9 + 128] = 0;
				s_Length[BYTE_10 + 128] = 0;
				s_Length[BYTE_11 + 128] = 0;
				s_Length[BYTE_12 + 128] = 0;
				s_Length[BYTE_13 + 128] = 0;
				s_Length[BYTE_14 + 128] = 0;
				s_Length[BYTE_15 + 128] = 0;
				// bipush carries one immediate byte and sipush two; the ldc forms carry a one- or
				// two-byte constant pool index.
				s_Length[BYTE_16 + 128] = 1;
				s_Length[BYTE_17 + 128] = 2;
				s_Length[BYTE_18 + 128] = 1;
				s_Length[BYTE_19 + 128] = 2;
				s_Length[BYTE_20 + 128] = 2;
				// Loads with an explicit local variable index carry it in one byte; the wide
				// prefix that widens it to two bytes is handled in nextLength().
				s_Length[BYTE_21 + 128] = 1;
				s_Length[BYTE_22 + 128] = 1;
				s_Length[BYTE_23 + 128] = 1;
				s_Length[BYTE_24 + 128] = 1;
				s_Length[BYTE_25 + 128] = 1;
				s_Length[BYTE_26 + 128] = 0;
				s_Length[BYTE_27 + 128] = 0;
				s_Length[BYTE_28 + 128] = 0;
				s_Length[BYTE_29 + 128] = 0;
				s_Length[BYTE_30 + 128] = 0;
				s_Length[BYTE_31 + 128] = 0;
				s_Length[BYTE_32 + 128] = 0;
				s_Length[BYTE_33 + 128] = 0;
				s_Length[BYTE_34 + 128] = 0;
				s_Length[BYTE_35 + 128] = 0;
				s_Length[BYTE_36 + 128] = 0;
				s_Length[BYTE_37 + 128] = 0;
				s_Length[BYTE_38 + 128] = 0;
				s_Length[BYTE_39 + 128] = 0;
				s_Length[BYTE_40 + 128] = 0;
				s_Length[BYTE_41 + 128] = 0;
				s_Length[BYTE_42 + 128] = 0;
				s_Length[BYTE_43 + 128] = 0;
				s_Length[BYTE_44 + 128] = 0;
				s_Length[BYTE_45 + 128] = 0;
				s_Length[BYTE_46 + 128] = 0;
				s_Length[BYTE_47 + 128] = 0;
				s_Length[BYTE_48 + 128] = 0;
				s_Length[BYTE_49 + 128] = 0;
				s_Length[BYTE_50 + 128] = 0;
				s_Length[BYTE_51 + 128] = 0;
				s_Length[BYTE_52 + 128] = 0;
				s_Length[BYTE_53 + 128] = 0;
				// Stores with an explicit local variable index likewise carry one index byte.
				s_Length[BYTE_54 + 128] = 1;
				s_Length[BYTE_55 + 128] = 1;
				s_Length[BYTE_56 + 128] = 1;
				s_Length[BYTE_57 + 128] = 1;
				s_Length[BYTE_58 + 128] = 1;
				s_Length[BYTE_59 + 128] = 0;
				s_Length[BYTE_60 + 128] = 0;
				s_Length[BYTE_61 + 128] = 0;
				s_Length[BYTE_62 + 128] = 0;
				s_Length[BYTE_63 + 128] = 0;
				s_Length[BYTE_64 + 128] = 0;
				s_Length[BYTE_65 + 128] = 0;
				s_Length[BYTE_66 + 128] = 0;
				s_Length[BYTE_67 + 128] = 0;
				s_Length[BYTE_68 + 128] = 0;
				s_Length[BYTE_69 + 128] = 0;
				s_Length[BYTE_70 + 128] = 0;
				s_Length[BYTE_71 + 128] = 0;
				s_Length[BYTE_72 + 128] = 0;
				s_Length[BYTE_73 + 128] = 0;
				s_Length[BYTE_74 + 128] = 0;
				s_Length[BYTE_75 + 128] = 0;
				s_Length[BYTE_76 + 128] = 0;
				s_Length[BYTE_77 + 128] = 0;
				s_Length[BYTE_78 + 128] = 0;
				s_Length[BYTE_79 + 128] = 0;
				s_Length[BYTE_80 + 128] = 0;
				s_Length[BYTE_81 + 128] = 0;
				s_Length[BYTE_82 + 128] = 0;
				s_Length[BYTE_83 + 128] = 0;
				s_Length[BYTE_84 + 128] = 0;
				s_Length[BYTE_85 + 128] = 0;
				s_Length[BYTE_86 + 128] = 0;
				s_Length[BYTE_87 + 128] = 0;
				s_Length[BYTE_88 + 128] = 0;
				s_Length[BYTE_89 + 128] = 0;
				s_Length[BYTE_90 + 128] = 0;
				s_Length[BYTE_91 + 128] = 0;
				s_Length[BYTE_92 + 128] = 0;
				s_Length[BYTE_93 + 128] = 0;
				s_Length[BYTE_94 + 128] = 0;
				s_Length[BYTE_95 + 128] = 0;
				s_Length[BYTE_96 + 128] = 0;
				s_Length[BYTE_97 + 128] = 0;
				s_Length[BYTE_98 + 128] = 0;
				s_Length[BYTE_99 + 128] = 0;
				s_Length[BYTE_100 + 128] = 0;
				s_Length[BYTE_101 + 128] = 0;
				s_Length[BYTE_102 + 128] = 0;
				s_Length[BYTE_103 + 128] = 0;
				s_Length[BYTE_104 + 128] = 0;
				s_Length[BYTE_105 + 128] = 0;
				s_Length[BYTE_106 + 128] = 0;
				s_Length[BYTE_107 + 128] = 0;
				s_Length[BYTE_108 + 128] = 0;
				s_Length[BYTE_109 + 128] = 0;
				s_Length[BYTE_110 + 128] = 0;
				s_Length[BYTE_111 + 128] = 0;
				s_Length[BYTE_112 + 128] = 0;
				s_Length[BYTE_113 + 128] = 0;
				s_Length[BYTE_114 + 128] = 0;
				s_Length[BYTE_115 + 128] = 0;
				s_Length[BYTE_116 + 128] = 0;
				s_Length[BYTE_117 + 128] = 0;
				s_Length[BYTE_118 + 128] = 0;
				s_Length[BYTE_119 + 128] = 0;
				s_Length[BYTE_120 + 128] = 0;
				s_Length[BYTE_121 + 128] = 0;
				s_Length[BYTE_122 + 128] = 0;
				s_Length[BYTE_123 + 128] = 0;
				s_Length[BYTE_124 + 128] = 0;
				s_Length[BYTE_125 + 128] = 0;
				s_Length[BYTE_126 + 128] = 0;
				s_Length[BYTE_127 + 128] = 0;

			// Opcodes 128 and up appear as negative bytes, hence the BYTE_NEG_ names; adding 128
			// maps them into slots 0 to 127 of the table.
			s_Length[BYTE_NEG_128 + 128] = 0;
			s_Length[BYTE_NEG_128_ALT + 128] = 0;
			s_Length[BYTE_NEG_126 + 128] = 0;
			s_Length[BYTE_NEG_125 + 128] = 0;
			// One byte for the local variable index and one for the signed increment.
			s_Length[BYTE_NEG_124 + 128] = 2; // iinc
			s_Length[BYTE_NEG_123 + 128] = 0;
			s_Length[BYTE_NEG_122 + 128] = 0;
			s_Length[BYTE_NEG_121 + 128] = 0;
			s_Length[BYTE_NEG_120 + 128] = 0;
			s_Length[BYTE_NEG_119 + 128] = 0;
			s_Length[BYTE_NEG_118 + 128] = 0;
			s_Length[BYTE_NEG_117 + 128] = 0;
			s_Length[BYTE_NEG_116 + 128] = 0;
			s_Length[BYTE_NEG_115 + 128] = 0;
			s_Length[BYTE_NEG_114 + 128] = 0;
			s_Length[BYTE_NEG_113 + 128] = 0;
			s_Length[BYTE_NEG_112 + 128] = 0;
			s_Length[BYTE_NEG_111 + 128] = 0;
			s_Length[BYTE_NEG_110 + 128] = 0;
			s_Length[BYTE_NEG_109 + 128] = 0;
			s_Length[BYTE_NEG_108 + 128] = 0;
			s_Length[BYTE_NEG_107 + 128] = 0;
			s_Length[BYTE_NEG_106 + 128] = 0;
			s_Length[BYTE_NEG_105 + 128] = 0;
			s_Length[BYTE_NEG_104 + 128] = 0;
			// Conditional branches, goto and jsr take a signed two-byte branch offset.
			s_Length[BYTE_NEG_103 + 128] = 2;
			s_Length[BYTE_NEG_102 + 128] = 2;
			s_Length[BYTE_NEG_101 + 128] = 2;
			s_Length[BYTE_NEG_100 + 128] = 2;
			s_Length[BYTE_NEG_99 + 128] = 2;
			s_Length[BYTE_NEG_98 + 128] = 2;
			s_Length[BYTE_NEG_97 + 128] = 2;
			s_Length[BYTE_NEG_96 + 128] = 2;
			s_Length[BYTE_NEG_95 + 128] = 2;
			s_Length[BYTE_NEG_94 + 128] = 2;
			s_Length[BYTE_NEG_93 + 128] = 2;
			s_Length[BYTE_NEG_92 + 128] = 2;
			s_Length[BYTE_NEG_91 + 128] = 2;
			s_Length[BYTE_NEG_90 + 128] = 2;
			s_Length[BYTE_NEG_89 + 128] = 2;
			s_Length[BYTE_NEG_88 + 128] = 2;
			// ret takes a one-byte local variable index.
			s_Length[BYTE_NEG_87 + 128] = 1;
			// Switch lengths depend on alignment and table size, so nextLength() computes them and
			// this -1 is only read if that computation throws.
			s_Length[BYTE_NEG_86 + 128] = -1;
			s_Length[BYTE_NEG_85 + 128] = -1;
			s_Length[BYTE_NEG_84 + 128] = 0;
			s_Length[BYTE_NEG_83 + 128] = 0;
			s_Length[BYTE_NEG_82 + 128] = 0;
			s_Length[BYTE_NEG_81 + 128] = 0;
			s_Length[BYTE_NEG_80 + 128] = 0;
			s_Length[BYTE_NEG_79 + 128] = 0;
			// Field access and invoke opcodes take a two-byte constant pool index.
			s_Length[BYTE_NEG_78 + 128] = 2;
			s_Length[BYTE_NEG_77 + 128] = 2;
			s_Length[BYTE_NEG_76 + 128] = 2;
			s_Length[BYTE_NEG_75 + 128] = 2;
			s_Length[BYTE_NEG_74 + 128] = 2;
			s_Length[BYTE_NEG_73 + 128] = 2;
			s_Length[BYTE_NEG_72 + 128] = 2;
			// A two-byte constant pool index, a count byte and a zero byte.
			s_Length[BYTE_NEG_71 + 128] = 4; // invokeinterface 
			// new takes a two-byte constant pool class index.
			s_Length[BYTE_NEG_69 + 128] = 2;
			s_Length[BYTE_NEG_68 + 128] = 1; // newarray
			s_Length[BYTE_NEG_67 + 128] = 2; // anewarray bytes to pull from m_Bytes
			s_Length[BYTE_NEG_66 + 128] = 0;
			s_Length[BYTE_NEG_65 + 128] = 0;
			s_Length[BYTE_NEG_64 + 128] = 2; //checkcast bytes to pull from m_Bytes
			s_Length[BYTE_NEG_63 + 128] = 2; //instanceof bytes to pull from m_Bytes 
			s_Length[BYTE_NEG_62 + 128] = 0;
			s_Length[BYTE_NEG_61 + 128] = 0;
			s_Length[BYTE_NEG_60 + 128] = -1; //wide ; special
			// multianewarray takes a two-byte class index plus one byte for the number of
			// dimensions.
			s_Length[BYTE_NEG_59 + 128] = 3;
			// ifnull and ifnonnull take a signed two-byte branch offset.
			s_Length[BYTE_NEG_58 + 128] = 2;
			s_Length[BYTE_NEG_57 + 128] = 2;
			// goto_w carries a signed four-byte branch offset.
			s_Length[BYTE_NEG_56 + 128] = 4; //goto_w
			s_Length[BYTE_NEG_55 + 128] = 4; // jsr_w, 4 bytes to pull from m_Bytes

		}catch(Throwable t){
			// A failure is only printed, so class loading continues with whatever entries were
			// written.
			System.out.println("clinit s_Length "+t);
		}

		try{	
			s_Name = new String[256];
				s_Name[BYTE_0 + 128] = "nop";
				s_Name[BYTE_1 + 128] =	"aconst_null";
				s_Name[BYTE_2 + 128] =	"iconst_m1";
				s_Name[BYTE_3 + 128] =	"iconst_0";
				s_Name[BYTE_4 + 128] =	"iconst_1";
				s_Name[BYTE_5 + 128] =	"iconst_2";
				s_Name[BYTE_6 + 128] =	"iconst_3";
				s_Name[BYTE_7 + 128] =	"iconst_4";
				s_Name[BYTE_8 + 128] =	"iconst_5";
				s_Name[BYTE_9 + 128] =	"lconst_0";
				s_Name[BYTE_10 + 128] =	"lconst_1";
				s_Name[BYTE_11 + 128] =	"fconst_0";
				s_Name[BYTE_12 + 128] =	"fconst_1";
				s_Name[BYTE_13 + 128] =	"fconst_2";
				s_Name[BYTE_14 + 128] =	"dconst_0";
				s_Name[BYTE_15 + 128] =	"dconst_1";
				s_Name[BYTE_16 + 128] =	"bipush";
				s_Name[BYTE_17 + 128] =	"sipush";
				s_Name[BYTE_18 + 128] =	"ldc";
				s_Name[BYTE_19 + 128] =	"ldc_w";
				s_Name[BYTE_20 + 128] =	"ldc2_w";
				s_Name[BYTE_21 + 128] =	"iload";
				s_Name[BYTE_22 + 128] =	"lload";
				s_Name[BYTE_23 + 128] =	"fload";
				s_Name[BYTE_24 + 128] =	"dload";
				s_Name[BYTE_25 + 128] =	"aload";
				s_Name[BYTE_26 + 128] =	"iload_0";
				s_Name[BYTE_27 + 128] =	"iload_1";
				s_Name[BYTE_28 + 128] =	"iload_2";
				s_Name[BYTE_29 + 128] =	"iload_3";
				s_Name[BYTE_30 + 128] =	"lload_0";
				s_Name[BYTE_31 + 128] =	"lload_1";
				s_Name[BYTE_32 + 128] =	"lload_2";
				s_Name[BYTE_33 + 128] =	"lload_3"	;
				s_Name[BYTE_34 + 128] =	"fload_0";
				s_Name[BYTE_35 + 128] =	"fload_1"	;
				s_Name[BYTE_36 + 128] =	"fload_2"	;
				s_Name[BYTE_37 + 128] =	"fload_3";
				s_Name[BYTE_38 + 128] =	"dload_0";
				s_Name[BYTE_39 + 128] =	"dload_1";
				s_Name[BYTE_40 + 128] =	"dload_2";
				s_Name[BYTE_41 + 128] =	"dload_3";
				s_Name[BYTE_42 + 128] =	"aload_0";
				s_Name[BYTE_43 + 128] =	"aload_1";
 				s_Name[BYTE_44 + 128] =	"aload_2";
 				s_Name[BYTE_45 + 128] =	"aload_3";
 				s_Name[BYTE_46 + 128] =	"iaload";
 				s_Name[BYTE_47 + 128] =	"laload";
 				s_Name[BYTE_48 + 128] =	"faload";
 				s_Name[BYTE_49 + 128] =	"daload";
 				s_Name[BYTE_50 + 128] =	"aaload";
 				s_Name[BYTE_51 + 128] =	"baload";
 				s_Name[BYTE_52 + 128] =	"caload";
 				s_Name[BYTE_53 + 128] =	"saload"	;
 				s_Name[BYTE_54 + 128] =	"istore"	;
 				s_Name[BYTE_55 + 128] =	"lstore"	;
 				s_Name[BYTE_56 + 128] =	"fstore"	;
 				s_Name[BYTE_57 + 128] =	"dstore";
 				s_Name[BYTE_58 + 128] =	"astore";
				s_Name[BYTE_59 + 128] =	"istore_0";
				s_Name[BYTE_60 + 128] =	"istore_1";
				s_Name[BYTE_61 + 128] =	"istore_2";
				s_Name[BYTE_62 + 128] =	"istore_3";
				s_Name[BYTE_63 + 128] =	"lstore_0";
				s_Name[BYTE_64 + 128] =	"lstore_1";
				s_Name[BYTE_65 + 128] =	"lstore_2";
				s_Name[BYTE_66 + 128] =	"lstore_3";
				s_Name[BYTE_67 + 128] =	"fstore_0";
				s_Name[BYTE_68 + 128] =	"fstore_1";
				s_Name[BYTE_69 + 128] =	"fstore_2";
				s_Name[BYTE_70 + 128] =	"fstore_3";
				s_Name[BYTE_71 + 128] =	"dstore_0";
				s_Name[BYTE_72 + 128] =	"dstore_1";
				s_Name[BYTE_73 + 128] =	"dstore_2";
				s_Name[BYTE_74 + 128] =	"dstore_3";
				s_Name[BYTE_75 + 128] =	"astore_0";
				s_Name[BYTE_76 + 128] =	"astore_1";
				s_Name[BYTE_77 + 128] =	"astore_2";
				s_Name[BYTE_78 + 128] =	"astore_3";
				s_Name[BYTE_79 + 128] =	"iastore";
				s_Name[BYTE_80 + 128] =	"lastore";
				s_Name[BYTE_81 + 128] =	"fastore";
				s_Name[BYTE_82 + 128] =	"dastore";
				s_Name[BYTE_83 + 128] =	"aastore";
				s_Name[BYTE_84 + 128] =	"bastore";
				s_Name[BYTE_85 + 128] =	"castore";
				s_Name[BYTE_86 + 128] =	"sastore"	;
				s_Name[BYTE_87 + 128] =	"pop";
				s_Name[BYTE_88 + 128] =	"pop2"	;
				s_Name[BYTE_89 + 128] =	"dup";
				s_Name[BYTE_90 + 128] =	"dupx1";
				s_Name[BYTE_91 + 128] =	"dupx2"	;
				s_Name[BYTE_92 + 128] =	"dup2"	;
				s_Name[BYTE_93 + 128] =	"dup2x1"	;
				s_Name[BYTE_94 + 128] =	"dup2x2"	;
				s_Name[BYTE_95 + 128] =	"swap";
				s_Name[BYTE_96 + 128] =	"iadd";
				s_Name[BYTE_97 + 128] =	"ladd"	;
				s_Name[BYTE_98 + 128] =	"fadd"	;
				s_Name[BYTE_99 + 128] =	"dadd";
				s_Name[BYTE_100 + 128] =	"isub";
				s_Name[BYTE_101 + 128] =	"lsub";
				s_Name[BYTE_102 + 128] =	"fsub";
				s_Name[BYTE_103 + 128] =	"dsub";
				s_Name[BYTE_104 + 128] =	"imul";
				s_Name[BYTE_105 + 128] =	"lmul"	;
				s_Name[BYTE_106 + 128] =	"fmul";
				s_Name[BYTE_107 + 128] =	"dmul";
				s_Name[BYTE_108 + 128] =	"idiv";
				s_Name[BYTE_109 + 128] =	"ldiv";
				s_Name[BYTE_110 + 128] =	"fdiv";
				s_Name[BYTE_111 + 128] =	"ddiv";
				s_Name[BYTE_112 + 128] =	"irem";
				s_Name[BYTE_113 + 128] =	"lrem";
				s_Name[BYTE_114 + 128] =	"frem";
				s_Name[BYTE_115 + 128] =	"drem"	;
				s_Name[BYTE_116 + 128] =	"ineg";
				s_Name[BYTE_117 + 128] =	"lneg";
				s_Name[BYTE_118 + 128] =	"fneg";
				s_Name[BYTE_119 + 128] =	"dneg";
				s_Name[BYTE_120 + 128] =	"ishl";
				s_Name[BYTE_121 + 128] =	"lshl";
				s_Name[BYTE_122 + 128] =	"ishr";
				s_Name[BYTE_123 + 128] =	"lshr";
				s_Name[BYTE_124 + 128] =	"iushr";
				s_Name[BYTE_125 + 128] =	"lushr";
				s_Name[BYTE_126 + 128] =	"iand";
				s_Name[BYTE_127 + 128] =	"land";
				s_Name[BYTE_NEG_128 + 128] =	"ior";
				s_Name[BYTE_NEG_128_ALT + 128] =	"lor";
				s_Name[BYTE_NEG_126 + 128] =	"ixor";
				s_Name[BYTE_NEG_125 + 128] =	"lxor";
				s_Name[BYTE_NEG_124 + 128] =	"iinc"	;
				s_Name[BYTE_NEG_123 + 128] =	"i2l"	;
				s_Name[BYTE_NEG_122 + 128] =	"i2f"	;
				s_Name[BYTE_NEG_121 + 128] =	"i2d"	;
				s_Name[BYTE_NEG_120 + 128] =	"l2i"	;
				s_Name[BYTE_NEG_119 + 128] =	"l2f"	;
				s_Name[BYTE_NEG_118 + 128] =	"l2d"	;
				s_Name[BYTE_NEG_117 + 128] =	"f2i"	;
				s_Name[BYTE_NEG_116 + 128] =	"f2l"	;
				s_Name[BYTE_NEG_115 + 128] =	"f2d"	;
				s_Name[BYTE_NEG_114 + 128] =	"d2i"	;
				s_Name[BYTE_NEG_113 + 128] =	"d2l"	;
				s_Name[BYTE_NEG_112 + 128] =	"d2f"	;
				s_Name[BYTE_NEG_111 + 128] =	"i2b"	;
				s_Name[BYTE_NEG_110 + 128] =	"i2c"	;
				s_Name[BYTE_NEG_109 + 128] =	"i2s"	;
				s_Name[BYTE_NEG_108 + 128] =	"lcmp";
				s_Name[BYTE_NEG_107 + 128] =	"fcmpl";
				s_Name[BYTE_NEG_106 + 128] =	"fcmpg";
				s_Name[BYTE_NEG_105 + 128] =	"dcmpl";
				s_Name[BYTE_NEG_104 + 128] =	"dcmpg";
				s_Name[BYTE_NEG_103 + 128] =	"ifeq"	;
				s_Name[BYTE_NEG_102 + 128] =	"ifne"	;
				s_Name[BYTE_NEG_101 + 128] =	"iflt"	;
				s_Name[BYTE_NEG_100 + 128] =	"ifge"	;
				s_Name[BYTE_NEG_99 + 128] =	"ifgt"	;
				s_Name[BYTE_NEG_98 + 128] =	"ifle"	;
				s_Name[BYTE_NEG_97 + 128] =	"if_icmpeq";
				s_Name[BYTE_NEG_96 + 128] =	"if_icmpne";
				s_Name[BYTE_NEG_95 + 128] =	"if_icmplt";
				s_Name[BYTE_NEG_94 + 128] =	"if_icmpge";
				s_Name[BYTE_NEG_93 + 128] =	"if_icmpgt";
				s_Name[BYTE_NEG_92 + 128] =	"if_icmple";
				s_Name[BYTE_NEG_91 + 128] =	"if_acmpeq";
				s_Name[BYTE_NEG_90 + 128] =	"if_acmpne";
				s_Name[BYTE_NEG_89 + 128] =	"goto"	;
				s_Name[BYTE_NEG_88 + 128] =	"jsr"	;
				s_Name[BYTE_NEG_87 + 128] =	"ret"	;
				s_Name[BYTE_NEG_86 + 128] =	"tableswitch"	;
				s_Name[BYTE_NEG_85 + 128] =	"lookupswitch"	;
				s_Name[BYTE_NEG_84 + 128] =	"ireturn";
				s_Name[BYTE_NEG_83 + 128] =	"lreturn";
				s_Name[BYTE_NEG_82 + 128] =	"freturn";
				s_Name[BYTE_NEG_81 + 128] =	"dreturn";
				s_Name[BYTE_NEG_80 + 128] =	"areturn";
				s_Name[BYTE_NEG_79 + 128] =	"return";
				s_Name[BYTE_NEG_78 + 128] =	"getstatic";
				s_Name[BYTE_NEG_77 + 128] =	"putstatic";
				s_Name[BYTE_NEG_76 + 128] =	"getfield";
				s_Name[BYTE_NEG_75 + 128] =	"putfield";
				s_Name[BYTE_NEG_74 + 128] =	"invokevirtual";
				s_Name[BYTE_NEG_73 + 128] =	"invokespecial";
				s_Name[BYTE_NEG_72 + 128] =	"invokestatic";
				s_Name[BYTE_NEG_71 + 128] =	"invokeinterface";
				s_Name[BYTE_NEG_69 + 128] =	"new"	;
				s_Name[BYTE_NEG_68 + 128] =	"newarray"	;
				s_Name[BYTE_NEG_67 + 128] =	"anewarray"	;
				s_Name[BYTE_NEG_66 + 128] =	"arraylength"	;
				s_Name[BYTE_NEG_65 + 128] =	"athrow";
				s_Name[BYTE_NEG_64 + 128] =	"checkcast";
				s_Name[BYTE_NEG_63 + 128] =	"instanceof";
				s_Name[BYTE_NEG_62 + 128] =	"monitorenter";
				s_Name[BYTE_NEG_61 + 128] =	"monitorexit";
	           s_Name[BYTE_NEG_60 + 128] =	"wide";
			   s_Name[BYTE_NEG_59 + 128] =	"multianewarray";
			   s_Name[BYTE_NEG_58 + 128] =	"ifnull";
			   s_Name[BYTE_NEG_57 + 128] =	"ifnonnull";
			   s_Name[BYTE_NEG_56 + 128] =	"goto_w";
			   s_Name[BYTE_NEG_55 + 128] =	"jsr_w";


		}catch(Throwable t){
			System.out.println("clinit s_Name "+t);
		}
	}

	/**
	 * Reading starts at index 0, so the array must begin with the first opcode; the switch padding
	 * in nextLength() is also measured from this index 0.
	 */
	public InstructionReader(byte[] bytes){
		m_Bytes = bytes;	
		m_Pos = 0;
	}


	/**
	 * Adding 128 turns any byte value from -128 to 127 into an index from 0 to 255, so the lookup
	 * never goes out of range; opcodes with no name entry give null.
	 */
	public static String codeName(byte code_in){
		return s_Name[code_in+128];
	}

	// returns the next instruction (opcode and operands), or null at the end
	public byte[] next(){
		// Returning null once the cursor reaches the end is the caller's stop signal; an empty
		// array returns null on the first call.
		if (m_Pos >= m_Bytes.length)
			return null;

		// Both the table and the switch computations exclude the opcode byte, hence the 1+.
		// Example: bipush has 1 operand byte, so 2 bytes are copied; iload_0 has 0, so 1 byte is
		// copied.
		int iLength = 1+nextLength();



		// A -1 from the table, when a switch size could not be worked out, gives 0 here and fails
		// the first check; the second rejects an instruction whose operands would run past the
		// array end.
		Assert.isTrue(iLength > 0);
		Assert.isTrue((m_Pos+iLength) <= m_Bytes.length);


		// The result is a fresh array, so callers may keep or change it without affecting m_Bytes.
		byte[] ret = new byte[iLength];
		for (int x=0;x<iLength;x++){

				ret[x] = m_Bytes[m_Pos+x];

		}

		// Advancing by the full length leaves m_Pos on the next opcode, which the following call
		// relies on.
		m_Pos += iLength;

		return ret;
	}



	// number of operand bytes following the opcode at m_Pos
	int nextLength(){
		// If m_Pos is past the end the read throws, the message is printed and code stays 0;
		// next() checks the bound before calling, so this only arises for other callers.
		byte code = 0;
		try{
			code = ( byte )m_Bytes[m_Pos];
		}catch(Throwable t){
			System.out.println("Exception1 m_Bytes[m_Pos]");
		}

		try{
		switch(code){
			case BYTE_NEG_86: // tableswitch
				//compute after padding length
				{
					// Switch operands start after 0 to 3 padding bytes so the first four-byte
					// field lands on an index that is a multiple of 4, counted from index 0 of
					// m_Bytes. Example: opcode at 5, operands would start at 6, so 2 padding bytes
					// bring it to 8.
					int iPadding = 0;
					int iPaddingOffset = m_Pos+1; 
					while (((iPaddingOffset + iPadding) % 4) != 0)
						iPadding++;

					// Skips the padding and the four-byte default offset so the offset points at
					// low. Continuing the example: 6+2+4 = 12, so low is read from 12..15 and high
					// from 16..19.
					iPaddingOffset += (iPadding + 4);
					Assert.isTrue((iPaddingOffset % 4) == 0);
					
					int micro_low = bytesToInt(m_Bytes[iPaddingOffset],m_Bytes[iPaddingOffset+1],m_Bytes[iPaddingOffset+2],m_Bytes[iPaddingOffset+3]);
					int micro_hi = bytesToInt(m_Bytes[iPaddingOffset+4],m_Bytes[iPaddingOffset+5],m_Bytes[iPaddingOffset+6],m_Bytes[iPaddingOffset+7]);
					// One four-byte jump offset per value from low to high inclusive; the 12 added
					// next covers default, low and high. With low 0 and high 2: 3*4 = 12, so
					// 2+12+12 = 26 operand bytes, and next() copies 27.
					int iStructSize = (micro_hi - micro_low +1)*4;
					return iPadding + 12 + iStructSize;
				}

			case BYTE_NEG_85: // lookupswitch
				//compute after padding length
				{
					// Same alignment rule as tableswitch. Example: opcode at 0, operands would
					// start at 1, so 3 padding bytes bring it to 4.
					int iPadding = 0;
					int iPaddingOffset = m_Pos+1; 
					while (((iPaddingOffset + iPadding) % 4) != 0)
						iPadding++;

					// Skips the padding and the four-byte default offset so the offset points at
					// the pair count. Continuing the example: 1+3+4 = 8, so the count is read from
					// 8..11.
					iPaddingOffset += (iPadding + 4);
					Assert.isTrue((iPaddingOffset % 4) == 0);

					int matches = bytesToInt(m_Bytes[iPaddingOffset],m_Bytes[iPaddingOffset+1],m_Bytes[iPaddingOffset+2],m_Bytes[iPaddingOffset+3]);
					// Each pair is a four-byte match value and a four-byte offset; the 8 added
					// next covers default and the count. With 2 pairs: 3+8+16 = 27 operand bytes,
					// and next() copies 28.
					int iStructSize = matches*8;
					return iPadding + 8 + iStructSize;
				}

			case BYTE_NEG_60: // wide
				// 0x84 is the iinc opcode: wide iinc carries the modified opcode, a two-byte index
				// and a two-byte increment, 5 bytes; wide before any other opcode carries that
				// opcode and a two-byte index, 3 bytes.
				if (m_Bytes[m_Pos+1] == ( byte )0x84)
					return 5;
				else
					return 3;
		}
		}catch(Throwable t){
			// If the operand reads run past the array end, the exception is printed and control
			// falls to the table lookup, which gives -1 for all three of these opcodes.
			System.out.println("VIM nextLength");
			t.printStackTrace();
		}

		//just do array look up at this point
		try{
				 // Reached for every opcode the switch does not return for; the stored value is
				 // returned as is, including -1.
				 int ret = s_Length[code+128];
			return ret;
		}catch(Throwable t){
			System.out.println("Exception2 m_Bytes[m_Pos]");
		}


		// Reached only if the lookup above throws, for instance when s_Length was never created;
		// the opcode is then treated as having no operands.
		return 0;
	}

	/**
	 * Joins four bytes big-endian into an int. Each byte is first lifted to 0..255 so sign
	 * extension cannot spill into the higher bits, while a first byte of 0x80 or more still yields
	 * a negative result through the shift. Example: 00 00 01 FF gives 256+255 = 511; FF FF FF FE
	 * gives -2.
	 */
	private int bytesToInt(byte b0, byte b1, byte b2, byte b3){
		int shift0 = b0 >= 0 ? b0 : 256 + b0;
		int shift1 = b1 >= 0 ? b1 : 256 + b1;
		int shift2 = b2 >= 0 ? b2 : 256 + b2;
		int shift3 = b3 >= 0 ? b3 : 256 + b3;

		int ret = (shift0 << 24) | (shift1 << 16) | (shift2 << 8) | shift3; 
		return ret;
	}
}
