package belvifen;

import java.io.PrintStream;
import java.util.Properties;

/**
 *  Treats all pairs (-option1 arg1) (-option2 arg2) in args[] as property-value entries
 *  and "add" to property-list with defaults if any
 */
public class CommandLine
{
    private Properties  props;          // args if any + defaults 
    private String[]    rawArgs;        // raw command line args (for printing out for debugging)
    
    
    public CommandLine( String[] args, Properties defaults )
    {
        rawArgs = args;
        props   = new Properties( defaults );
        // The index advances inside each branch, by one for a switch and past every consumed value
        // word otherwise.
        for( int i = 0 ; i < args.length ; )
        {
            if( args[i].startsWith( "-" ) )
            {
                // An option that is last, or followed by another option, is a bare switch stored
                // as "true".
                if( args.length == i + 1 || args[i+1].startsWith( "-" ) )   
				                                    // option-value pair not YET started
                {
                    props.put( args[i], "true" );    // means switch EXISTS 
                    i++; 
                }
		else
		{
		    int j = i + 1;  
		    // Words up to the next dash are joined with single spaces, so "-name a b" stores "a
		    // b".
		    StringBuffer val = new StringBuffer( args[j++] );  
		    // first subword of (text) value

		    while( j < args.length && !args[j].startsWith( "-" ) )
		    { val.append( " " + args[j++] ); }  // further subwords are joined with spaces
		    props.put( args[i], val.toString() );
		    i = j;
		}
	    }	
            else
            {
		// A leading word that does not start with a dash is reported and skipped.
		System.out.println( "Illegal option:  " + args[i++] );
	    }
	}
    }
    
    public CommandLine( String[] args )
    { this( args, new Properties() ); }
    
    public String getArg( String name, String dflt )
    { return( props.getProperty( name, dflt ) ); }
    
    public String getArg( String name )
    { return( props.getProperty( name ) ); }
    
    /**
     * Callers get a copy, so changes to it never reach this command line.
     */
    public Properties getProperties()
    { return( (Properties) props.clone() ); }
    
    public String getRawArgs()
    { 
        StringBuffer sb = new StringBuffer();
        for( int i = 0 ; i < rawArgs.length ; i++ )
        {
            if( i > 0 ) sb.append( " " );
            sb.append( rawArgs[i] );
        }
        return( sb.toString() );
    }
    
    public boolean getSwitch( String name, boolean dflt )
    {
        // Only the exact string "true" counts as on, so "-x yes" reads as false.
        String val = props.getProperty( name, dflt ? "true" : "false" );
        if( val.equals( "true" ) )
        { return( true ); }
        else 
        { return( false ); }
    }
    
    public boolean getSwitch( String name ) 
    { return( getSwitch( name, false) ); }
    
    public void list( PrintStream out )
    { props.list( out ); }
    
    static public void main(String[] args) 
    {
        CommandLine cl = new CommandLine(args);
        cl.list( System.out );
    }
}
