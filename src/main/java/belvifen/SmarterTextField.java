package belvifen;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.FocusManager;
import javax.swing.JTextField;

/**
 * A text field that selects all of its text on focus. Tab and Enter move focus only when
 * validateMe approves.
 */
public class SmarterTextField extends JTextField implements KeyListener ,FocusListener
{
  public SmarterTextField()
  {
    super();
    addKeyListener(this);
    addFocusListener(this);
  }
  public SmarterTextField(int sizeField)
  {
    super(sizeField);
    addKeyListener(this);
    addFocusListener(this);
  }
  public SmarterTextField(String theText)
  {
    super(theText);
    addKeyListener(this);
    addFocusListener(this);
  }
  public void focusGained(FocusEvent e)
  {

    //MAKES THE WHOLE MESS HIGHLIGHTED FOR EASY REPLACEMENT
    selectAll();
  }
  public void focusLost(FocusEvent e)
  {
  }
  public boolean isManagingFocus()
  {
    // Reporting that the field manages focus lets it receive Tab key presses itself, instead of
    // the focus system taking them.
    return true;
  }
  public void keyPressed(KeyEvent e)
  {
    char key = e.getKeyChar();
    int key2 = e.getKeyCode();

    // Key codes 9 and 10 are the AWT codes for Tab and Enter.
    if (key2 == 9 || e.getKeyChar() ==  '\t' || key2 == 10 )
    {
      if (validateMe())
      {
        ((Component)e.getSource()).transferFocus();

        // Focus has already been transferred just above, so calling the FocusManager moves it a
        // second time.
        FocusManager theFocusManager = FocusManager.getCurrentManager();
        if (e.isShiftDown())
        {theFocusManager.focusPreviousComponent(this);}
        else
        {theFocusManager.focusNextComponent(this);}

        // consume the event to prevent the generation of a
        // key typed event that would make the tab character
        // appear in a text component that manages the tab key
        e.consume();
      }
      else
      {
        // A failed validation consumes the key, keeping focus in the field.
        e.consume();
        return;
      }

    }
  }
  public void keyReleased(KeyEvent e)
  {
    //another null operation
  }

  public void keyTyped(KeyEvent e)
  {
    //another null operation
  }


  /**
 Sets up the filter on the field, negative accepted applies to numeric Types only
 @param theField is the field for the filter
 @param type is the the type of filter i.e. numeric only etc.
 @param len is maximum length that can be filtered i.e. non-zero length
 @param isNegativeAccepted is true if negative numbers are acceptable
 @param frame is the frame passed on to the filter
 */
  public static void setUpFieldFilter(SmarterTextField theField,String type,int len, boolean isNegativeAccepted,Belvifen_Frame frame)
  {
    // A negative setting of false is never passed on, so the filter keeps its own default.
    FieldFilter TmpFilter = new FieldFilter(type,len,frame);
    if(isNegativeAccepted)
    {
      TmpFilter.setNegativeAccepted(isNegativeAccepted);
    }
    theField.setDocument(TmpFilter);
  }

  /*
  THIS FUNCTION CAN BE OVERRIDDEN IN SUBCLASSES TO INDICATE MORE SPECIFIC FUNCTIONALITY
  */
  public boolean validateMe()
  {
    return true;
  }




}
