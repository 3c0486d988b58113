package sos.util;

import java.lang.reflect.Array;

/**
 * The ascending (stable) order of integer keys, and arrays rearranged in that order.
 */
public class SortInteger {
	private int[] order;

	public SortInteger(int[] key) {
		order=new int[key.length];
		for(int i=0;i<key.length;i++){
			int j=i;
			for(;j>0 && key[order[j-1]]>key[i];j--)
				order[j]=order[j-1];
			order[j]=i;
		}
	}

	/**
	 * order[i] is the index of the i-th smallest key.
	 */
	public int[] getOrder() {return order;}

	public int getOrder(int i) {return order[i];}

	/**
	 * A new array of the same type whose element i is array[order[i]].
	 */
	public Object sort(Object array) {
		Object result=Array.newInstance(array.getClass().getComponentType(), order.length);
		for(int i=0;i<order.length;i++)
			Array.set(result, i, Array.get(array, order[i]));
		return result;
	}
}
