/*
 * Keeps named in-memory copies of data source rows in a static Hashtable, plus one static current
 * table that the row and column lookups act on. createDataCache must run before any load can store
 * its table. A load resolves a user DSN through DataSourceManager, copies all rows into a
 * CacheTable keyed by the DSN name and makes that table current. Loads, selectCurrentCache and
 * lookupIndex switch the current table, and seekTo, moveToRow and getValueFromCurrentRow need one
 * to be selected. All this state is static and shared by every caller.
 */
package sg.com.telmezo.reportwriter.script.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.datasource.IDataSource;
import sg.com.telmezo.reportwriter.datasource.IDataSourceInfor;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.util.StringUtil;
import sg.com.telmezo.reportwriter.xml.ModelFactory;

/**
 * Temporarily stores data from Datasource.
 */
public final class DataCache {

	static String separator = "|";
	public static Hashtable caches;
	public static CacheTable currentCache;

	public static void createDataCache() {
		caches = new Hashtable();
	}

	public static void destroyDataCache() {
		currentCache = null;
		caches = null;
	}

	public static void clearDataCache() {
		currentCache = null;
		if (caches != null) {
			caches.clear();
		}
	}

	public static String selectCurrentCache(String name) {
		currentCache = (CacheTable) caches.get(name);
		// A miss leaves currentCache null as well as returning null.
		return (currentCache == null ? null : name);
	}

	public static String getCurrentCacheName() {
		// Needs a selected table, because currentCache is not checked for null here.
		return currentCache.getName();
	}

	public static CacheTable getCurrentCache() {
		return currentCache;
	}

	public static int loadDataToCache(String dsn, String query) {
		return loadDataToCacheSep(dsn, query, separator);
	}

	public static int loadDataToCacheSep(String dsn, String query, String sep) {
		IDataProvider data = null;
		Properties p = null;
		PropertyManager pm = null;

		// Each pair parsed from the query becomes a property pushed to the front of the
		// PropertyManager, so the data source sees these values while it loads; the finally block
		// removes them again.
		String [][] parentParams = StringUtil.convertValuePair(query, sep);

		if(parentParams.length > 0)
        {
            pm = PropertyManager.current();
            p = new Properties();
            for (int i=0 ; i < parentParams.length ; i++) {
                p.put(parentParams[i][0], parentParams[i][1]);
            }
            pm.addFirst(p);
        }

		try {
			IDataSourceInfor info = DataSourceManager.current().getUserDSN(dsn);
			// A return of 0 means the DSN, its data source or its provider was not found, -1 means
			// an exception, and otherwise the return is the row count.
			if (info == null) {
				return 0;
			}

			IDataSource ids = info.getIDataSource();
			if (ids == null) {
				return 0;
			}

			data = ids.getDataProvider();
			if (data == null) {
				return 0;
			}
	
			// Tables are keyed by DSN name, so reloading a DSN replaces its earlier table. If
			// caches was never created, put throws and the load returns -1.
			currentCache = new CacheTable(dsn, ids, data.getData());
			caches.put(dsn, currentCache);

			return currentCache.getRowSize();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			// The provider is closed on every exit once it was obtained; p is non-null only when
			// pm was set, so remove runs only when both exist.
			if (data != null) {
				data.close();
			}
			if (p != null) {
				pm.remove(p);
			}
			p = null;
		}
	}
	
	public static int loadDataToCacheSepDefaultPrimaryJDBC(String dsn, String query) {
		IDataProvider data = null;
		Properties p = null;
		PropertyManager pm = null;

		pm = PropertyManager.current();
        p = new Properties();
    
		// Copies the primary data source's five JDBC settings under this DSN's prefix. For dsn
		// "orders", the value of "<primary>.elixir.report.ds.jdbc.dburl" is stored as
		// "orders.elixir.report.ds.jdbc.dburl", so the DSN uses the primary's driver, URL and
		// credentials.
		String resourceName = ModelFactory.getPrimaryDatasourceName() + ".";
		String [] primaryDS = new String[0];
		if(resourceName != null)
		{
			primaryDS = new String[5];
			primaryDS[0] = pm.getPropertyValue(resourceName+ "elixir.report.ds.jdbc.jdbcdriver");
			primaryDS[1] = pm.getPropertyValue(resourceName + "elixir.report.ds.jdbc.dburl");
			primaryDS[2] = pm.getPropertyValue(resourceName + "elixir.report.ds.jdbc.username");
			primaryDS[3] = pm.getPropertyValue(resourceName + "elixir.report.ds.jdbc.password");
			primaryDS[4] = pm.getPropertyValue(resourceName + "elixir.report.ds.jdbc.jdbcparams");
		}
		
		
		if(primaryDS.length > 0)
        {
			String newResourceName = dsn + ".";
			// Properties rejects null values, so a missing primary setting makes put throw here,
			// before the try and before anything is pushed.
			p.put(newResourceName + "elixir.report.ds.jdbc.jdbcdriver",primaryDS[0]);
			p.put(newResourceName + "elixir.report.ds.jdbc.dburl",primaryDS[1]);
			p.put(newResourceName + "elixir.report.ds.jdbc.username",primaryDS[2]);
			p.put(newResourceName + "elixir.report.ds.jdbc.password",primaryDS[3]);
			p.put(newResourceName + "elixir.report.ds.jdbc.jdbcparams",primaryDS[4]);
        }
		
		String [][] parentParams = StringUtil.convertValuePair(query, separator);
		
		if(parentParams.length > 0)
        {
        
            for (int i=0 ; i < parentParams.length ; i++) {
                p.put(parentParams[i][0], parentParams[i][1]);
            }
        }
        // Unlike the other load, this always pushes its properties; finally removes them, and
        // exceptions return -1 without a stack trace.
        pm.addFirst(p);

		try {
			IDataSourceInfor info = DataSourceManager.current().getUserDSN(dsn);
			if (info == null) {
				return 0;
			}

			IDataSource ids = info.getIDataSource();
			if (ids == null) {
				return 0;
			}

			data = ids.getDataProvider();
			if (data == null) {
				return 0;
			}
	
			currentCache = new CacheTable(dsn, ids, data.getData());
			caches.put(dsn, currentCache);

			return currentCache.getRowSize();
		} catch (Exception e) {
		
			return -1;
		} finally {
			if (data != null) {
				data.close();
			}
			if (p != null) {
				pm.remove(p);
			}
			p = null;
		}
	}

