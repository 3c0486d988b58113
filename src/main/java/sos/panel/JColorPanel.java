/*
 * Keeps its colours only as the backgrounds of JLabel swatches, so the component count is the
 * colour count and every getter reads the backgrounds back. init removes every swatch and rebuilds
 * them; swatches added later by setColorNumber use the flag and name from the last init. Colours
 * are set by updateColor, setRandomColor, clearColor or the chooser.
 */
package sos.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sos.image.ImageInfo;

/**
 * A row of colour swatches; when selectable, clicking a swatch picks its colour.
 */
public class JColorPanel extends JPanel{
	private static final Color NEUTRAL=Color.gray;
	private static Random random=new Random();
	private boolean selectable;
	private String name;

	public JColorPanel(){
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));}

	public void init(boolean selectable, int n, String name){
		this.selectable=selectable;
		this.name=name;
		removeAll();
		setColorNumber(n);}

	public int getColorNumber(){return getComponentCount();}

	public void setColorNumber(int n){
		while(getColorNumber()<n) addColor();
		while(getColorNumber()>n) removeColor();}

	public void addColor(){
		final JLabel swatch=new JLabel();
		swatch.setOpaque(true);
		swatch.setBackground(NEUTRAL);
		swatch.setPreferredSize(new Dimension(24, 24));
		swatch.setBorder(BorderFactory.createLineBorder(Color.darkGray));
		// The tooltip is the name plus the 1-based position: with name "Unit" and two swatches
		// already, it is "Unit3". The chooser also uses it as its title.
		swatch.setToolTipText(name+(getColorNumber()+1));
		if(selectable){
			swatch.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					Color c=JColorChooser.showDialog(swatch, swatch.getToolTipText(), swatch.getBackground());
					// The chooser returns null on cancel, which leaves the colour unchanged.
					if(c!=null) swatch.setBackground(c);
				}
			});
		}
		add(swatch);
		revalidate();repaint();}

	public void removeColor(){
		remove(getColorNumber()-1);
		revalidate();repaint();}

	public void clearColor(){
		for(int i=0;i<getColorNumber();i++) getComponent(i).setBackground(NEUTRAL);}

	public void updateColor(int[][] rgb){
		// Only the first min(swatches, rows) swatches change; the rest keep their colour.
		int n=Math.min(getColorNumber(), rgb.length);
		for(int i=0;i<n;i++) getComponent(i).setBackground(new Color(rgb[i][0], rgb[i][1], rgb[i][2]));}

	public int[][] getColorArray(){
		int[][] result=new int[getColorNumber()][];
		for(int i=0;i<result.length;i++) result[i]=getColorArray(i);
		return(result);}

	public int[] getColorArray(int i){
		Color c=getColor(i);
		return(new int[]{c.getRed(), c.getGreen(), c.getBlue()});}

	public Color[] getColor(){
		Color[] result=new Color[getColorNumber()];
		for(int i=0;i<result.length;i++) result[i]=getColor(i);
		return(result);}

	public Color getColor(int i){return getComponent(i).getBackground();}

	/**
	 * Each colour as 0xRRGGBB, without alpha.
	 */
	public int[] getColorInt(){
		int[] result=new int[getColorNumber()];
		for(int i=0;i<result.length;i++) result[i]=getColor(i).getRGB()&0xFFFFFF;
		return(result);}

	/**
	 * One "R,G,B" token a colour, joined with sep.
	 */
	public String getColorString(String sep){
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<getColorNumber();i++){
			int[] c=getColorArray(i);
			if(i>0) sb.append(sep);
			sb.append(c[0]+","+c[1]+","+c[2]);
		}
		return(sb.toString());}

	/**
	 * Colours drawn at random from the image's own colours, all different while the image has enough.
	 */
	public void setRandomColor(ImageInfo imi){
		// Cloned so the shuffle below leaves the image's own colour array unchanged.
		int[] c=imi.getIntRGB().clone();
		for(int i=0;i<getColorNumber();i++){
			int k=i%c.length;
			if(i<c.length){
				// This is a partial Fisher-Yates shuffle: slot i takes a random colour from i
				// onward. Past the colour count, k wraps, so with 3 colours and 5 swatches,
				// swatches 3 and 4 get the colours already drawn for 0 and 1.
				int j=i+random.nextInt(c.length-i);
				int t=c[i];c[i]=c[j];c[j]=t;
			}
			getComponent(i).setBackground(new Color(c[k]));
		}
	}
}
