/*
 * Each test feeds a helper a tiny input whose answer can be worked by hand, such as a 3x3 matrix,
 * three areas or a 3x2 image, and compares every output value.
 */
package sos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import sos.image.ImageInfo;
import sos.math.MathMatrix;
import sos.math.RevertPolish;
import sos.process.NeighborFrame;
import sos.util.ColorVector;

/**
 * The rules that the analysis rests on: axes of the maps, the equation, colour spaces, neighbours and colour tables.
 */
public class RulesTest {
	@Test
	public void jacobiGivesEigenvaluesAndRowEigenvectorsInDecreasingOrder() {
		// The 2x2 block has eigenvalues 3 and 1 with eigenvectors along (1,1) and (1,-1), and 5
		// stands alone, so eigenJacobi, which overwrites a in place, must leave 5, 3, 1 on its
		// diagonal.
		double[][] a = { { 2, 1, 0 }, { 1, 2, 0 }, { 0, 0, 5 } };
		double[][] v = new double[3][3];
		MathMatrix.eigenJacobi(a, v);
		assertArrayEquals(new double[] { 5, 3, 1 }, new double[] { a[0][0], a[1][1], a[2][2] }, 1e-9);
		assertEquals(0, a[0][1], 1e-9);
		double r = Math.sqrt(0.5);
		// Rows of v are the eigenvectors; their signs are not fixed, so the first two are compared
		// by absolute value and the last only by its first two entries cancelling.
		assertArrayEquals(new double[] { 0, 0, 1 }, abs(v[0]), 1e-9);
		assertArrayEquals(new double[] { r, r, 0 }, abs(v[1]), 1e-9);
		assertEquals(0, v[2][0] + v[2][1], 1e-9);
	}

	private static double[] abs(double[] x) {
		double[] y = new double[x.length];
		for(int i = 0; i < x.length; i++)
			y[i] = Math.abs(x[i]);
		return y;
	}

	@Test
	public void equationsKeepPrecedenceParenthesesAndLeftToRightOrder() {
		// v1, v2 and v3 are 5, 10 and 30: 100*30/40 is 75, 30/10/3 is 1 only when division runs
		// left to right, and 8-2-1 is 5, not 7.
		int[] area = { 5, 10, 30 };
		String[][] cases = { { "100*v3/(v2+v3)", "75" }, { "2+3*4", "14" }, { "(2+3)*4", "20" }, { "8-2-1", "5" },
				{ "v3/v2/3", "1" }, { "1.5*(v1 - v2)", "-7.5" } };
		for(String[] c : cases)
			assertEquals(c[0], Double.parseDouble(c[1]), RevertPolish.calc(RevertPolish.convert(c[0]), area), 1e-9);
	}

	@Test
	public void labRoundTripsAndHasTheReferenceWhite() {
		double[] lab = new double[3];
		ColorVector.RGBtoLAB(new int[] { 255, 255, 255 }, lab);
		assertArrayEquals(new double[] { 100, 0, 0 }, lab, 0.01);
		int[][] colours = { { 0, 0, 0 }, { 235, 235, 235 }, { 80, 90, 170 }, { 140, 90, 40 }, { 255, 0, 0 }, { 3, 250, 7 } };
		for(int[] rgb : colours) {
			int[] back = new int[3];
			ColorVector.RGBtoLAB(rgb, lab);
			ColorVector.LABtoRGB(lab, back);
			assertArrayEquals(rgb, back);
		}
		assertEquals(0, ColorVector.RGBtoL(new int[] { 0, 0, 0 }));
		// RGBtoL gives an integer lightness; the grey 119 lands on 50.
		assertEquals(50, ColorVector.RGBtoL(new int[] { 119, 119, 119 }));
		// a colour outside sRGB is clipped
		int[] clipped = new int[3];
		ColorVector.LABtoRGB(new double[] { 50, 120, 0 }, clipped);
		assertEquals(255, clipped[0]);
	}

	@Test
	public void neighboursStayInsideTheImage() {
		NeighborFrame nf = new NeighborFrame(3, 2);
		nf.set8();
		assertEquals(8, nf.getNumber());
		// On a grid 3 wide and 2 high the offsets are index differences: corner 0 reaches 1, 3 and
		// 4, while pixel 4, mid bottom row, reaches the other five. Sorting a copy keeps the test
		// free of the order getExist returns.
		assertArrayEquals(new int[] { 1, 3, 4 }, sorted(nf.getExist(0)));
		assertArrayEquals(new int[] { -1, 2, 3 }, sorted(nf.getExist(2)));
		assertArrayEquals(new int[] { -3, -2, 1 }, sorted(nf.getExist(3)));
		assertArrayEquals(new int[] { -4, -3, -2, -1, 1 }, sorted(nf.getExist(4)));
	}

	private static int[] sorted(int[] a) {
		int[] b = a.clone();
		Arrays.sort(b);
		return b;
	}

	@Test
	public void imageInfoCountsColoursAndTakesTheMajorityLabel() {
		// 3x2: two reds, three greens (one of them with another alpha), one blue
		int[] pixels = { 0xFFFF0000, 0xFF00FF00, 0xFFFF0000, 0x8000FF00, 0xFF00FF00, 0xFF0000FF };
		ImageInfo imi = new ImageInfo();
		imi.setImage(sos.image.ImagePixelMediator.convertToImage(pixels, 3, 2));
		imi.clearLabel();
		imi.setColor(pixels);
		// The half-transparent green counts as the same colour, giving three colours in first-seen
		// order: red 2, green 3, blue 1.
		assertEquals(3, imi.getUsedColorNumber());
		assertArrayEquals(new int[] { 2, 3, 1 }, imi.getHistogram());
		assertArrayEquals(new int[] { 0, 1, 0, 1, 1, 2 }, imi.getPixelColorTable());
		assertArrayEquals(new int[] { 0xFF0000, 0x00FF00, 0x0000FF }, imi.getIntRGB());
		assertEquals(-1, imi.getPixelsLabel(5));
		int[] labels = { 2, 0, 2, 1, 0, 1 };
		for(int pn = 0; pn < labels.length; pn++)
			imi.setPixelsLabel(pn, labels[pn]);
		int[] cluster = new int[3];
		imi.setClusterFromLabel(3, cluster);
		// Each colour takes the label most of its pixels hold: reds 2 and 2, greens 0, 1 and 0,
		// blue 1.
		assertArrayEquals(new int[] { 2, 0, 1 }, cluster);
		imi.setPixelsLabel(new int[] { 1, 2, 0 });
		assertEquals(2, imi.getPixelsLabel(3));
	}
}
