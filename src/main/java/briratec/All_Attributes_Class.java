/*
 * Holds one saved return as a serializable group of a summary object, a transmitter object and a
 * Vector of slips. The constructor starts all three empty, and the setters replace whole parts.
 */
package briratec;

import java.io.Serializable;
import java.util.Vector;

public class All_Attributes_Class implements Serializable {

	Summary_Attributes_Class sa;
	//  Vector of Slip_Attributes
	Vector slipsVector; 
	Transmitter_Attributes_Class ta = null;


	public All_Attributes_Class() {
		sa = null;
		slipsVector = null;
		ta = new Transmitter_Attributes_Class();
		sa = new Summary_Attributes_Class();
		slipsVector = new Vector();
	}


	public Vector getSlips() {
		return slipsVector;
	}

	public Summary_Attributes_Class getSummary() {
		return sa;
	}		

	public Transmitter_Attributes_Class getTransmitter() {
		return ta;
	}		

	/**
	 * The caller's Vector is stored by reference, so later changes to that Vector show up here.
	 */
	public void setSlips(Vector sla) {
		slipsVector = sla;
	}

	public void setSummary(Summary_Attributes_Class sa) {
		this.sa = sa;
	}	

	public void setTransmitter(Transmitter_Attributes_Class ta) {
		this.ta = ta;
	}	

}
