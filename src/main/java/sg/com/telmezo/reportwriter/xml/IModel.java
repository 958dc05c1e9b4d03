package sg.com.telmezo.reportwriter.xml;

import java.util.Enumeration;

/**
 * A node of a report model tree: report templates, data-source definitions, schemas and paper-size
 * lists. Each node holds ordered properties, ordered hidden properties (not shown in the property
 * sheet) and ordered child models addressed by a tag. Getters return null when the key is absent.
 * Child order is significant: the engine pairs sections by position.
 */
public interface IModel
{
    String getPropertyValue(String name);

    /**
     * Sets a property, adding it when absent. Fails when the property is one the node is keyed on
     * and the value is already used within the node's scope.
     */
    void setPropertyValue(String name, String value) throws DuplicatePropertyValueException;

    /** Adds a property, or overwrites its value, without any key check. */
    void addProperty(String name, String value);

    Enumeration<String> getPropertyNames();

    String getHiddenPropertyValue(String name);

    void setHiddenPropertyValue(String name, String value);

    void addHiddenProperty(String name, String value);

    Enumeration<String> getHiddenPropertyNames();

    IModel getModel(String tag);

    /** The child at the given position, in the order the children were added. */
    IModel getModel(int index);

    int getModelCount();

    Enumeration<String> getModelTags();

    Enumeration<IModel> getModels();

    /** Appends the child under the tag (a tag already present keeps its place) and sets its parent. */
    void addModel(String tag, IModel model);

    void removeModel(String tag);

    void removeAllModels();
}
