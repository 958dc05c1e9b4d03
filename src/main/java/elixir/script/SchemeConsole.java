/*
 * A Swing console that sends Scheme text to the Y9 interpreter and appends each result and a ">"
 * prompt to one text area. Text reaches the interpreter two ways. evaluate schedules an echo, an
 * evaluation and a history insert through FrameManager.invokeFuture. The Enter handler reads the
 * caret's line, strips the prompt and calls quietlyEvaluate directly. buildPanel must run before
 * any printing or evaluation, since all of them write to textArea, and every evaluation ends by
 * rebuilding the frame's actions.
 */
package elixir.script;

import elixir.ui.MenuAction;
import elixir.workspace.FrameManager;
import elixir.workspace.ViewPanel;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import silk.Y9;

public class SchemeConsole extends ViewPanel implements ScriptEngine {

	public String getName() {
		return "Scheme";
	}

	Y9 interpreter = new Y9(new String[] {});

	JTextArea textArea;

	/**
	 * Newest first, because evaluate inserts at index 0. Evaluations started with the Enter key
	 * are not recorded.
	 */
	Vector history = new Vector();

	public static final String PROMPT = ">";

	public SchemeConsole() {
	}

	public MenuAction[] getActions() {
		return new MenuAction[] {};
	}

	public void buildPanel() {
		textArea = new JTextArea(PROMPT);
		textArea.setFont(FrameManager.current().getFont("Scheme"));

		// Hook up keyboad handler
		textArea.addKeyListener(new PromptKeyListener());

		JScrollPane scrollPane = new JScrollPane(textArea);
		add(scrollPane, BorderLayout.CENTER);
	}

	public void install(String resName) {
		interpreter.load(resName);
	}

	/**
	 * Evaluate the given script.
	 */
	public void evaluate(final String script) {
		FrameManager.current().invokeFuture(new Runnable() {

			public void run() {
				println(script);
				quietlyEvaluate(script);
				history.insertElementAt(script, 0);
			}
		});
	}

	public void quietlyEvaluate(String script) {
		try {
			// Both paths end by appending PROMPT, so after a success or an exception the user
			// always gets a fresh prompt.
			String result = interpreter.evaluate(script);
			textArea.append(result);
			textArea.append(PROMPT);
		} catch (Exception ex) {
			ex.printStackTrace();
			StringBuffer buffer = new StringBuffer("Scheme Exception: ");
			buffer.append(ex);
			buffer.append("\n");
			buffer.append(PROMPT);
			textArea.append(buffer.toString());
		}
		FrameManager.current().buildActions();
	}

	public int getHistoryCount() {
		return history.size();
	}

	/**
	 * Index 0 is reserved for the empty string, so with history ["b","a"], indexes 0, 1 and 2 give
	 * "", "b" and "a", one more than getHistoryCount.
	 */
	public String getHistory(int i) {
		if (i == 0)
			return "";
		return (String) history.elementAt(i - 1);
	}

	public void print(String s) {
		textArea.append(s);
		scrollToEnd();
	}

	public void println(String s) {
		textArea.append(s + "\n");
		scrollToEnd();
	}

	private void refreshDisplay() {
		textArea.repaint(0);
		Thread.currentThread();
		Thread.yield();
	}

	private void scrollToEnd() {
		try { // What else to do if the display fails?
			int numLines = textArea.getLineCount();
			// Moves the caret to the start of the last line, which is the prompt line, and scrolls
			// it into view. Any failure is ignored.
			int endOfTextPos = textArea.getLineStartOffset(numLines - 1);
			textArea.setCaretPosition(endOfTextPos);
			Rectangle whereToBe = textArea.modelToView(endOfTextPos);
			textArea.scrollRectToVisible(whereToBe);
		} catch (Exception ex) {
		}
	}

	static void scrollToEndOf(SchemeConsole c) {
		c.scrollToEnd();
	}

	/** The key listener that traps <RETURN> on the prompt line */
	class PromptKeyListener implements KeyListener {

		private final SchemeConsole owner;

		PromptKeyListener() {
			owner = SchemeConsole.this;
		}

		public void keyTyped(java.awt.event.KeyEvent e) {
		}

		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				// Consuming the event stops the text area from inserting its own newline at the
				// caret. The handler appends one at the end instead.
				e.consume();
				try {
					int pos = textArea.getCaretPosition();
					int lineNum = textArea.getLineOfOffset(pos);
					int startOfLine = textArea.getLineStartOffset(lineNum);
					// Only the text from the start of the caret's line up to the caret is
					// evaluated. For example ">(+ 1 2)" with the caret at the end gives "(+ 1 2)".
					String input = textArea.getText(startOfLine, pos - startOfLine);
					if (input.startsWith(PROMPT)) {
						input = input.substring(PROMPT.length());
					}
					textArea.append("\n");
					quietlyEvaluate(input);
					scrollToEndOf(owner);
				} catch (BadLocationException ex) {
				}
			}
		}

		public void keyReleased(java.awt.event.KeyEvent e) {
		}
	}
}
