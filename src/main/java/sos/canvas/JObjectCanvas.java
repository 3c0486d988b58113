package sos.canvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;

import sos.graphics.SOSRectangle;

/**
 * A panel that shows an image stretched to its size and, over it, a list of rectangles.
 */
public class JObjectCanvas extends JPanel{
	private ArrayList<SOSRectangle> objects=new ArrayList<SOSRectangle>();
	private Image image=null;

	/**
	 * The preferred height is small but non-zero, so a canvas given no size of its own still shows.
	 */
	public JObjectCanvas(){
		setPreferredSize(new Dimension(100, 16));}

	public void addGraphicObject(SOSRectangle object){
		objects.add(object);
		repaint();}

	public void clearGraphicObject(){
		objects.clear();
		repaint();}

	public void setImage(Image image){
		this.image=image;
		repaint();}

	/**
	 * What the canvas shows now, at its current size (at least 1x1).
	 */
	public Image getScreenImage(){
		BufferedImage result=new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
		Graphics g=result.createGraphics();
		paintComponent(g);
		g.dispose();
		return(result);}

	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		if(image!=null) g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		for(int i=0;i<objects.size();i++) objects.get(i).draw(g);
	}
}
