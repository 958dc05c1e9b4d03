/*
 * Acts as the one shared entry point for previewing, printing and exporting reports. Path-based
 * methods read the model with ModelReader, and some set up a print frame first. Model-based
 * methods then build a view panel or a ReportEngine3 from the model. PDF export goes through a
 * recorded JGFModel: createJGFModel fills it page by page and generatePDFModel replays it into
 * PDFGraphics, while text and XHTML output use their own writers. Most public methods synchronize
 * on the instance, so calls through current() run one at a time.
 */
package sg.com.telmezo.reportwriter.engine;

import com.alvator.pdf.PDFGraphics;
import com.alvator.report.jgf.GraphicsPlayer;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.JgfConstants;
import com.alvator.report.jgf.RecordingGraphics;

import elixir.workspace.ConsolePanel;
import elixir.workspace.FrameManager;
import elixir.ui.ImageManager;
import elixir.ui.MenuAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import sg.com.telmezo.reportwriter.engine.text.TextReportEngine;
import sg.com.telmezo.reportwriter.engine.xhtml.XhtmlExporter;
import sg.com.telmezo.reportwriter.report.ModelReader;
import sg.com.telmezo.reportwriter.rt.ISession;
import sg.com.telmezo.reportwriter.ui.ReportFrameManager;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.util.TwipConverter;
import sg.com.telmezo.reportwriter.xml.IModel;

public final class ReportEngine2 implements ReportEngine, JgfConstants {
    /**
     * Created eagerly when the class is loaded, so the constructor's classpath check runs on the
     * first use of ReportEngine2.
     */
    private static ReportEngine instance = new ReportEngine2();

    public static ReportEngine current() {
        return instance;
    }

    ReportEngine2() {
        //exit when the other edition's engine class is also on the classpath
        try {
            // A missing class throws ClassNotFoundException, which is the normal case and is
            // ignored; if the class loads, the message is printed and System.exit(0) ends the
            // whole JVM.
            Class.forName("sg.com.telmezo.reportwriter.engine.Y1");
            System.out.println("Please do not attempt to run Elixir Report Lite and Full version" + " on the same classpath. Thank you.");
            System.exit(0);
        }catch(ClassNotFoundException e) {
        }
    }

    /**
     * A null model returns null without touching the container; otherwise the container's layout
     * manager is replaced with BorderLayout, a PreviewPanel goes in the centre, and that panel's
     * session is returned.
     */
    public synchronized ISession previewLayout(IModel reportModel, Container c) throws ExceedPaperHeightException {
        if(reportModel == null) {
            return null;
        }
        c.setLayout(new BorderLayout());
        PreviewPanel preview = new PreviewPanel(reportModel);
        c.add(preview, BorderLayout.CENTER);
        return preview.getSession();
    }

    public synchronized ISession previewLayout(String location, Container c) throws ExceedPaperHeightException {
        return previewLayout(readModel(location), c);
    }

    /**
     * A null location returns null before any frame setup; otherwise a print frame is ensured
     * before the model is read, and if reading yields null the model overload returns null.
     */
    public synchronized ISession previewReport(String location, Container c) throws ExceedPaperHeightException, NoValidDataProviderException {
        if(location == null) {
            return null;
        }
        ensurePrintFrame();

        return previewReport(readModel(location), c);
    }

    public synchronized ISession previewReport(IModel reportModel, Container c) throws ExceedPaperHeightException, NoValidDataProviderException {
        return previewReport(reportModel, c, null);
    }

    /**
     * params may be null, and the two-argument overload passes null.
     */
    public synchronized ISession previewReport(IModel reportModel, Container c, Properties params) throws ExceedPaperHeightException, NoValidDataProviderException {
        if(reportModel == null) {
            return null;
        }

        // The layout is set and the render surface is registered before ReportViewPanel is built,
        // so c is already RendererFactory's surface when the panel is constructed.
        c.setLayout(new BorderLayout());

        //Assign render panel surface

        sg.com.telmezo.reportwriter.engine.RendererFactory.setRenderSurface(c);

        ReportViewPanel panel = new ReportViewPanel(reportModel, params);
        c.add(panel, BorderLayout.CENTER);
        return panel.getSession();
    }

    public synchronized void printReport(String location) throws ExceedPaperHeightException, NoValidDataProviderException {
        if(location == null) {
            return;
        }
        ensurePrintFrame();
        printReport(readModel(location));
    }

    /**
     * Passes an empty Properties, while the preview and export overloads pass null params.
     */
    public synchronized void printReport(IModel reportModel) throws ExceedPaperHeightException, NoValidDataProviderException {
        printReport(reportModel, new Properties());
    }