	private void preloadCache(String dsn_) {
		loadDataToCache(dsn_, "");
	}

	public static Object lookupIndex(String cactemp, String column, int row) {
		if (caches == null)
			return null;
		// Lookup also makes the named table current, and the name must already be cached.
		currentCache =	(CacheTable) caches.get(cactemp);
		return currentCache.getValue(row, column);
	}

	/**
	 * These three methods act on whichever table was last loaded, selected or looked up.
	 */
	public static int seekTo(String column, Object value) {	
		return currentCache.seekTo(column, value);
	}

	public static int moveToRow(int row) {
		return currentCache.moveToRow(row);
	}

	public static Object getValueFromCurrentRow(String column) {
		return currentCache.getValueFromCurrentRow(column);
	}


	public static String[] getCurrentCacheDataName() {
		if(caches != null) {			
			Enumeration cachesElements = caches.keys();
			// Names come out in the Hashtable's key order, which need not match load order.
			String[] ret = new String[caches.size()];

			for(int i=0; i<ret.length; i++){
				try{
					ret[i] = cachesElements.nextElement().toString();
				} catch (Exception ex) {
					ret[i] = "";
				}
			}			
			return ret;
		}
		return new String[0];  

	}

	// In-memory copy of the rows of a data source, with a current-row cursor.
	public final static class CacheTable {
		private String name;
		private IDataSource dataSource;
		private int rowSize;
		private int columnCount;
		/**
		 * Each element is an Object[] of columnCount cells in fieldNames order.
		 */
		private Vector rows;
		/**
		 * Starts at row 0; only moveToRow and seekTo change it.
		 */
		private int currentRow = 0;
		private String[] fieldNames;

		public String getName() {
			return name;
		}

		public int getRowSize(){
			return rowSize;
		}

		public CacheTable(String name, IDataSource idsource, Enumeration data) {
			this.name = name;
			rows = new Vector();		
			fieldNames = idsource.getFieldNames();
			columnCount = fieldNames.length;

			while (data.hasMoreElements()) {
				// The data source is pointed at each element in turn, then every field is read by
				// name into a new row array.
				idsource.setInstance(data.nextElement());
				Object[] row = new Object[columnCount];
				for (int i = 0; i < columnCount; i++) {					
					row[i] = idsource.getObject(fieldNames[i]);
				}
				rows.addElement(row);
			}
			rowSize = rows.size();
		}

		public int getColumnIndex(String columnName) {
			for (int i = 0; i < columnCount; i++) {
				// Matching is exact and case-sensitive, and with duplicate field names the first
				// one wins.
				if (columnName.equals(fieldNames[i])) {
					return i;
				}
			}
			return -1;
		}
		
		public Object getValue(int row, String column) {
			int colIndx = getColumnIndex(column);
			// An unknown column or a row outside 0..rowSize-1 gives null rather than an exception.
			if ((colIndx < 0) || (row >= rowSize) || (row < 0)) {
				return null;
			}
			return ((Object[])rows.elementAt(row))[colIndx];
		}

		public int moveToRow(int row){
			// An out-of-range row returns -1 and leaves the current row unchanged.
			if(row >= rowSize || row < 0){
				return -1;
			}
			currentRow = row;
			return currentRow;				
		}

		public Object getValueFromCurrentRow(String column){

			int colIndx = getColumnIndex(column);
			if ((colIndx < 0) || (currentRow == -1)) {
				return null;
			}
			return ((Object[])rows.elementAt(currentRow))[colIndx];
		}

		public int seekTo( String column, Object keyserch) {
			int colIndx = getColumnIndex(column);
			if (colIndx == -1) {
				return -1;
			}
			// Scans from the top with each cell's equals, and the first match becomes current;
			// e.g. column values 5, 7, 7 with key 7 select row 1.
			for (int j=0; j<rowSize; j++) {
				Object[] data = (Object[])rows.elementAt(j);
				Object value = data[colIndx];
				if (value.equals(keyserch)) {
					currentRow = j;
					return currentRow;
				}
			}
			// No match returns -1 without moving the cursor.
			return -1;
		}
	}

	public static void main(String[] args) {
	}
}
