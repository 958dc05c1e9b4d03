package elixir.util;

import elixir.regexp.MatchSpan;
import elixir.regexp.RegExp;
import elixir.ui.ProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A collection of file manipulation utility functions. The functions in this
 * class use the java.io classes.
 *
 * A FileVisitor can be passed around to process files one at a time as the
 * directory tree is walked or directly to process from a list of filenames.
 */
public class FileUtil
{
    final static int BUFFER_SIZE = 10240;

    /**
     * Usage: FileUtil myfile.txt
     *
     * @param args "myfile.txt"
     */
    public static void main(String[] args)
    {
        if (args.length < 1)
        {
            System.out.println("Usage: FileUtil filename");
        }
        else
        {
            System.out.println(findFileOnPath(args[0]));
        }
    }

    /**
     * Searches for a file anywhere in the class path and returns its path.
     *
     * @param filename the filename to search for.
     * @return the full pathname if found.
     */
    public static String findFileOnPath(String filename)
    {
        String path = System.getProperty("java.class.path");

        StringTokenizer tok = new StringTokenizer(
            path, File.pathSeparator, false);

        while (tok.hasMoreTokens())
        {
            String pathname = new StringBuffer(tok.nextToken())
                                .append(File.separator)
                                .append(filename)
                                .toString();

            if (new File(pathname).exists()) return pathname;
        }

        return null;
    }

    /**
     * Walks a directory hierarchy and returns the names of all files with names
     * matching a search expression.
     *
     * @param pathname the path at which to start the search
     * @param wildcard similar to a *.java
     * @param recurseAll should the search descent through the directory tree or
     * just check the top directory starting at pathname.
     * @return the files below pathname matching the search expression. In order.
     */
    public static String[] findFiles(String pathname, String wildcard, boolean recurseAll)
    {
        FileListBuilder fl = new FileListBuilder(pathname, wildcard, recurseAll, new AbortFlag());
        return fl.getResults();
    }

    /**
     * Walks a directory hierarchy and visits all of the files and directories
     * starting at pathname.
     *
     * @param pathname the path at which to start the search.
     * @param fileVisitor the callback object called for each file and directory
     * 			  visited.
     * @param abortFlag a flag to stop the visit
     */
    public static void visit(String pathname, FileVisitor fileVisitor, AbortFlag abortFlag)
    {
        // The flag is checked on each call, so an abort stops the walk before the next file or
        // directory is visited.
        if (abortFlag.isAborted()) return;

        File file = new File(pathname);
        if (file.exists())
        {
            if (file.isDirectory())
            {
                // The visitor decides whether to descend; unacceptDirectoryName is called only for
                // directories that were entered, after all their entries.
                if (fileVisitor.acceptDirectoryName(pathname))
                {
                    // file.list() can return null for an unreadable directory, and the loop below
                    // would then throw.
                    String[] contents = file.list();
                    String directoryPrefix = new StringBuffer(pathname)
                                                 .append(File.separator)
                                                 .toString();

                    for (int i = 0; i < contents.length; i++)
                    {
                        visit(new StringBuffer(directoryPrefix).append(contents[i]).toString(), 
                              fileVisitor, abortFlag);
                    }
                                      
                    fileVisitor.unacceptDirectoryName(pathname);
                }
            }
            else 
            {
                fileVisitor.acceptFileName(pathname);
            }
        }
    }

    /**
     * Starting in the directory indicated by pathname, finds the files whose
     * name matches wildcard and then uses the Regexp in searchExpression to
     * find matches for each line in those files. All matching lines in all
     * of the matching files are returned in an array.
     *
     * @param searchExpression the regular expression to use to search in each
     * of the files indicated by wildcard and pathname arguments
     * @param pathname the path at which to start the search
     * @param wildcard similar to a *.java
     * @param recurseAll should the search descent through the directory tree or
     * 			  just check the top directory starting at pathname.
     * @param abortFlag a flag to stop the search
     * @return the array of matching lines.
     */
    public static SearchResult2[] findInFiles(String searchExpression,
                                            String pathname,
                                            String wildcard, boolean recurseAll,
                                            AbortFlag abortFlag)
    {
        FileListBuilder fl = new FileListBuilder(pathname, wildcard, recurseAll, abortFlag);
        String[] fileArray = fl.getResults();
        
        LineMatchCollector lMC = new LineMatchCollector(searchExpression, fileArray, abortFlag);
        return lMC.getResults();
    }

    /**
     * Returns all the lines in the files in fileArray that match searchExpression.
     *
     * @param searchExpression the regular expression to use to search in each
     * of the files in the fileArray.
     * @param fileArray the array of files to search for searchExpression
     * @return the array of matching lines.
     */   
    public static SearchResult2[] findInFiles(String searchExpression, String[] fileArray)
    {
        LineMatchCollector lMC = new LineMatchCollector(searchExpression, fileArray, new AbortFlag());
        return lMC.getResults();
    }

	/**
	 * Visits each line of a text file and calls lineAcceptor.acceptLine()
	 *
	 * @param pathname the name of the file whose lines will be visited.
	 * @param lineAcceptor the callback object with the acceptLine method
	 */
	public static void visit(String pathname, LineAcceptor lineAcceptor)
		throws IOException
	{
        FileReader fr = new FileReader(pathname);
        BufferedReader br = new BufferedReader(fr);
		
        int lineNumber = 1;
        String line;

        while ((line = br.readLine()) != null)
        {
            lineAcceptor.acceptLine(lineNumber++, line);
        }

        // Only the FileReader is closed, and only when every line is read; an exception from
        // lineAcceptor leaves the file open.
        fr.close();
	}
	
