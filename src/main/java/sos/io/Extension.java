package sos.io;

/**
 * File name extensions.
 */
public class Extension {
	/**
	 * The name without its last extension: "a.b.png" gives "a.b", "abc" stays "abc".
	 */
	public static String remove(String name) {
		int dot=name.lastIndexOf('.');
		return dot<0?name:name.substring(0,dot);
	}
}
