/*
 * Loads one resource bundle per language for a single base name and looks up strings in the
 * current language, which is index 0 or 1. The current language starts at 0, and setLanguage
 * changes it. getBundle throws MissingResourceException from the constructor if no bundle exists
 * for the base name.
 */
package belvifen;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BilingualSupport implements RCLiterals
{
    int 		   language;  
    ResourceBundle[]   res		= new ResourceBundle[ 2 ];	
 
    
    public BilingualSupport( String baseName )
    {
        language  = 0;
        
        // index 0 = English, index 1 = French
        res[0] = ResourceBundle.getBundle( baseName, new Locale( "en", "" ) );
        res[1]  = ResourceBundle.getBundle( baseName, new Locale( "fr", "" ) );	     	     
    }
    
    public int getLanguage( ) { return( language ); }
    
    public String getString( String key )
    {        
        return( getString( key, language ) );
    }
    
    /**
     * A language other than 0 or 1 reads from the English bundle. A missing key is printed with
     * its stack trace and yields "????" instead of an exception.
     */
    public String getString( String key, int language )
    {
        try
        {
            if( language == 0 || language == 1 )
            { return( res[language].getString( key ) ); }
	    	    
            else { return( res[0].getString( key ) ); }
	}
        catch( MissingResourceException mre )
        { 
            System.out.println( "Unable to locate resource:  " + key );
            
            mre.printStackTrace( );   
            
            return( "????" );         
        }
    }
    
    /**
     * Values outside 0 and 1, such as 2 or -1, reset the language to English rather than keeping
     * the old value.
     */
    public void setLanguage( int language )
    {
        if( language == 0 || language == 1 )
        { this.language = language; }
        else { this.language = 0; }
    }

}
