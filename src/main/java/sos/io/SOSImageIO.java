package sos.io;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

/**
 * Reads and writes images, and asks for files and folders with choosers that open where the last
 * one was left.
 */
public class SOSImageIO {
	public static final String TYPE_PNG="png";
	private JFileChooser fileChooser=new JFileChooser();
	private JFileChooser dirChooser=new JFileChooser();

	public SOSImageIO() {
		fileChooser.setDialogTitle("Open image");
		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}

	public File getOpenFile() {
		return fileChooser.showOpenDialog(null)==JFileChooser.APPROVE_OPTION?fileChooser.getSelectedFile():null;
	}
	public File getOpenDirectory() {
		dirChooser.setDialogTitle("Open folder");
		return dirChooser.showOpenDialog(null)==JFileChooser.APPROVE_OPTION?dirChooser.getSelectedFile():null;
	}
	public File getSaveDirectory() {
		dirChooser.setDialogTitle("Save to folder");
		return dirChooser.showSaveDialog(null)==JFileChooser.APPROVE_OPTION?dirChooser.getSelectedFile():null;
	}

	/**
	 * null for a folder, a file that is not an image, or one that cannot be read.
	 */
	public Image readImage(File f) {
		if(f.isDirectory())
			return null;
		try{
			return ImageIO.read(f);
		}catch(IOException e){
			return null;
		}
	}
	public void writeImage(String type, BufferedImage image, String path) {
		try{
			ImageIO.write(image,type,new File(path));
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
