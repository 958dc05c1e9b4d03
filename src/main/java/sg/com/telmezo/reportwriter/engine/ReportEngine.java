package sg.com.telmezo.reportwriter.engine;

import com.alvator.pdf.PDFGraphics;
import com.alvator.report.jgf.JGFModel;

import java.awt.Container;
import java.awt.Frame;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Properties;

import sg.com.telmezo.reportwriter.rt.ISession;
import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * The report engine's jobs: layout and data preview, print, its own viewer window, and the JGF,
 * PDF, text and XHTML outputs. ReportEngine2.current() gives the shared one.
 */
public interface ReportEngine {
    ISession previewLayout(IModel reportModel, Container c) throws ExceedPaperHeightException;

    ISession previewLayout(String location, Container c) throws ExceedPaperHeightException;

    ISession previewReport(String location, Container c) throws ExceedPaperHeightException, NoValidDataProviderException;

    ISession previewReport(IModel reportModel, Container c) throws ExceedPaperHeightException, NoValidDataProviderException;

    ISession previewReport(IModel reportModel, Container c, Properties params) throws ExceedPaperHeightException, NoValidDataProviderException;

    void printReport(String location) throws ExceedPaperHeightException, NoValidDataProviderException;

    void printReport(IModel reportModel) throws ExceedPaperHeightException, NoValidDataProviderException;

    void printReport(IModel reportModel, Properties params) throws ExceedPaperHeightException, NoValidDataProviderException;

    Frame openReport(String location);

    Frame openReport(IModel model);

    Frame openReport(IModel model, Properties params);

    JGFModel createJGFModel(IModel reportModel) throws ExceedPaperHeightException, NoValidDataProviderException;

    JGFModel createJGFModel(IModel reportModel, Properties params) throws ExceedPaperHeightException, NoValidDataProviderException;

    PDFGraphics generatePDFModel(IModel reportModel) throws ExceedPaperHeightException, NoValidDataProviderException;

    PDFGraphics generatePDFModel(IModel reportModel, Properties params) throws ExceedPaperHeightException, NoValidDataProviderException;

    PDFGraphics generatePDFModel(JGFModel jgf);

    void generateTextFormat(PrintStream out, IModel reportModel, Properties params) throws NoValidDataProviderException;

    void generateXHTMLFormat(OutputStream out, IModel reportModel, Properties params) throws Exception;
}
