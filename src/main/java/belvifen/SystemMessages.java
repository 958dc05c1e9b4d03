/*
 * Supplies a fixed table of keyed texts through the ListResourceBundle mechanism. The texts are
 * mostly titles and messages for dialogs about saving, opening, generating, importing and filing
 * returns. Code fetches a text by its key, for example getString("jdExitM"), and the base class
 * calls getContents to build its lookup from the static table.
 */
package belvifen;

import java.util.ListResourceBundle;

/**
 * As the base class of the belvifen.SystemMessages bundle family, this class is what
 * ResourceBundle.getBundle falls back to when no class or properties file for a more specific
 * locale is found.
 */
public class SystemMessages extends ListResourceBundle 
{
	/**
	 * Returns the shared static array itself; ListResourceBundle reads it on the first lookup of
	 * an instance to fill its key map.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * Each row pairs a key with its text, and getString casts the value to String, so every value
	 * here must stay a String. Many keys come in title and message pairs ending in T and M, such
	 * as jdExitT and jdExitM. Embedded \n characters split a message into lines where the
	 * displaying component honours them. Messages such as jdFileM and jdExistM begin with a line
	 * break, so when they are joined after other text they start on a new line.
	 */
	static final Object[][] contents = {

		{"jdExitT",	new String("Save")   },
		{"jdExitM", new String("Data is not saved. \nDo you want to save before exiting the program?")},
		{"jdOpenT", new String("Save data?")   },
		{"jdOpenM", new String("Data is not saved. \nDo you want to save before opening a return?")},
		{"jdNewT",	new String("Save data?")   },
		{"jdNewM",	new String("Data is not saved. \nDo you want to save before creating a new return?")   },
		{"jdFileT",	new String("Save as")      },
		{"jdFileM", new String("\nalready exists.\nDo you want to replace it?")},
		{"jdGenerateT",	new String("Generate return")      },
		{"jdGenerateM", new String("Data is not saved.  Do you want to save before generating a return?")},
		{"jdExistT", new String("Open")   },
		{"jdExistM", new String("\nFile not found. \nPlease verify that the correct file name was given.")},
		{"jdErrorM", new String("Cannot start help file.")},
		{"jdBadFileT", new String("Cannot open file")},
		{"jdBadFileM", new String("File format not recognized. \nCannot open file.")},
		{"jdModifyT", new String("Select a slip")},
		{"jdModifyM", new String("Please select a slip from the list to modify")},
		{"clearMsg",  new String("Are you sure you want to clear all data fields?")   },
		{"clearTitle", new String("Clear")},
		{"saveTitle",  new String("Save data?")},
		{"saveMsg", new String("You must save your data before submitting your return.")},
		{"deleteSlipMsg", new String("Are you sure you want to delete the selected slip?")},
		{"deleteSlipTitle", new String("Delete Slip?")},
		{"cancelMsg", new String("Are you sure you want to cancel the changes?")},
		{"cancelTitle", new String("Cancel changes?")},
		{"defaultBrowser", new String("Unable to start the default browser.")},
		{"savedReturnLocation", new String("Your T4 information return has been saved as")},
		{"savedReturnLocationT1204", new String("Your T1204 information return has been saved as")},
		{"fileTransfer", new String("You will be taken to the CRA File Transfer web page. \nFollow the instructions to file your Information Return.")},
		{"fileSizeLimit", new String("Your T4 information return exceeds the Internet filing size limit of 610KB.\nPlease submit your T4 information return on diskette or CD/DVD-ROM to the CRA.")},
		{"fileSizeLimitT1204", new String("Your T1204 information return exceeds the Internet filing size limit of 610KB.\nPlease submit your T1204 information return on diskette or CD/DVD-ROM to the CRA.")},
		{"fileNowQuestionTitle", new String("File now?")},
		{"fileNowQuestion", new String("Your T4 information return is now ready. Do you want to file your T4 information return now?")},
		{"fileNowQuestionT1204", new String("Your T1204 information return is now ready. Do you want to file your T1204 information return now?")},
		{"fileNow", new String("Your browser will open to the CRA file transfer web page.\nFollow the instructions to file your T4 information return.")},
		{"fileNowT1204", new String("Your browser will open to the CRA file transfer web page.\nFollow the instructions to file your T1204 information return.")},
		{"fileLater", new String("Please use this file when you are ready to submit your T4 information return.")},
		{"fileLaterT1204", new String("Please use this file when you are ready to submit your T1204 information return.")},
		{"invalidFilename", new String("Your filename is not valid, please check your filename.")},
		{"jdDeleteM", new String("Please select a slip from the list to delete")},
		{"diskFullMsg", new String("The disk in the destination drive is full.")},
		{"diskFullTitle", new String("Disk full")},
		{"diskReadOnlyMsg", new String("Selected drive is a read-only drive, or drive does not exist.")},
		{"badImportFile", new String("Your file cannot be imported.\n Please verify that the file and file name are in the correct format.")},
		{"chgRtnTypeTitle", new String("Return type change")},
		{"chgRtnTypeAtoOMsg", new String("Are you sure you want to change the type of this return from Amended to Original?\nThis action will cause the type of all your slips to change from Amended or Cancelled to Original.")},
		{"chgRtnTypeOtoAMsg", new String("Are you sure you want to change the type of this return from Original to Amended?\nThis action will cause the type of all your slips to change from original to Amended.\nIf you wish to cancel any slips, please change the slip type on the slip to \"Cancelled\" and press accept.")},

	};

}
