/*
 * A Swing toolbar that moves a Zoomable view between pages with first and previous buttons, a
 * page-number field, and next and last buttons. Each control's listener is an inner MenuAction
 * that calls the navigator, then writes the navigator's current page back into the field. It then
 * calls setStatus, which enables or disables controls from the current page and the page total.
 * The constructor must build all five controls before setStatus runs, since setStatus touches each
 * of them.
 */
package sg.com.telmezo.reportwriter.engine;

import com.alvator.report.jgf.ResourceUIRegistry;
import com.alvator.report.util.UIResourceFactory;

import elixir.ui.ImageManager;
import elixir.ui.MenuAction;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class PageNavigator2 extends JPanel {
    private Zoomable navigator;
    private JButton firstButton;
    private JButton previousButton;
    private JButton nextButton;
    private JButton lastButton;
    private JTextField pageField;

    public PageNavigator2(Zoomable lv_navigator) {
        super();
        navigator = lv_navigator;
        buildControls();
        setStatus();
    }
    
    private void buildControls() {
        // The factory supplies the localized tooltip texts by key; it is fetched once and used for
        // all controls.
        final UIResourceFactory lv_uil = ResourceUIRegistry.getResourceUIFactory();
        // The cast relies on JPanel's default FlowLayout; left alignment with a 1-pixel gap packs
        // the controls tightly.
        FlowLayout fl = (FlowLayout) getLayout();
        fl.setAlignment(FlowLayout.LEFT);
        fl.setHgap(1);
        this.setBorder(BorderFactory.createEtchedBorder());
        /*
         *toolbar available to go to the : First page */
        ActionListener listener = new FirstPageAction();        
        // The icon comes from the action's own SMALL_ICON value, so each button's image and
        // behaviour share one MenuAction; the listener variable is reassigned for each control.
        firstButton = new JButton((Icon)((MenuAction)listener).getValue(Action.SMALL_ICON));        
        firstButton.setPreferredSize(new Dimension(20,20));
        String ss = lv_uil.getButtonTip("FirstPage");
        firstButton.setToolTipText(  ss );         
        firstButton.addActionListener(listener);
        this.add(firstButton);

        /* previous */
        listener = new PreviousPageAction();
        previousButton = new JButton((Icon)((MenuAction)listener).getValue(Action.SMALL_ICON));        
        previousButton.setPreferredSize(new Dimension(20,20));
        ss = lv_uil.getButtonTip("PreviousPage");
        previousButton.setToolTipText(  ss );         
        previousButton.addActionListener(listener);
        this.add(previousButton);

        /* page navigator */
        listener = new GotoPageAction();
        // The field starts at "1" with five columns; its action listener fires when Enter is
        // pressed in the field.
        pageField = new JTextField("1",5);        
	ss = lv_uil.getTitle("GotoPage");
	pageField.setToolTipText(  ss );
        pageField.addActionListener(listener);
        this.add(pageField);

        /* Next */
        listener = new NextPageAction();
        nextButton = new JButton((Icon)((MenuAction)listener).getValue(Action.SMALL_ICON));        
        nextButton.setPreferredSize(new Dimension(20,20));
        ss = lv_uil.getButtonTip("NextPage");
        nextButton.setToolTipText(ss  );                 
        nextButton.addActionListener(listener);
        this.add(nextButton);

        /* Last */
        listener = new LastPageAction();
        lastButton = new JButton((Icon)((MenuAction)listener).getValue(Action.SMALL_ICON));        
        lastButton.setPreferredSize(new Dimension(20,20));
        ss = lv_uil.getButtonTip("LastPage");
        lastButton.setToolTipText(  ss );  
        lastButton.addActionListener(listener);
        this.add(lastButton);
}


    /* Set status of button according to the page index */
    public void setStatus() {
        // Pages count from 1. On page 1, first and previous are disabled; on the last page, next
        // and last are disabled. For page 3 of 5, all four buttons are enabled. The field is
        // disabled when there is one page or fewer.
        int pageIndex = navigator.getCurrentPage();
        int maxPage = navigator.getTotalPage();

        firstButton.setEnabled(pageIndex > 1);
        previousButton.setEnabled(pageIndex > 1);

        pageField.setEnabled(maxPage>1);

        nextButton.setEnabled(pageIndex < maxPage);
        lastButton.setEnabled(pageIndex < maxPage);
    }
    
    /* Nested Class that implements the actions of the buttons*/
    final class FirstPageAction extends MenuAction {        
       private final PageNavigator2 panel;
	
        public FirstPageAction() {
            super("Navigation|First Page", ImageManager.getIconResource("sg/com/telmezo/reportwriter/images/firstpg.gif"));
            // The enclosing panel is kept so the handler can reach its private navigator and
            // field.
            panel = PageNavigator2.this;
        }
        
        public void actionPerformed(ActionEvent ae) {
            // first returns no result, so the field and button states are refreshed every time.
            panel.navigator.first();
            panel.pageField.setText(String.valueOf(panel.navigator.getCurrentPage()));
            panel.setStatus();
        }
    }
    
    
   final class PreviousPageAction extends MenuAction {
      private final PageNavigator2 panel;
	
        public PreviousPageAction() {
            super("Navigation|Previous Page", ImageManager.getIconResource("sg/com/telmezo/reportwriter/images/prevpg.gif"));
            panel = PageNavigator2.this;
        }
        
        public void actionPerformed(ActionEvent ae) {
            // previous reports whether the page changed; on false nothing is refreshed and the
            // controls stay as they were.
            if (panel.navigator.previous()) {
                panel.pageField.setText(String.valueOf(panel.navigator.getCurrentPage()));
                panel.setStatus();
            }
        }
    }
   
  
   final class NextPageAction extends MenuAction {
      private final PageNavigator2 panel;
	
        public NextPageAction() {
            super("Navigation|Next Page", ImageManager.getIconResource("sg/com/telmezo/reportwriter/images/nextpg.gif"));
            panel = PageNavigator2.this;
        }
        
        public void actionPerformed(ActionEvent ae) {
            if (panel.navigator.next()) {
                panel.pageField.setText(String.valueOf(panel.navigator.getCurrentPage()));
                panel.setStatus();
            }
        }
    }
    
   
   final class LastPageAction extends MenuAction {
      private final PageNavigator2 panel;
	
        public LastPageAction() {
            super("Navigation|Last Page", ImageManager.getIconResource("sg/com/telmezo/reportwriter/images/lastpg.gif"));
            panel = PageNavigator2.this;
        }
        
        public void actionPerformed(ActionEvent ae) {
            panel.navigator.last();
            panel.pageField.setText(String.valueOf(panel.navigator.getCurrentPage()));
            panel.setStatus();
        }
    }
    
  final class GotoPageAction extends MenuAction {
       private final PageNavigator2 panel;
	
        public GotoPageAction() {
            // No icon is given, because this action only backs the text field.
            super("Navigation|Goto Page", null);
            panel = PageNavigator2.this;
        }
        
        public void actionPerformed(ActionEvent ae) {
            try {
                // Input such as "abc" or an empty field throws NumberFormatException, which is
                // caught and ignored.
                int gotoPageIndex = Integer.valueOf(panel.pageField.getText()).intValue();
                if (panel.navigator.gopage(gotoPageIndex)) {
                    panel.pageField.setText(String.valueOf(panel.navigator.getCurrentPage()));
                    panel.setStatus();
                }
            } catch (NumberFormatException ne) {}
            
            // Runs on every path, so the field always ends up showing the navigator's actual page,
            // overwriting bad or rejected input.
            panel.pageField.setText(String.valueOf(panel.navigator.getCurrentPage()));
        }
    }
} //PageNavigator2
