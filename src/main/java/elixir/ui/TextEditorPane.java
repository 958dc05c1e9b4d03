/*
 * Extends the editor pane with line and column arithmetic over the document's root element,
 * per-document undo and redo, and cut, copy and paste actions for the application's menus. Each
 * setDocument call attaches a fresh undo manager to the new document. Whenever undo or redo
 * becomes enabled or disabled, that manager asks the current frame manager to rebuild its actions.
 * Key events pass through the shared key bindings before normal handling, and the pane fills its
 * viewport only while its content is smaller than the viewport.
 */
package elixir.ui;

import elixir.workspace.FrameManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JEditorPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class TextEditorPane extends JEditorPane {
  CutAction cutAction = new CutAction();
  CopyAction copyAction = new CopyAction();
  PasteAction pasteAction = new PasteAction();
  UndoRedoManager undoManager;
  KeyBindings keyHandler;

  /**
   * setDocument initializes the underlying document, adding an 
   * undo listener that will catch undo and redo events
   */  
  public void setDocument(Document doc) {
    super.setDocument(doc);
    // A new manager per document keeps undo history from crossing documents, and actions fetched
    // earlier through getUndoAction or getRedoAction belong to the previous document.
    undoManager = new UndoRedoManager();
    doc.addUndoableEditListener(undoManager);
    keyHandler = KeyBindings.current();
    }
  protected void processKeyEvent(KeyEvent e) {
    // The shared key bindings see each key event before the pane's own handling does.
    keyHandler.processKeyEvent(e);
    super.processKeyEvent(e);
    }
  /**
   * convert offset position to line number
   */  
  public int getLineOfOffset(int pos) throws BadLocationException {
    Document doc = getDocument();
    // Offsets from 0 to the document length inclusive are valid, so the position just after the
    // last character maps to the last line.
    if (pos < 0)
      throw new BadLocationException("Can't translate offset to line", -1);
    else if (pos > doc.getLength())
      throw new BadLocationException("Can't translate offset to line", 
                                      doc.getLength() + 1);
    else {
      Element map = getDocument().getDefaultRootElement();
      return map.getElementIndex(pos);
      }
    }
  /**
   * Determines the column corresponding to an offset into
   * the underlying document.
   *
   *@param  pos  The offset into the document to calculate
   *      the column position for
   *@return      The column number of the given position
   *      in its line
   */
  public int getColumnOfOffset(int pos)
      throws BadLocationException {
    int line = getLineOfOffset(pos);
    int lineOffset = getLineStartOffset(line);
    return pos - lineOffset;
  }

  /**
   * How many lines does the document contain?
   */
  public int getLineCount() {
    return getDocument().getDefaultRootElement().getElementCount();
    }

  /**
   * Determines the offset into the document at which a given
   * line begins.
   *
   * @param  line  The line for which an offset will be
   *      returned
   * @return       The offset into the document at which
   *      the line begins
   * @exception BadLocationException - if the given line
   *    doesn't exist in the model
   */
  public int getLineStartOffset(int line) throws BadLocationException {
    Document doc = getDocument();
    Element map = getDocument().getDefaultRootElement();
    if (line < 0)
      throw new BadLocationException("Negative line", -1);
    else if (line >= map.getElementCount())
      throw new BadLocationException("No such line", 
                                     doc.getLength() + 1);
    else {
      Element lineEle = map.getElement(line);
      return lineEle.getStartOffset();
      }
  }

  public int getLineEndOffset(int line) throws BadLocationException {
    Document doc = getDocument();
    Element map = getDocument().getDefaultRootElement();
    if (line < 0)
      throw new BadLocationException("Negative line", -1);
    else if (line >= map.getElementCount())
      throw new BadLocationException("No such line", 
                                     doc.getLength() + 1);
    else {
      Element lineEle = map.getElement(line);
      return lineEle.getEndOffset();
      }
    }

  public int getDocumentLength() {
    return getDocument().getLength();
    }
  public MenuAction getUndoAction() {
    return undoManager.getUndoAction();
    }
  public MenuAction getRedoAction() {
    return undoManager.getRedoAction();
    }
  public MenuAction getCutAction() {
    return cutAction;
    }
  public MenuAction getCopyAction() {
    return copyAction;
    }
  public MenuAction getPasteAction() {
    return pasteAction;
    }
  
  class UndoRedoManager extends UndoManager {
    MenuAction undoAction, redoAction;
    UndoRedoManager() {
      undoAction = new UndoAction();
      redoAction = new RedoAction();
      }
    public boolean addEdit(UndoableEdit anEdit) {
      boolean result = super.addEdit(anEdit);
      updateUndoRedo();
      return result;
      }
    /**
     * Undo and redo do nothing when there is no edit to undo or redo, instead of throwing as the
     * base UndoManager would.
     */
    public void undo() {
      if (canUndo()) {
        super.undo();
        updateUndoRedo();
        }
      }
    public void redo() {
      if (canRedo()) {
        super.redo();
        updateUndoRedo();
        }
      }
    public MenuAction getUndoAction() {
      return undoAction;
      }
    public MenuAction getRedoAction() {
      return redoAction;
      }
    // make sure the undo/redo  menu actions get refreshed properly
    public void updateUndoRedo() {
      // Comparing old and new states means the menus are rebuilt only when an enabled state
      // actually changes. The rebuild is queued on the event thread rather than run inside the
      // edit.
      boolean oldUndoEnabled = undoAction.isEnabled();
      boolean oldRedoEnabled = redoAction.isEnabled();
      boolean newUndoEnabled = this.canUndo();
      boolean newRedoEnabled = this.canRedo();
      boolean changed = false;
      if (oldUndoEnabled != newUndoEnabled) {
        undoAction.setEnabled(newUndoEnabled);
        changed = true;
        }
      if (oldRedoEnabled != newRedoEnabled) {
        redoAction.setEnabled(newRedoEnabled);
        changed = true;
        }
      if (changed)
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            FrameManager.current().buildActions();
            }
          });  
      }
    private class UndoAction extends MenuAction {
      public UndoAction() {
        super("Edit|Undo", null);
        // Starts disabled because a new manager has nothing to undo.
        this.enabled = false;
        }
      public void actionPerformed(ActionEvent ae) {
         undo();
        }
      }
    private class RedoAction extends MenuAction {
      public RedoAction() {
        super("Edit|Redo", null);
        this.enabled = false;
        }
      public void actionPerformed(ActionEvent ae) {
        redo();
        }
      }
    }

  class CutAction extends MenuAction {
    public CutAction() {
      super("Edit|Cut", 
            FrameManager.current().getIcon("Cut"));
      }
    public void actionPerformed(ActionEvent ae) {
      cut();
      }
    /**
     * Cut and Paste are offered only while the pane is editable; Copy is always enabled.
     */
    public boolean isEnabled() {
      return isEditable();
      }
    }
  class CopyAction extends MenuAction {
    public CopyAction() {
      super("Edit|Copy",  
            FrameManager.current().getIcon("Copy"));
      }
    public void actionPerformed(ActionEvent ae) {
      copy();
      }
    public boolean isEnabled() {
      return true;
      }
    }
  class PasteAction extends MenuAction {
    public PasteAction() {
      super("Edit|Paste", 
            FrameManager.current().getIcon("Paste"));
      }
    public void actionPerformed(ActionEvent ae) {
      paste();
      }
    public boolean isEnabled() {
      return isEditable();
      }
    }
  /**
   * E.g. a preferred width of 300 in a 500-pixel viewport returns true, and the pane is stretched
   * to 500. A preferred width of 800 returns false, so the pane keeps its own width and the
   * viewport can scroll.
   */
  public boolean getScrollableTracksViewportWidth() {
    if (getParent() instanceof JViewport) {
      JViewport port = (JViewport) getParent();
      TextUI ui = getUI();
      int w = ui.getPreferredSize(this).width;
      int vw = port.getWidth();
      return (w < vw);
    }
  else  
    return false;
  }
  /**
   * Applies the same rule to height, so short documents still fill the viewport vertically.
   */
  public boolean getScrollableTracksViewportHeight() {
    if (getParent() instanceof JViewport) {
      JViewport port = (JViewport) getParent();
      TextUI ui = getUI();
      int h = ui.getPreferredSize(this).height;
      int vh = port.getHeight();
      return (h < vh);
      }
    else  
      return false;
    }
  }
