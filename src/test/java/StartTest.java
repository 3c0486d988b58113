/*
 * Starts the program through main and through the Cyto_Q entry, and checks each time that a new
 * ZensaFen window shows with MarkovMeans chosen and the first preset's colours in INITIAL. Each
 * test snapshots the open windows before starting, so that a window left by another test is not
 * taken for the new one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;

import org.junit.Test;

import sos.panel.JColorPanel;
import zensafen.Gui;
import zensafen.ZensaFenViewer;

/**
 * The program started alone and as the ImageJ plug-in opens the ZensaFen window.
 */
public class StartTest {
	private static ZensaFenViewer opened(final Set<Window> before) throws Exception {
		final ZensaFenViewer[] viewer = new ZensaFenViewer[1];
		// Polls on the event thread until a showing ZensaFenViewer outside the snapshot exists,
		// failing when Gui.waitFor times out.
		Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for(Window w : Window.getWindows())
					if(w instanceof ZensaFenViewer && w.isShowing() && !before.contains(w))
						viewer[0] = (ZensaFenViewer)w;
				return viewer[0] != null;
			}
		}, "the ZensaFen window");
		return viewer[0];
	}

	private static void assertReady(ZensaFenViewer viewer) throws Exception {
		assertEquals("MarkovMeans", ((JComboBox)Gui.field(viewer, "jComboAlgorithm")).getSelectedItem());
		assertEquals("MarkovMeans", Gui.field(viewer, "clustering").getClass().getName());
		// The same colours as Gui.STAIN, written as R, G, B rows.
		int[][] first = { { 235, 235, 235 }, { 80, 90, 170 }, { 140, 90, 40 } };
		assertArrayEquals(first, ((JColorPanel)Gui.field(viewer, "panelInit")).getColorArray());
	}

	@Test
	public void mainOpensTheWindow() throws Exception {
		Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
		ZensaFenViewer.main(new String[0]);
		assertReady(opened(before));
	}

	@Test
	public void imageJPluginOpensTheSameWindow() throws Exception {
		Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
		new Cyto_Q().run("");
		assertReady(opened(before));
	}
}
