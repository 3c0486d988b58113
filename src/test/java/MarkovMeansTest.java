/*
 * Runs MarkovMeans on a three-stripe test image as a loop of calculate, then label, and checks the
 * pixel labels, the area equation and the two ways of reordering the units afterwards. The cluster
 * helper keeps its ImageInfo in a field, so area and the checks after it read the labels of the
 * latest run.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sos.image.ImageInfo;
import sos.math.RevertPolish;
import sos.util.ColorVector;
import sos.util.Sets;
import sos.util.SortInteger;
import zensafen.Gui;

/**
 * MarkovMeans driven as ZensaFenViewer.selectAlgorithm drives it, then sorted as analyzeMain sorts it.
 */
public class MarkovMeansTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** Initial colours a little off the stripes' white, blue and brown. */
	private static final int[][] START = { { 200, 200, 200 }, { 60, 60, 200 }, { 170, 100, 20 } };

	private ImageInfo imi;

	/**
	 * Fills imi from a 30x20 PNG of stripes 10, 6 and 14 columns wide, then starts the units at
	 * START, converted to LAB when lab is true so that they sit in the same space as the input.
	 * The loop stops when isConvoluted reports true, or after 500 passes so that a run that never
	 * settles still ends.
	 */
	private MarkovMeans cluster(boolean lab) throws Exception {
		imi = new ImageInfo();
		imi.setImage(ImageIO.read(Gui.image(temp.getRoot(), "s.png", new int[] { 10, 6, 14 }, Gui.STAIN)));
		imi.clearLabel();
		imi.setColor((int[])imi.getPixels());
		double[][] unit = new double[3][3];
		for(int un = 0; un < 3; un++)
			if(lab)
				ColorVector.RGBtoLAB(START[un], unit[un]);
			else
				for(int d = 0; d < 3; d++)
					unit[un][d] = START[un][d];
		MarkovMeans mm = new MarkovMeans();
		mm.setInput(lab ? imi.getLAB() : imi.getRGB());
		mm.setUnit(unit);
		mm.setParameters(imi);
		mm.setDesiredValue(1e-5);
		int iteration = 0;
		do {
			mm.calculate();
			mm.setPixelsLabel(imi);
			iteration++;
		} while(!mm.isConvoluted() && iteration < 500);
		return mm;
	}

	/**
	 * Counts pixels per label; a label outside 0..2, such as the -1 that clearLabel leaves, would
	 * throw.
	 */
	private int[] area() {
		int[] area = new int[3];
		for(int pn = 0; pn < imi.getImageSize(); pn++)
			area[imi.getPixelsLabel(pn)]++;
		return area;
	}

	@Test
	public void labelsTheStripesInRgbAndLab() throws Exception {
		for(boolean lab : new boolean[] { false, true }) {
			cluster(lab);
			for(int pn = 0; pn < imi.getImageSize(); pn++) {
				int x = pn % imi.getWidth();
				// Columns 0-9 are white, 10-15 blue and 16-29 brown, so each pixel's label must
				// name its stripe's unit.
				assertEquals("pixel " + pn, x < 10 ? 0 : x < 16 ? 1 : 2, imi.getPixelsLabel(pn));
			}
			// The areas are 200, 120 and 280 pixels, and 100*280/(120+280) is 70.
			assertEquals(70, RevertPolish.calc(RevertPolish.convert("100*v3/(v2+v3)"), area()), 1e-9);
		}
	}

	@Test
	public void luminanceSortPutsTheDarkestUnitFirstAndRenumbersTheClusters() throws Exception {
		MarkovMeans mm = cluster(false);
		int[][] mean = mm.getMean();
		int[] luminance = new int[3];
		for(int un = 0; un < 3; un++)
			luminance[un] = ColorVector.RGBtoL(mean[un]);
		SortInteger si = new SortInteger(luminance);
		// Luminance ranks blue, then brown, then white, so the order lists the old unit indices 1,
		// 2, 0.
		assertArrayEquals(new int[] { 1, 2, 0 }, si.getOrder());
		assertArrayEquals(new int[][] { mean[1], mean[2], mean[0] }, (int[][])si.sort(mean));
		int[] before = mm.getCluster().clone();
		mm.sortUnits(si.getOrder());
		assertArrayEquals(new int[][] { mean[1], mean[2], mean[0] }, mm.getMean());
		// sortUnits renumbers each pixel by the inverse of the order: old unit 0 (white) becomes
		// 2, 1 becomes 0 and 2 becomes 1.
		for(int in = 0; in < before.length; in++)
			assertEquals(new int[] { 2, 0, 1 }[before[in]], mm.getCluster()[in]);
	}

	@Test
	public void presetSortGivesEachPresetColourItsNearestUnit() throws Exception {
		MarkovMeans mm = cluster(false);
		double[][] mean = mm.getMeanD();
		double[][] preset = { { 140, 90, 40 }, { 235, 235, 235 }, { 80, 90, 170 } };
		int[] order = Sets.match(imi.getRGB(), imi.getHistogram(), preset, mean, mm.getCluster());
		// Preset 0 is brown, nearest unit 2; preset 1 is white, unit 0; preset 2 is blue, unit 1.
		assertArrayEquals(new int[] { 2, 0, 1 }, order);
	}
}
