/*
 * Supplies the French labels for the print frame, under the same keys as the base bundle. It is
 * loaded for a French locale, and any key missing here falls back to the base bundle.
 */
package briratec;

import java.util.ListResourceBundle;

public class PrintPanelLabels_fr extends ListResourceBundle {

    /**
     * @return String Labels for the print panel
     * @see ListResourceBundle
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
    /**
     * The "forms" entries keep the base bundle's order, so each row maps to the same template as
     * in English.
     */
    static final Object[][] contents =
            {

                {"maintitle2", new String("Imprimer les formulaires")},
                {"select", new String("Sélectionner le formulaire à imprimer:        ")},
                {"forms", new String[]{
                            "Sommaire T1204",
                            "Feuillets T1204 (bénéficiaire)",
                            "Transmetteur",}
                },
                {"range", new String("Montrer le dialogue du champ")},
                {"printer", new String("Montrer le dialogue de l'imprimante")},};
}
