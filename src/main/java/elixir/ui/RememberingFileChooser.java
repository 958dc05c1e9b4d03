package elixir.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * A file chooser that remembers the directory of the last selected file.
 */
public class RememberingFileChooser extends JFileChooser {

	/**
	 * Shared by all instances, so each new chooser opens where the last selection was made.
	 */
	private static String lastDirectory = System.getProperty("user.dir");

	public RememberingFileChooser() {
		super(lastDirectory, FileSystemView.getFileSystemView());
		setFileSelectionMode(JFileChooser.FILES_ONLY);
	}

	/** Set the specified extension and description */
	public void setFilter(String suffix, String desc) {
		setFileFilter(new ExtensionFileFilter(suffix, desc));
	}

	/** Add a file filter for the specified extension and description */
	public void addFilter(String suffix, String desc) {
		addChoosableFileFilter(new ExtensionFileFilter(suffix, desc));
	}

	/** Remember the location of the selected file */
	public File getSelectedFile() {
		File f = super.getSelectedFile();
		if (f != null) {
			// getParent may return null for a file without a parent path.
			lastDirectory = f.getParent();
		}
		return f;
	}

	/** Remember the location of the selected files */
	public File[] getSelectedFiles() {
		File[] files = super.getSelectedFiles();
		// Only the first selected file's directory is remembered.
		if (files.length > 0) {
			lastDirectory = files[0].getParent();
		}
		return files;
	}

	public static String getLastDirectory() {
		return lastDirectory;
	}

	public static void setLastDirectory(String dir) {
		lastDirectory = dir;
	}

	private class ExtensionFileFilter extends FileFilter {

		private String extension;

		private String description;

		public ExtensionFileFilter(String ext, String desc) {
			this.extension = ext;
			this.description = desc;
		}

		public boolean accept(File f) {
			// Directories are always accepted so the user can navigate into them.
			if (f.isDirectory()) {
				return true;
			} else {
				// The match is case-sensitive and needs no dot, so the suffix should include it if
				// wanted.
				return f.getName().endsWith(extension);
			}
		}

		public String getDescription() {
			return description;
		}
	}
}
