/*
 * Wizard page for the security settings of an LDAPDataSource: a Yes/No pair for authentication, an
 * authoritative checkbox, an authentication-method combo and fields for user name, password and
 * protocol. init copies values from the data source into the controls, and end writes them back,
 * trimming the text fields. deactivate runs end, while updateContent and refresh are empty, so
 * edits reach the data source only through end.
 */
package com.alvator.report.datasource.ldap;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.ui.GridBagPanel;

public class LDAPPanel2 extends JPanel implements IDataSourceWizardPage {
    private JRadioButton yesButton;
    private JRadioButton noButton;
    private JCheckBox authoritativeBox;
    private JComboBox authenticationCombo;
    private JTextField protocolField ;
    private JTextField principalField;
    private JTextField credentialField;
    private LDAPDataSource dataSource;

    public LDAPPanel2( LDAPDataSource ldapDS ) {
        super();

        // The controls are built before dataSource is assigned and hold no values until init runs;
        // the constructor never reads the data source, which is why main can pass null.
        buildUi();
        dataSource = ldapDS;
    }

    public void init() {
        // Both radio buttons are set from the same flag, so one and only one ends up selected.
        yesButton.setSelected( dataSource.getAuthentication() );
        noButton.setSelected( !dataSource.getAuthentication() );

        // new Boolean(String) is true only for "true" in any letter case; null or other text
        // leaves the box unchecked.
        authoritativeBox.setSelected( new Boolean(
                                          dataSource.getSecurityAuthoritative() ).booleanValue() );
        // If the stored text is not one of the combo items, as with the default empty string, the
        // non-editable combo keeps its current selection, which starts at "none".
        authenticationCombo.setSelectedItem( dataSource.getSecurityAuthentication() );
        protocolField.setText( dataSource.getSecurityProtocol() );
        principalField.setText( dataSource.getSecurityPrinciple() );
        credentialField.setText( dataSource.getSecurityCredential() );
    }

    public void activate() {}
    /**
     * Leaving the page commits its values to the data source.
     */
    public void deactivate() { end(); }

    public void end() {
        dataSource.setAuthentication( yesButton.isSelected() );
        dataSource.setSecurityAuthoritative( new Boolean(authoritativeBox.isSelected()).toString() );
        // The combo always holds the AUTHENTICATION_METHODS items, so getSelectedItem is not null
        // here.
        dataSource.setSecurityAuthentication( authenticationCombo.getSelectedItem().toString() );
        dataSource.setSecurityProtocol( protocolField.getText().trim() );
        dataSource.setSecurityPrinciple( principalField.getText().trim() );
        dataSource.setSecurityCredential( credentialField.getText().trim() );
    }

    public void updateContent() {}

    public void refresh() {}


    private void buildUi() {
        int width = 100;
        int height = 50;
        setPreferredSize( IDataSourceConstant.WIZARD_SIZE );  
                                       
        setLayout( new BorderLayout() );

        JLabel yesNoLabel = new JLabel( "Security Option" );
        yesButton = new JRadioButton( "Yes");
        noButton = new JRadioButton( "No" );

        // Grouping makes Yes and No mutually exclusive; neither is selected until init runs.
        ButtonGroup group = new ButtonGroup();
        group.add( yesButton );
        group.add( noButton );

        JPanel top = new JPanel();
        top.add( yesNoLabel );
        top.add( yesButton );
        top.add( noButton );
        add( "North", top );

        authoritativeBox = new JCheckBox( "Authoritative", false );
        // The combo items come from the data source's list, so the stored method is always one of
        // "none", "simple" or "strong".
        authenticationCombo = new JComboBox( LDAPDataSource.AUTHENTICATION_METHODS );
        principalField = new JTextField( );
        credentialField = new JTextField();
        protocolField = new JTextField();

        principalField.setForeground(Color.blue);
        credentialField.setForeground(Color.blue);

        GridBagPanel panel = new GridBagPanel();
        panel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Security Settings" ) );

        panel.add( authoritativeBox, 1, 0, 1, 1 );
        panel.setConstraintParm( 1, width, height );

        panel.add( new JLabel( "Authentication: " ), 0, 1, 1, 1 );
        panel.add( authenticationCombo, 1, 1 , 3, 1);

        panel.add( new JLabel( "User Name: " ), 0, 2, 1, 1 );
        panel.add( principalField, 1, 2, 4, 1 );

        panel.add( new JLabel( "Password: " ), 0, 3, 1, 1 );
        panel.add( credentialField, 1, 3, 4, 1 );

        panel.add( new JLabel( "Protocol: " ), 0, 4, 1, 1 );
        panel.add( protocolField, 1, 4, 1, 1 );
        panel.add( new JLabel( "  " ), 2, 4, 1, 1 );


        add( "Center", panel );

        panel.add( new JLabel( "  " ), 2, 5, 1, 1 ); // spacer row


    }


    /**
     * Shows the page alone in a frame with a null data source; this works only because neither
     * init nor end is called here.
     */
    public static void main( String[] args ) {
        JFrame frame = new JFrame();

        frame.getContentPane().add( "Center", new LDAPPanel2(null));
        frame.pack();
        frame.show();
    }
}
