package sos.window;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JFrame;

import sos.canvas.JObjectCanvas;

/**
 * A window that shows one image stretched to its canvas.
 */
public class JImageFrame extends JFrame{
	private JObjectCanvas canvas=new JObjectCanvas();

	public JImageFrame(){
		getContentPane().add(canvas);}

	public void setCanvasSize(int w, int h){
		canvas.setPreferredSize(new Dimension(w, h));
		pack();}

	public void setImage(Image img){canvas.setImage(img);}
}
