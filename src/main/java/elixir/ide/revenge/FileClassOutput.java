package elixir.ide.revenge;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores all transformed class files in a directory hierarchy below a base directory.
 */
 
public class FileClassOutput implements ClassOutput
{

	/////////////////////////////////////////////////////////////////////////////////////
	// Inner classes

	/** Used to provide a DataOutputStream to a file */
	static private class ClassFileStream extends DataOutputStream
	{
		/**
		 * Constructor which writes output to a given filename
		 */
		public ClassFileStream(String filename) throws IOException
		{
			// The file is created or truncated when the stream is built, so parent directories
			// must already exist.
			super(new FileOutputStream(filename));
		}

		/** Close the output stream, flushing all data first */
		public void close() throws IOException
		{
			// Flushes the buffered data before the file handle is released.
			flush();
			out.close();
			super.close();
		}
	}
	
	public FileClassOutput(String baseDirectory)
	{
		this.baseDirectory = baseDirectory;
	}

	/**
	 * Prepends the given filename with the default "base directory".
	 * Special characters such as file separators are converted as needed to handle
	 * differences between platform specific file systems .
	 *
	 * @param filename 	The filename <i>without</i> the "base directory"
	 *
	 * @return 	The filename prepended with the default "base directory" string.
	 */
	private String getOutputFilename(String filename)
	{
		// Force correct file separator in filename
		if (File.separatorChar == '\\')
		{
			filename = filename.replace('/', '\\');
		}
		else
		{
			filename = filename.replace('\\', '/');
		}

		// Plain concatenation: the base directory must not end with a separator when a class name
		// gets one prepended.
		return baseDirectory + filename;
	}

	/**
	 * Returns an DataOutputStream for writing a class file below the "base directory".
	 *
	 * @param filename The filename <i>without</i> the "base directory"
	 *
	 * @return DataOutputStream The DataOutputStream to write the class to.
	 */
	 
	public DataOutputStream getClassOutputStream(String filename) throws IOException
	{
		// Class filenames are joined to the base directory with a separator
		return getOutputStream(File.separator + filename);
	}
	
	
	/**
	 * Each stream is closed by its writer, so there is nothing to release here.
	 */
	public void close()
	{

	}
	
	
	/** 
	 * Returns an DataOutputStream for arbitrary resource output 
	 */
	public DataOutputStream getResourceOutputStream(String filename) throws IOException
	{
		return getOutputStream(filename);
	}

    /** 
	 * Returns an DataOutputStream to the given filename below the "base directory",
	 * creating parent directories as needed.
	 */
	private DataOutputStream getOutputStream(String filename) throws IOException
	{
		// Append base directory to the filename
		filename = getOutputFilename(filename);

		// Create parent directories
		String parentDir = new File(filename).getParent();
		if (parentDir != null)
		{
			// The mkdirs result is ignored; a failure shows up as an IOException when the file is
			// opened.
			new File(parentDir).mkdirs();
		}

		return new ClassFileStream(filename); 
	}
	
	private String baseDirectory;
}
