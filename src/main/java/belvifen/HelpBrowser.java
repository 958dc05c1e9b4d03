/*
 * Help window that shows local HTML guide pages in a read-only editor pane with home, back and
 * forward buttons. Visited pages are kept in vHistory, and iCurrentIndex marks the shown entry.
 * Hyperlink clicks and the home button append an entry and advance the index, while back and
 * forward only move the index and reload that entry. Closing the window clears both history lists,
 * resets the index, reloads the home page and hides the frame so showDialog can reuse it.
 * setPagesLanguage switches the home page between the English and French guides. An IOException
 * during button or link navigation prints the error and ends the process with status 1.
 */
package belvifen;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpBrowser extends JFrame
{
   /**
    * Receives the starting URL and every page left through a hyperlink. The buttons navigate with
    * vHistory.
    */
   LinkedList history;
	/**
	 * Current home page, loaded by the home button and by the window events, and replaced by
	 * setPagesLanguage.
	 */
	URL INDEX_PAGE = null;
	private URL INDEX_PAGE_ENGLISH =	null;
	private URL INDEX_PAGE_FRENCH =	null;
	private JButton backButton;
	private JButton forwardButton;
	private JButton indexButton;
	/**
	 * Position in vHistory of the page shown. Back stops at 0, and forward stops at the last
	 * entry.
	 */
	int iCurrentIndex = 0;
	JEditorPane browserPane;
	Vector vHistory = new Vector();


    public HelpBrowser( String windowTitle ) throws IOException  
    {
		super( windowTitle );

		String strIconFile = "leaf.gif";
		
		setIconImage(new ImageIcon(this.getClass().getResource(strIconFile)).getImage());

		// These file URLs are relative, so they resolve against the process's working directory.
		INDEX_PAGE_ENGLISH = new URL ("file:help_guide/english/index-e.html");
		INDEX_PAGE_FRENCH = new URL ("file:help_guide/french/index-f.html");

		URL urlForFilename=new URL("file:help_guide/english/index-e.html");
		INDEX_PAGE = urlForFilename; 
		
       history = new LinkedList();
       history.add(urlForFilename);

	   // The starting page becomes entry 0, matching iCurrentIndex = 0.
	   vHistory.add(urlForFilename);
		
       Container panel  = getContentPane();
		 
       GridLayout	panelLayout 	= new GridLayout();
       JPanel  		buttonPanel 	= new JPanel();
       GridBagLayout 		gbl 		= new GridBagLayout();
       GridBagConstraints   correctConstraints     =  new GridBagConstraints();
       
       panelLayout.setHgap( 5 );
       buttonPanel.setLayout(panelLayout);
       panel.setLayout(gbl);
       
       indexButton   = new JButton();
       backButton  	 = new JButton();
       forwardButton = new JButton();
	   
	   indexButton.setIcon(new ImageIcon(this.getClass().getResource("home.gif")));
	   backButton.setIcon(new ImageIcon(this.getClass().getResource("back.gif")));
	   forwardButton.setIcon(new ImageIcon(this.getClass().getResource("forward.gif")));

       correctConstraints.gridx      = 0; 
       correctConstraints.gridy      = 0; 
       correctConstraints.gridwidth  = 1; 
       correctConstraints.gridheight = 1; 
       correctConstraints.fill       = GridBagConstraints.NONE; 
       correctConstraints.insets     = new Insets( 2, 12, 2, 2 ); 
       correctConstraints.anchor     = GridBagConstraints.WEST; 
       correctConstraints.weightx    = 0.0; 
       correctConstraints.weighty    = 0.0;
  
       gbl.setConstraints( indexButton, correctConstraints );
    
       correctConstraints.gridx      = 1; 
       correctConstraints.gridy      = 0; 
       correctConstraints.gridwidth  = 1; 
       correctConstraints.gridheight = 1; 
       correctConstraints.fill       = GridBagConstraints.NONE; 
       correctConstraints.insets     = new Insets( 2, 2, 2, 12 ); 
       correctConstraints.anchor     = GridBagConstraints.WEST; 
       correctConstraints.weightx    = 0.0; 
       correctConstraints.weighty    = 0.0;
  
       gbl.setConstraints( backButton, correctConstraints );
    
       correctConstraints.gridx      = 2; 
       correctConstraints.gridy      = 0; 
       correctConstraints.gridwidth  = 1; 
       correctConstraints.gridheight = 1; 
       correctConstraints.fill       = GridBagConstraints.NONE; 
       correctConstraints.insets     = new Insets( 5, 12, 5, 5 ); 
       correctConstraints.anchor     = GridBagConstraints.CENTER; 
       correctConstraints.weightx    = 0.0; 
       correctConstraints.weighty    = 0.0;
  
       gbl.setConstraints( forwardButton, correctConstraints );
       
       // constrainsts for buttonPanel
       correctConstraints.gridx      = 0; 
       correctConstraints.gridy      = 0; 
       correctConstraints.gridwidth  = 1; 
       correctConstraints.gridheight = 1; 
       correctConstraints.fill       = GridBagConstraints.NONE; 
       correctConstraints.insets     = new Insets( 2, 12, 2, 2 ); 
       correctConstraints.anchor     = GridBagConstraints.NORTH; 
       correctConstraints.weightx    = 0.0; 
       correctConstraints.weighty    = 0.0;
  
       // The button row sits in the top-left cell and is anchored to the north.
       gbl.setConstraints( buttonPanel, correctConstraints );
	   
       buttonPanel.add( indexButton );
       buttonPanel.add( backButton );
       buttonPanel.add( forwardButton );

       // The URL constructor loads the page at once, and a load failure propagates as the
       // constructor's IOException.
       browserPane   = new JEditorPane(urlForFilename);      
browserPane.setPreferredSize(new Dimension(200,200));

      JScrollPane js = new JScrollPane(browserPane);
      js.setPreferredSize(new Dimension(500,500));
      js.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      js.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      // BrowserPane uneditable 
       browserPane.setEditable(false);
       browserPane.setBackground(Color.white);

       // constraints for the scroll pane around browserPane
       correctConstraints.gridx      = 0; 
       // The scroll pane takes row 1 across two columns. Its weights of 1.0 give it all extra
       // space when the window is resized.
       correctConstraints.gridy      = 1; 
       correctConstraints.gridwidth  = 2; 
       correctConstraints.gridheight = 1; 
       correctConstraints.fill       = GridBagConstraints.BOTH; 
       correctConstraints.insets     = new Insets( 2, 12, 12, 12 ); 
       correctConstraints.anchor     = GridBagConstraints.CENTER; 
       correctConstraints.weightx    = 1.0; 
       correctConstraints.weighty    = 1.0;

       gbl.setConstraints( js, correctConstraints );


       panel.add( buttonPanel );
       
		panel.add( js );

       indexButton.addActionListener( new IndexButtonListener() );  
       backButton.addActionListener(  new BackButtonListener() );
       forwardButton.addActionListener(  new ForwardButtonListener() );

       browserPane.addHyperlinkListener( new MyHyperlinkListener() );
	   
	   addWindowListener (new WindowAdapter() {
		   public void windowClosing (WindowEvent e)
		   {
			   // Both lists are emptied and the index is reset so the next session starts fresh.
			   // setPage errors are ignored here.
			   history.clear();
			   vHistory.clear();
			   iCurrentIndex = 0;
			   try
			   {
				   browserPane.setPage(INDEX_PAGE);
			   }
			   catch( Exception e1 )
			   { }        		
			   hideDialog();
		   }
		   // WINDOW_OPENED fires only on the first showing. After it, vHistory holds the starting
		   // URL and INDEX_PAGE while the index stays 0, so Forward then loads INDEX_PAGE.
		   public void windowOpened (WindowEvent e)
		   {
			   try
			   {
				   browserPane.setPage(INDEX_PAGE);
				   vHistory.add(INDEX_PAGE);
			   }
			   catch( Exception e1 )
			   { }        		
		   }
	   });
       
       // The frame is sized here but stays hidden until showDialog is called.
       pack();
	   setVisible(false);
   }

	public void hideDialog ()
	{
		setVisible(false);
	}

	// Language stuff
	public void setBackButtonText( String strText )
	{
	}
	public void setIndexButtonText( String strText )
	{
	}

   /**
    * Only the Locale.ENGLISH instance itself selects English, and any other locale selects the
    * French guide. Load errors are ignored and the history lists are left untouched.
    */
   public void 	setPagesLanguage (Locale locale){
	   if (locale == Locale.ENGLISH)
       {
		INDEX_PAGE = INDEX_PAGE_ENGLISH;
		   try
			{
				browserPane.setPage(INDEX_PAGE);
			}
		   catch( Exception e )
		{ }        		
		}
	   else
	   {
		INDEX_PAGE = INDEX_PAGE_FRENCH;
		   try
			{
				browserPane.setPage(INDEX_PAGE);
			}
		   catch( Exception e )
			{ }        		
	   }	   
   }

	public void showDialog ()
	{
		setVisible(true);
	}

	class MyHyperlinkListener implements HyperlinkListener
	{
		public void hyperlinkUpdate(HyperlinkEvent evt)
		{
			// Only clicks (ACTIVATED) navigate. Hover events (ENTERED and EXITED) are ignored.
			if (evt.getEventType()==HyperlinkEvent.EventType.ACTIVATED)
			{
				try
				{
					// The page being left goes to the linked list, and the new URL is appended to
					// vHistory. With vHistory [A,B] at index 1, clicking C gives [A,B,C] at index
					// 2.
					history.add(browserPane.getPage());
					System.out.println("URL selected: " + evt.getURL().toString());
					browserPane.setPage(evt.getURL());
					vHistory.add(evt.getURL());
					iCurrentIndex++;
				} catch(IOException e)
				{
					System.out.println(e);
					e.printStackTrace();
					System.exit(1);
				}

			}
		}
	}
    class IndexButtonListener implements ActionListener 
    {
        public void actionPerformed( ActionEvent evt ) {     
			System.out.println("Index: " + iCurrentIndex);
			System.out.println("Size: " + vHistory.size());
            try     
            {
                // Appends the page being left, not INDEX_PAGE, then shows INDEX_PAGE and advances
                // the index.
                vHistory.add(browserPane.getPage());
                browserPane.setPage(INDEX_PAGE);
				iCurrentIndex++;
            } 
			catch( IOException e )     { 
				System.out.println(e);  
				e.printStackTrace();  
				System.exit(1);  
			} ;
        }
	
    }
    class ForwardButtonListener implements ActionListener { 
        public void actionPerformed( ActionEvent evt )     { 
			System.out.println("Index: " + String.valueOf(iCurrentIndex+1));
			System.out.println("Size: " + vHistory.size());
			try {
			// The index advances only after setPage succeeds, so a failed load leaves it on the
			// previous entry.
			if (iCurrentIndex < vHistory.size()-1)
	      	{
				System.out.println("Inside");
				System.out.println("URl: " + ((URL)vHistory.get(iCurrentIndex+1)).toString());
				browserPane.setPage((URL)vHistory.get(iCurrentIndex+1));
				iCurrentIndex++;
			}
		    } catch(IOException e)
            { 
                System.out.println(e);
                e.printStackTrace();
                System.exit(1);
            }
		} 
    }
    class BackButtonListener implements ActionListener      { 
        public void actionPerformed( ActionEvent evt )     { 
			System.out.println("Index: " + String.valueOf(iCurrentIndex-1));
			System.out.println("Size: " + vHistory.size());
         try     
            {
				// Moves back only when an earlier entry exists. With index 1, entry 0 is loaded
				// and the index becomes 0.
				if (iCurrentIndex > 0)
		      	{
			  		System.out.println("Inside");
			  		System.out.println("URl: " + ((URL)vHistory.get(iCurrentIndex-1)).toString());
					browserPane.setPage((URL)vHistory.get(iCurrentIndex-1));
					iCurrentIndex--;
				}
			} catch(IOException e)
		    { 
            	 System.out.println(e);
           	 	 e.printStackTrace();
           	 	 System.exit(1);
			}
		}
    }
    
}
