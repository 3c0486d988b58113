/*
 * Callback through which an analysis plugin writes labels into an ImageInfo.
 */
package zensafen;

import sos.image.ImageInfo;

public interface AnalyzePluginGUI {
	public void setPixelsLabel(ImageInfo imi);
}
