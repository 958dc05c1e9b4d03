/*
 * Builds a paging toolbar of first, previous, next and last buttons around an editable page field
 * and a "/ total" label, all driving a single PageNavigator. One shared listener dispatches by
 * action command to static fire methods, which call the matching private show method on the bar.
 * Each show method moves the navigator, writes the resulting page number back into the field and
 * calls setStatus to recompute which controls are enabled. The total label is set only at creation
 * and in refresh, so refresh must be called after the navigator's model changes.
 */
package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.JgfConstants;
import com.alvator.report.jgf.PageNavigator;
import com.alvator.report.jgf.ResourceUIRegistry;
import com.alvator.report.ui.IconLoader;
import com.alvator.report.util.UIResourceFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The NavigationBar is a demonstration toolbar for provide paging UI. This Swing 
 * UI empowers paging functions with first, previous, next, last, and go to page. 
 * It uses image icons to display its button. 
 * 
 *@see com.alvator.report.jgf.PageNavigator
 * @see com.alvator.report.jgf.swingviewer.PageView
 */

public class NavigationBar extends JPanel implements JgfConstants {
    /**
     * The navigator is the only page state; the bar reads current and total pages from it and
     * keeps no counters of its own.
     */
    private PageNavigator pageNavigation;
    private JButton firstButton;
    private JButton previousButton;
    private JButton nextButton;
    private JButton lastButton;
    private JTextField pageField;
    private JLabel pageCountLabel;

    /** Creates a navigation bar to control paging of a given page navigator.
     * @param pageNavigator
     */
    public NavigationBar(PageNavigator pageNavigator) {
        // Uses the same left alignment that JgfViewerPanel uses for its toolbar.
        this(pageNavigator, JgfViewerPanel.ALIGNMENT_LEFT);
    }

    /**
     * Creates a navigation bar to control paging of a given page navigator.
     * @param pageNavigator
     * @param alignment
     */
    public NavigationBar(PageNavigator pageNavigator, int alignment) {
        pageNavigation = pageNavigator;
        // The controls have to exist before setStatus, which enables or disables each of them.
        createControls(alignment);
        setStatus();
    }

    /**
     * first() is called without a result check, so the field and buttons are always resynchronised
     * afterwards.
     */
    private void showFirstPage() {
        pageNavigation.first();
        pageField.setText(String.valueOf(pageNavigation.getCurrentPage()));
        setStatus();
    }

    private void showPreviousPage() {
        // previous() and next() return false at a boundary, for example previous on page 1, and
        // then the field and buttons are left untouched.
        if (pageNavigation.previous()) {
            pageField.setText(String.valueOf(pageNavigation.getCurrentPage()));
            setStatus();
        }
    }

    private void showNextPage() {
        if (pageNavigation.next()) {
            pageField.setText(String.valueOf(pageNavigation.getCurrentPage()));
            setStatus();
        }
    }

    private void showLastPage() {
        pageNavigation.last();
        pageField.setText(String.valueOf(pageNavigation.getCurrentPage()));
        setStatus();
    }

    /**
     * Non-numeric text throws NumberFormatException and an out-of-range number makes gopage return
     * false; either way the field is rewritten with the current page. For example, with 5 pages,
     * typing "9" while on page 3 puts "3" back.
     */
    private void showEnteredPage() {
        try {
            int pg = Integer.valueOf(pageField.getText()).intValue();
            if (pageNavigation.gopage(pg)) {
                pageField.setText(
                    String.valueOf(pageNavigation.getCurrentPage()));
                setStatus();
            }
        } catch (NumberFormatException e) {}
        // Runs on every path, so after a successful jump it simply rewrites the same value.
        pageField.setText(String.valueOf(pageNavigation.getCurrentPage()));
    }

