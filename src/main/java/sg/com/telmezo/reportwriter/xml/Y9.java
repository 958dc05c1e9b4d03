package sg.com.telmezo.reportwriter.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a stored model (a report template, the data-source definitions "dsm.sav", a paper-size
 * list) into a tree of ModelNodes. The file holds one root &lt;Model Name="…"&gt; element with
 * &lt;Property Property_Name="…" Property_Value="…"/&gt; and &lt;HiddenProperty …/&gt; elements and
 * nested &lt;Model&gt; elements, which become children under the tag their Name attribute gives.
 * A file that cannot be read or parsed throws an unchecked exception; no partial model is returned.
 */
public final class Y9
{
    private Y9()
    {
    }

    /** Reads the model from a file path, or from a URL when no such file exists. */
    public static IModel readModel(String path)
    {
        File file = new File(path);
        return read(new InputSource(file.exists() ? file.toURI().toString() : path));
    }

    public static IModel readModel(Reader reader)
    {
        return read(new InputSource(reader));
    }

    public static IModel readModel(InputStream in)
    {
        return read(new InputSource(in));
    }

    private static IModel read(InputSource source)
    {
        try
        {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // A DOCTYPE naming an external DTD is served the report DTD, so no file is fetched.
            builder.setEntityResolver((publicId, systemId) ->
                new InputSource(new StringReader(ModelFactory.dtd)));
            return toModel(builder.parse(source).getDocumentElement());
        }
        catch(IOException e)
        {
            throw new UncheckedIOException(e);
        }
        catch(SAXException | ParserConfigurationException e)
        {
            throw new IllegalArgumentException("Not a readable model: " + e.getMessage(), e);
        }
    }

    private static ModelNode toModel(Element element)
    {
        if(!element.getTagName().equals(ModelFactory.MODEL_TAG))
        {
            throw new IllegalArgumentException("Expected <" + ModelFactory.MODEL_TAG + ">, found <"
                + element.getTagName() + ">");
        }
        ModelNode model = new ModelNode();

        for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if(node instanceof Element)
            {
                Element child = (Element) node;
                String name = child.getAttribute(ModelFactory.PROPERTY_NAME_ATTR);
                String value = child.getAttribute(ModelFactory.PROPERTY_VALUE_ATTR);

                if(child.getTagName().equals(ModelFactory.PROPERTY_TAG))
                {
                    model.addProperty(name, value);
                }
                else if(child.getTagName().equals(ModelFactory.HIDDEN_PROPERTY_TAG))
                {
                    model.addHiddenProperty(name, value);
                }
                else
                {
                    model.addModel(child.getAttribute("Name"), toModel(child));
                }
            }
        }
        return model;
    }
}
