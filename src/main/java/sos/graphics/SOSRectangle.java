package sos.graphics;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A rectangle with a colour, drawn filled by a JObjectCanvas.
 */
public class SOSRectangle{
	private Color color=Color.black;
	private int x, y, w, h;

	public void setColor(Color color){this.color=color;}

	public void setBounds(int x, int y, int w, int h){
		this.x=x;this.y=y;this.w=w;this.h=h;}

	public void draw(Graphics g){
		g.setColor(color);
		g.fillRect(x, y, w, h);}
}
