/*
 * RGBtoLAB undoes the sRGB gamma, maps to XYZ with the sRGB matrix, divides by the D65 white and
 * applies the CIE f curve. LABtoRGB runs the inverse of each step in reverse order.
 */
package sos.util;

/**
 * Conversions between sRGB (0..255, D65 white) and CIE L*a*b*.
 */
public class ColorVector {
	private static final double XN=0.95047, YN=1.0, ZN=1.08883;
	private static final double DELTA=6./29;

	public static void RGBtoLAB(int[] rgb, double[] lab) {
		double r=linear(rgb[0]), g=linear(rgb[1]), b=linear(rgb[2]);
		double fx=f((0.4124564*r+0.3575761*g+0.1804375*b)/XN);
		double fy=f((0.2126729*r+0.7151522*g+0.0721750*b)/YN);
		double fz=f((0.0193339*r+0.1191920*g+0.9503041*b)/ZN);
		lab[0]=116*fy-16;
		lab[1]=500*(fx-fy);
		lab[2]=200*(fy-fz);
	}

	/**
	 * rgb takes the colour rounded and clipped to 0..255.
	 */
	public static void LABtoRGB(double[] lab, int[] rgb) {
		double fy=(lab[0]+16)/116;
		double x=XN*fInverse(fy+lab[1]/500), y=YN*fInverse(fy), z=ZN*fInverse(fy-lab[2]/200);
		rgb[0]=gamma(3.2404542*x-1.5371385*y-0.4985314*z);
		rgb[1]=gamma(-0.9692660*x+1.8760108*y+0.0415560*z);
		rgb[2]=gamma(0.0556434*x-0.2040259*y+1.0572252*z);
	}

	/**
	 * L* rounded to an int.
	 */
	public static int RGBtoL(int[] rgb) {
		double[] lab=new double[3];
		RGBtoLAB(rgb, lab);
		return (int)Math.round(lab[0]);
	}

	private static double linear(int c) {
		double v=c/255.;
		return v<=0.04045 ? v/12.92 : Math.pow((v+0.055)/1.055, 2.4);
	}

	private static int gamma(double v) {
		v=v<=0.0031308 ? 12.92*v : 1.055*Math.pow(v, 1/2.4)-0.055;
		// Lab colours outside the sRGB gamut give values beyond 0..1, hence the clamp.
		return (int)Math.max(0, Math.min(255, Math.round(255*v)));
	}

	private static double f(double t) {
		// Above DELTA cubed this is the cube root; below it is the linear segment that meets the
		// cube root there, so near-black values keep a finite slope.
		return t>DELTA*DELTA*DELTA ? Math.cbrt(t) : t/(3*DELTA*DELTA)+4./29;
	}

	private static double fInverse(double t) {
		return t>DELTA ? t*t*t : 3*DELTA*DELTA*(t-4./29);
	}
}
