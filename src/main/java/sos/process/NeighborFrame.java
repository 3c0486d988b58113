package sos.process;

import java.util.Arrays;

/**
 * The neighbourhood of a pixel in an image of a given size, as offsets in the pixel array.
 */
public class NeighborFrame {
	private int width, height;
	private int[] dx=new int[0], dy=new int[0];

	public NeighborFrame(int width, int height) {
		this.width=width;
		this.height=height;
	}

	/**
	 * The 8 pixels around a pixel.
	 */
	public void set8() {
		dx=new int[]{-1, 0, 1, -1, 1, -1, 0, 1};
		dy=new int[]{-1, -1, -1, 0, 0, 1, 1, 1};
	}

	public int getNumber() {return dx.length;}

	/**
	 * The offsets, relative to pn, of the neighbours that lie inside the image.
	 */
	public int[] getExist(int pn) {
		int x=pn%width, y=pn/width, n=0;
		int[] offsets=new int[dx.length];
		for(int i=0;i<dx.length;i++)
			if(x+dx[i]>=0 && x+dx[i]<width && y+dy[i]>=0 && y+dy[i]<height)
				offsets[n++]=dx[i]+dy[i]*width;
		return Arrays.copyOf(offsets, n);
	}
}
