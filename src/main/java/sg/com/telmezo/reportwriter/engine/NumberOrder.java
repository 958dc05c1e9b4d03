/*
 * Orders any Number by its double value, with nulls first when ascending. equals uses the first
 * argument's equals, so an Integer 5 and a Long 5 are unequal.
 */
package sg.com.telmezo.reportwriter.engine;

import sg.com.telmezo.reportwriter.util.ResettableComparison;

public class NumberOrder implements ResettableComparison {
   private boolean ascending;
                
    public NumberOrder(boolean lv_ascending)
    {
    	ascending = lv_ascending;
    }

    public boolean equals (Object data1, Object data2)        
    { 
     return (data1.equals(data2));
    }

	public boolean lessThan(Object data1, Object data2)
	{
		if(data1==null || data2==null)
			return ascending ? (data1==null) : (data1!=null);
		return ascending ? ((Number)data1).doubleValue()<((Number)data2).doubleValue()
			: ((Number)data1).doubleValue()>((Number)data2).doubleValue();
	}
	
	  public void reset ()
	  {
	  }
}
