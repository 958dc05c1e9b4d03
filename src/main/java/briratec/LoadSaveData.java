/*
 * Reads and writes an All_Attributes_Class through Java object serialization. loadData returns the
 * object, or null after printing the error. saveData returns an int code: 0 for success, 1 for a
 * null object, 2 for a full disk, 3 for path or access trouble, and 4 for anything else.
 */
package briratec;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class LoadSaveData {       

  public static All_Attributes_Class loadData( String fileName ) {
	  try {   
	      ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
	      // Only classes in the t1204internet package or under java pass this filter. readObject
	      // rejects any other class with an InvalidClassException, which reaches the IOException
	      // handler.
	      in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("t1204internet.*;java.**;!*"));
	      // A file holding some other top-level type throws an uncaught ClassCastException here.
	      All_Attributes_Class allAtt = (All_Attributes_Class) in.readObject();

	      in.close();
	      return allAtt;
	  }
	  catch(ClassNotFoundException e) {
		System.out.println("Error -- " + e.toString());
	  }
	  catch(IOException e) {
		System.out.println("Error -- " + e.toString());
	  }
  
	  return null;
  }
  
  public static int saveData( String fileName, All_Attributes_Class allAtt ) {
    if ( allAtt != null ) {
	  try {   
	    // The stream opens in append mode, so existing bytes stay and the new object is written
	    // after them.
	    ObjectOutput out = new ObjectOutputStream(new FileOutputStream( fileName, true));
	    out.writeObject(allAtt);
	    out.flush();
	    out.close();
	    return 0;
	  }
	  catch (IOException e) {
        //  1 is reserved for objects being null
        //  2 detects no room left on disk
        //  3 cannot access the file
        //  4 Catchall for other possible errors
	    System.out.println("Error: " + e.getMessage());
	    // Codes 2 and 3 are chosen by matching the platform's message wording; any other message
	    // gives 4.
	    if (e.getMessage().equals("There is not enough space on the disk")) {
	      return 2;
	    }
	    else if (e.getMessage().indexOf("Access is denied") != -1 || e.getMessage().indexOf("The system cannot find the path specified") != -1 || e.getMessage().indexOf("The system cannot find the file specified") != -1  || e.getMessage().indexOf("The device is not ready") != -1 ) {
	      return 3;
	    }
	    return 4;
	  }
    }
    else {
      return 1;
    }
  }

}
