package sos.util;

/**
 * An ellipse drawn as a polygon; only its vertex count is kept.
 */
public class Oval {
	private int nVertex;

	public Oval(int nVertex) {
		this.nVertex=nVertex;
	}
}
