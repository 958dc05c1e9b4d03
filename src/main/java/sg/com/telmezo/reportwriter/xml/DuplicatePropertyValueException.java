package sg.com.telmezo.reportwriter.xml;

/**
 * Thrown when a model is given a value for a property it is keyed on (such as "Name") that another
 * model in the same scope already uses.
 */
public class DuplicatePropertyValueException extends Exception
{
    public DuplicatePropertyValueException(String message)
    {
        super(message);
    }
}
