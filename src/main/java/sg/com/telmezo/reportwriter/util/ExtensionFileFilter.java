package sg.com.telmezo.reportwriter.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * A convenience implementation of FileFilter that filters out
 * all files except for those type extensions that it knows about.
 *
 * Extensions are of the type ".foo". Case is ignored.
 *
 * Example - create a new filter that recognizes the extension ".db":
 *
 *	 ExtensionFileFilter dbFilter = new ExtensionFileFilter("db");
 *
 *	 ExtensionFileFilter filter = new ExtensionFileFilter();
 *	 filter.addExtension("jpg");
 *	 filter.addExtension("gif");
 *	 filter.setDescription("JPEG & GIF Images");
 *	 fileChooser.setFileFilter(filter);
 *
 * Extensions are given without the leading ".".
 *
 */
public class ExtensionFileFilter extends FileFilter {

    /**
     * Keys are lower-cased extensions without the dot. Values are unused and always this filter.
     */
    private Hashtable extensionMap = null;
    private String description = null;
    /**
     * Cached result of getDescription. Every setter clears it so it is rebuilt.
     */
    private String fullDescription = null;
    private boolean showExtensionList = true;
    
	private static String unknownTypeText = "Type Unknown";
		private static String hiddenFileText = "Hidden File";

    /**
     * Creates a file ExtensionFileFilter that shows directories but
	 * hides files of all types until extensions are added.
	 *
     */
    public ExtensionFileFilter() {
		this.extensionMap = new Hashtable();
    }


    /**
     * Creates a file ExtensionFileFilter with the specified filter
	 * type.
     *
     * @param extension the file type to get
     */
    public ExtensionFileFilter(String extension) {
		this(extension,null);
    }


    /**
     * Creates a file ExtensionFileFilter with the specified filter
	 * type and description.
     *
     * @param extension the file type to get
     * @param description text description for this file type
     * @see #setDescription
     */
    public ExtensionFileFilter(String extension, String description) {
		this();
		if(extension != null) {
			addExtension(extension);
		}
		if(description!=null) {
			setDescription(description);
		}
    }


    /**
     * Creates a file ExtensionFileFilter which will filter out any
	 * extensions not found in the extension array.
     *
     * @param extensions array of extensions used to filter the file chooser
     * @see #addExtension
     */
    public ExtensionFileFilter(String[] extensions) {
		this(extensions, null);
    }


    /**
     * Creates a file ExtensionFileFilter with the specified array
	 * of file types and the specified description.
     *
     * @param extensions array of extensions used to filter the file chooser
     * @param description text description for this file type
     * @see #setDescription
     * @see #addExtension
     */
    public ExtensionFileFilter(String[] extensions, String description) {
		this();
		// A null array throws NullPointerException here.
		for (int i = 0; i < extensions.length; i++) {
			addExtension(extensions[i]);
		}
		if(description!=null) {
			setDescription(description);
		}
    }

    /**
     * Return true if this file should be shown in the directory pane,
     * false if it shouldn't.
     *
     * @see #getExtension
     * @see FileFilter#accept
     */
    public boolean accept(File f) {
		// Directories always pass, so the chooser can still be navigated. A null file is rejected.
		if(f != null) {
		    if(f.isDirectory()) {
				return true;
		    }
		    if(getExtension(f) != null && extensionMap.get(getExtension(f)) != null){
				return true;
		    };
		}
		return false;
    }

    /**
     * Return the lower-cased extension portion of the file's name,
     * or null if it has none.
     *
     * @see FileFilter#accept
     */
     public String getExtension(File f) {
		if(f != null) {
		    String filename = f.getName();
		    int i = filename.lastIndexOf('.');
		    // A leading dot (".profile") or a trailing dot ("report.") yields no extension.
		    // "Report.DB" yields "db".
		    if(i>0 && i<filename.length()-1) {
				return filename.substring(i+1).toLowerCase();
			};
		}
		return null;
    }

    /**
     * Adds a filetype "dot" extension to filter against.
     *
     * For example: the following code will create a filter that filters
	 * out all files except those that end in ".jpg" and ".tif":
     *
     *	 ExtensionFileFilter filter = new ExtensionFileFilter();
     *	 filter.addExtension("jpg");
     *	 filter.addExtension("tif");
     *
     * The extension is given without the leading ".".
     */
    public void addExtension(String extension) {
		if(extensionMap == null) {
			extensionMap = new Hashtable(5);
		}
		// Lower-casing here matches the lower-cased lookup in accept. Adding a duplicate just
		// overwrites the entry. A null extension throws NullPointerException.
		extensionMap.put(extension.toLowerCase(), this);
		fullDescription = null;
    }


    /**
     * Returns the human readable description of this filter. For
	 * example: "JPEG and GIF Image Files (.jpg, gif)"
     *
     * @see #setDescription
     * @see #setExtensionListInDescription
     * @see #isExtensionListInDescription
     * @see FileFilter#getDescription
     */
    public String getDescription() {
		if(fullDescription == null) {
		    if(description == null || isExtensionListInDescription()) {
				fullDescription = description==null ? "(" : description + " (";
				// build the description from the extension list
				Enumeration extensions = extensionMap.keys();
				if(extensions != null) {
					fullDescription += "." + (String) extensions.nextElement();
					while (extensions.hasMoreElements()) {
						fullDescription += ", " + (String) extensions.nextElement();
					}
				}
				fullDescription += ")";
		    } else {
				fullDescription = description;
		    }
		}
		return fullDescription;
    }


    /**
     * Sets the human readable description of this filter. For
	 * example: filter.setDescription("Gif and JPG Images");
     *
     * @see #getDescription
     * @see #setExtensionListInDescription
     * @see #isExtensionListInDescription
     */
    public void setDescription(String description) {
		this.description = description;
		fullDescription = null;
    }


    /**
     * Determines whether the extension list ( ".jpg, gif, etc" )
	 * should show up in the human readable description.
     *
     * Only relevant if a description was provided in the constructor
     * or using setDescription();
     *
     * @see #getDescription
     * @see #setDescription
     * @see #isExtensionListInDescription
     */
    public void setExtensionListInDescription(boolean bool) {
		showExtensionList = bool;
		fullDescription = null;
    }


    /**
     * Returns whether the extension list ( ".jpg, gif, etc" )
	 * should show up in the human readable description.
     *
     * Only relevant if a description was provided in the constructor
     * or using setDescription();
     *
     * @see #getDescription
     * @see #setDescription
     * @see #setExtensionListInDescription
     */
    public boolean isExtensionListInDescription() {
		return showExtensionList;
    }
}
