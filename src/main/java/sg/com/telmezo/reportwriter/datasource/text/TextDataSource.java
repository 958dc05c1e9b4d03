package sg.com.telmezo.reportwriter.datasource.text;

import com.sun.xml.tree.XmlDocument;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.datasource.BaseDataSource;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelNode;

///////////////////////////////////////////////////////////////////////////////
/////// TextDataSource
/////// Data source for text files (delimited, fixed width or one row per line).
/////// It is a concrete class.
///////////////////////////////////////////////////////////////////////////////
public final class TextDataSource extends BaseDataSource
{

    /**
     * Defaults describe a comma-delimited file with no header row and no text qualifier. Each key
     * here must match the literal key used by the accessors below, including the spelling
     * TextQualifer.
     */
    public TextDataSource()
    {
        this.setName("Text Data Source");
        this.setDescription("Data Source for text file");
        this.setDataSourceType("Text Data Source");
        this.setWizardClass("sg.com.telmezo.reportwriter.datasource.text.TextDataSourceWizard");

        modelNode.addProperty("Filename", "");
        modelNode.addProperty("Format", "Delimited");
        modelNode.addProperty("First row is field name", "false");
        modelNode.addProperty("Delimiter Type", "Comma");
        modelNode.addProperty("Delimiter", ",");
        // Holds the fixed-width column breaks; getColumnBreak and setColumnBreak read and write
        // this same key.
        modelNode.addProperty("", "");
        modelNode.addProperty("TextQualifer", "none");
        try
        {
            // Defaults to the JVM's file.encoding. If reading that system property throws,
            // ISO8859_1 is used instead.
            modelNode.addProperty("Encoding", System.getProperty("file.encoding"));
        } catch (Exception e)
        {
            modelNode.addProperty("Encoding", "ISO8859_1");
        }


        // Rows produced for this source are TextRow objects, as built by TextParser.
        getDataSchema().setObjectClassName("sg.com.telmezo.reportwriter.datasource.text.TextRow");
    }

