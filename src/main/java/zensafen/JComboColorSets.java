package zensafen;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * A combo box of named colour presets, read from and written to a file of lines
 * name&lt;TAB&gt;R,G,B&lt;TAB&gt;R,G,B...
 */
public class JComboColorSets extends JComboBox<String>{
	/** False while the presets are loading. */
	public boolean loaded=false;
	private String path;
	/** Colours of each preset, parallel to the items. */
	private ArrayList<int[][]> colors=new ArrayList<int[][]>();

	/**
	 * A missing file leaves the list empty.
	 */
	public void loadItem(String path){
		this.path=path;
		loaded=false;
		try(BufferedReader br=new BufferedReader(new FileReader(path))){
			String line;
			while((line=br.readLine())!=null){
				if(line.trim().length()==0) continue;
				String[] token=line.split("\t");
				int[][] rgb=new int[token.length-1][3];
				for(int i=0;i<rgb.length;i++){
					String[] c=token[i+1].split(",");
					for(int d=0;d<3;d++) rgb[i][d]=Integer.parseInt(c[d].trim());
				}
				addItem(token[0], rgb);
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		loaded=true;
		if(getItemCount()>0) setSelectedIndex(0);
	}

	public void saveItem(){
		try(Writer w=new FileWriter(path)){
			for(int i=0;i<getItemCount();i++){
				StringBuilder sb=new StringBuilder(getItemAt(i));
				for(int[] c: colors.get(i)) sb.append("\t"+c[0]+","+c[1]+","+c[2]);
				w.write(sb.append("\n").toString());
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * The colours are stored first: adding the first item selects it and fires the item listener.
	 */
	public void addItem(String name, int[][] rgb){
		colors.add(copy(rgb));
		addItem(name);}

	/**
	 * The item goes first: the selection moves while the model still holds it, and the listener
	 * reads the colours of the new index.
	 */
	public void removeItemAt(int i){
		super.removeItemAt(i);
		colors.remove(i);}

	public int[][] getRGB(int i){return copy(colors.get(i));}

	public void setRGB(int[][] rgb){colors.set(getSelectedIndex(), copy(rgb));}

	public int[][] getSelectedRGB(){return getRGB(getSelectedIndex());}

	public int[] getSelectedRGBint(){
		int[][] rgb=getSelectedRGB();
		int[] result=new int[rgb.length];
		for(int i=0;i<rgb.length;i++) result[i]=(rgb[i][0]<<16)|(rgb[i][1]<<8)|rgb[i][2];
		return(result);}

	private static int[][] copy(int[][] a){
		int[][] result=new int[a.length][];
		for(int i=0;i<a.length;i++) result[i]=a[i].clone();
		return(result);}
}
