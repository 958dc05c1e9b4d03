/*
 * Reads a compiled class file and reduces it to its class name plus a list of its public, non-void
 * methods, each with a readable return type and a comma-separated list of parameter types.
 * getClass parses the file with ClassFile, then passes each method descriptor through
 * DescriptorReader, a cursor that can step back one character, into readType. readType maps
 * descriptor codes to Java type names and recurses through readArrayType and readClassName.
 * Results are collected as MethodInfo objects inside a ClassInfo, which the object data source
 * wizard turns into schema fields.
 */
package sg.com.telmezo.reportwriter.datasource.object;

import elixir.ide.revenge.ClassFile;
import elixir.ide.revenge.ClassGenerationException;
import elixir.ide.revenge.ProcessingException;
import elixir.util.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackReader;
import java.io.StringReader;
import java.lang.reflect.Modifier;
import java.util.Vector;

final class  ClassFileReader
{
    
 /**
 * Obtain the class of the supplied class file
 *
 * @param fileName the class file's name
 */
	
	public ClassInfo getClass(String fileName)
	{
	    // Any failure to open or parse the file shows an error dialog and leaves this null, so
	    // callers get null rather than an exception.
	    ClassInfo clazz = null;
		try
		{
			java.io.FileInputStream in = new java.io.FileInputStream(fileName);
		    clazz  =  getClass( in);
			in.close();
		}
		catch (Exception e)
		{
			javax.swing.JOptionPane.showMessageDialog(
				sg.com.telmezo.reportwriter.ui.WindowOwner.current().getFrame(),
				"Cannot import " + fileName,
				"alert",
				javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		
		return clazz;
	}

	/**
	 * Any parsing or I/O failure is rethrown as ClassGenerationException carrying the original
	 * message; a failure on a single method is printed instead, and only that method is skipped.
	 */
	public ClassInfo getClass(InputStream in) throws ClassGenerationException
	{
	      ClassFile classFile = null;
	
	      Object first = null;
	      try
	      {         
	        classFile = new ClassFile(in);
	
	        int cpi = classFile.thisClass;
	        // The constant pool gives the name in internal form such as java/lang/String with no
	        // terminator; the ';' appended below lets readClassName stop there, and readClassName
	        // turns the name into java.lang.String.
	        String className = classFile.getClassInfo(cpi);
	        // Add ; to mark the end for reader
	        DescriptorReader reader = new DescriptorReader(className + ";");
	        className = readClassName(reader);
			ClassInfo clazz = new ClassInfo( className);

	        int m = classFile.getMethodCount();
	        for (int i = 0; i < m; i++)
	        {
	          // Methods without the PUBLIC access bit are ignored entirely.
	          int modifier = classFile.getMethodAccess(i);
	      // All Public methods only is allowed.
	          if ((modifier & Modifier.PUBLIC) != 0)
	            {
	              String methodName = classFile.getMethodName(i);
	              // Find the return type
	              String signature = classFile.getMethodDescriptor(i);
	              String parameter = "";
	              String returnType = "";
	              // For a descriptor like (ILjava/lang/String;)V, argStart points at ')', so the
	              // return part is ")V" and the parameter part is "(ILjava/lang/String;".
	              int argStart = signature.indexOf(")");
	              returnType = signature.substring(argStart, signature.length());
	              try
 		          {
 		              signature = signature.substring(0, argStart);
 		              reader = new DescriptorReader(signature);
 		              String s = "";
 		              // The first type read is the '(' itself, which readType maps to "" and so
 		              // adds nothing; each later type is added followed by ','. The example builds
 		              // "int,java.lang.String," and the trailing comma is cut below; for "()" the
 		              // parameter stays empty.
 		              while (reader.hasMoreChars())
 				      {
		                parameter = parameter + readType(reader) + s;
 		                s = ",";
 			          }
		            if( parameter.endsWith(s)) parameter = parameter.substring( 0, parameter.length()-1);
	                reader           = new DescriptorReader(returnType);
	                // The leading ')' also reads as "", so the loop keeps only the last type read:
	                // ")I" gives "int".
	                while (reader.hasMoreChars())
	                    returnType = readType(reader);
	                // Methods returning void are not added, so they never become schema fields.
	                if (!returnType.equals("void"))
	                {
	                    clazz.addMethod( methodName, returnType, parameter);
	                 }

                  } catch (Exception e)
                  {
			               System.err.println("RiteRevenge getClass "+e);
			               e.printStackTrace( System.err);
			          }
	            }
	        }
	        return clazz;
	      } catch ( ProcessingException ex)
	      { throw new ClassGenerationException ( ex.toString() );
	      }
	      catch (IOException ex)
	      {
	         throw new ClassGenerationException ( ex.toString() );
	      }      
	}

    /**
     * Holds one method's name, readable return type and parameter list, with a reference to the
     * ClassInfo that owns it; the three-argument constructor leaves the parameter empty.
     */
    static class MethodInfo
    {
        ClassInfo owner;
        String returnType = "";
        String parameter = "";
        String name = "";

        public MethodInfo( ClassInfo key, String v1, String v2)
        {
            owner = key;
            name = v1;
            returnType = v2;
        }
        public MethodInfo( ClassInfo key, String v1, String v2, String p)
        {
            owner       = key;
            name        = v1;
            returnType  = v2;
            parameter   = p;
        }
        public String getName() {return name;}
        public String getParameter() {return parameter;}
        public String getReturnType() {return returnType;}
		/**
		 * Index 1 yields the return type; every other index yields the method name.
		 */
		public Object getIndexAt(int index)
		{
			if( index==1)
				return returnType;
			else
				return name;
		}
    
    
    }

    /**
     * Collects methods in the order addMethod is called.
     */
    static final class ClassInfo
    {
        String className;
        Vector methods = new Vector();
        public ClassInfo( String cn)
        {
            className = cn;
        }
        public void addMethod( String mn, String mrt, String mpt)
        {
            methods.addElement( new MethodInfo( this, mn, mrt, mpt));
        }

        /**
         * Copies the collected methods into a new array in insertion order; a class with no
         * qualifying methods gives a zero-length array.
         */
        public MethodInfo[] getMethods()
        {
            MethodInfo[] operations = new MethodInfo[methods.size()];
            for( int i = 0; i < operations.length; i++)
            {
                operations[i] = (MethodInfo)methods.elementAt(i);
            }
            return operations;
        }
        public String getName() {return className;}
    }    


    public ClassFileReader()
    {
    }
    
  /*************Class used to process the method signature *********************/
  
    static class DescriptorReader
    {
	    /**
	     * position counts the characters consumed against length, so hasMoreChars can tell the end
	     * of the text without asking the PushbackReader.
	     */
	    String text;
	    PushbackReader reader;
	    int length;
	    int position = 0;
	    /**
	     * Last character returned by read, kept so unread can push back exactly that character.
	     */
	    int lastChar;
	
	    public DescriptorReader(String s)
	    {
	      text = s;
	      reader = new PushbackReader(new StringReader(text));
	      length = text.length();
	      position = 0;
	    }
	
	    public char read() throws IOException
	    {
	      Assert.isTrue(hasMoreChars());
	      position++;
	      lastChar = reader.read();
	      return (char)lastChar;
	    }
	
	    /**
	     * Only one step back is possible, because the PushbackReader is built with its default
	     * one-character buffer; readArrayType is the only caller in this file.
	     */
	    public void unread() throws IOException
	    {
	      reader.unread(lastChar);
	      position--;
	    }
	
	    public boolean hasMoreChars()
	    {
	      return position < length;
	    }
    }
    
	/**
	 * Consumes characters up to and including ';' and returns them with every '/' changed to '.';
	 * the ';' itself is not part of the result.
	 */
	private static String readClassName(DescriptorReader reader)
	  throws IOException
	{
	        StringBuffer buffer = new StringBuffer();
		char ch;
			do
			{
			  ch = reader.read();
		          if ( ch != ';' ) buffer.append(ch);
			}
			while (ch != ';');
	
		// The class name has the format package.package.package
	
			for (int i = 0; i < buffer.length(); i++)
			{
				if (buffer.charAt(i) == '/')
				{
					buffer.setCharAt(i, '.');
				}
			}
		return buffer.toString();
	}
	
	/**
	 * Called after readType has consumed the first '['. Each loop pass reads one character and
	 * adds one "[ ]", including the pass that reads the element code, which balances the '['
	 * already consumed. For "[[I" the remainder is "[I": two passes give "[ ][ ]", the 'I' is
	 * pushed back and read as "int", giving "int[ ][ ]".
	 */
	private static String readArrayType(DescriptorReader reader)
	  throws IOException
	{
		String type = "";
		do
		{
			char ch = reader.read();
			type += "[ ]";
	
			if (ch != '[')
			{
				break;
			}
		}
		while (true);
		reader.unread();
		return readType(reader) + type;
	}
	
	/**
	 * Maps one descriptor element to a Java type name; 'L' reads through the closing ';'. Any
	 * other character, such as the '(' and ')' of a method descriptor, is consumed and yields an
	 * empty string.
	 */
	private static String readType(DescriptorReader reader)
	  throws IOException
    {
		char code = reader.read();
		switch (code)
		{
			case 'I':
				return "int";
			case 'J':
				return "long";
			case 'F':
				return "float";
			case 'D':
				return "double";
			case 'B':
				return "byte";
			case 'C':
				return "char";
			case 'S':
				return "short";
			case 'Z':
				return "boolean";
			case '[':
				return readArrayType(reader);
			case 'L':
				return readClassName(reader);
			case 'V':
				return "void";
		}
	
		return "";
	}

}
