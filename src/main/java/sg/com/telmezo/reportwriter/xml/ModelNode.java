package sg.com.telmezo.reportwriter.xml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import sg.com.telmezo.reportwriter.util.DeepCloneable;

/**
 * The in-memory implementation of IModel: properties, hidden properties and tagged children kept
 * in insertion order, with a link to the parent that added the node.
 *
 * A node may be keyed on some of its properties (keyProps). Setting one of them through
 * setPropertyValue to a value that another node already uses within the node's scope fails with
 * DuplicatePropertyValueException. The scope is the nearest enclosing node (the node itself
 * included) whose "Model Name" equals the scope name, else the root of the tree.
 */
public class ModelNode implements IModel, DeepCloneable
{
    private final String[] keyProps;
    private final String scope;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private final Map<String, String> hiddenProperties = new LinkedHashMap<String, String>();
    private final Map<String, IModel> models = new LinkedHashMap<String, IModel>();
    private ModelNode parent;

    public ModelNode()
    {
        this(new String[0], "");
    }

    public ModelNode(String[] keyProps, String scope)
    {
        this.keyProps = keyProps;
        this.scope = scope;
    }

    public String getPropertyValue(String name)
    {
        return properties.get(name);
    }

    public void setPropertyValue(String name, String value) throws DuplicatePropertyValueException
    {
        if(value != null && !value.equals(properties.get(name)) && Arrays.asList(keyProps).contains(name))
        {
            ModelNode top = this;

            while(top.parent != null && !scope.equals(top.getPropertyValue("Model Name")))
            {
                top = top.parent;
            }

            if(top.uses(name, value))
            {
                throw new DuplicatePropertyValueException(name + " \"" + value + "\" is already used");
            }
        }
        properties.put(name, value);
    }

    /** Whether this node or one below it holds the value for the property. */
    private boolean uses(String name, String value)
    {
        if(value.equals(properties.get(name)))
        {
            return true;
        }
        for(IModel model : models.values())
        {
            if(model instanceof ModelNode && ((ModelNode) model).uses(name, value))
            {
                return true;
            }
        }
        return false;
    }

    public void addProperty(String name, String value)
    {
        properties.put(name, value);
    }

    public Enumeration<String> getPropertyNames()
    {
        return Collections.enumeration(new ArrayList<String>(properties.keySet()));
    }

    public String getHiddenPropertyValue(String name)
    {
        return hiddenProperties.get(name);
    }

    public void setHiddenPropertyValue(String name, String value)
    {
        hiddenProperties.put(name, value);
    }

    public void addHiddenProperty(String name, String value)
    {
        hiddenProperties.put(name, value);
    }

    public Enumeration<String> getHiddenPropertyNames()
    {
        return Collections.enumeration(new ArrayList<String>(hiddenProperties.keySet()));
    }

    public IModel getModel(String tag)
    {
        return models.get(tag);
    }

    public IModel getModel(int index)
    {
        return index >= 0 && index < models.size() ? new ArrayList<IModel>(models.values()).get(index) : null;
    }

    public int getModelCount()
    {
        return models.size();
    }

    public Enumeration<String> getModelTags()
    {
        return Collections.enumeration(new ArrayList<String>(models.keySet()));
    }

    public Enumeration<IModel> getModels()
    {
        return Collections.enumeration(new ArrayList<IModel>(models.values()));
    }

    public void addModel(String tag, IModel model)
    {
        models.put(tag, model);
        if(model instanceof ModelNode)
        {
            ((ModelNode) model).parent = this;
        }
    }

    public void removeModel(String tag)
    {
        models.remove(tag);
    }

    public void removeAllModels()
    {
        models.clear();
    }

    /** The node this one was added to, or null. */
    public IModel getParent()
    {
        return parent;
    }

    /** A copy of this node and its whole subtree; the copy has no parent. */
    public IModel deepClone()
    {
        ModelNode copy = new ModelNode(keyProps, scope);

        copy.properties.putAll(properties);
        copy.hiddenProperties.putAll(hiddenProperties);
        for(Map.Entry<String, IModel> child : models.entrySet())
        {
            copy.addModel(child.getKey(), ((ModelNode) child.getValue()).deepClone());
        }
        return copy;
    }

    public IModel cloneModel()
    {
        return deepClone();
    }

    /**
     * The same deep copy as cloneModel(): the built-in templates copied with false (ModelFactory)
     * must keep their children. The flag changes nothing.
     */
    public IModel cloneModel(boolean flag)
    {
        return deepClone();
    }
}
