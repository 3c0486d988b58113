/*
 * ImageJ plugin whose run call only opens a new ZensaFenViewer.
 */
import zensafen.ZensaFenViewer;

import ij.plugin.PlugIn;

public class Cyto_Q implements PlugIn{

	/* (non-Javadoc)
	 * @see ij.plugin.PlugIn#run(java.lang.String)
	 */
	public void run(String arg) {
		new ZensaFenViewer();
	}

}
