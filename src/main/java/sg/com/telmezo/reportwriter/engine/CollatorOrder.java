package sg.com.telmezo.reportwriter.engine;

import java.text.Collator;

import sg.com.telmezo.reportwriter.util.ResettableComparison;

/**
 * The constructor's flag picks the direction; nulls sort first when ascending and last when
 * descending.
 */
public class CollatorOrder implements ResettableComparison {
   protected boolean ascending;
                
    
    public CollatorOrder(boolean lv_ascending ) 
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

		// Uses the default locale's Collator, so order follows that locale's rules rather than raw
		// char codes.
		int lv_diff = Collator.getInstance().compare((String)data1, (String)data2);
	
		return ascending ? lv_diff<0 : lv_diff>0;
	}
	
	  public void reset ()
    {
    }
    
    /**
     * Compares only the upper-cased first prefixLength characters, so strings sharing that prefix
     * group together.
     */
    public static final class PrefixCollatorOrder extends CollatorOrder {
    	int prefixLength = 0;
    	
    	public PrefixCollatorOrder(boolean lv_ascending, int lv_prefixLength)
    	{
    		super(lv_ascending);
    		prefixLength = lv_prefixLength;
    		// A negative length is clamped to 0, which cuts every string to empty so all of them
    		// compare equal.
    		if(prefixLength<0)
    			prefixLength=0;
    	}
    	
    	public boolean equals (Object data1, Object data2) {
    		String tmp1 = ((String)data1).toUpperCase();
    		String tmp2 = ((String)data2).toUpperCase();
    		// A string no longer than the prefix stays whole: with a prefix of 3, "apple" becomes
    		// "APP" and "ab" becomes "AB".
    		tmp1 = (prefixLength<tmp1.length()) ? tmp1.substring(0,prefixLength) : tmp1;
    		tmp2 = (prefixLength<tmp2.length()) ? tmp2.substring(0,prefixLength) : tmp2;
    		return tmp1.equals(tmp2);
    	}

    	public boolean lessThan(Object data1, Object data2) {
			if(data1==null || data2==null)
				return ascending ? (data1==null) : (data1!=null);
			String tmp1 = ((String)data1).toUpperCase();
    		String tmp2 = ((String)data2).toUpperCase();
    		tmp1 = (prefixLength<tmp1.length()) ? tmp1.substring(0,prefixLength) : tmp1;
    		tmp2 = (prefixLength<tmp2.length()) ? tmp2.substring(0,prefixLength) : tmp2;
			int lv_diff = Collator.getInstance().compare(tmp1, tmp2);
	
			return ascending ? lv_diff<0 : lv_diff>0;

    	}

    }
}
