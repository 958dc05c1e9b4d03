package sg.com.telmezo.reportwriter.engine;

import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * A printer for rendered report pages; ReportEngine2 loads its implementations by name.
 */
public interface IPrintable {
    void print(IModel reportModel, IReportPreviewRenderer pages);
}
