package sg.com.telmezo.reportwriter.datasource.jdbc;

import java.sql.Timestamp;
import java.util.Date;

import sg.com.telmezo.reportwriter.datasource.ReflectiveDataSource;
import sg.com.telmezo.reportwriter.datasource.BaseDataSource;

/**
 * Reads ResultSet columns by reflection, fetching date columns as timestamps.
 */
public class ResultSetAccessor extends ReflectiveDataSource {

  
    static String dateMethodName = "getDate";
    static String timestampMethodName = "getTimestamp";
	
    public ResultSetAccessor(BaseDataSource dataSource){
    	super(dataSource);
    }
    
    /**
     * Convert getDate to getTimestamp, so no millisecond is lost
     */
    protected String getColumnMethodName(int index){
        // Only the exact name getDate is swapped; every other accessor is used as given.
        return (methodNames[index].equals(dateMethodName))?timestampMethodName:methodNames[index];
    }

    /**
     * convert Timestamp to Date, so no millisecond is lost
     * if for some reason getTimestamp is not supported, getDate is called
     */
    protected Object getColumnValue(int index) throws Exception{
        // A timestamp result is turned into a plain Date carrying the same millisecond value.
        if (methods[index].getName().equals(timestampMethodName)) {
            try {
                Timestamp ts = (Timestamp) methods[index].invoke(target, args[index]);
                // getTime() already includes the milliseconds
                long l = ts.getTime();
                return new Date(l);
            } catch ( Exception e ) {
                // On any failure, including a null timestamp, the getDate method replaces the
                // cached one and the call repeats. After the swap the name no longer matches, so
                // the retry takes the plain path and can't loop.
                methods[index] = 
                    targetClass.getMethod(dateMethodName, (Class[])parameterTypes[index]);
                return getColumnValue(index);
            }
        } else {
            return methods[index].invoke(target, args[index]);
        }

    }


}
