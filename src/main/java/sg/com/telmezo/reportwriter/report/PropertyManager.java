package sg.com.telmezo.reportwriter.report;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelFactory;

/**
 * Keeps which model the designer's property sheet shows. A reset, on each change of view or of
 * the panel tab, puts it back to the current report.
 */
public final class PropertyManager {

    private static final PropertyManager instance = new PropertyManager();

    private IModel model;

    public static PropertyManager current() {
        return instance;
    }

    /** A listener that resets the property sheet when another panel tab is chosen. */
    public static ChangeListener getPropertyTabListener() {
        return new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                current().reset();
            }
        };
    }

    public void reset() {
        model = ModelFactory.getCurrentReport();
    }

    /** The model whose properties are shown. */
    public IModel getModel() {
        return model;
    }
}