	/**
	 * Copies a file from the source path to the target path.
	 *
	 * It uses the single copy(InputStream,OutputStream) method to do the copy.
	 */
	public static void copy(String sourcePath, String targetPath)
		throws IOException
	{
		FileInputStream fIn = new FileInputStream(sourcePath);
		FileOutputStream fOut = new FileOutputStream(targetPath);
		
		// If the copy throws, neither stream is closed.
		copyStream(fIn, fOut);
		
		fIn.close();
		fOut.close();
	}
	
	/**
	 * Deletes a file.
	 *
	 * @param pathname the name of the file to delete
	 * @return true for success, false for failure.
	 */
	public static boolean delete(String pathname)
	{
		return (new File(pathname)).delete();
	}
	
	public static void copyStream(InputStream is, OutputStream os)
		throws IOException
	{
		byte[] buffer = new byte[BUFFER_SIZE];
		int bytesRead=1;
		
		// Starting at 1 makes the loop run at least once; it ends when read returns -1 at end of
		// stream, or 0.
		while (bytesRead > 0)
		{
			bytesRead = is.read(buffer);
			if (bytesRead > 0) os.write(buffer, 0, bytesRead);
		}
	}

    /**
     * Used internally by FileUtil.findInFiles to collect search results.
     */
    static class LineMatchCollector
        implements LineAcceptor
    {
        RegExp regExp;
        Vector results;
        String currentFile;

        public LineMatchCollector(String searchExpression, String[] fileArray,
            AbortFlag abortFlag)
        {
            results = new Vector();

            // The dialog range is the file count, so update(name, i) reports progress as files are
            // scanned.
            ProgressDialog progressDialog = new ProgressDialog("Scanning files", 0,
                                                               fileArray.length);
            progressDialog.setVisible(true);

            try
            {
                regExp = RegExp.create(searchExpression);

                if (regExp == null)
                {
                    // An expression RegExp cannot compile gives no results, and the finally block
                    // still disposes the dialog.
                    return;
                }

                for (int i = 0;
                     i < fileArray.length && !abortFlag.isAborted(); i++)
                {
                    progressDialog.update(fileArray[i], i);
                    currentFile = fileArray[i];

                    try
                    {
                        FileUtil.visit(currentFile, this);

                        // Let other threads, such as the progress dialog, run.
                        Thread.currentThread().yield();
                    }
                    catch (IOException e)
                    {
                        // A file that cannot be read is skipped, and the remaining files are still
                        // scanned.
                        ;    // do nothing
                    }
                }
            }
            finally
            {
                progressDialog.dispose();
            }
        }

        public void acceptLine(int lineNumber, String line)
        {
            Enumeration enumeration = regExp.matches(line);

            while (enumeration.hasMoreElements())
            {
                MatchSpan matchSpan = (MatchSpan) enumeration.nextElement();
                // MatchSpan offsets start at 0; reported columns start at 1.
                int column = matchSpan.getFrom()+1;

                // One result is added per match, so a line with several matches appears several
                // times.
                results.addElement(
                    new SearchResult2(currentFile, lineNumber, column, line.trim()));
            }
        }

        public SearchResult2[] getResults()
        {
            SearchResult2[] s = new SearchResult2[results.size()];
            results.copyInto(s);
            return s;
        }
    }

    /**
     * A helper class for FileUtil.findFiles.
     */
    static class FileListBuilder
		implements FileVisitor
    {
        String rootPath;
        boolean recurseAll;
        RegExp regExp;
        Vector fileList;

        int fileCount, dirCount;

        ProgressDialog progressDialog;

        public FileListBuilder(String pathname, String wildcard, boolean recurseAll,
            AbortFlag abortFlag)
		{
            fileList = new Vector();

            dirCount = 0;
            fileCount = 0;

            // The dialog range 0..1 is used only to show the running counts; the position is
            // always 0.
            progressDialog = new ProgressDialog("Building file list", 0, 1);
            progressDialog.setVisible(true);

            this.rootPath = pathname;
            this.recurseAll = recurseAll;

            regExp = RegExp.create(wildcard);
            if (regExp == null)
            {
                // With no valid pattern no files are listed, but getResults must still be called
                // to dispose the dialog.
                return;
            }

            FileUtil.visit(pathname, this, abortFlag);
        }

        public boolean acceptDirectoryName(String pathname)
		{
			// in the case where recurseAll == false, return true only
			// to visit the top level directory, i.e. the one indicated
			// by rootPath.
            boolean enterDirectory = recurseAll ? true : pathname.equals(rootPath);

            if (enterDirectory) updateCounts(1, 0);

            return enterDirectory;
		}

        public void acceptFileName(String pathname)
		{
            // The pattern is matched against the whole path, not only the file name.
            Enumeration enumeration = regExp.matches(pathname);

            if (enumeration.hasMoreElements())
            {
                fileList.addElement(pathname);
                updateCounts(0, 1);
            }
        }

        public void unacceptDirectoryName(String pathname)
		{
        }

        public String[] getResults()
		{
            // getResults disposes the dialog, so it is meant to be called once, after the
            // constructor finishes.
            progressDialog.dispose();

            String[] s = new String[fileList.size()];
            fileList.copyInto(s);
            return s;
        }

        private void updateCounts(int deltaDirCount, int deltaFileCount)
		{
            dirCount += deltaDirCount;
            fileCount += deltaFileCount;

            progressDialog.update(
				new StringBuffer()
				  .append("Directories: ")
				  .append(dirCount)
				  .append(" Files: ")
				  .append(fileCount).toString(), 0);
        }
    }
}
