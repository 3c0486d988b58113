package zensafen;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JDialog;

import sos.canvas.JObjectCanvas;
import sos.graphics.SOSRectangle;

/**
 * A non-modal map of the image's colours projected by a PointsToImage, with a square per unit.
 */
public class ColorSpaceViewer extends JDialog{
	/**
	 * Shared by every map: they share one PointsToImage, whose convert uses the scale of the last
	 * getImage, so all must render at one size.
	 */
	private static int canvasWidth=256;
	private static int canvasHeight=192;
	private JObjectCanvas canvas=new JObjectCanvas();
	private SOSRectangle[] rects=new SOSRectangle[0];
	private PointsToImage pti=null;

	public ColorSpaceViewer(){
		getContentPane().add(canvas);
		// The squares are placed in canvas pixels, so the canvas keeps its size.
		setResizable(false);
	}

	public void setCanvasSize(int w, int h){
		canvasWidth=w;canvasHeight=h;
		canvas.setPreferredSize(new Dimension(w, h));
		pack();}

	public void setRectsNumber(int n){
		canvas.clearGraphicObject();
		rects=new SOSRectangle[n];
		for(int i=0;i<n;i++){
			rects[i]=new SOSRectangle();
			canvas.addGraphicObject(rects[i]);
		}
	}

	/**
	 * Shows the points in the colours pti holds now; the caller may pack() afterwards.
	 */
	public void setPointsToImage(PointsToImage pti){
		this.pti=pti;
		canvas.setImage(pti.getImage(canvasWidth, canvasHeight));
		canvas.setPreferredSize(new Dimension(canvasWidth, canvasHeight));}

	public void drawRects(double[][] mean, Color[] colour){
		if(pti==null) return;
		int n=Math.min(rects.length, mean.length);
		for(int i=0;i<n;i++){
			int[] p=pti.convert(mean[i]);
			rects[i].setColor(colour[i]);
			rects[i].setBounds(p[0]-3, p[1]-3, 7, 7);
		}
		canvas.repaint();
	}

	public void drawLabel(int[] cluster, int[] colour){
		if(pti==null || !isShowing()) return;
		pti.setColors(cluster, colour);
		canvas.setImage(pti.getImage(canvasWidth, canvasHeight));}
}
