/*
 * Opens ZensaFen windows and drives them through Gui as a user would, then reads the outcome back
 * through private fields: result rows, labels, spinners, images and the preset file. Analyses run
 * on PNG stripes written into a temporary folder, and each one counts as done only when the status
 * line reports it finished. The preset test edits ColorPresets.dat in the working folder and
 * writes the shipped bytes back whatever happens.
 */
package zensafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sos.panel.JColorPanel;
import sos.window.JImageStack;
import sos.window.JTextFrame;

/**
 * Drives the ZensaFen window as a user does: analyses, presets, the equation editor and SUSPEND.
 */
public class ZensaFenViewerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static String[] lastRows(int n) throws Exception {
		// twResult is static, so all windows share one text; taking the last n rows reads only the
		// analyses just run.
		JTextFrame results = Gui.field(ZensaFenViewer.class, "twResult");
		String[] lines = Gui.find(results, JTextArea.class).getText().split("\n");
		return Arrays.copyOfRange(lines, lines.length - n, lines.length);
	}

	private static void set(final Object owner, final String name, final Object value) throws Exception {
		Gui.onEdt(new Callable<Object>() {
			public Object call() throws Exception {
				Object c = Gui.field(owner, name);
				// Dispatches on the component's type; a value of the wrong type throws
				// ClassCastException, which onEdt hands back to the test.
				if(c instanceof JSpinner)
					((JSpinner)c).setValue(value);
				else if(c instanceof JComboBox)
					((JComboBox)c).setSelectedIndex((Integer)value);
				else
					((JTextField)c).setText((String)value);
				return null;
			}
		});
	}

	/** A single analysis of three stripes of 10, 6 and 14 columns: background, hematoxylin and DAB. */
	private void analyse(ZensaFenViewer viewer, String name) throws Exception {
		analyse(viewer, Gui.image(temp.getRoot(), name, new int[] { 10, 6, 14 }, Gui.STAIN));
	}

	private static void analyse(ZensaFenViewer viewer, File image) throws Exception {
		// The click is queued for later because it opens a modal file chooser; choose then waits
		// for that chooser and approves the image.
		Gui.click(viewer, "jButtonAnalysis");
		Gui.choose(image);
		Gui.waitFinished(viewer);
	}

	/** Analyses the three colours of the preset, then the fourth swatch's neutral grey, and checks the four areas. */
	private void analyseFourStripes(ZensaFenViewer viewer) throws Exception {
		analyse(viewer, Gui.image(temp.getRoot(), "four.png", new int[] { 10, 6, 14, 2 },
				new int[] { 0xEBEBEB, 0x505AAA, 0x8C5A28, 0x808080 }));
		String[] row = lastRows(1)[0].split("\t");
		assertEquals("four.png", row[0]);
		// Stripes of 10, 6, 14 and 2 columns by 20 rows give 200, 120, 280 and 40 pixels in
		// columns 6 to 9 of the row.
		assertArrayEquals(new String[] { "200", "120", "280", "40" }, Arrays.copyOfRange(row, 6, 10));
	}

	@Test
	public void singleAnalysisMeasuresTheAreasAndShowsTheResultImages() throws Exception {
		ZensaFenViewer viewer = Gui.open();
		analyse(viewer, "cells.png");

		String[] row = lastRows(1)[0].split("\t");
		assertEquals("cells.png", row[0]);
		// 100*v3/(v2+v3) over the areas of the three stripes of 20 rows
		assertEquals(70.0, Double.parseDouble(row[1]), 1e-9);
		// Columns 6 onward hold the areas in unit order: white 200, blue 120, brown 280.
		assertArrayEquals(new String[] { "200", "120", "280" }, Arrays.copyOfRange(row, 6, 9));
		assertEquals("70", ((JLabel)Gui.field(viewer, "jLabelResult")).getText());
		JImageStack stack = null;
		for(java.awt.Window w : java.awt.Window.getWindows())
			if(w instanceof JImageStack && w.isShowing() && "Result images".equals(((JImageStack)w).getTitle()))
				stack = (JImageStack)w;
		assertTrue(stack != null);
	}

	@Test
	public void luminanceSortReordersTheLabelsAndAreasWithTheColours() throws Exception {
		ZensaFenViewer viewer = Gui.open();
		set(viewer, "jComboSort", 1);
		analyse(viewer, "sorted.png");

		// blue, brown, then white: the darkest first
		String[] row = lastRows(1)[0].split("\t");
		assertArrayEquals(new String[] { "120", "280", "200" }, Arrays.copyOfRange(row, 6, 9));
		int[] colours = ((JColorPanel)Gui.field(viewer, "panelFinal")).getColorInt();
		BufferedImage result = (BufferedImage)((Image[])Gui.field(viewer, "imgResult"))[2];
		// After the sort white is the third colour and blue the first, so the white pixel at
		// column 0 takes colours[2] and the blue one at column 12 takes colours[0]; the mask drops
		// alpha.
		assertEquals(colours[2], result.getRGB(0, 0) & 0xFFFFFF);
		assertEquals(colours[0], result.getRGB(12, 0) & 0xFFFFFF);
	}

	@Test
	public void presetSortWithAnotherColourCountKeepsTheUnitsAndWritesTheRow() throws Exception {
		ZensaFenViewer viewer = Gui.open();
		set(viewer, "jSpinnerColorNumber", 4);
		set(viewer, "jComboSort", 2);
		// Four colours against a three-colour preset with sort index 2: the grey fourth unit must
		// still get its own area in the row.
		analyseFourStripes(viewer);
	}

	@Test
	public void choosingAPresetOfAnotherColourCountSetsTheColourNumber() throws Exception {
		ZensaFenViewer viewer = Gui.open();
		final JComboColorSets presets = Gui.field(viewer, "jComboPresets");
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				// Added on the event thread; selecting this four-colour preset must set the colour
				// spinner to 4.
				presets.addItem("four", new int[][] { { 235, 235, 235 }, { 80, 90, 170 }, { 140, 90, 40 }, { 128, 128, 128 } });
				return null;
			}
		});
		set(viewer, "jComboPresets", presets.getItemCount() - 1);
		assertEquals(4, ((JSpinner)Gui.field(viewer, "jSpinnerColorNumber")).getValue());
		analyseFourStripes(viewer);
	}

	@Test
	public void aPluginThatDoesNotLoadLeavesTheWindowOpenAndStartRefused() throws Exception {
		// the presets' path is fixed when the class loads, from the project's root
		Class.forName(ZensaFenViewer.class.getName());
		// Loading the class first, before user.dir changes, keeps the presets read from the
		// project while the window opened below sees a plugins folder holding only a text file.
		File plugins = temp.newFolder("plugins");
		Files.write(new File(plugins, "notes.txt").toPath(), "not a class".getBytes());
		String root = System.getProperty("user.dir");
		System.setProperty("user.dir", temp.getRoot().getPath());
		try {
			ZensaFenViewer viewer = Gui.open();
			Gui.click(viewer, "jButtonAnalysis");
			// sync returns once the queued click has run, so the status is read after START has
			// refused.
			Gui.sync();
			assertEquals("Could NOT start because no algorithm is loaded!", Gui.status(viewer));
		} finally {
			// Restored in finally so that later tests see the project root again.
			System.setProperty("user.dir", root);
		}
	}

	@Test
	public void batchWritesEachTickedImageOfEachPassUnderItsOwnName() throws Exception {
		File in = temp.newFolder("in"), out = temp.newFolder("out");
		Gui.image(in, "a.png", new int[] { 10, 6, 14 }, Gui.STAIN);
		Gui.image(in, "b.png", new int[] { 4, 20, 6 }, Gui.STAIN);
		Files.write(new File(in, "notes.txt").toPath(), "not an image".getBytes());
		ZensaFenViewer viewer = Gui.open();
		set(viewer, "jComboAnalysis", 1);
		set(viewer, "jSpinnerBatchIteration", 2);
		Gui.click(viewer, "jButtonAnalysis");
		// Batch asks for two folders in turn: first the images to read, then where to write.
		Gui.choose(in);
		Gui.choose(out);
		Gui.waitFinished(viewer);

		String[] files = out.list();
		Arrays.sort(files);
		// Each pass writes a SOURCE and a FINAL PNG per image, prefixed with the pass number;
		// notes.txt yields none.
		assertArrayEquals(new String[] { "FINAL_1_a.png", "FINAL_1_b.png", "FINAL_2_a.png", "FINAL_2_b.png",
				"SOURCE_1_a.png", "SOURCE_1_b.png", "SOURCE_2_a.png", "SOURCE_2_b.png" }, files);
		String[] rows = lastRows(4);
		assertTrue(rows[0].startsWith("a.png\t") && rows[3].startsWith("b.png\t"));
		// rows[1] is b.png in the first pass: stripes 4, 20 and 6 wide give 80, 400 and 120.
		assertArrayEquals(new String[] { "80", "400", "120" }, Arrays.copyOfRange(rows[1].split("\t"), 6, 9));
		assertTrue(((JImageStack)Gui.field(viewer, "stackFraction")).isShowing());
	}

	@Test
	public void suspendHoldsTheAnalysisUntilResume() throws Exception {
		File image = Gui.image(temp.getRoot(), "held.png", new int[] { 10, 6, 14 }, Gui.STAIN);
		ZensaFenViewer viewer = Gui.open();
		Gui.click(viewer, "jButtonAnalysis");
		// Waits for the chooser so that BREAK lands while it is still open, before any image is
		// chosen.
		Gui.chooser();
		Gui.click(viewer, "jButtonBreak");
		Gui.sync();
		Gui.choose(image);
		// START again while the analysis runs starts no second one
		Gui.click(viewer, "jButtonAnalysis");
		Thread.sleep(1000);
		// After a second held, the run is still at its first iteration and unfinished, and the
		// second START opened no chooser.
		assertEquals(1, (int)(Integer)Gui.field(viewer, "iteration"));
		assertFalse(Gui.status(viewer).startsWith("The analysis was"));
		for(java.awt.Window w : java.awt.Window.getWindows())
			assertFalse(w.isShowing() && Gui.find(w, javax.swing.JFileChooser.class) != null);
		// BREAK again resumes, and the held image is then analysed to the end.
		Gui.click(viewer, "jButtonBreak");
		Gui.waitFinished(viewer);
		assertTrue(lastRows(1)[0].startsWith("held.png\t"));
	}

	@Test
	public void equationEditorOkTakesTheEntriesAndCancelRestoresThem() throws Exception {
		final ZensaFenViewer viewer = Gui.open();
		final JDialogAlgebla editor = Gui.field(viewer, "algeblaDialog");
		// The first round is taken with OK and the second dropped with Cancel, so after both the
		// labels and the decimal count must still show the first round's entries.
		String[][] entries = { { "v1+v2", "px", "0" }, { "v3", "?", "4" } };
		for(final String[] e : entries) {
			Gui.click(viewer, "jButtonCustomize");
			Gui.waitShowing(editor, true);
			set(editor, "jTextEquation", e[0]);
			set(editor, "jTextUnit", e[1]);
			set(editor, "jSpinnerDecimal", Integer.valueOf(e[2]));
			Gui.click(editor, e == entries[0] ? "jButtonAlgeblaOK" : "jButtonAlgeblaCancel");
			Gui.waitShowing(editor, false);
			Thread.sleep(200);
			assertEquals("v1+v2", ((JLabel)Gui.field(viewer, "jLabelEquation")).getText());
			assertEquals("px", ((JLabel)Gui.field(viewer, "jLabelUnit")).getText());
			assertEquals(0, ((java.text.DecimalFormat)Gui.field(viewer, "answerFormat")).getMaximumFractionDigits());
		}
	}

	@Test
	public void presetsAreAddedSavedReadBackAndRemoved() throws Exception {
		File file = new File("ColorPresets.dat");
		// The shipped bytes are kept so that finally can restore the file even when an assertion
		// fails.
		byte[] shipped = Files.readAllBytes(file.toPath());
		try {
			final ZensaFenViewer viewer = Gui.open();
			final JComboColorSets presets = Gui.field(viewer, "jComboPresets");
			int n = presets.getItemCount();
			Gui.click(viewer, "jButtonAddPreset");
			final javax.swing.JDialog nameDialog = Gui.field(viewer, "presetsDialog");
			Gui.waitShowing(nameDialog, true);
			// OK with the name field untouched adds a preset named UNTITLED at the end and selects
			// it.
			Gui.click(viewer, "jButtonPresetsNameOK");
			Gui.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return presets.getItemCount() == n + 1 && presets.getSelectedIndex() == n;
				}
			}, "the new preset");
			assertEquals("UNTITLED", presets.getSelectedItem());
			// a colour of INITIAL changed by hand, then SAVE keeps it in the selected preset
			final JColorPanel init = Gui.field(viewer, "panelInit");
			Gui.onEdt(new Callable<Object>() {
				public Object call() {
					init.updateColor(new int[][] { { 1, 2, 3 } });
					return null;
				}
			});
			// SAVE rewrites the file one line per preset, name then tab-separated R,G,B triples,
			// so line n starts with the new name and the changed first colour.
			Gui.click(viewer, "jButtonSave");
			Gui.sync();
			String[] lines = new String(Files.readAllBytes(file.toPath())).split("\n");
			assertEquals(n + 1, lines.length);
			assertTrue(lines[n].startsWith("UNTITLED\t1,2,3\t"));

			// A second window reads the saved file, so the new preset comes back with its first
			// colour 1,2,3.
			final JComboColorSets again = Gui.field(Gui.open(), "jComboPresets");
			assertEquals("UNTITLED", again.getItemAt(n));
			assertArrayEquals(new int[] { 1, 2, 3 }, again.getRGB(n)[0]);
			Gui.click(viewer, "jButtonRemovePreset");
			Gui.click(viewer, "jButtonSave");
			Gui.sync();
			// Removing the selected preset and saving again must give back the shipped file byte
			// for byte.
			assertArrayEquals(shipped, Files.readAllBytes(file.toPath()));
		} finally {
			Files.write(file.toPath(), shipped);
		}
	}
}
