package sg.com.telmezo.reportwriter.ui;

import java.awt.CardLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that shows one of several images at a time. Each image is added
 * under an id, and show(String id) displays the card with that id.
 */
public class CardPanel extends javax.swing.JPanel{
    /**
     * The panel must keep this layout; show relies on it to switch cards.
     */
    private CardLayout cardLayout = new CardLayout();
    
    public CardPanel (){
        
        setLayout(cardLayout); //sets the cardLayout
        
    }
    /**
     * Adds an image on the panel
     */
    public void  addImage (String id, JLabel image ){
        
        // The id becomes the card name, so show must be given the same string used here.
        this.add(image, id);
    }
    //This method allows you to display a certain card
    public void  show (String id){
        
        cardLayout.show(this, id);
    }
}
