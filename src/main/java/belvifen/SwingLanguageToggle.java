/*
 * Switches the text that Swing's built-in dialogs show among three text columns at runtime by
 * writing key and text pairs into the UIManager defaults. A caller passes 0, 1 or 2 to
 * setLanguage, which first writes the rows shared by all look and feels and then the rows for
 * whichever of Metal, Motif or Windows is installed, so the later rows replace shared keys. The
 * look and feel classes are loaded by name on first need and cached in static fields. The chosen
 * language is kept, so repeating the same call does nothing.
 */
package belvifen;

import javax.swing.UIManager;

/*
  Changes the language of the select Swing Look and Feels at runtime.
 */

public class SwingLanguageToggle implements RCLiterals {


    /**
     * Cached Class objects for the three look and feels, each null until setLanguage first needs
     * it for a comparison; loading them by name means the com.sun classes are not referenced at
     * compile time.
     */
    static Class motifLookAndFeelClass;
    static Class windowsLookAndFeelClass;
    static Class metalLookAndFeelClass;

    /**
     * Index of the language last applied; it starts at 0, so a call with 0 before any other
     * language has been set returns at once and writes nothing to UIManager.
     */
    private static int currentLanguage = 0;

    /**
     * Resolves a class by name and turns the checked ClassNotFoundException into an unchecked
     * NoClassDefFoundError, so setLanguage need not declare or catch it; when a name is absent,
     * that error propagates out of setLanguage.
     */
    static Class classForName(String className) {
        try {
            // Class.forName also initializes the named class, running its static initializers on
            // first load.
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * Applies language 0, 1 or 2 by copying column language+1 of each table row into UIManager
     * under the key held in column 0; any other value, or the language already current, returns
     * without writing anything.
     */
    public static void setLanguage(int language) {

        if (currentLanguage == language ||
            (language != 0 &&
             language != 1 &&
             language != 2))
            return;

        // The new language is recorded before any text is written, so if a look and feel class
        // cannot be loaded further down, the shared texts stay applied and a retry with the same
        // language returns early. For example, language 1 gives index 2, so the
        // FileChooser.cancelButtonText row yields Annuler; language 2 gives index 3 and
        // Cancel/Annuler.
        currentLanguage = language;
        // column 0 of each row holds the UIManager key, the texts follow
        int textIndex = language+1;

        // The shared rows go first so that the look and feel rows written next replace any key
        // they share; under Motif, for instance, FileChooser.openButtonText ends as OK in every
        // language instead of Open, Ouvrir or Open/Ouvrir.
        for (int l = 0; l < swingLiterals.length; l++)
            UIManager.put(swingLiterals[l][0],swingLiterals[l][textIndex]);
        // Compares the exact class of the installed look and feel, so a subclass of one of the
        // three does not match. A candidate class is loaded and cached only when the checks before
        // it have failed, in the order Metal, Motif, Windows. When none matches, only the shared
        // rows are applied.
        if (UIManager.getLookAndFeel().getClass().equals((metalLookAndFeelClass==null)
            ? (metalLookAndFeelClass=classForName("javax.swing.plaf.metal.MetalLookAndFeel"))
            : metalLookAndFeelClass))
            for (int l = 0; l < metalLiterals.length; l++)
                UIManager.put(metalLiterals[l][0],metalLiterals[l][textIndex]);
        else
        if (UIManager.getLookAndFeel().getClass().equals((motifLookAndFeelClass==null)
            ? (motifLookAndFeelClass=classForName("com.sun.java.swing.plaf.motif.MotifLookAndFeel"))
            : motifLookAndFeelClass))
            for (int l = 0; l < motifLiterals.length; l++)
                UIManager.put(motifLiterals[l][0],motifLiterals[l][textIndex]);
        else
        if (UIManager.getLookAndFeel().getClass().equals((windowsLookAndFeelClass==null)
            ? (windowsLookAndFeelClass=classForName("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"))
            : windowsLookAndFeelClass))
            for (int l = 0; l < windowsLiterals.length; l++)
                UIManager.put(windowsLiterals[l][0],windowsLiterals[l][textIndex]);
    }

    /**
     * Rows written under every look and feel, each a UIManager key followed by the text for
     * language 0, 1 and 2. A row with fewer than four entries would raise
     * ArrayIndexOutOfBoundsException for language 2. Longer bilingual texts are wrapped in html
     * with a br tag, which Swing renders as two smaller lines.
     */
    private static final String[][] swingLiterals = {

        {"FileChooser.fileDescriptionText",
         "Generic File",
         "Fichier g\u00e9n\u00e9rique",
         "Generic File/Fichier g\u00e9n\u00e9rique"
        },
        {"FileChooser.directoryDescriptionText",
         "Directory",
         "R\u00e9pertoire",
         "Directory/R\u00e9pertoire"
        },
        {"FileChooser.newFolderErrorText",
         "Error creating new folder",
         "Erreur en cr\u00e9ant nouveau dossier",
         "Error creating new folder/Erreur en cr\u00e9ant nouveau dossier"
        },
        {"FileChooser.newFolderErrorSeparator",
         " : ",
         " : ",
         " : "
        },
        {"FileChooser.acceptAllFileFilterText",
         "All Files (*.*)",
         "Tous (*.*)",
         "All Files/Tous (*.*)"
        },
        {"FileChooser.cancelButtonText",
         "Cancel",
         "Annuler",
         "Cancel/Annuler"
        },
        {"FileChooser.saveButtonText",
         "Save",
         "Enregistrer",
         "Save/Enregistrer"
        },
        {"FileChooser.openButtonText",
         "Open",
         "Ouvrir",
         "Open/Ouvrir"
        },
        {"FileChooser.updateButtonText",
         "Update",
         "Mise \u00e0 jour",
         "Update/Mise \u00e0 jour"
        },
        {"FileChooser.helpButtonText",
         "Help",
         "Aide",
         "Help/Aide"
        },
        {"FileChooser.cancelButtonToolTipText",
         "Abort file chooser dialog",
         "Avorter dialogue de s\u00e9lection de fichier",
         "<html><font size=-1>Abort file chooser dialog/<br>Avorter dialogue de s\u00e9lection de fichier</font></html>"
        },
        {"FileChooser.saveButtonToolTipText",
         "Save selected file",
         "Enregistrer fichier s\u00e9lectionn\u00e9",
         "<html><font size=-1>Save selected file/<br>Enregistrer fichier s\u00e9lectionn\u00e9</font></html>"
        },
        {"FileChooser.openButtonToolTipText",
         "Open selected file",
         "Ouvrir fichier s\u00e9lectionn\u00e9",
         "<html><font size=-1>Open selected file/<br>Ouvrir fichier s\u00e9lectionn\u00e9</font></html>"
        },
        {"FileChooser.updateButtonToolTipText",
         "Update directory listing",
         "Mettre \u00e0 jour le tableau de r\u00e9pertoire",
         "<html><font size=-1>Update directory listing/<br>Mettre \u00e0 jour le tableau de r\u00e9pertoire</font></html>"
        },
        {"FileChooser.helpButtonToolTipText",
         "FileChooser help",
         "Aide pour s\u00e9lection de fichier",
         "<html><font size=-1>FileChooser help/<br>Aide pour s\u00e9lection de fichier</font></html>"
        },
        {"ColorChooser.previewText",
         "Preview",
         "Aper\u00e7u",
         "Preview/Aper\u00e7u"
        },
        {"ColorChooser.okText",
         "OK",
         "OK",
         "OK"
        },
        {"ColorChooser.cancelText",
         "Cancel",
         "Annuler",
         "Cancel/Annuler"
        },
        {"ColorChooser.resetText",
         "Reset",
         "Remettent \u00e0 l'\u00e9tat initial",
         "Reset/Remettent \u00e0 l'\u00e9tat initial"
        },
        {"ColorChooser.sampleText",
         "Sample Text  Sample Text",
         "\u00e9chantillon  \u00e9chantillon",
         "Sample Text/\u00e9chantillon"
        },
        {"ColorChooser.swatchesNameText",
         "Swatches",
         "\u00c9chantillons",
         "Swatches/\u00c9chantillons"
        },
        {"ColorChooser.swatchesRecentText",
         "Recent:",
         "R\u00e9cent",
         "Recent/R\u00e9cent:"
        },
        {"ColorChooser.hsbNameText",
         "HSB",
         "TLS",
         "HSB/TLS"
        },
        {"ColorChooser.hsbHueText",
         "H",
         "T",
         "H/T"
        },
        {"ColorChooser.hsbSaturationText",
         "S",
         "S",
         "S"
        },
        {"ColorChooser.hsbBrightnessText",
         "B",
         "L",
         "B/L"
        },
        {"ColorChooser.hsbRedText",
         "R",
         "R",
         "R"
        },
        {"ColorChooser.hsbGreenText",
         "G",
         "V",
         "G/V"
        },
        {"ColorChooser.hsbBlueText",
         "B",
         "B",
         "B"
        },
        {"ColorChooser.rgbNameText",
         "RGB",
         "RVB",
         "RGB/RVB"
        },
        {"ColorChooser.rgbRedText",
         "Red",
         "Rouge",
         "Red/Rouge"
        },
        {"ColorChooser.rgbGreenText",
         "Green",
         "Vert",
         "Green/Vert"
        },
        {"ColorChooser.rgbBlueText",
         "Blue",
         "Bleu",
         "Blue/Bleu"
        },
        {"OptionPane.yesButtonText",
         "Yes",
         "Oui",
         "Yes/Oui"
        },
        {"OptionPane.noButtonText",
         "No",
         "Non",
         "No/Non"
        },
        {"OptionPane.okButtonText",
         "OK",
         "OK",
         "OK"
        },
        {"OptionPane.cancelButtonText",
         "Cancel",
         "Annuler",
         "Cancel/Annuler"
        },
        {"FormView.submitButtonText",
         "Submit Query",
         "Soumettre recherche",
         "<html><font size=-1>Submit Query/<br>Soumettre recherche</font></html>"
        },
        {"FormView.resetButtonText",
         "Reset",
         "Remettent \u00e0 l'\u00e9tat initial",
         "<html><font size=-1>Reset/<br>Remettent \u00e0 l'\u00e9tat initial</font></html>"
        },
    };

    /**
     * Rows written only when the Metal look and feel is installed, covering its file chooser
     * labels, tool tips and accessible names, with the same column layout as the shared rows.
     */
    private static final String[][] metalLiterals = {

        {"FileChooser.lookInLabelText",
         "Look in:",
         "Regarder dans:",
         "Look in/Regarder dans:"
        },
        {"FileChooser.saveInLabelText",
         "Save in:",
         "Enregistrer dans:",
         "Save in/Enregistrer dans:"
        },
        {"FileChooser.fileNameLabelText",
         "File name:",
         "Nom du fichier:",
         "File name/Nom du fichier:"
        },
        {"FileChooser.filesOfTypeLabelText",
         "Files of type:",
         "Type de fichiers:",
         "Files of type/Type de fichiers:"
        },
        {"FileChooser.upFolderToolTipText",
         "Up One Level",
         "Monter un niveau",
         "Up One Level/Monter un niveau"
        },
        {"FileChooser.upFolderAccessibleName",
         "Up",
         "Monter",
         "Up/Monter"
        },
        {"FileChooser.homeFolderToolTipText",
         "Home",
         "Origine",
         "Home/Origine"
        },
        {"FileChooser.homeFolderAccessibleName",
         "Home",
         "Origine",
         "Home/Origine"
        },
        {"FileChooser.newFolderToolTipText",
         "Create New Folder",
         "Cr\u00e9er nouveau dossier",
         "<html><font size=-1>Create New Folder/<br>Cr\u00e9er nouveau dossier</font></html>"
        },
        {"FileChooser.newFolderAccessibleName",
         "New Folder",
         "Nouveau dossier",
         "New Folder/Nouveau dossier"
        },
        {"FileChooser.listViewButtonToolTipText",
         "List",
         "Liste",
         "List/Liste"
        },
        {"FileChooser.listViewButtonAccessibleName",
         "List",
         "Liste",
         "List/Liste"
        },
        {"FileChooser.detailsViewButtonToolTipText",
         "Details",
         "D\u00e9tails",
         "Details/D\u00e9tails"
        },
        {"FileChooser.detailsViewButtonAccessibleName",
         "Details",
         "D\u00e9tails",
         "Details/D\u00e9tails"
        },
    };

    /**
     * Rows written only under Motif; several keys repeat shared ones, and because these rows are
     * written second their values win, such as the accept-all filter showing * in every language.
     */
    private static final String[][] motifLiterals = {

        {"FileChooser.acceptAllFileFilterText",
         "*",
         "*",
         "*"
        },
        {"FileChooser.cancelButtonText",
         "Cancel",
         "Annuler",
         "Cancel/Annuler"
        },
        {"FileChooser.saveButtonText",
         "Save",
         "Enregistrer",
         "Save/Enregistrer"
        },
        {"FileChooser.openButtonText",
         "OK",
         "OK",
         "OK"
        },
        {"FileChooser.updateButtonText",
         "Update",
         "Mise \u00e0 jour",
         "Update/Mise \u00e0 jour"
        },
        {"FileChooser.helpButtonText",
         "Help",
         "Aide",
         "Help/Aide"
        },
        {"FileChooser.pathLabelText",
         "Enter path or folder name:",
         "Entrer le trajectoire ou nom du fichier:",
         "<html><font size=-1>Enter path or folder name/<br>Entrer le trajectoire ou nom du fichier:</font></html>"
        },
        {"FileChooser.filterLabelText",
         "Filter",
         "Filtre",
         "Filter/Filtre"
        },
        {"FileChooser.foldersLabelText",
         "Folders",
         "Dossier",
         "Folders/Dossier"
        },
        {"FileChooser.filesLabelText",
         "Files",
         "Fichiers",
         "Files/Fichiers"
        },
        {"FileChooser.enterFileNameLabelText",
         "Enter file name:",
         "Entrer le nom du ficher:",
         "<html><font size=-1>Enter file name/<br>Entrer le nom du ficher:</font></html>"
        },
        {"FileChooser.cancelButtonToolTipText",
         "Abort file chooser dialog.",
         "Avorter dialogue de s\u00e9lection de fichier.",
         "<html><font size=-1>Abort file chooser dialog/<br>Avorter dialogue de s\u00e9lection de fichier</font></html>"
        },
        {"FileChooser.saveButtonToolTipText",
         "Save selected file",
         "Enregistrer fichier selectionn\u00e9",
         "<html><font size=-1>Save selected file/<br>Enregistrer fichier selectionn\u00e9</font></html>"
        },
        {"FileChooser.openButtonToolTipText",
         "Open selected file",
         "Ouvrir fichier s\u00e9lectionner",
         "<html><font size=-1>Open selected file/<br>Ouvrir fichier s\u00e9lectionner</font></html>"
        },
        {"FileChooser.updateButtonToolTipText",
         "Update directory listing.",
         "Mettre \u00e0 jour le tableau de r\u00e9pertoire",
         "<html><font size=-1>Update directory listing/<br>Mettre \u00e0 jour le tableau de r\u00e9pertoire</font></html>"
        },
        {"FileChooser.helpButtonToolTipText",
         "FileChooser help",
         "Aide pour s\u00e9lection de fichier",
         "<html><font size=-1>FileChooser help/<br>Aide pour s\u00e9lection de fichier</font></html>"
        },
    };

    /**
     * Rows written only under the Windows look and feel; they use the same keys as the Metal rows
     * with their own texts, and the else chain means only one of the two sets is applied in a
     * call.
     */
    private static final String[][] windowsLiterals = {

        {"FileChooser.lookInLabelText",
         "Look in:",
         "dans:",
         "Look in/Regarder dans:"
        },
        {"FileChooser.saveInLabelText",
         "Save in:",
         "Enregistrer dans:",
         "Save in/Enregistrer dans:"
        },
        {"FileChooser.fileNameLabelText",
         "File name:",
         "Fichier:",
         "File name/Fichier:"
        },
        {"FileChooser.filesOfTypeLabelText",
         "Files of type:",
         "Type de fichiers:",
         "Files of type/Type de fichiers:"
        },
        {"FileChooser.upFolderToolTipText",
         "Up One Level",
         "Monter un niveau",
         "<html><font size=-1>Up One Level/<br>Monter un niveau</font></html>"
        },
        {"FileChooser.upFolderAccessibleName",
         "Up",
         "Monter",
         "Up/Monter"
        },
        {"FileChooser.homeFolderToolTipText",
         "Home",
         "Origine",
         "Home/Origine"
        },
        {"FileChooser.homeFolderAccessibleName",
         "Home",
         "Origine",
         "Home/Origine"
        },
        {"FileChooser.newFolderToolTipText",
         "Create New Folder",
         "Cr\u00e9er nouveau dossier",
         "<html><font size=-1>Create New Folder/<br>Cr\u00e9er nouveau dossier</font></html>"
        },
        {"FileChooser.newFolderAccessibleName",
         "New Folder",
         "Nouveau dossier",
         "New Folder/Nouveau dossier"
        },
        {"FileChooser.listViewButtonToolTipText",
         "List",
         "Liste",
         "List/Liste"
        },
        {"FileChooser.listViewButtonAccessibleName",
         "List",
         "Liste",
         "List/Liste"
        },
        {"FileChooser.detailsViewButtonToolTipText",
         "Details",
         "D\u00e9tails",
         "Details/D\u00e9tails"
        },
        {"FileChooser.detailsViewButtonAccessibleName",
         "Details",
         "D\u00e9tails",
         "Details/D\u00e9tails"
        },
    };
}
