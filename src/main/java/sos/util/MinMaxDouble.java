package sos.util;

/**
 * Tracks the index of the smallest of a sequence of values.
 */
public class MinMaxDouble {
	private double min;
	private int index, count;

	/**
	 * Starts a new sequence with v at index 0.
	 */
	public void setInit(double v) {
		min=v;
		index=0;
		count=0;
	}

	/**
	 * v is the next index of the sequence.
	 */
	public void compareMin(double v) {
		count++;
		if(v<min){
			min=v;
			index=count;
		}
	}

	public int getIndex() {return index;}
}
