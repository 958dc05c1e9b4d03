/*
 * Compares Byte values for report sorting and grouping. lessThan orders by value, with nulls first
 * when ascending and last when descending. equals puts values into buckets of width interval and
 * keeps the current bucket bound between calls, so reset must start each new grouping pass.
 */
package sg.com.telmezo.reportwriter.engine;

import sg.com.telmezo.reportwriter.util.ResettableComparison;

final class ByteIntervalOrder implements ResettableComparison {
    private int counter = 0;
    private int bucketBase = 0;
    private int state = 0;
    private int initialState = 0;
    private boolean ascending;
    private int interval;                
    
    public ByteIntervalOrder(boolean lv_ascending, int Interval)
    {
    	this( lv_ascending, Interval, 0 );
    }
    
    public ByteIntervalOrder(boolean lv_ascending, int Interval, int lv_initialState)
    {
    	ascending = lv_ascending;
    	interval = Interval;
    	initialState = lv_initialState;
     	reset();
    }

    public boolean equals (Object data1, Object data2)
    { 
	int t1 = ((Byte)data1).intValue();
	int t2 = ((Byte)data2).intValue();
	// State 0 or 1 marks a fresh pass, and interval must be nonzero. Example: t1=23 and
	// interval=10 give a base of 20; ascending then raises it to 30, so any t2 <= 30 counts as
	// equal.
	if (state == 1 || state == 0 ){ //initialize the bucket base
	    bucketBase = (t1 / interval) * interval;
	    state = -10000;
	}
	if ( ascending && t1 > bucketBase ) { 
	        while ( t1 > bucketBase )
		    bucketBase += interval;
	} else if ( !ascending && t1 < bucketBase ) { 
	        while ( t1 < bucketBase)
		    bucketBase -= interval;
	}

	return ( ascending ? t2 <= bucketBase : t2 >= bucketBase );
    }
	
    public void reset()
    {
	state = initialState;
	counter = 0;
	bucketBase = 0;
    }

    public boolean lessThan(Object data1, Object data2)
    {
	if(data1==null || data2==null)
	    return ascending ? (data1==null) : (data1!=null);
	return ascending ? ((Byte)data1).byteValue()<((Byte)data2).byteValue()
		: ((Byte)data1).byteValue()>((Byte)data2).byteValue();
    }
}
