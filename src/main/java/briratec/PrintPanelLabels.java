/*
 * Supplies the English labels for the print frame: title, prompt, list of form names and the two
 * checkbox captions. As the base bundle, it is used whenever the locale has no more specific
 * bundle.
 */
package briratec;

import java.util.ListResourceBundle;

public class PrintPanelLabels extends ListResourceBundle {

    /**
     * @return String Labels for the print panel
     * @see ListResourceBundle
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
    /**
     * The three "forms" entries are the list rows, and their order decides which template
     * setTemplate picks for each row.
     */
    static final Object[][] contents =
            {

                {"maintitle2", new String("Print Forms")},
                {"select", new String("Select the form to print:          ")},
                {"forms", new String[]{
                            "T1204-Summary",
                            "T1204-Slip (recipient)",
                            "Transmitter",}
                },
                {"range", new String("Show Range Dialog")},
                {"printer", new String("Show Printer Dialog")},};
}
