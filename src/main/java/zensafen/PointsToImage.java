/*
 * Draws a set of multi-dimensional points as a 2D scatter image. The constructor projects each
 * point onto rows 0 and 1 of the matrix that MathMatrix.eigenJacobi fills from the points'
 * covariance. It shifts the projections so their minimum is zero and records their range. getImage
 * scales that range onto the pixel grid and paints each point in the colour set beforehand through
 * setColors, and convert maps further vectors or matrices with the same projection and the scale
 * of the latest getImage call.
 */
package zensafen;

import java.awt.Image;
import java.util.Arrays;

import sos.image.ImagePixelMediator;
import sos.math.MathMatrix;
import sos.math.MathVector;
import sos.math.Statistics;

public class PointsToImage{
	private double[][] points=null;
	private double[][] viewMx=null;
	private double[][] location=null;
	private int[] colorsForPoints=null;
	private double minX;
	private double minY;
	private double colorWidth;
	private double colorHeight;
	private double rw;
	private double rh;

	public PointsToImage(double[][] points) {
		this.points=points;
		Statistics stat=new Statistics(points);
		double[][] covMx=stat.getCovariance();
		viewMx=new double[covMx.length][covMx.length];
		MathMatrix.eigenJacobi(covMx, viewMx);

		location=new double[points.length][2];
		for(int in=0;in<points.length;in++){location[in][0]=MathVector.dot(viewMx[0], points[in]);
											location[in][1]=MathVector.dot(viewMx[1], points[in]);}
		Statistics statLoc=new Statistics(location);
		double[] minPoints=statLoc.getMin();
		minX=minPoints[0];minY=minPoints[1];

		for(int in=0;in<points.length;in++){location[in][0]-=minX;location[in][1]-=minY;}

		double[] maxPoints=statLoc.getMax();
		colorWidth=maxPoints[0]-minX;colorHeight=maxPoints[1]-minY;
	}



	/**
	 * Keeps the aspect ratio of the projection: with colorWidth 10, colorHeight 5 and width 101
	 * the height is 5*100/10 = 50.
	 */
	final public int getHeight(int width){
		int result=(int)(colorHeight*(width-1.)/colorWidth);
		return(result);}

	final public void setColors(int[] colors){
		checkNumbers(colors.length);
		colorsForPoints=colors;}

	final public void setColors(int[] colorIndex, int[] colors){
		checkNumbers(colorIndex.length);
		colorsForPoints=new int[colorIndex.length];
		for(int in=0;in<colorIndex.length;in++){colorsForPoints[in]=colors[colorIndex[in]];}}

	/**
	 * A count mismatch only prints a message; the colours are stored anyway.
	 */
	final private void checkNumbers(int n) {
		if(n!=location.length){
			System.out.println("Error: points="+location.length+" and colors="+n);
		}
	}
	final public Image getImage(int w, int h){
		// The scale puts the maximum on the last pixel: colorWidth 10 and w 101 give rw 10, so a
		// point at 10 lands on x 100. Points sharing a pixel are painted in order, and the last
		// one wins.
		rw=(w-1.)/colorWidth;
		rh=(h-1.)/colorHeight;
		int[] pixels=new int[w*h];
		// Opaque black; adding an RGB color keeps full alpha.
		Arrays.fill(pixels, 0xFF000000);
		for(int in=0;in<location.length;in++){
			int x=(int)(rw*location[in][0]);
			int y=(int)(rh*location[in][1]);
			pixels[x+y*w]=0xFF000000+colorsForPoints[in];
		}
		return(ImagePixelMediator.convertToImage(pixels, w, h));
	}

	final public Image getImage(int w, int h, boolean[] mask){
		rw=(w-1.)/colorWidth;
		rh=(h-1.)/colorHeight;
		int[] pixels=new int[w*h];
		Arrays.fill(pixels, 0xFF000000);
		for(int in=0;in<location.length;in++){
			// Masked-out points are skipped but still count toward the range, so positions match
			// the unmasked image.
			if(mask[in]){
				int x=(int)(rw*location[in][0]);
				int y=(int)(rh*location[in][1]);
				pixels[x+y*w]=0xFF000000+colorsForPoints[in];
			}
		}
		return(ImagePixelMediator.convertToImage(pixels, w, h));
	}


	/**
	 * Uses rw and rh from the latest getImage call; before any call both are 0 and every point
	 * maps to (0, 0).
	 */
	final public int[] convert(double[] p){
		double x=MathVector.dot(viewMx[0], p)-minX;
		double y=MathVector.dot(viewMx[1], p)-minY;
		int[] result=new int[2];result[0]=(int)(rw*x);result[1]=(int)(rh*y);
		return(result);}

	/**
	 * Returns S·V·mx·Vᵀ·S, where V holds the two projection rows and S scales by rw and rh. No
	 * minimum shift is applied, and mx must be square with the points' dimension.
	 */
	final public double[][] convert(double[][] mx){
		double[][] temp=new double[2][mx.length];
		for(int i=0;i<mx.length;i++){temp[0][i]=rw*MathVector.dot(viewMx[0], mx[i]);temp[1][i]=rh*MathVector.dot(viewMx[1], mx[i]);}
		double[][] result=new double[2][2];
		for(int i=0;i<2;i++){result[0][i]=rw*MathVector.dot(viewMx[0],temp[i]);result[1][i]=rh*MathVector.dot(viewMx[1],temp[i]);}
		return(result);
	}

}
