package zensafen;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

/**
 * Drives the windows as a user does, for the tests: buttons, dialogs and file choosers.
 */
public class Gui {
	/** Background, hematoxylin and DAB, as the first preset of ColorPresets.dat. */
	public static final int[] STAIN = { 0xEBEBEB, 0x505AAA, 0x8C5A28 };

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		Class<?> c = o instanceof Class ? (Class<?>)o : o.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return (T)f.get(o instanceof Class ? null : o);
	}

	public static <T> T onEdt(final Callable<T> task) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] error = new Exception[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = task.call();
				} catch(Exception e) {
					error[0] = e;
				}
			}
		});
		if(error[0] != null)
			throw error[0];
		@SuppressWarnings("unchecked")
		T t = (T)result[0];
		return t;
	}

	public static ZensaFenViewer open() throws Exception {
		return onEdt(new Callable<ZensaFenViewer>() {
			public ZensaFenViewer call() {
				return new ZensaFenViewer();
			}
		});
	}

	/** Clicks later on the event thread, so that a modal dialog that the click opens does not block the test. */
	public static void click(Object owner, String button) throws Exception {
		final AbstractButton b = field(owner, button);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	public static void waitFor(Callable<Boolean> condition, String what) throws Exception {
		for(long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if(onEdt(condition))
				return;
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	public static void waitShowing(final Window window, final boolean showing) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window.isShowing() == showing;
			}
		}, window.getName() + (showing ? " to show" : " to close"));
	}

	public static String status(final ZensaFenViewer viewer) throws Exception {
		return ((javax.swing.JLabel)field(viewer, "jLabelStatus")).getText();
	}

	public static void waitFinished(final ZensaFenViewer viewer) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return status(viewer).startsWith("The analysis was");
			}
		}, "the end of the analysis");
	}

	/** Waits for the file chooser that the analysis opens. */
	public static JFileChooser chooser() throws Exception {
		final JFileChooser[] chooser = new JFileChooser[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for(Window w : Window.getWindows())
					if(w.isShowing() && (chooser[0] = find(w, JFileChooser.class)) != null)
						return true;
				return false;
			}
		}, "a file chooser");
		return chooser[0];
	}

	/** Approves the file chooser with the given file or folder. */
	public static void choose(final File file) throws Exception {
		final JFileChooser chooser = chooser();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/** Returns once the event thread has handled every click before. */
	public static void sync() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	public static <T> T find(Component c, Class<T> type) {
		if(type.isInstance(c))
			return type.cast(c);
		if(c instanceof Container)
			for(Component child : ((Container)c).getComponents()) {
				T t = find(child, type);
				if(t != null)
					return t;
			}
		return null;
	}

	/** Writes a PNG of vertical stripes, stripe k of widths[k] columns in colours[k], each pixel a little off. */
	public static File image(File dir, String name, int[] widths, int[] colours) throws Exception {
		int w = 0;
		for(int x : widths)
			w += x;
		BufferedImage img = new BufferedImage(w, 20, BufferedImage.TYPE_INT_RGB);
		for(int x = 0, k = 0, end = widths[0]; x < w; x++) {
			if(x == end)
				end += widths[++k];
			for(int y = 0; y < 20; y++)
				img.setRGB(x, y, colours[k] + ((x + y) % 3 - 1) * 0x030303);
		}
		File f = new File(dir, name);
		ImageIO.write(img, "png", f);
		return f;
	}
}
