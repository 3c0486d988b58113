/*
 * Images accumulate in a list, and the scroll bar's value is the index of the one shown. Every
 * value change shows that image with a 1-based "k/n" label. addImage redisplays the current index,
 * so the first image appears at once and later ones leave the view where it was.
 */
package sos.window;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import sos.canvas.JObjectCanvas;

/**
 * A window that holds a list of images and shows one at a time; the scroll bar steps through them.
 */
public class JImageStack extends JFrame{
	private ArrayList<Image> images=new ArrayList<Image>();
	private JObjectCanvas canvas=new JObjectCanvas();
	/**
	 * Extent 1 with the maximum equal to the image count keeps the value within 0..count-1.
	 */
	private JScrollBar scroll=new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, 1);
	private JLabel jLabelIndex=new JLabel("0/0");

	public JImageStack(){
		JPanel panel=new JPanel(new BorderLayout());
		panel.add(scroll, BorderLayout.CENTER);
		panel.add(jLabelIndex, BorderLayout.EAST);
		getContentPane().add(canvas, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.SOUTH);
		scroll.addAdjustmentListener(new AdjustmentListener(){
			public void adjustmentValueChanged(AdjustmentEvent e){
				showImage(scroll.getValue());
			}
		});
	}

	public void setCanvasSize(int w, int h){
		canvas.setPreferredSize(new Dimension(w, h));
		pack();}

	public void addImage(Image img){
		images.add(img);
		scroll.setMaximum(images.size());
		showImage(scroll.getValue());}

	private void showImage(int k){
		canvas.setImage(images.get(k));
		jLabelIndex.setText((k+1)+"/"+images.size());}
}
