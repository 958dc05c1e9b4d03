package sg.com.telmezo.reportwriter.report;

import elixir.ui.MenuAction;
import elixir.workspace.FileType;
import elixir.workspace.ViewManager;

import java.awt.BorderLayout;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JComponent;
import javax.swing.JPanel;

import sg.com.telmezo.reportwriter.engine.ExceedPaperHeightException;
import sg.com.telmezo.reportwriter.engine.ReportEngine2;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelFactory;

/**
 * The view manager of one report template file: it holds the template read from the file, the
 * view showing its layout, and saves it back to the file.
 */
public class ReportViewManager implements ViewManager {

    private final String path;
    private IModel template;
    private final FileType docManager;
    private final ReportView view = new ReportView();

    public ReportViewManager(String path, FileType docManager) {
        this.path = path;
        this.docManager = docManager;
        reload();
    }

    public String getTitle() {
        return path;
    }

    public JComponent getView() {
        return view;
    }

    public ReportView getReportView() {
        return view;
    }

    public IModel getTemplate() {
        return template;
    }

    public MenuAction[] getActions() {
        return new MenuAction[0];
    }

    public boolean okToClose() {
        return true;
    }

    public boolean save() {
        try (PrintWriter out = new PrintWriter(new FileWriter(path))) {
            ModelFactory.writeModel(template, out, "");
            return !out.checkError();
        } catch (IOException e) {
            System.err.println("Could not save " + path + ": " + e);
            return false;
        }
    }

    /** Reads the template from its file and shows its layout. */
    public boolean reload() {
        template = ModelReader.readModel(path);
        view.removeAll();
        try {
            ReportEngine2.current().previewLayout(template, view);
        } catch (ExceedPaperHeightException e) {
            System.err.println("Cannot lay out " + path + ": " + e);
            return false;
        }
        view.revalidate();
        return true;
    }

    public FileType getDocManager() {
        return docManager;
    }

    /** Makes this template the report that the engine and the property sheet work on. */
    public void setAsCurrentReport() {
        ModelFactory.setCurrentReport(template);
    }

    /** The panel that shows a report template; the one chosen last is the current one. */
    public static class ReportView extends JPanel {

        private static ReportView current;

        public ReportView() {
            super(new BorderLayout());
        }

        public static ReportView current() {
            return current;
        }

        public void setCurrent() {
            current = this;
        }
    }
}