    /**
     * A loaded model may lack an Encoding property. One is then added with the same defaulting as
     * the constructor. The check follows super.setModel so it looks at the incoming model.
     */
    public void setModel(IModel pModel)
    {
        super.setModel(pModel);
        try
        {
            if (modelNode.getPropertyValue("Encoding") == null)
            {
                modelNode.addProperty("Encoding", System.getProperty("file.encoding"));
            }
        } catch (Exception e)
        {
            modelNode.addProperty("Encoding", "ISO8859_1");
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// setColumnBreak(String pName)
    /////// Set the column break info(Fixed Length) for this text datasource
    ///////////////////////////////////////////////////////////////////////////////
    public void setColumnBreak(String pName)
    {
        // Errors from the model are swallowed here, as in the other setters, so callers never see
        // one.
        try
        {
            modelNode.setPropertyValue("", pName);
        } catch (Exception e)
        {
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// getColumnBreak()
    ///////
    /////// @return String       Column break info of this Text data source
    /////// Return the Column break info of this text datasource
    ///////////////////////////////////////////////////////////////////////////////
    public String getColumnBreak()
    {
        // Comma-separated character offsets at which each column ends, for example 5,12, as
        // TextParser reads them for the Fixed Width format.
        return modelNode.getPropertyValue("");
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// setFileName(String pName)
    /////// Set the file name where the data will brought from
    ///////////////////////////////////////////////////////////////////////////////
    public void setFileName(String pName)
    {
        try
        {
            modelNode.setPropertyValue("Filename", pName);
        } catch (Exception e)
        {
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// getFileName()
    ///////
    /////// @return String pName       File name of the data source
    /////// Return the file name of this text datasource
    ///////////////////////////////////////////////////////////////////////////////
    public String getFileName()
    {
        return modelNode.getPropertyValue("Filename");
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// setTextQualifier(String pName)
    /////// Set the Text Qualifier for the data source
    ///////////////////////////////////////////////////////////////////////////////
    public void setTextQualifier(String pName)
    {
        try
        {
            modelNode.setPropertyValue("TextQualifer", pName);
        } catch (Exception e)
        {
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// getTextQualifier()
    ///////
    /////// @return String pName       Text qualifier of the data source
    /////// Return the Text Qualifier info of this text datasource
    ///////////////////////////////////////////////////////////////////////////////
    public String getTextQualifier()
    {
        return modelNode.getPropertyValue("TextQualifer");
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// setFormat(String pName)
    /////// Set the format type of this text data source
    ///////////////////////////////////////////////////////////////////////////////
    public void setFormat(String pName)
    {
        try
        {
            modelNode.setPropertyValue("Format", pName);
        } catch (Exception e)
        {
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// getFormat()
    ///////
    /////// @return String pName       Format type of this text data source
    /////// Return the format type of of this text datasource
    ///////////////////////////////////////////////////////////////////////////////
    public String getFormat()
    {
        return modelNode.getPropertyValue("Format");
    }

    public void setIsFieldName(String pName)
    {
        try
        {
            modelNode.setPropertyValue("First row is field name", pName);
        } catch (Exception e)
        {
        }
    }

    public boolean isFirstRowFieldName()
    {
        // Only the exact lowercase string true counts. A null or any other value means the first
        // row is data.
        return "true".equals(getIsFieldName());
    }

    public String getIsFieldName()
    {
        return modelNode.getPropertyValue("First row is field name");
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// setDelimiterType(String pName)
    /////// Set the delimiter type for Delimited data file
    ///////////////////////////////////////////////////////////////////////////////
    public void setDelimiterType(String pName)
    {
        try
        {
            // The type is stored even when it matches none of the names below. An unknown type
            // leaves Delimiter unchanged.
            modelNode.setPropertyValue("Delimiter Type", pName);

            // Tab is stored as the word tab, which getDelimiter turns into a tab character.
            if (pName.equals("Tab"))
                this.setDelimiter("tab");
            else if (pName.equals("Semicolon"))
                this.setDelimiter(";");
            else if (pName.equals("Comma"))
                this.setDelimiter(",");
            else if (pName.equals("Space"))
                this.setDelimiter(" ");

        } catch (Exception e)
        {
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// getDelimiterType()
    ///////
    /////// @return String pName       Delimiter type of this text data source
    /////// Return the Delimiter type of of this text datasource which has Delimited Format
    ///////////////////////////////////////////////////////////////////////////////
    public String getDelimiterType()
    {
        return modelNode.getPropertyValue("Delimiter Type");
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// setDelimiter(String pName)
    /////// Set the delimiter  for Delimited data file
    ///////////////////////////////////////////////////////////////////////////////
    public void setDelimiter(String pName)
    {
        try
        {
            modelNode.setPropertyValue("Delimiter", pName);
        } catch (Exception e)
        {
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// getDelimiter()
    ///////
    /////// @return String       Delimiter of this text data source
    /////// Return the delimiter of this text datasource; "tab" is returned as a tab character
    ///////////////////////////////////////////////////////////////////////////////
    public String getDelimiter()
    {
        String temp = modelNode.getPropertyValue("Delimiter");
        // Undoes the tab mapping from setDelimiterType. Any other stored value is returned as is.
        if (temp.equals("tab"))
            temp = "\t";
        return temp;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// setEncoding
    /////// Set the encoding of the text file.
    ///////
    ///////////////////////////////////////////////////////////////////////////////
    public void setEncoding(String pEncoding)
    {
        try
        {
            modelNode.setPropertyValue("Encoding", pEncoding);
        } catch (Exception e)
        {
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// getEncoding
    /////// Get the encoding of the text file.
    ///////
    ///////////////////////////////////////////////////////////////////////////////
    public String getEncoding()
    {
        return modelNode.getPropertyValue("Encoding");
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// getDataProvider()
    ///////
    /////// @return IDataProvider object
    /////// Return the corresponding object of IDAtaProvider that work with this datasource
    ///////////////////////////////////////////////////////////////////////////////
    public IDataProvider getDataProvider()
    {
        // A new provider is made on every call. It reads this source's settings when its getData
        // runs, not here.
        return new TextDataProvider(this);
    }

    public IDataSourceInfor cloneDataSource()
    {
        // The constructor's defaults are replaced by setModel with the deep-cloned model.
        TextDataSource myTemp = new TextDataSource();
        myTemp.setModel(((ModelNode) modelNode).deepClone());
        return myTemp;
    }

    ///////////////////////////////////////////////////////////////////////////////
    ///////// private fields
    ///////////////////////////////////////////////////////////////////////////////
    private static Vector encodingList;

    ///////////////////////////////////////////////////////////////////////////////
    /////// public static Vector getEncodingList()
    ///////////////////////////////////////////////////////////////////////////////
    public static Vector getEncodingList()
    {
        // On first call, initialize the list of encodings.
        if (encodingList != null) return encodingList;

        // The list is loaded once and cached in a static field. The system class loader is tried
        // first, then this class's loader through ResourceLoader. There the leading slash makes
        // the path absolute from the classpath root.
        InputStream is = ClassLoader.getSystemResourceAsStream("/encodings.xml");
        if (is == null)
        {
            is = new ResourceLoader().getClass().getResourceAsStream("/encodings.xml");
        }
        // Initialize encodingList as an empty Vector for later reference
        encodingList = new Vector();
        // encodingList is already assigned, so a missing resource or a parse failure still caches
        // an empty or partly filled list. Later calls then return it without retrying.
        if (is != null)
        {
            try
            {
                XmlDocument xmlDocFile = XmlDocument.
                        createXmlDocument(new InputSource(is), true);
                Element elemRoot = xmlDocFile.getDocumentElement();
                NodeList nodes = elemRoot.getChildNodes();

                for (int idx = 0; idx < nodes.getLength(); idx++)
                {
                    Element encodings = (Element) nodes.item(idx);

                    // Only the first child whose name attribute is Encodings is used. All of its
                    // child nodes are added, in document order.
                    if (encodings.getAttribute("name").equals("Encodings"))
                    {
                        NodeList children = encodings.getChildNodes();
                        for (int i = 0; i < children.getLength(); i++)
                        {
                            encodingList.addElement(children.item(i));
                        }
                        break;
                    }
                }
                is.close();
            } catch (Exception e)
            {
                // Entries added before the failure stay in the list.
                System.err.println("Exception: " + e);
            }
        }
        return encodingList;
    }

    /**
     * This empty class exists only so getEncodingList can reach this class's loader through
     * getClass().
     */
    static final class ResourceLoader
    {
    }

    ///////////////////////////////////////////////////////////////////////////////
    /////// public static Object getEncodingItem(String pKey)
    ///////////////////////////////////////////////////////////////////////////////
    public static Object getEncodingItem(String pKey)
    {
        // getEncodingList must have run first, since encodingList is null until then. Returns the
        // first entry whose key attribute equals pKey, or null when none does.
        Element encoding = null;
        Enumeration myItems = encodingList.elements();
        while (myItems.hasMoreElements())
        {
            encoding = (Element) myItems.nextElement();
            if (encoding.getAttribute("key").equals(pKey))
                return encoding;
        }
        return null;
    }

    public static void main(String[] args)
    {
    }

}
