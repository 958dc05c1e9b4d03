package briratec;

import sg.com.telmezo.reportwriter.util.ExtensionFileFilter;
import belvifen.BelvifenFileChooser;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Class containing the methods used to deal with the file open,
 * save and generate dialogs. 
 *
 */
public class FileHandling {
	
  /**
   * Shared by every dialog; retval is overwritten by each chooser and confirm box in turn.
   */
  static File fileName = new File("");
  static int retval=0;
  
/**
 *
 * This method helps create a filename with the correct extension
 *
 * @param strFilename contains the file name that was chosen in the file chooser
 *
 */

private static String appendFileExtension(String strFilename, String strExtension) {
  String strFilenameWithExtension = strFilename;
  int iPositionOfPeriod = -1;

    // Only the first period is checked, so "a.b" skips the first two branches and reaches the
    // ends-with test.
    iPositionOfPeriod = strFilename.indexOf(".");
	if (iPositionOfPeriod == -1) { //filename has forgotten to include . and most likely the extension
		strFilenameWithExtension = strFilenameWithExtension + strExtension;
	}
	else if ( iPositionOfPeriod == strFilename.length() - 1 ) { //filename ends with period
        // The extension is passed with its leading period, so it is dropped here: "x." plus
        // ".T1204" gives "x.T1204".
        strFilenameWithExtension = strFilenameWithExtension + (strExtension.substring(1,strExtension.length()));
	}
    //check to see, if it does not end with the extension
	else if ((strFilename.length() - strFilename.toUpperCase().lastIndexOf(strExtension)) != strExtension.length()) {
		strFilenameWithExtension = strFilenameWithExtension + strExtension;
	}

  return strFilenameWithExtension;
}


/**
 * Method generateDialog().
 * Method to generate the file dialog to generate the local file.
 *
 */
public static String generateDialog( T1204Frame parent, String filename){

	BelvifenFileChooser filer = new BelvifenFileChooser();  
	ExtensionFileFilter filter = new ExtensionFileFilter();
	filter.setExtensionListInDescription(false);
	filter.addExtension("tax");
	filter.setDescription(parent.res1.getString("EDI_files"));    
    File file = new File(filename);
	
    filer.setFileFilter(filter);  
    filer.setSelectedFile(file);
    filer.setDialogTitle(parent.res4.getString("jdGenerateT"));

	// Whatever the user types is returned as is; no extension is appended in this dialog.
	retval=filer.showSaveDialog(parent);	
	if((retval==JFileChooser.CANCEL_OPTION)||(retval==JFileChooser.ERROR_OPTION)){ 
		return null; 
	}
	// Any answer other than No, including closing the box, deletes the existing file before
	// returning its path.
	if (filer.getSelectedFile().exists()){    
		retval = JOptionPane.showConfirmDialog( parent, filer.getSelectedFile().toString()+parent.res4.getString("jdFileM"), parent.res4.getString("jdGenerateT"), JOptionPane.YES_NO_OPTION);
		if (retval!=JOptionPane.NO_OPTION){				
			File fn=new File(filer.getSelectedFile().toString());
			fn.delete();                
		}else{
			// On No the dialog reopens from the original filename, not the last choice.
			return generateDialog( parent, filename); // recursive call
		}
	}
	return filer.getSelectedFile().getAbsolutePath();
}

/**
 * Method openDialog().
 * Method to generate the file dialog to open T1204 input files.
 *
 */
public static String openDialog( T1204Frame parent){
	BelvifenFileChooser filer = new BelvifenFileChooser();
	ExtensionFileFilter filter = new ExtensionFileFilter();

	filter.setExtensionListInDescription(false);        
	filter.addExtension("T1204");
	filter.setDescription(parent.res1.getString("t1204_files"));            
	// Overrides the localized description set on the line before, so the English text is shown.
	filter.setDescription("T1204 Files");

	boolean bExit = false;
	
	filer.setFileFilter(filter);
	filer.setSelectedFile(fileName);
	filer.setDialogTitle(parent.res1.getString("open2"));
	if ( parent.m_currFilename != null ) {
		// Passing a file path rather than a directory lets the chooser fall back to that file's
		// parent.
		filer.setCurrentDirectory(new File(parent.m_currFilename)); //open dialog with previous directory
	}
	// Loops until a file that exists is chosen or the dialog is cancelled or fails; a missing file
	// shows a warning and reopens the chooser.
	while(!bExit){
		File f = null;
		retval = filer.showOpenDialog(parent);
		if (retval == JFileChooser.APPROVE_OPTION){
		
			if (filer.getSelectedFile().exists()){
				f = filer.getSelectedFile();
				return f.getAbsolutePath();
			}else{
				JOptionPane.showMessageDialog(parent, filer.getSelectedFile().toString()+parent.res4.getString("jdExistM"), parent.res4.getString("jdExistT"), JOptionPane.WARNING_MESSAGE);
			}
		}
		bExit=(retval==JFileChooser.ERROR_OPTION)||(retval==JFileChooser.CANCEL_OPTION);	
	}            
	return null;
}

/**
 * Method openMMDialog().
 * Method to generate the file dialog to open .001 files.
 *
 */
public static String openMMDialog( T1204Frame parent){
	BelvifenFileChooser filer = new BelvifenFileChooser();
	ExtensionFileFilter filter = new ExtensionFileFilter();

	filter.setExtensionListInDescription(false);        
	filter.addExtension("001");
	filter.setDescription(parent.res1.getString("t1204_files"));            
	filter.setDescription("001 Files");

	boolean bExit = false;
	
	filer.setFileFilter(filter);
	filer.setSelectedFile(fileName);
	filer.setDialogTitle(parent.res1.getString("import"));
	if ( parent.m_currFilename != null ) {
		filer.setCurrentDirectory(new File(parent.m_currFilename)); //open dialog with previous directory
	}
	// Same loop as openDialog: only an existing file or a cancel ends it.
	while(!bExit){
		File f = null;
		retval = filer.showOpenDialog(parent);
		if (retval == JFileChooser.APPROVE_OPTION){
		
			if (filer.getSelectedFile().exists()){
				f = filer.getSelectedFile();
				return f.getAbsolutePath();
			}else{
				JOptionPane.showMessageDialog(parent, filer.getSelectedFile().toString()+parent.res4.getString("jdExistM"), parent.res4.getString("jdExistT"), JOptionPane.WARNING_MESSAGE);
			}
		}
		bExit=(retval==JFileChooser.ERROR_OPTION)||(retval==JFileChooser.CANCEL_OPTION);	
	}            
	return null;
}   

/**
 * Method saveDialog().
 *
 * Displays the save or save-as dialog based on the filename being passed.  If iFileType is set to 0,
 * then open the save dialog.  If iFileType is set to 1, then open the save-as dialog.
 * 
 * Returns the chosen filename with the .T1204 extension, or null if the dialog was cancelled.
 *
 */
public static String saveDialog( T1204Frame parent, String filename, int iFileType ){
	BelvifenFileChooser filer = new BelvifenFileChooser();
	ExtensionFileFilter filter = new ExtensionFileFilter();
	filter.setExtensionListInDescription(false);
	filter.addExtension("T1204");
	filter.setDescription(parent.res1.getString("t1204_files"));            
	filter.setDescription("T1204 Files");
	File file = null;
	String strReturnFilename = null;

	if ( filename != null ) {
		file = new File(filename);
	}
	else {
		file = new File("");
	}
	
	filer.setSelectedFile(file);
	filer.setFileFilter(filter);
	if ( parent.m_currFilename != null ) {
		filer.setCurrentDirectory(new File(parent.m_currFilename)); //save dialog with previous directory
	}
	// Only the dialog title differs; any other value leaves the chooser's default title.
	if ( iFileType == 0 ) {
		filer.setDialogTitle(parent.res1.getString("save"));
	}
	else if ( iFileType == 1 ) {
		filer.setDialogTitle(parent.res1.getString("saveas2"));
	}
	
	retval=filer.showSaveDialog(parent);
	if((retval==JFileChooser.CANCEL_OPTION)||(retval==JFileChooser.ERROR_OPTION)){ 
		return strReturnFilename; 
	}
	else {
		// The extension is added before the existence check, so the overwrite prompt refers to the
		// file that will actually be written.
		String strTempFilename = appendFileExtension(filer.getSelectedFile().toString(),".T1204");
		File tempFile = new File(strTempFilename);
		filer.setSelectedFile(tempFile);
		if (filer.getSelectedFile().exists()){    
			retval = JOptionPane.showConfirmDialog( parent, filer.getSelectedFile().toString()+parent.res4.getString("jdFileM"), parent.res4.getString("jdFileT"), JOptionPane.YES_NO_OPTION);
			if (retval==JOptionPane.NO_OPTION) {				
				// No restarts the dialog; the nested call's result, possibly null, becomes the
				// result here.
				strReturnFilename = saveDialog( parent, filename, iFileType );
			}
			else {
				File fn=new File(filer.getSelectedFile().toString());
				// The existing file is deleted right away, before any data is written.
				fn.delete();              
				strReturnFilename = filer.getSelectedFile().getAbsolutePath();
			}
		}
		else {
			strReturnFilename = filer.getSelectedFile().getAbsolutePath();
		}
	}
	if ( strReturnFilename != null ) {
		// Already extended above, so this call leaves the name unchanged in every branch.
		strReturnFilename = appendFileExtension( strReturnFilename, ".T1204" );
	}
	return strReturnFilename;
}

/**
 * Method saveMMDialog().
 *
 * Displays the export dialog based on the filename being passed.
 * 
 * Returns the chosen filename with the .001 extension, or null if the dialog was cancelled.
 *
 */
public static String saveMMDialog( T1204Frame parent, String filename){
	BelvifenFileChooser filer = new BelvifenFileChooser();
	ExtensionFileFilter filter = new ExtensionFileFilter();
	filter.setExtensionListInDescription(false);
	filter.addExtension("001");
	filter.setDescription(parent.res1.getString("t1204_files"));            
	filter.setDescription("001 Files");
	File file = null;
	String strReturnFilename = null;

	if ( filename != null ) {
		file = new File(filename);
	}
	else {
		file = new File("");
	}
	
	if ( parent.m_currFilename != null ) {
		filer.setCurrentDirectory(new File(parent.m_currFilename)); //save dialog with previous directory
	}
	filer.setSelectedFile(file);
	filer.setFileFilter(filter);
	filer.setDialogTitle(parent.res1.getString("export"));
	
	retval=filer.showSaveDialog(parent);
	if((retval==JFileChooser.CANCEL_OPTION)||(retval==JFileChooser.ERROR_OPTION)){ 
		return null; 
	}
	else {
		// As in saveDialog, the ".001" name is checked for existence, not the typed name.
		String strTempFilename = appendFileExtension(filer.getSelectedFile().toString(),".001");
		File tempFile = new File(strTempFilename);
		filer.setSelectedFile(tempFile);
		if (filer.getSelectedFile().exists()){    
			retval = JOptionPane.showConfirmDialog( parent, filer.getSelectedFile().toString()+parent.res4.getString("jdFileM"), parent.res1.getString("export"), JOptionPane.YES_NO_OPTION);
			if (retval==JOptionPane.NO_OPTION) {				
				// No reopens the export dialog from the original filename.
				strReturnFilename = saveMMDialog( parent, filename);
			}
			else {
				File fn=new File(filer.getSelectedFile().toString());
				fn.delete();                
				strReturnFilename = filer.getSelectedFile().getAbsolutePath();
			}
		}
		else {
			strReturnFilename = filer.getSelectedFile().getAbsolutePath();
		}
	}
	if ( strReturnFilename != null ) {
		strReturnFilename = appendFileExtension(strReturnFilename, ".001");
	}
	return strReturnFilename;
}
   
}
