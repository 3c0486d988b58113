package sos.image;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;

import sos.process.NeighborFrame;
import sos.util.ColorVector;

/**
 * One image: its ARGB pixels, its distinct colours (in order of first appearance) with their pixel
 * counts, and one label per pixel.
 */
public class ImageInfo {
	private String name;
	private int width, height;
	private int[] pixels;
	private int[] colors;
	private int[] histogram;
	private int[] colorTable;
	private int[] label;

	public ImageInfo() {}

	public void setName(String name) {this.name=name;}
	public String getName() {return name;}

	public void setImage(Image img) {
		width=img.getWidth(null);
		height=img.getHeight(null);
		BufferedImage bi=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
		Graphics2D g=bi.createGraphics();
		// Src copies the pixels as they are, translucent ones included.
		g.setComposite(AlphaComposite.Src);
		g.drawImage(img,0,0,null);
		g.dispose();
		pixels=bi.getRGB(0,0,width,height,null,0,width);
	}
	public Object getPixels() {return pixels;}
	public int getWidth() {return width;}
	public int getHeight() {return height;}
	public int getImageSize() {return width*height;}

	/**
	 * Colours are compared without alpha; colour i is the i-th new one met in the scan.
	 */
	public void setColor(int[] pixels) {
		HashMap<Integer,Integer> index=new HashMap<Integer,Integer>();
		int[] found=new int[pixels.length];
		colorTable=new int[pixels.length];
		int n=0;
		for(int pn=0;pn<pixels.length;pn++){
			int rgb=pixels[pn]&0xFFFFFF;
			Integer ci=index.get(rgb);
			if(ci==null){
				ci=n;
				index.put(rgb,ci);
				found[n++]=rgb;
			}
			colorTable[pn]=ci;
		}
		colors=Arrays.copyOf(found,n);
		histogram=new int[n];
		for(int pn=0;pn<pixels.length;pn++)
			histogram[colorTable[pn]]++;
	}
	public int getUsedColorNumber() {return colors.length;}
	public int[] getHistogram() {return histogram;}
	public int[] getPixelColorTable() {return colorTable;}
	public int[] getIntRGB() {return colors;}

	public double[][] getRGB() {
		double[][] rgb=new double[colors.length][3];
		for(int ci=0;ci<colors.length;ci++)
			for(int c=0;c<3;c++)
				rgb[ci][c]=colors[ci]>>(16-8*c)&0xFF;
		return rgb;
	}
	public double[][] getLAB() {
		double[][] lab=new double[colors.length][3];
		int[] rgb=new int[3];
		for(int ci=0;ci<colors.length;ci++){
			for(int c=0;c<3;c++)
				rgb[c]=colors[ci]>>(16-8*c)&0xFF;
			ColorVector.RGBtoLAB(rgb,lab[ci]);
		}
		return lab;
	}

	public void clearLabel() {
		if(label==null||label.length!=width*height)
			label=new int[width*height];
		Arrays.fill(label,-1);
	}
	public int getPixelsLabel(int pn) {return label[pn];}
	public void setPixelsLabel(int pn, int l) {label[pn]=l;}
	public void setPixelsLabel(int[] clusterOfColor) {
		for(int pn=0;pn<label.length;pn++)
			label[pn]=clusterOfColor[colorTable[pn]];
	}

	/**
	 * Each colour takes the label most of its pixels carry (the lowest on a tie); labels -1 are not
	 * counted, and a colour without counted pixels keeps its entry.
	 */
	public void setClusterFromLabel(int nUnit, int[] cluster) {
		int[] count=new int[colors.length*nUnit];
		for(int pn=0;pn<label.length;pn++)
			if(label[pn]>=0)
				count[colorTable[pn]*nUnit+label[pn]]++;
		for(int ci=0;ci<colors.length;ci++){
			int best=0;
			for(int un=1;un<nUnit;un++)
				if(count[ci*nUnit+un]>count[ci*nUnit+best])
					best=un;
			if(count[ci*nUnit+best]>0)
				cluster[ci]=best;
		}
	}

	public NeighborFrame getNeighborFrame() {return new NeighborFrame(width,height);}
}