    public synchronized void printReport(IModel reportModel, Properties params) throws ExceedPaperHeightException, NoValidDataProviderException {
        // The engine is built before a printer is looked up, so errors building the report surface
        // even when no printer class can be created; with no printer the call simply returns.
        ReportEngine3 engine = new ReportEngine3(reportModel, false, false, params);
        IPrintable printer = createPrinter();
        if(printer != null) {
            printer.print(reportModel, engine);
        }
    }

    public Frame openReport(String location) {
        return openReport(readModel(location));
    }

    public Frame openReport(IModel model) {
        return openReport(model, null);
    }

    /**
     * A null model returns null; otherwise a Report Viewer window is built with print and close
     * toolbar buttons, and the report is previewed into its centre panel.
     */
    public Frame openReport(IModel model, Properties params) {
        if(model == null)
            return null;

        JFrame f = new JFrame("Report Viewer");
        JPanel reportPanel = new JPanel(new BorderLayout());
        f.getContentPane().add(reportPanel, BorderLayout.CENTER);
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(new PrintModelAction(model));
        toolbar.add(new CloseAction(f));
        f.getContentPane().add(toolbar, BorderLayout.NORTH);

        // Closing the window disposes it; the listener copies f into its own field in an instance
        // initializer, which runs before any event can arrive.
        f.addWindowListener(new WindowAdapter() {
			private final JFrame frame;
			public void windowClosing(WindowEvent e) {
				frame.dispose();
			}
			{
				frame = f;
			}
		});

        // pack lays out the components, then setSize replaces the packed size with 500 by 400. The
        // session is closed right after the frame is shown. Any exception is printed to standard
        // error and the frame is still returned, possibly never made visible.
        try {
            ISession session = ReportEngine2.current().previewReport(model, reportPanel, params);
            f.pack();
            f.setSize(new Dimension(500, 400));
            f.setVisible(true);
            session.close();
        }catch(Exception e) {
            System.err.println(e);
        }
        return f;
    }

    public synchronized JGFModel createJGFModel(IModel reportModel) throws ExceedPaperHeightException, NoValidDataProviderException {
        return createJGFModel(reportModel, null);
    }

    public synchronized JGFModel createJGFModel(IModel reportModel, Properties params) throws ExceedPaperHeightException, NoValidDataProviderException {
        if(reportModel == null) {
            return null;
        }

        // Page Setup sizes are read as twip numbers truncated by parseDimension, and the number of
        // pages to record comes from the engine's count.
        ReportEngine3 engine = new ReportEngine3(reportModel, false, false, params);
        IModel settings = reportModel.getModel("Page Setup");
        String caption = reportModel.getPropertyValue("Caption");
        String tit = caption;
        String size = settings.getPropertyValue("Size");
        int widthInTwip = parseDimension(settings.getPropertyValue("Width"));
        int heightInTwip = parseDimension(settings.getPropertyValue("Height"));
        String orientation = settings.getPropertyValue("Orientation");
        int topInTwip = parseDimension(settings.getPropertyValue("Top"));
        int bottomInTwip = parseDimension(settings.getPropertyValue("Bottom"));
        int leftInTwip = parseDimension(settings.getPropertyValue("Left"));
        int rightInTwip = parseDimension(settings.getPropertyValue("Right"));
        int size_ = engine.getCount();

        // The header stores display strings in points under the plain keys and raw twip numbers
        // under the Value keys; the caption goes under the key tit.
        Hashtable htHeader = new Hashtable();
        htHeader.put("tit",tit);
        htHeader.put("Size",size);
        htHeader.put("Paper Width",TwipConverter.twipToPoint(widthInTwip) + " point");
        htHeader.put("Paper Height",TwipConverter.twipToPoint(heightInTwip) + " point");
        htHeader.put("Top",TwipConverter.twipToPoint(topInTwip) + " point");
        htHeader.put("Bottom",TwipConverter.twipToPoint(bottomInTwip) + " point");
        htHeader.put("Left",TwipConverter.twipToPoint(leftInTwip) + " point");
        htHeader.put("Right",TwipConverter.twipToPoint(rightInTwip) + " point");

        // Any orientation other than Portrait counts as landscape, byte 1 with width and height
        // swapped; for example 12240 by 15840 twips gives a width value of 15840 and a height
        // value of 12240.
        if(orientation.equals("Portrait")) {
            htHeader.put("Orientation", new Byte((byte)0));
            htHeader.put("Paper Width Value",new Float(widthInTwip));
            htHeader.put("Paper Height Value",new Float(heightInTwip));
        }else {
            htHeader.put("Orientation", new Byte((byte)1));
            htHeader.put("Paper Width Value",new Float(heightInTwip));
            htHeader.put("Paper Height Value",new Float(widthInTwip));
        }

        JGFModel model = new JGFModel(htHeader);
        // The paper is one point larger than the converted size in each direction; if conversion
        // gives 612 by 792, a portrait page is 613 by 793 and a landscape one is 793 by 613.
        Rectangle paper = new Rectangle();
        if(orientation.equals("Portrait")) {
            paper.width = TwipConverter.twipToPoint(widthInTwip)+1;
            paper.height = TwipConverter.twipToPoint(heightInTwip)+1;
        }else {
            paper.width = TwipConverter.twipToPoint(heightInTwip)+1;
            paper.height = TwipConverter.twipToPoint(widthInTwip)+1;
        }

        int top = TwipConverter.twipToPoint(topInTwip);
        int bottom = TwipConverter.twipToPoint(bottomInTwip);
        int left = TwipConverter.twipToPoint(leftInTwip);
        int right = TwipConverter.twipToPoint(rightInTwip);

        RecordingGraphics g = new RecordingGraphics(paper, model);
        String res0 = "elixir-mfg0";
        String res1 = "elixir-mfg1";
        //per page: white background, grey margin outline, then the report content
        for(int i=1;i<=size_;i++) {
            g.setPaintLevel((byte)0);
            g.beginResourceTrans(res0);
            g.setColor(Color.white);
            g.fillRect(0, 0, paper.width, paper.height);
            g.endResourceTrans();

            g.setPaintLevel((byte)1);
            g.beginResourceTrans(res1);
            g.setColor(Color.gray);
            // The outline is inset by the margins; a 613-point page with 72-point left and right
            // margins gives a 469-point-wide rectangle.
            g.drawRect(left, top, paper.width - left - right, paper.height - top - bottom);
            g.endResourceTrans();

            g.setPaintLevel((byte)99);
            engine.paint(g, i);
            // reset runs once each page's content is painted, before the next page's background is
            // drawn.
            g.reset();
        }
        return model;
    }

