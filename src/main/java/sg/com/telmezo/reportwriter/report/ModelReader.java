package sg.com.telmezo.reportwriter.report;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;

import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelFactory;
import sg.com.telmezo.reportwriter.xml.Y9;

/**
 * Reads a report template and makes it the current report (ModelFactory.getCurrentReport), which
 * text, image and JDBC rendering read. A template read from a file gets its folder as the hidden
 * "Template Path", against which images with relative paths are resolved.
 */
public final class ModelReader
{
    private ModelReader()
    {
    }

    public static IModel readModel(String location)
    {
        IModel model = Y9.readModel(location);
        File file = new File(location);

        if(file.exists())
        {
            model.setHiddenPropertyValue("Template Path",
                file.getAbsoluteFile().getParent() + File.separator);
        }
        ModelFactory.setCurrentReport(model);
        return model;
    }

    public static IModel readModel(Reader reader)
    {
        IModel model = Y9.readModel(reader);
        ModelFactory.setCurrentReport(model);
        return model;
    }

    public static IModel readModel(InputStream in)
    {
        IModel model = Y9.readModel(in);
        ModelFactory.setCurrentReport(model);
        return model;
    }
}
