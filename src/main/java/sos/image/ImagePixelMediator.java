package sos.image;

import java.awt.image.BufferedImage;

/**
 * Turns a pixel array into an image.
 */
public class ImagePixelMediator {
	/**
	 * pixels are 0xRRGGBB, row by row; alpha is dropped.
	 */
	public static BufferedImage convertToImage(int[] pixels, int w, int h) {
		BufferedImage bi=new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
		bi.setRGB(0,0,w,h,pixels,0,w);
		return bi;
	}
}