    public synchronized PDFGraphics generatePDFModel(IModel reportModel) throws ExceedPaperHeightException, NoValidDataProviderException {
        return generatePDFModel(reportModel, null);
    }

    public synchronized PDFGraphics generatePDFModel(IModel reportModel, Properties params) throws ExceedPaperHeightException, NoValidDataProviderException {
        if(reportModel == null) {
            return null;
        }

        JGFModel jgf = createJGFModel(reportModel, params);
        if(jgf == null) {
            return null;
        }

        return generatePDFModel(jgf);
    }

    /**
     * Replays a recorded model into PDFGraphics sized from its paper dimensions in points. A new
     * page is added between pages but not after the last, so the PDF has as many pages as the
     * model, and zero pages leaves the PDFGraphics as created.
     */
    public synchronized PDFGraphics generatePDFModel(JGFModel jgf) {
        if(jgf == null) {
            return null;
        }

        GraphicsPlayer player = new GraphicsPlayer(jgf);
        int w = TwipConverter.twipToPoint((int)jgf.getPaperWidth());
        int h = TwipConverter.twipToPoint((int)jgf.getPaperHeight());
        PDFGraphics pdfg = new PDFGraphics(w, h);
        int pageCount = jgf.getPageCount();
        PropertyManager pm = PropertyManager.current();
        // Image mode needs the property to be exactly yes and BufferedImage to be loadable; if the
        // class check fails, the value is forced to no.
        String pdfPropValue = pm.getPropertyValue("export.pdf.asimage", "no");
        try {
            Class.forName("java.awt.image.BufferedImage");
        }catch(Exception e) {
            System.err.println("JDK 1.1, PDF cannot be generated as image " + " " + e);
            pdfPropValue = "no";
        }

        if(pdfPropValue.equals("yes")) {
            // One ARGB image is reused for every page: it is cleared to white, the page is played
            // into it, and it is drawn onto the PDF at full page size.
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics g = image.createGraphics();
            for(int i=1;i<=pageCount;i++) {
                g.setColor(Color.white);
                g.fillRect(0, 0, w, h);
                player.paint(g, i, 99);
                pdfg.drawImage(image, 0, 0, w, h, 0, 0, w, h, null);
                if(i < pageCount) {
                    pdfg.nextPage();
                }
            }
            image.flush();
            image = null;
        }else {
            // Vector mode plays each page straight into the PDF graphics, with no image in
            // between.
            for(int i=1;i<=pageCount;i++) {
                player.paint(pdfg, i, 99);
                if(i < pageCount) {
                    pdfg.nextPage();
                }
            }
        }
        return pdfg;
    }

    /**
     * A null model writes nothing to out.
     */
    public synchronized void generateTextFormat(PrintStream out, IModel reportModel, Properties params) throws NoValidDataProviderException {
        if(reportModel == null) {
            return;
        }
        TextReportEngine engine = new TextReportEngine(reportModel, params);
        engine.write(out);
    }