    private void createControls(int alignment) {
        UIResourceFactory ui = ResourceUIRegistry.getResourceUIFactory();
        FlowLayout layout = new FlowLayout(alignment);
        layout.setHgap(1);
        setLayout(layout);
        setBorder(BorderFactory.createEtchedBorder());
        // Shared by the four buttons and the page field, so every navigation event passes through
        // this dispatch.
        ActionListener buttonListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String actionCommand = e.getActionCommand();
                // The four button commands are matched first; any other command goes to the goto
                // branch, including the text field's, whose command defaults to its text.
                if (actionCommand == FIRST_PAGE_ACTION) {
                    fireFirst(NavigationBar.this);
                } else if (actionCommand == PREVIOUS_PAGE_ACTION) {
                    firePrevious(NavigationBar.this);
                } else if (actionCommand == NEXT_PAGE_ACTION) {
                    fireNext(NavigationBar.this);
                } else if (actionCommand == LAST_PAGE_ACTION) {
                    fireLast(NavigationBar.this);
                } else {
                    fireGoto(NavigationBar.this);
                }
            }

        };
        // All four navigation buttons share one 20 by 20 size.
        Dimension buttonSize = new Dimension(20, 20);
        firstButton =
            ui.makeIconizedButton(
                IconLoader.getIconResource(FIRST_PAGE_ICON),
                FIRST_PAGE_ACTION,
                FIRST_PAGE_ACTION,
                buttonSize,
                buttonListener);
        previousButton =
            ui.makeIconizedButton(
                IconLoader.getIconResource(PREVIOUS_PAGE_ICON),
                PREVIOUS_PAGE_ACTION,
                PREVIOUS_PAGE_ACTION,
                buttonSize,
                buttonListener);
        nextButton =
            ui.makeIconizedButton(
                IconLoader.getIconResource(NEXT_PAGE_ICON),
                NEXT_PAGE_ACTION,
                NEXT_PAGE_ACTION,
                buttonSize,
                buttonListener);
        lastButton =
            ui.makeIconizedButton(
                IconLoader.getIconResource(LAST_PAGE_ICON),
                LAST_PAGE_ACTION,
                LAST_PAGE_ACTION,
                buttonSize,
                buttonListener);
        // The order of the add calls fixes the left-to-right layout: first, previous, page field,
        // "/ total" label, next, last.
        add(firstButton);
        add(previousButton);
        // The field is three columns wide and starts with the navigator's current page.
        pageField =
            new JTextField(String.valueOf(pageNavigation.getCurrentPage()), 3);
        pageField.setToolTipText(ui.getTitle(GOTO_PAGE_ACTION));
        pageField.addActionListener(buttonListener);
        add(pageField);
        pageCountLabel =
            new JLabel("/ " + pageNavigation.getTotalPage());
        add(pageCountLabel);
        add(nextButton);
        add(lastButton);
    }

    /**
     * Updates only the texts, not the enabled states; JgfViewerPanel.setModel follows this with
     * validate, which calls setStatus.
     */
    public void refresh() {
        pageField.setText(String.valueOf(pageNavigation.getCurrentPage()));
        pageCountLabel.setText("/ " + pageNavigation.getTotalPage());
    }

    /**
     * Both values at 0 means there are no pages, so every control is disabled. Otherwise, on page
     * 1 of 1 all controls are off, because the field needs more than one page. On page 3 of 5 all
     * five controls are on.
     */
    public void setStatus() {
        int current = pageNavigation.getCurrentPage();
        int total = pageNavigation.getTotalPage();
        if (current == 0 && total == 0) {
            firstButton.setEnabled(false);
            previousButton.setEnabled(false);
            pageField.setEnabled(false);
            nextButton.setEnabled(false);
            lastButton.setEnabled(false);
        } else {
            firstButton.setEnabled(current > 1);
            previousButton.setEnabled(current > 1);
            pageField.setEnabled(total > 1);
            nextButton.setEnabled(current < total);
            lastButton.setEnabled(current < total);
        }
    }

    /**
     * These static helpers let the anonymous listener route each action to the given bar's private
     * show method.
     */
    static void fireFirst(NavigationBar bar) {
        bar.showFirstPage();
    }

    static void firePrevious(NavigationBar bar) {
        bar.showPreviousPage();
    }

    static void fireNext(NavigationBar bar) {
        bar.showNextPage();
    }

    static void fireLast(NavigationBar bar) {
        bar.showLastPage();
    }

    static void fireGoto(NavigationBar bar) {
        bar.showEnteredPage();
    }
}