    /**
     * A null model writes nothing; exporter failures reach the caller as Exception.
     */
    public synchronized void generateXHTMLFormat(OutputStream out, IModel reportModel, Properties params) throws Exception {
        if(reportModel == null) {
            return;
        }
        XhtmlExporter exporter = new XhtmlExporter(reportModel, params);
        exporter.write(out);
    }

    /**
     * Like printReport, but it uses an engine the caller already built, so the report is not built
     * again.
     */
    void printRendered(IModel reportModel, ReportEngine3 engine) throws ExceedPaperHeightException, NoValidDataProviderException {
        IPrintable printer = createPrinter();
        if(printer != null)
            printer.print(reportModel, engine);
    }

    /**
     * JDK12Printer is tried only if java.awt.print.PrinterJob loads. Any failure, such as a
     * missing class, failed instantiation or the wrong type, falls back to JDK11Printer, and null
     * means neither could be created.
     */
    IPrintable createPrinter() {
        try {
            Class.forName("java.awt.print.PrinterJob");
            IPrintable printer = (IPrintable)Class.forName("sg.com.telmezo.reportwriter.engine.JDK12Printer").newInstance();
            return printer;
        }catch(Exception e) {
        }
        try {
            IPrintable printer = (IPrintable)Class.forName("sg.com.telmezo.reportwriter.engine.JDK11Printer").newInstance();
            return printer;
        }catch(Exception e) {
        }
        return null;
    }

    private IModel readModel(String location) {
        if(location != null)
            return ModelReader.readModel(location);
        return null;
    }

    /**
     * Parses as a double and truncates toward zero, so 1440.9 becomes 1440 and -0.5 becomes 0; a
     * non-numeric string throws NumberFormatException to the caller.
     */
    private int parseDimension(String dimension) {
        return (int)(Double.valueOf(dimension).doubleValue());
    }

    /**
     * Does nothing when a FrameManager already exists. Otherwise it creates one from report.config
     * and applies its SystemMetric setting to TwipConverter. A failure there is printed and
     * skipped, leaving the conversion type as it was, and the console panel is still added.
     */
    private void ensurePrintFrame() {
        if(FrameManager.current() == null) {
            FrameManager frameMgr = new ReportFrameManager("Print Frame", "report.config");
            try {
                TwipConverter.setMetricConversionType(frameMgr.getConfigManager().getProperty("SystemMetric"));
            }catch(Exception e) {
                System.err.println(e);
            }
            //add a console for printing related errors
            frameMgr.getBottomPanelSite().addPanel(new ConsolePanel());
        }
    }

    /**
     * Toolbar action that disposes the frame it was given.
     */
    final class CloseAction extends MenuAction {
        private Frame frame;

        public CloseAction(Frame frame) {
            super("Close", null);
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e) {
            frame.dispose();
        }
    }

    /**
     * Prints the report at path on a new thread, so actionPerformed returns without waiting for
     * printing; print errors go to standard error.
     */
    final class PrintPathAction extends MenuAction {
        private String path;

        public PrintPathAction(String path) {
            super("", ImageManager.getIconResource("sg/com/telmezo/reportwriter/images/print.gif"));
            this.path = path;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                new Thread(new Runnable() {
					private final PrintPathAction action;

					public void run() {
						try {
                            ReportEngine2.current().printReport(getReportPath(action));
                        }catch(Exception e) {
                            System.err.println(e);
                        }
					}

					{
						action = PrintPathAction.this;
					}
				}).start();
            }catch(Exception ex) {
                System.err.println(ex);
            }
        }

        /**
         * Lets the runnable read the path of the action it captured.
         */
        static String getReportPath(PrintPathAction printpathaction)
        {
            return printpathaction.path;
        }
    }

    /**
     * Works like PrintPathAction but prints an already loaded model, through printReport with an
     * empty Properties.
     */
    final class PrintModelAction extends MenuAction {
        private IModel model;

        public PrintModelAction(IModel model) {
            super("", ImageManager.getIconResource("sg/com/telmezo/reportwriter/images/print.gif"));
            this.model = model;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                new Thread(new Runnable() {
					private final PrintModelAction action;

					public void run() {
						try {
                            ReportEngine2.current().printReport(getReportModel(action));
                        }catch(Exception e) {
                            System.err.println(e);
                        }
					}

					{
						action = PrintModelAction.this;
					}
				}).start();
            }catch(Exception ex) {
                System.err.println(ex);
            }
        }

        static IModel getReportModel(PrintModelAction printmodelaction)
        {
            return printmodelaction.model;
        }
    }
}
