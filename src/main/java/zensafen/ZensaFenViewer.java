/*
 * Clusters the colors of images with a clustering algorithm loaded from the plugins folder, then
 * reports for each resulting color its pixel area, data count, spread volume and RGB value, plus a
 * user equation evaluated over the areas. START runs run() on a worker thread, which hands each
 * chosen image through analyzePre, analyzeMain and analyzePost in that order. analyzePre loads the
 * image, analyzeMain picks the color space, seeds the initial colors, iterates the plugin in
 * selectAlgorithm and optionally sorts the units, and analyzePost builds result images and appends
 * one result row. These steps share state through fields: currentImageInfo, input, area,
 * clustering, imgResult and the two color panels. The color count must stay in step across
 * panelInit, panelFinal, rectFraction and the distribution dialog, and the spinner listener is
 * what rebuilds them.
 */
package zensafen;

import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import sos.canvas.JObjectCanvas;
import sos.graphics.SOSRectangle;
import sos.image.ImageInfo;
import sos.image.ImagePixelMediator;
import sos.io.Extension;
import sos.io.PluginClassLoader;
import sos.io.SOSImageIO;
import sos.math.Clustering;
import sos.math.MathMatrix;
import sos.math.MathVector;
import sos.math.RevertPolish;
import sos.panel.JColorPanel;
import sos.util.ColorVector;
import sos.util.Oval;
import sos.util.Sets;
import sos.util.SortInteger;
import sos.window.JImageFrame;
import sos.window.JImageStack;
import sos.window.JTextFrame;

public class ZensaFenViewer extends javax.swing.JFrame implements Runnable {
    /**
     * Titles of the result image slots. Index 0 holds the source, 1 the segmentation in initial
     * colors and 2 the segmentation in final colors; each title also prefixes saved file names.
     */
    private static final String[] cpTitle = new String[] { "SOURCE", "INITIAL", "FINAL", "MERGE" };

    private static final String sep = System.getProperty("file.separator");
    /**
     * Preset color sets are read from this file in the working directory when the window is built.
     */
    private static final String pathColorPresets = System.getProperty("user.dir") + sep + "ColorPresets.dat";
    /**
     * Set by loadAlgorithmPlugin to the plugins folder and reused as the search path each time a
     * plugin class is loaded.
     */
    private static String pathAlgorithm;

    private static Random r = new Random();

    /**
     * Fixed leading result columns. makeResultString adds its first six values in exactly this
     * order, so changing one list means changing the other.
     */
    private static final ArrayList<String> headerBase = new ArrayList<String>();
    static {
        headerBase.add("File");
        headerBase.add("Calculation");
        headerBase.add("Time(s)");
        headerBase.add("Iteration");
        headerBase.add("Colors");
        headerBase.add("Likelihood");
    }

    /**
     * Count of calculate() calls for the current image; analyzeMain resets it and it is written to
     * the result row.
     */
    private int iteration;
    private int maxIteration;
    /**
     * Number of decimal places from the EPS field; eps is 0.1 raised to this power.
     */
    private int epsDecimal;

    private double eps;
    private double betaIncrement;
    /**
     * Data rows handed to the plugin, taken from currentImageInfo as RGB or L*a*b* values
     * depending on the color space option. The cluster array returned by the plugin is indexed
     * like these rows and like the image histogram.
     */
    private double input[][];
    /**
     * Pixel count per unit, refilled by drawFraction. It is the variable vector the result
     * equation is evaluated over.
     */
    private int[] area;

    /**
     * The active plugin instance. It stays null until a plugin class loads, and START refuses to
     * run without it.
     */
    private Clustering clustering;
    /**
     * Single holder for the image under analysis, reused for every image: pixels, distinct colors,
     * histogram and per-pixel labels.
     */
    private ImageInfo currentImageInfo = new ImageInfo();
    /**
     * Collects a snapshot of the fraction bar after each image, but only during a batch; run()
     * sets it to null so single analyses skip it.
     */
    private JImageStack stackFraction;
    private PointsToImage pti = null;
    private Oval confidenceEllipse = new Oval(24);

    /**
     * Volatile so the worker thread sees SUSPEND presses made on the event thread when it checks
     * the flag outside the lock.
     */
    private volatile boolean threadSuspended;
    private Thread threadAnalysis;
    /**
     * Holds start minus end time in milliseconds, so it is negative after clustering. For example,
     * start 10000 and end 12500 leave -2500.
     */
    private long requiredTime;

    private SOSImageIO io = new SOSImageIO();
    private JDialogAlgebla algeblaDialog;

    private JButton jButtonAddPreset;
    private JButton jButtonAnalysis;
    private JButton jButtonBreak;
    private JButton jButtonCustomize;
    private JButton jButtonOption;
    private JButton jButtonPresetsNameOK;
    private JButton jButtonRemovePreset;
    private JButton jButtonSave;
    private JButton jButtonToInit;
    private JCheckBox jCheckColor;
    private JCheckBox jCheckProcess;
    private JCheckBox jCheckRandom;
    private JCheckBox jCheckResultFinal;
    private JCheckBox jCheckResultInit;
    private JCheckBox jCheckSeg;
    private JCheckBox jCheckSource;
    private JComboBox jComboAlgorithm;
    private JComboBox jComboAnalysis;
    private JComboBox jComboAnimationColor;
    private JComboBox jComboColorSpace;
    private JComboColorSets jComboPresets;
    private JComboBox jComboSort;
    private JFrame jFrameTextResult;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JLabel jLabelEquation;
    private JLabel jLabelResult;
    private JLabel jLabelStatus;
    private JLabel jLabelUnit;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuSaveImage;
    private JPanel jPanelColor;
    private JPanel jPanelMain;
    private JPanel jPanelOption;
    private JPanel jPanelResult;
    private JSpinner jSpinnerBatchIteration;
    private JSpinner jSpinnerColorNumber;
    private JTextField jTextEPS;
    private JTextField jTextMagnification;
    private JTextField jTextMaxIteration;
    private JTextField jTextPresetsName;
    private JDialog optionDialog;
    private JColorPanel panelFinal;
    private JColorPanel panelInit;
    private JDialog presetsDialog;

    private ColorSpaceViewer colorDialog = new ColorSpaceViewer();
    private ColorSpaceViewer segDialog = new ColorSpaceViewer();

    private JImageFrame processFrame = new JImageFrame();
    /**
     * One rectangle per unit in the fraction bar, rebuilt by the color number spinner.
     * drawFraction indexes it by unit, so its length must match the final panel's color number.
     */
    private SOSRectangle[] rectFraction;
    private JObjectCanvas canvasFractFinal;

    /**
     * Result images of the current analysis, indexed like cpTitle; a null slot is neither shown
     * nor saved.
     */
    private Image[] imgResult = new Image[cpTitle.length];
    /**
     * Static result table. Its headings are fixed the first time it opens, and each analysed image
     * appends one row.
     */
    private static JTextFrame twResult = new JTextFrame();
    private Vector<String> headings = new Vector<String>();
    /**
     * Prefix for status messages, naming the current file and, in a batch, its position in the
     * run.
     */
    private String strStatus;
    /**
     * Formats the equation answer shown in the window, with fraction digits set from the equation
     * dialog.
     */
    private DecimalFormat answerFormat = new DecimalFormat();
    private double radius = 2.0;

    /**
     * Builds the widgets, then wires the plugins, colors and side windows. The order matters:
     * initComponents must create every component first, and the spinner setValue below fires its
     * change listener, which creates rectFraction before anything can draw the fraction bar.
     */
    public ZensaFenViewer() {
        initComponents();
        algeblaDialog = new JDialogAlgebla(this, true);
        setEquationFromDialog();
        // Adding the first item to the empty algorithm combo selects it, which fires the combo's
        // item listener and loads that plugin.
        loadAlgorithmPlugin();
        panelInit.init(true, 3, "Color");
        panelFinal.init(false, 3, "Color");
        // The spinner starts at zero, so setting 3 fires jSpinnerColorNumberStateChanged, which
        // creates the fraction rectangles and sets the distribution dialog's rectangle count.
        jSpinnerColorNumber.setValue(3);
        jSpinnerBatchIteration.setValue(1);
        pack();
        setVisible(true);
        optionDialog.pack();
        optionDialog.setSize(optionDialog.getWidth() + 10, optionDialog.getHeight() + 10);
        colorDialog.setCanvasSize((getWidth() * 2) / 3, getWidth() / 2);
        colorDialog.setVisible(true);
        segDialog.setSize(colorDialog.getWidth(), colorDialog.getHeight());
        twResult.setTitle("Results");
        twResult.setSize(350, 150);
        // Loads the saved presets and copies the selected preset's colors into the initial panel,
        // so START can run at once with preset seeds.
        jComboPresets.loadItem(pathColorPresets);
        panelInit.updateColor(jComboPresets.getSelectedRGB());
        jLabelStatus.setText("Welcome to ZensaFen !");
    }

    /**
     * Lists every entry in the plugins folder under the working directory and offers each one,
     * with its extension removed, as an algorithm name. The name is later passed to
     * PluginClassLoader.loadClass, so each entry is expected to be a class file named after its
     * class.
     */
    private void loadAlgorithmPlugin() {
        pathAlgorithm = System.getProperty("user.dir");
        pathAlgorithm += sep + "plugins";
        File file = new File(pathAlgorithm);
        File[] fileList = file.listFiles();
        // Without a plugins directory the list stays empty.
        if(fileList == null) {
            return;
        }
        // Every entry is added, whatever its type. One that is not a loadable plugin only fails
        // when selected, and that failure is printed.
        for(int i = 0; i < fileList.length; i++) {
            String algorithmName = Extension.remove(fileList[i].getName());
            jComboAlgorithm.addItem(algorithmName);
        }
    }

    /**
     * Worker thread body started by START. It clears the suspend flag so a run that ended while
     * suspended does not begin paused, then dispatches on the analysis combo.
     */
    public void run() {
        threadSuspended = false;
        // Only analyzeBatch creates a fraction stack, so clearing it here stops single runs from
        // adding snapshots to a previous batch's stack.
        stackFraction = null;
        switch(jComboAnalysis.getSelectedIndex()) {
        case 0:
            analyzeSingle();
            break;
        case 1:
            analyzeBatch();
            break;
        case 2:
            analyzeEnsemble();
            break;
        default:
            break;
        }
        jLabelStatus.setText("The analysis was finished!");
    }

    /**
     * Asks for one image, analyses it and shows the chosen result images in a new stack window. A
     * cancelled file dialog returns null and nothing happens.
     */
    private void analyzeSingle() {
        File file = io.getOpenFile();
        if(file != null) {
            showResultWindow("");
            currentImageInfo.setName(file.getName());
            strStatus = file.getName();
            Image img = io.readImage(file);
            // A file that does not read as an image is skipped, as in a batch.
            if(img == null) {
                return;
            }
            analyzePre(img);
            analyzeMain();
            analyzePost(img);
            jLabelStatus.setText("Showing...");
            // The stack is sized to the image and filled only with non-null slots, in SOURCE,
            // INITIAL, FINAL order.
            if(jCheckSource.isSelected() || jCheckResultInit.isSelected() || jCheckResultFinal.isSelected()) {
                JImageStack stack = new JImageStack();
                stack.setTitle("Result images");
                stack.setCanvasSize(currentImageInfo.getWidth(), currentImageInfo.getHeight());
                for(int i = 0; i < imgResult.length; i++) {
                    if(imgResult[i] != null) {
                        stack.addImage(imgResult[i]);
                    }
                }
                stack.setLocation(getWidth(), stack.getY());
                stack.setVisible(true);
            }
        }
    }

    /**
     * Runs every file of a chosen directory through the full analysis, repeating the whole list
     * batchIteration times. It saves result images when any image checkbox is on, and finally
     * shows the average of the final colors over all images that read successfully.
     */
    private final void analyzeBatch() {
        int nImage, cNumber, batchMax;
        int[][] sumColor;
        int[] intRGB;
        String saveDir;

        batchMax = ((Integer)jSpinnerBatchIteration.getValue()).intValue();
        File file = io.getOpenDirectory();
        if(file == null) {
            jLabelStatus.setText("The analysis was canceled!");
            return;
        }

        File[] fileList = file.listFiles();
        // Sorting by path makes the processing order, the status counter and the snapshot order in
        // the fraction stack follow file names.
        Arrays.sort(fileList);

        saveDir = null;
        // A save directory is asked for only when some result image will be produced. Cancelling
        // that dialog aborts before any image is read.
        if(jCheckSource.isSelected() || jCheckResultInit.isSelected() || jCheckResultFinal.isSelected()) {
            File saveFile = io.getSaveDirectory();
            if(saveFile == null) {
                jLabelStatus.setText("The analysis was canceled!");
                return;
            }
            saveDir = saveFile.getPath();
        }

        Image img;
        nImage = 0;
        // Sized from the color number at the start of the batch. MathMatrix.add below adds each
        // image's final colors to it, so the panel's color count must not change mid-batch.
        sumColor = new int[panelInit.getColorNumber()][3];
        cNumber = -1;
        intRGB = null;
        stackFraction = new JImageStack();
        stackFraction.setCanvasSize(canvasFractFinal.getWidth(), canvasFractFinal.getHeight());
        showResultWindow("(" + jComboPresets.getSelectedItem() + ")");

        for(int t = 0; t < batchMax; t++) {
            for(int i = 0; i < fileList.length; i++) {
                currentImageInfo.setName(fileList[i].getName());
                // Zero-based position across all passes. With 3 files and 2 passes, the first file
                // of the second pass gives 0 + 1 * 3 = 3, shown as "(4/6)".
                cNumber = i + t * fileList.length;
                strStatus = "(" + (cNumber + 1) + "/" + batchMax * fileList.length + ") " + fileList[i];
                img = io.readImage(fileList[i]);
                if(img != null) {
                    analyzePre(img);
                    analyzeMain();
                    analyzePost(img);
                    if(saveDir != null) {
                        jLabelStatus.setText("Saving images...");
                        // The pass number t + 1 goes into each saved name, so repeated passes over
                        // the same file do not overwrite each other.
                        saveResultImages(saveDir, t + 1);
                    }
                    // Only images that read successfully are summed and counted, so nImage can be
                    // smaller than the number of files.
                    MathMatrix.add(sumColor, panelFinal.getColorArray());
                    nImage++;
                }
            }
        }
        // With random seeds the initial panel holds the last image's random colors, and clearing
        // it drops them after the batch.
        if(jCheckRandom.isSelected()) {
            panelInit.clearColor();
        }
        // Integer division. For example, red sums of 300 and 301 over 2 images both give 150.
        // Without an image there is no average to show.
        if(nImage > 0) {
            MathMatrix.scaleDivide(sumColor, nImage);
            panelFinal.updateColor(sumColor);
        }
        stackFraction.setVisible(true);
    }

    private final void analyzeEnsemble() {
    }

    /**
     * Opens the shared result table when it is hidden, after building its column headings. The six
     * base columns are followed by four groups of one column per color (area, color count, volume,
     * RGB), matching the order makeResultString uses; for 3 colors that gives 6 + 12 = 18
     * headings.
     */
    private final void showResultWindow(String data) {
        // Headings are built only while the table is hidden, so they reflect the color number at
        // the moment it opens. Rows from later runs with another color number still fall under the
        // old headings.
        if(!twResult.isVisible()) {
            headings.clear();
            headings.addAll(headerBase);

            for(int i = 0; i < panelInit.getColorNumber(); i++) {
                headings.add("#" + (i + 1) + "(area)");
            }
            for(int i = 0; i < panelInit.getColorNumber(); i++) {
                headings.add("#" + (i + 1) + "(color)");
            }
            for(int i = 0; i < panelInit.getColorNumber(); i++) {
                headings.add("#" + (i + 1) + "(volume)");
            }
            for(int i = 0; i < panelInit.getColorNumber(); i++) {
                headings.add("\tRGB" + (i + 1));
            }

            twResult.setHeadings(headings);
            twResult.setLocation(colorDialog.getX(), colorDialog.getY() + colorDialog.getHeight());
            twResult.setVisible(true);
        }
    }

    /**
     * Loads the image into currentImageInfo, resets its pixel labels and extracts its pixel
     * colors. This must run before analyzeMain, which reads input, histogram and labels from the
     * same holder.
     */
    private void analyzePre(Image img) {
        jLabelStatus.setText(strStatus + ": Correcting background...");
        currentImageInfo.setImage(img);
        currentImageInfo.clearLabel();
        jLabelStatus.setText(strStatus + ": Extracting colors...");
        int[] pixels = (int[])currentImageInfo.getPixels();
        currentImageInfo.setColor(pixels);
    }

    /**
     * Runs the clustering for the image already loaded by analyzePre: it picks RGB or L*a*b*
     * input, refreshes the color maps, seeds the initial colors, iterates the plugin and then
     * optionally reorders the resulting units.
     */
    private void analyzeMain() {
        if(jComboColorSpace.getSelectedIndex() == 0) {
            input = currentImageInfo.getRGB();
        } else {
            input = currentImageInfo.getLAB();
        }
        showColorDialogs();

        // For later analyses
        iteration = 0;
        area = new int[panelFinal.getColorNumber()];
        // Clearing the slots keeps an image from a previous file when its checkbox has since been
        // turned off.
        for(int i = 0; i < cpTitle.length; i++) {
            imgResult[i] = null;
        }

        // set the initial colors
        if(jCheckRandom.isSelected()) {
            // Random mode draws seeds from this image, so every image of a batch gets fresh seeds;
            // otherwise the selected preset is reapplied before each image.
            panelInit.setRandomColor(currentImageInfo);
        } else {
            panelInit.updateColor(jComboPresets.getSelectedRGB());
        }

        // Start clustering
        requiredTime = System.currentTimeMillis();
        selectAlgorithm();
        requiredTime -= System.currentTimeMillis();

        // sort colors
        jLabelStatus.setText(strStatus + ": Sorting colors...");
        int[][] unit;
        int[] luminance;
        // Index 0 ("nothing") keeps the plugin's unit order. Luminance and preset sorting both
        // reorder the panels, the plugin's units and the pixel labels with one order array, so all
        // three still agree afterwards.
        switch(jComboSort.getSelectedIndex()) {
        case 1:
            unit = panelFinal.getColorArray();
            luminance = new int[panelInit.getColorNumber()];
            for(int un = 0; un < panelInit.getColorNumber(); un++) {
                luminance[un] = ColorVector.RGBtoL(unit[un]);
            }
            // The order is derived from the luminance of the final colors and then applied to both
            // panels, so an initial color stays paired with the final color it converged to.
            SortInteger si = new SortInteger(luminance);
            panelFinal.updateColor((int[][])si.sort(unit));
            panelInit.updateColor((int[][])si.sort(panelInit.getColorArray()));
            for(int i = 0; i < luminance.length; i++) {
                System.out.println(i + "=" + si.getOrder(i));
            }
            // The plugin's own units and the pixel labels are permuted with the same order as the
            // panels, so makeResultString and drawSegmentation still match labels to colors.
            clustering.sortUnits(si.getOrder());
            sortLabels(si.getOrder());
            break;
        case 2:
            matchColorSet();
            break;
        }
    }

    /**
     * Completes one image: it snapshots the fraction bar for a batch, makes sure every pixel has a
     * label, renders the selected result images and appends the image's result row.
     */
    private final void analyzePost(Image img) {
        if(stackFraction != null) {
            stackFraction.addImage(canvasFractFinal.getScreenImage());
        }
        // A label of -1 on the first pixel is taken to mean the plugin left the pixels unlabelled,
        // and the plugin's cluster array is then used as the labels.
        if(currentImageInfo.getPixelsLabel(0) == -1) {
            currentImageInfo.setPixelsLabel(clustering.getCluster());
        }
        if(jCheckSource.isSelected()) {
            imgResult[0] = img;
        }
        if(jCheckResultInit.isSelected()) {
            // In random mode the INITIAL image is painted with the selected preset's colors rather
            // than the random seeds.
            if(jCheckRandom.isSelected()) {
                imgResult[1] = drawSegmentation(jComboPresets.getSelectedRGBint());
            } else {
                imgResult[1] = drawSegmentation(panelInit.getColorInt());
            }
        }
        if(jCheckResultFinal.isSelected()) {
            imgResult[2] = drawSegmentation(panelFinal.getColorInt());
        }
        // The row is built after sorting, so its per-color columns follow the sorted order.
        twResult.append(makeResultString());
    }

    /**
     * Prepares the live views before clustering: it sizes the animation window to the image times
     * the magnification, and hands a new point mapping of input to the distribution dialog and,
     * when shown, to the segmentation dialog.
     */
    private void showColorDialogs() {
        if(jCheckProcess.isSelected()) {
            // The magnification text must parse as a number. For example, 1.5 on a 640x480 image
            // gives a 960x720 canvas, with fractional pixels dropped by the int cast.
            double m = Double.parseDouble(jTextMagnification.getText());
            int w = (int)(currentImageInfo.getWidth() * m);
            int h = (int)(currentImageInfo.getHeight() * m);
            processFrame.setCanvasSize(w, h);
            if(!processFrame.isVisible()) {
                processFrame.setLocation(getWidth(), getY());
                processFrame.setVisible(true);
            }
        }
        // Each input row is mapped together with its own RGB color, so the distribution map plots
        // the distinct colors in their real colors.
        pti = new PointsToImage(input);
        pti.setColors(currentImageInfo.getIntRGB());
        colorDialog.setPointsToImage(pti);
        colorDialog.setTitle("Distribution map (" + currentImageInfo.getName() + ")");

        // The segmentation dialog is updated only while it is on screen; when it is hidden its
        // mapping waits for the next image.
        if(segDialog.isShowing()) {
            segDialog.setPointsToImage(pti);
            segDialog.setTitle("Segmentation map (" + currentImageInfo.getName() + ")");
            segDialog.pack();
        }
    }

    /**
     * Converts integer RGB colors to plugin units in the selected color space. The array has one
     * row per final color, and the first panelInit.getColorNumber() rows are filled from data.
     */
    private final double[][] colorToUnit(int[][] data) {
        double[][] unit = new double[panelFinal.getColorNumber()][3];
        int un, d;
        // In RGB mode the values are copied as they are; in L*a*b* mode each color is converted
        // with ColorVector.RGBtoLAB.
        if(jComboColorSpace.getSelectedIndex() == 0) {
            for(un = 0; un < panelInit.getColorNumber(); un++) {
                for(d = 0; d < 3; d++) {
                    unit[un][d] = data[un][d];
                }
            }
        } else {
            for(un = 0; un < panelInit.getColorNumber(); un++) {
                ColorVector.RGBtoLAB(data[un], unit[un]);
            }
        }
        // preset of more than the current colors
        if(unit.length > panelInit.getColorNumber()) {
            // Extra rows repeat the filled ones cyclically. With 5 rows and 3 colors, row 3 copies
            // row 0 (3 % 3 = 0) and row 4 copies row 1.
            int index;
            int tempNumber = panelInit.getColorNumber();
            do {
                index = tempNumber % panelInit.getColorNumber();
                System.arraycopy(unit[index], 0, unit[tempNumber], 0, 3);
                tempNumber++;
            } while(tempNumber < unit.length);
        }
        return unit;
    }

    /**
     * Feeds input, seed units and image parameters to the plugin, then calls calculate()
     * repeatedly and refreshes every view after each step until the plugin reports convergence or
     * maxIteration steps have run.
     */
    private void selectAlgorithm() {
        clustering.setInput(input);
        clustering.setUnit(colorToUnit(panelInit.getColorArray()));
        clustering.setParameters(currentImageInfo);
        epsDecimal = Integer.parseInt(jTextEPS.getText());
        // The EPS field holds decimal places, not the tolerance itself; the default "5" gives 0.1
        // to the fifth power, which is 1e-5.
        eps = Math.pow(0.1, epsDecimal);
        clustering.setDesiredValue(eps);
        maxIteration = Integer.parseInt(jTextMaxIteration.getText());
        // A do-while runs at least one calculate() call even when max iteration is 0 or below.
        do {
            clustering.calculate();
            ((AnalyzePluginGUI)clustering).setPixelsLabel(currentImageInfo);
            updateComponentsForUnit();
            iteration++;

            // to suspend and resume the thread
            try {
                Thread.sleep(10);
                // The flag is read first without the lock so the common unsuspended case does not
                // block. When set, the thread waits on this object's monitor until
                // jButtonBreakActionPerformed clears the flag and calls notify.
                if(threadSuspended) {
                    synchronized(this) {
                        while(threadSuspended) {
                            this.wait();
                        }
                    }
                }
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        } while(!clustering.isConvoluted() && iteration < maxIteration);
    }

    // returns true if some unit has no data
    private final boolean hasUnchangedColor() {
        int[] clusterOfColor = clustering.getCluster();
        int[] size = new int[panelInit.getColorNumber()];
        for(int pn = 0; pn < clusterOfColor.length; pn++) {
            size[clusterOfColor[pn]]++;
        }
        for(int i = 0; i < panelInit.getColorNumber(); i++) {
            if(size[i] == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes everything that shows the current units after one calculate() call: the final
     * panel colors, the unit rectangles in the distribution map, the segmentation map, the
     * fraction bar and, when open, the animation frame.
     */
    private void updateComponentsForUnit() {
        int[][] newColor = new int[panelFinal.getColorNumber()][3];
        int un;
        // RGB means come back as integers ready for the panel, while L*a*b* means are converted
        // back to RGB one unit at a time so the panel always shows RGB.
        switch(jComboColorSpace.getSelectedIndex()) {
        case 0:
            newColor = clustering.getMean();
            break;
        case 1:
            for(un = 0; un < panelFinal.getColorNumber(); un++) {
                ColorVector.LABtoRGB(clustering.getMeanD(un), newColor[un]);
            }
            break;
        }
        panelFinal.updateColor(newColor);
        // draw units and segmentation
        colorDialog.drawRects(clustering.getMeanD(), panelFinal.getColor());
        segDialog.drawLabel(clustering.getCluster(), panelFinal.getColorInt());
        // The fraction bar uses the plugin's current clusters or labels, so it changes while the
        // clustering runs.
        drawFraction();
        if(processFrame.isShowing()) {
            Image img;
            int[] color;
            // The animation can paint the labels in the seed colors or in the current means, as
            // chosen in the colors combo.
            if(jComboAnimationColor.getSelectedIndex() == 0) {
                color = panelInit.getColorInt();
            } else {
                color = panelFinal.getColorInt();
            }
            img = drawSegmentation(color);
            processFrame.setImage(img);
        }
    }

    /**
     * Reorders the final units so that they line up with the selected preset. Sets.match receives
     * the data, its histogram, the preset as units, the plugin means and the clusters, and returns
     * an order array.
     */
    private final void matchColorSet() {
        int[][] preset = jComboPresets.getSelectedRGB();
        // A preset with a different color count cannot be matched, so the units keep their current
        // order and only the status line reports it.
        if(preset.length != panelInit.getColorNumber()) {
            jLabelStatus.setText("Could NOT sort because of the invalid preset!");
        } else {
            double[][] unitD = colorToUnit(preset);
            // The preset is converted with colorToUnit so that it is compared in the same color
            // space as the plugin means.
            int[] order = Sets.match(input, currentImageInfo.getHistogram(), unitD, clustering.getMeanD(), clustering.getCluster());
            clustering.sortUnits(order);
            int[][] orderedUnit = new int[panelInit.getColorNumber()][];
            // New position i takes the old final color order[i], which is the same rule sortUnits
            // and sortLabels apply.
            for(int i = 0; i < panelInit.getColorNumber(); i++) {
                orderedUnit[i] = panelFinal.getColorArray(order[i]);
            }
            panelFinal.updateColor(orderedUnit);
            sortLabels(order);
            // Seeds are reordered only in random mode; otherwise they came from this preset and
            // already follow its order.
            if(jCheckRandom.isSelected()) {
                for(int i = 0; i < panelInit.getColorNumber(); i++) {
                    orderedUnit[i] = panelInit.getColorArray(order[i]);
                }
                panelInit.updateColor(orderedUnit);
            }
        }
    }

    /**
     * New unit i is old unit order[i]: the pixels' labels and the areas follow their units.
     */
    private void sortLabels(int[] order) {
        int[] newIndex = new int[order.length];
        // newIndex inverts order. With order {2, 0, 1}, newIndex becomes {1, 2, 0}, so a pixel
        // labelled 2 is relabelled 0.
        for(int i = 0; i < order.length; i++) {
            newIndex[order[i]] = i;
        }
        for(int pn = 0; pn < currentImageInfo.getImageSize(); pn++) {
            // Negative labels mark pixels without a unit and are left as they are.
            if(currentImageInfo.getPixelsLabel(pn) >= 0) {
                currentImageInfo.setPixelsLabel(pn, newIndex[currentImageInfo.getPixelsLabel(pn)]);
            }
        }
        // Areas are recounted from the relabelled pixels so the fraction bar and area follow the
        // new order.
        drawFraction();
    }

    /**
     * Recounts the area of each unit and lays the fraction bar out as adjacent rectangles whose
     * widths are proportional to those areas.
     */
    private final void drawFraction() {
        int un, pn;
        int fract, cumX = 1;
        Arrays.fill(area, 0);
        // When pixels carry no labels, each cluster's area is the sum of the histogram counts of
        // its input rows; otherwise every labelled pixel is counted once.
        if(currentImageInfo.getPixelsLabel(0) == -1) {
            int[] histogram = currentImageInfo.getHistogram();
            int[] cluster = clustering.getCluster();
            for(int i = 0; i < histogram.length; i++) {
                area[cluster[i]] += histogram[i];
            }
        } else {
            for(pn = 0; pn < currentImageInfo.getImageSize(); pn++) {
                area[currentImageInfo.getPixelsLabel(pn)]++;
            }
        }
        // Widths are truncated and each rectangle is drawn one pixel wider to hide the gaps. For
        // example, with canvas width 200, 1000 pixels and areas 500, 300, 200: fract is 100, 60,
        // 40, giving rectangles at x 1, 101, 161 with widths 101, 61, 41.
        for(un = 0; un < panelFinal.getColorNumber(); un++) {
            fract = canvasFractFinal.getWidth() * area[un] / currentImageInfo.getImageSize();
            rectFraction[un].setColor(panelFinal.getColor(un));
            rectFraction[un].setBounds(cumX, 0, fract + 1, canvasFractFinal.getHeight());
            cumX += fract;
        }
        canvasFractFinal.repaint();
    }

    /**
     * Builds one result table row: the six base values in headerBase order, then one column per
     * color for pixel area, data count, volume and RGB text, in that order.
     */
    private final Vector<String> makeResultString() {
        // MUST be coincident with static field headerBase for primary elements
        Vector<String> result = new Vector<String>();
        String equation, strColors[];
        int un, i, in, d;
        double[][][] intraCovMx;
        double[][] w;
        double calc, volume;

        result.add(currentImageInfo.getName());
        equation = jLabelEquation.getText();
        // The equation label text is parsed into postfix form and evaluated with the area array as
        // its variables, then shown with the dialog's decimal places.
        calc = RevertPolish.calc(RevertPolish.convert(equation), area);
        result.add(Double.toString(calc));
        jLabelResult.setText(answerFormat.format(calc));
        // requiredTime is start minus end, so negating it gives elapsed milliseconds; dividing by
        // 1000 truncates to whole seconds.
        result.add(Long.toString(-requiredTime / 1000));
        result.add(Integer.toString(iteration));
        result.add(Integer.toString(currentImageInfo.getUsedColorNumber()));
        result.add(Double.toString(clustering.getEvaluatedValue()));

        for(un = 0; un < area.length; un++) {
            result.add(Integer.toString(area[un]));
        }

        // number of data in each unit
        int[] clusterOfColor = clustering.getCluster();
        // This counts entries of the cluster array, one per input row, so it can be much smaller
        // than the pixel area when many pixels share a color.
        int[] colorSize = new int[panelFinal.getColorNumber()];
        for(in = 0; in < clusterOfColor.length; in++) {
            colorSize[clusterOfColor[in]]++;
        }
        for(un = 0; un < panelFinal.getColorNumber(); un++) {
            result.add(Integer.toString(colorSize[un]));
        }

        // intra-variances matrix
        intraCovMx = MathVector.covariance(input, clusterOfColor, panelFinal.getColorNumber());
        w = new double[3][3];
        for(i = 0; i < panelFinal.getColorNumber(); i++) {
            MathMatrix.eigenJacobi(intraCovMx[i], w);
            // The volume is 4/3 pi times the product of twice the square root of each diagonal
            // entry of the unit's covariance matrix after the eigenJacobi call. For example,
            // diagonal 1, 4, 9 gives 4/3 pi * 2 * 4 * 6 = 64 pi, about 201.06.
            volume = 4. / 3. * Math.PI;
            for(d = 0; d < 3; d++) {
                volume *= (2 * Math.sqrt(intraCovMx[i][d][d]));
            }
            result.add(Double.toString(volume));
        }

        // RGB of colors
        strColors = panelFinal.getColorString(" ").split(" ");
        for(i = 0; i < strColors.length; i++) {
            result.add(strColors[i]);
        }

        return result;
    }

    /**
     * Paints each pixel with the color of its label from rgb, so rgb must hold at least one entry
     * per label in use; unlabelled pixels get 0.
     */
    private final Image drawSegmentation(int[] rgb) {
        int[] pixels = new int[currentImageInfo.getImageSize()];
        for(int pn = 0; pn < currentImageInfo.getImageSize(); pn++) {
            if(currentImageInfo.getPixelsLabel(pn) >= 0) {
                pixels[pn] = rgb[currentImageInfo.getPixelsLabel(pn)];
            } else {
                pixels[pn] = 0;
            }
        }
        return ImagePixelMediator.convertToImage(pixels, currentImageInfo.getWidth(), currentImageInfo.getHeight());
    }

    /**
     * Writes every non-null result slot as PNG into dir, named title_pass_base.png, where base is
     * the image name with Extension.remove applied. For example, pass 1 of an image named
     * photo.jpg would give SOURCE_1_photo.png.
     */
    private void saveResultImages(String dir, int t) {
        String savingName = Extension.remove(currentImageInfo.getName());
        savingName += ".png";
        for(int i = 0; i < cpTitle.length; i++) {
            if(imgResult[i] != null) {
                // The cast needs each stored image to be a BufferedImage, both the source image
                // returned by the reader and the segmentation images.
                io.writeImage(SOSImageIO.TYPE_PNG, (BufferedImage)imgResult[i], dir + sep + cpTitle[i] + "_" + t + "_" + savingName);
            }
        }
    }

    /**
     * Resizes both color panels before the spinner is changed, so the spinner listener then finds
     * no count difference and only rebuilds the fraction rectangles and the rectangle count of the
     * color map.
     */
    private void setNewColorPanel(int n) {
        panelInit.setColorNumber(n);
        panelFinal.setColorNumber(n);
        pack();
    }

    /**
     * Copies the equation, its unit and the decimal places from the equation dialog into the
     * result panel; makeResultString evaluates whatever text the equation label holds.
     */
    private void setEquationFromDialog() {
        jLabelEquation.setText(algeblaDialog.getEquation());
        jLabelUnit.setText(algeblaDialog.getUnit());
        answerFormat.setMaximumFractionDigits(algeblaDialog.getDecimalPlace());
    }

    /**
     * The presets dialog is modal, so setVisible blocks until OK hides it, and the returned text
     * is the name typed meanwhile.
     */
    private String getPresetsName() {
        presetsDialog.pack();
        presetsDialog.setVisible(true);
        return jTextPresetsName.getText();
    }

    /**
     * Builds every widget and lays it out with GridBag constraints: the options dialog, the preset
     * name dialog, and the main window's MAIN, COLORS and RESULT panels with the status line
     * below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        optionDialog = new javax.swing.JDialog();
        jLabel7 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jComboColorSpace = new javax.swing.JComboBox();
        jLabel13 = new javax.swing.JLabel();
        jTextEPS = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        jComboSort = new javax.swing.JComboBox();
        jLabel12 = new javax.swing.JLabel();
        jTextMaxIteration = new javax.swing.JTextField();
        jPanelOption = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        jSpinnerBatchIteration = new javax.swing.JSpinner();
        presetsDialog = new javax.swing.JDialog();
        jLabel14 = new javax.swing.JLabel();
        jTextPresetsName = new javax.swing.JTextField();
        jButtonPresetsNameOK = new javax.swing.JButton();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenuSaveImage = new javax.swing.JMenuItem();
        jFrameTextResult = new javax.swing.JFrame();
        jPanelMain = new javax.swing.JPanel();
        jLabel20 = new javax.swing.JLabel();
        jComboAnalysis = new javax.swing.JComboBox();
        jLabel21 = new javax.swing.JLabel();
        jCheckSource = new javax.swing.JCheckBox();
        jCheckResultInit = new javax.swing.JCheckBox();
        jCheckResultFinal = new javax.swing.JCheckBox();
        jLabel22 = new javax.swing.JLabel();
        jCheckColor = new javax.swing.JCheckBox();
        jCheckSeg = new javax.swing.JCheckBox();
        jButtonOption = new javax.swing.JButton();
        jButtonAnalysis = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jComboAlgorithm = new javax.swing.JComboBox();
        jCheckProcess = new javax.swing.JCheckBox();
        jLabel26 = new javax.swing.JLabel();
        jComboAnimationColor = new javax.swing.JComboBox();
        jLabel17 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        jTextMagnification = new javax.swing.JTextField();
        jButtonBreak = new javax.swing.JButton();
        jPanelColor = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jButtonToInit = new javax.swing.JButton();
        jCheckRandom = new javax.swing.JCheckBox();
        jLabel19 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jButtonRemovePreset = new javax.swing.JButton();
        jButtonAddPreset = new javax.swing.JButton();
        jSpinnerColorNumber = new javax.swing.JSpinner();
        jButtonSave = new javax.swing.JButton();
        panelInit = new JColorPanel();
        panelFinal = new JColorPanel();
        canvasFractFinal = new sos.canvas.JObjectCanvas();
        jComboPresets = new JComboColorSets();
        jPanelResult = new javax.swing.JPanel();
        jButtonCustomize = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabelResult = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jLabelEquation = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        jLabelUnit = new javax.swing.JLabel();
        jLabelStatus = new javax.swing.JLabel();

        optionDialog.getContentPane().setLayout(new java.awt.GridBagLayout());

        optionDialog.setTitle("Options");
        optionDialog.setModal(true);
        jLabel7.setForeground(new java.awt.Color(0, 0, 255));
        jLabel7.setText("PREPROCESSING");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        optionDialog.getContentPane().add(jLabel7, gridBagConstraints);

        jLabel9.setForeground(new java.awt.Color(0, 0, 255));
        jLabel9.setText("ALGORITHMs");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        optionDialog.getContentPane().add(jLabel9, gridBagConstraints);

        jLabel10.setForeground(new java.awt.Color(102, 102, 102));
        jLabel10.setText("color space: ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        optionDialog.getContentPane().add(jLabel10, gridBagConstraints);

        jComboColorSpace.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "RGB", "CIE L*a*b*" }));
        // L*a*b* is selected by default, so analyzeMain reads LAB input unless the user switches
        // to RGB.
        jComboColorSpace.setSelectedIndex(1);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        optionDialog.getContentPane().add(jComboColorSpace, gridBagConstraints);

        jLabel13.setForeground(new java.awt.Color(102, 102, 102));
        jLabel13.setText("EPS (decimal): ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        optionDialog.getContentPane().add(jLabel13, gridBagConstraints);

        // Defaults are 5 decimal places for EPS (1e-5) and at most 500 iterations; both fields are
        // parsed with Integer.parseInt at each run.
        jTextEPS.setText("5");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        optionDialog.getContentPane().add(jTextEPS, gridBagConstraints);

        jLabel18.setForeground(new java.awt.Color(102, 102, 102));
        jLabel18.setText("sort: ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        optionDialog.getContentPane().add(jLabel18, gridBagConstraints);

        jComboSort.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "nothing", "luminance", "preset" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        optionDialog.getContentPane().add(jComboSort, gridBagConstraints);

        jLabel12.setForeground(new java.awt.Color(102, 102, 102));
        jLabel12.setText("max iteration: ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        optionDialog.getContentPane().add(jLabel12, gridBagConstraints);

        jTextMaxIteration.setText("500");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        optionDialog.getContentPane().add(jTextMaxIteration, gridBagConstraints);

        // Placeholder at grid row 17, which jComboAlgorithmItemStateChanged replaces with the
        // plugin's own option panel.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        optionDialog.getContentPane().add(jPanelOption, gridBagConstraints);

        jLabel4.setForeground(new java.awt.Color(0, 0, 255));
        jLabel4.setText("OPTIONS");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        optionDialog.getContentPane().add(jLabel4, gridBagConstraints);

        jLabel11.setForeground(new java.awt.Color(0, 0, 255));
        jLabel11.setText("RESULTS");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        optionDialog.getContentPane().add(jLabel11, gridBagConstraints);

        jLabel25.setForeground(new java.awt.Color(102, 102, 102));
        jLabel25.setText("batch iteration:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        optionDialog.getContentPane().add(jLabel25, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        optionDialog.getContentPane().add(jSpinnerBatchIteration, gridBagConstraints);

        presetsDialog.getContentPane().setLayout(new java.awt.GridBagLayout());

        presetsDialog.setModal(true);
        jLabel14.setText("Name: ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        presetsDialog.getContentPane().add(jLabel14, gridBagConstraints);

        jTextPresetsName.setPreferredSize(new java.awt.Dimension(150, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        presetsDialog.getContentPane().add(jTextPresetsName, gridBagConstraints);

        jButtonPresetsNameOK.setText("OK");
        jButtonPresetsNameOK.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPresetsNameOKActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        presetsDialog.getContentPane().add(jButtonPresetsNameOK, gridBagConstraints);

        jMenu1.setText("File");
        jMenuSaveImage.setText("Save image");
        jMenuSaveImage.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuSaveImageActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuSaveImage);
        jMenuBar1.add(jMenu1);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        setTitle("ZensaFen");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        addComponentListener(new java.awt.event.ComponentAdapter() {

            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        jPanelMain.setLayout(new java.awt.GridBagLayout());

        jPanelMain.setBorder(new javax.swing.border.TitledBorder("MAIN"));
        jLabel20.setText("ANALYSIS");
        jLabel20.setForeground(new java.awt.Color(0, 0, 255));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelMain.add(jLabel20, gridBagConstraints);

        // The combo index selects the run() branch: 0 analyses a single image and 1 runs a batch.
        jComboAnalysis.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Single", "Batch" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanelMain.add(jComboAnalysis, gridBagConstraints);

        jLabel21.setText("ANIMATION");
        jLabel21.setForeground(new java.awt.Color(0, 0, 255));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanelMain.add(jLabel21, gridBagConstraints);

        jCheckSource.setText("SOURCE");
        jCheckSource.setSelected(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanelMain.add(jCheckSource, gridBagConstraints);

        jCheckResultInit.setText("Result (INITIAL)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanelMain.add(jCheckResultInit, gridBagConstraints);

        jCheckResultFinal.setText("Result (FINAL)");
        jCheckResultFinal.setSelected(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanelMain.add(jCheckResultFinal, gridBagConstraints);

        jLabel22.setForeground(new java.awt.Color(0, 0, 255));
        jLabel22.setText("COLOR MAPS");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanelMain.add(jLabel22, gridBagConstraints);

        jCheckColor.setSelected(true);
        jCheckColor.setText("Distribution");
        jCheckColor.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckColorItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanelMain.add(jCheckColor, gridBagConstraints);

        jCheckSeg.setText("Segmentation");
        jCheckSeg.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckSegItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanelMain.add(jCheckSeg, gridBagConstraints);

        jButtonOption.setText("OPTIONS");
        jButtonOption.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOptionActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanelMain.add(jButtonOption, gridBagConstraints);

        jButtonAnalysis.setForeground(new java.awt.Color(255, 0, 0));
        jButtonAnalysis.setText("START");
        jButtonAnalysis.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAnalysisActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanelMain.add(jButtonAnalysis, gridBagConstraints);

        jLabel5.setText("ALGORITHM");
        jLabel5.setForeground(new java.awt.Color(0, 0, 255));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelMain.add(jLabel5, gridBagConstraints);

        jComboAlgorithm.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboAlgorithmItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanelMain.add(jComboAlgorithm, gridBagConstraints);

        jCheckProcess.setSelected(true);
        jCheckProcess.setText("show");
        jCheckProcess.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckProcessItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanelMain.add(jCheckProcess, gridBagConstraints);

        jLabel26.setText("SHOW IMAGES");
        jLabel26.setForeground(new java.awt.Color(0, 0, 255));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanelMain.add(jLabel26, gridBagConstraints);

        jComboAnimationColor.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "INITIAL", "FINAL" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanelMain.add(jComboAnimationColor, gridBagConstraints);

        jLabel17.setText("magnification: ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanelMain.add(jLabel17, gridBagConstraints);

        jLabel27.setText("colors: ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanelMain.add(jLabel27, gridBagConstraints);

        jTextMagnification.setText("1.0");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanelMain.add(jTextMagnification, gridBagConstraints);

        jButtonBreak.setForeground(new java.awt.Color(255, 0, 0));
        jButtonBreak.setText("SUSPEND");
        jButtonBreak.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBreakActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanelMain.add(jButtonBreak, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jPanelMain, gridBagConstraints);

        jPanelColor.setLayout(new java.awt.GridBagLayout());

        jPanelColor.setBorder(new javax.swing.border.TitledBorder("COLORS"));
        jLabel1.setForeground(new java.awt.Color(0, 0, 255));
        jLabel1.setText("INITIAL");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelColor.add(jLabel1, gridBagConstraints);

        jLabel2.setForeground(new java.awt.Color(0, 0, 255));
        jLabel2.setText("FINAL");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 2, 0);
        jPanelColor.add(jLabel2, gridBagConstraints);

        jButtonToInit.setText("COPY TO INITIAL");
        jButtonToInit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonToInitActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanelColor.add(jButtonToInit, gridBagConstraints);

        jCheckRandom.setText("random colors");
        jCheckRandom.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckRandomItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanelColor.add(jCheckRandom, gridBagConstraints);

        jLabel19.setForeground(new java.awt.Color(0, 0, 255));
        jLabel19.setText("PIXELS");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelColor.add(jLabel19, gridBagConstraints);

        jLabel15.setText("color number:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanelColor.add(jLabel15, gridBagConstraints);

        jButtonRemovePreset.setForeground(new java.awt.Color(0, 0, 255));
        jButtonRemovePreset.setText("REMOVE");
        jButtonRemovePreset.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRemovePresetActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanelColor.add(jButtonRemovePreset, gridBagConstraints);

        jButtonAddPreset.setForeground(new java.awt.Color(0, 0, 255));
        jButtonAddPreset.setText("ADD");
        jButtonAddPreset.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddPresetActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanelColor.add(jButtonAddPreset, gridBagConstraints);

        jSpinnerColorNumber.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerColorNumberStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanelColor.add(jSpinnerColorNumber, gridBagConstraints);

        jButtonSave.setForeground(new java.awt.Color(0, 0, 255));
        jButtonSave.setText("SAVE");
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        jPanelColor.add(jButtonSave, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanelColor.add(panelInit, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanelColor.add(panelFinal, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanelColor.add(canvasFractFinal, gridBagConstraints);

        jComboPresets.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboPresetsItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanelColor.add(jComboPresets, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        getContentPane().add(jPanelColor, gridBagConstraints);

        jPanelResult.setLayout(new java.awt.GridBagLayout());

        jPanelResult.setBorder(new javax.swing.border.TitledBorder("RESULT"));
        jButtonCustomize.setText("CUSTOMIZE");
        jButtonCustomize.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCustomizeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanelResult.add(jButtonCustomize, gridBagConstraints);

        jLabel3.setForeground(new java.awt.Color(0, 0, 255));
        jLabel3.setText("EQUATION");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelResult.add(jLabel3, gridBagConstraints);

        jLabelResult.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLabelResult.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanelResult.add(jLabelResult, gridBagConstraints);

        jLabel16.setText("=");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanelResult.add(jLabel16, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanelResult.add(jLabelEquation, gridBagConstraints);

        jLabel23.setForeground(new java.awt.Color(0, 0, 255));
        jLabel23.setText("ANSWER");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelResult.add(jLabel23, gridBagConstraints);

        jLabel24.setText("=");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanelResult.add(jLabel24, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        jPanelResult.add(jLabelUnit, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        getContentPane().add(jPanelResult, gridBagConstraints);

        jLabelStatus.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jLabelStatus, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void jButtonPresetsNameOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPresetsNameOKActionPerformed
        presetsDialog.setVisible(false);
    }//GEN-LAST:event_jButtonPresetsNameOKActionPerformed

    /**
     * Adds or removes colors on both panels one at a time until they reach the spinner value, then
     * rebuilds the fraction rectangles and the distribution map's rectangle count to that value.
     */
    private void jSpinnerColorNumberStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerColorNumberStateChanged
        int newNumber = ((Integer)jSpinnerColorNumber.getValue()).intValue();
        int oldNumber = panelInit.getColorNumber();
        int difference = Math.abs(newNumber - oldNumber);
        for(int i = 0; i < difference; i++) {
            if(oldNumber < newNumber) {
                panelInit.addColor();
                panelFinal.addColor();
            } else {
                panelInit.removeColor();
                panelFinal.removeColor();
            }
        }
        pack();
        colorDialog.setRectsNumber(newNumber);
        // The old rectangles are removed from the canvas first, so only the new set is drawn.
        canvasFractFinal.clearGraphicObject();
        rectFraction = new SOSRectangle[newNumber];
        for(int i = 0; i < rectFraction.length; i++) {
            rectFraction[i] = new SOSRectangle();
            canvasFractFinal.addGraphicObject(rectFraction[i]);
        }
    }//GEN-LAST:event_jSpinnerColorNumberStateChanged

    private void jButtonCustomizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCustomizeActionPerformed
        algeblaDialog.pack();
        algeblaDialog.setVisible(true);
        setEquationFromDialog();
    }//GEN-LAST:event_jButtonCustomizeActionPerformed

    private void jMenuSaveImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuSaveImageActionPerformed
    }//GEN-LAST:event_jMenuSaveImageActionPerformed

    /**
     * Loads the selected plugin class from the plugins folder and instantiates it as the active
     * clustering. If the plugin supplies an option panel, it takes the place of the current one in
     * the options dialog.
     */
    private void jComboAlgorithmItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboAlgorithmItemStateChanged
        PluginClassLoader loader = new PluginClassLoader(pathAlgorithm);
        try {
            String algorithmName = (String)jComboAlgorithm.getSelectedItem();
            // A failed load is only printed, and clustering keeps whatever instance it held
            // before.
            clustering = (Clustering)loader.loadClass(algorithmName).newInstance();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Without an option panel from the plugin, the options dialog keeps the panel it already
        // shows.
        if(clustering != null && clustering.getOptionPanel() != null) {
            optionDialog.getContentPane().remove(jPanelOption);
            jPanelOption = clustering.getOptionPanel();
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 17;
            constraints.gridwidth = 2;
            optionDialog.getContentPane().add(jPanelOption, constraints);
            optionDialog.pack();
        }
    }//GEN-LAST:event_jComboAlgorithmItemStateChanged

    /**
     * Keeps the distribution dialog under the main window's left edge and the segmentation dialog
     * under its last third whenever the window resizes.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        colorDialog.setLocation(0, getHeight());
        segDialog.setLocation((getWidth() * 2) / 3, getHeight());
    }//GEN-LAST:event_formComponentResized

    private void jCheckSegItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckSegItemStateChanged
        segDialog.setVisible(jCheckSeg.isSelected());
    }//GEN-LAST:event_jCheckSegItemStateChanged

    /**
     * Shows or hides the distribution dialog and moves the segmentation dialog beside it or into
     * its place at the left.
     */
    private void jCheckColorItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckColorItemStateChanged
        if(jCheckColor.isSelected()) {
            colorDialog.setVisible(true);
            segDialog.setLocation(colorDialog.getWidth(), segDialog.getY());
        } else {
            colorDialog.setVisible(false);
            segDialog.setLocation(0, segDialog.getY());
        }
    }//GEN-LAST:event_jCheckColorItemStateChanged

    private void jCheckRandomItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckRandomItemStateChanged
        // The preset list can be chosen only while random colors are off, when it gives the
        // initial colors.
        if(jCheckRandom.isSelected()) {
            jComboPresets.setEnabled(false);
        } else {
            jComboPresets.setEnabled(true);
        }
    }//GEN-LAST:event_jCheckRandomItemStateChanged

    private void jComboPresetsItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboPresetsItemStateChanged
        int index = jComboPresets.getSelectedIndex();
        // Ignore events fired while presets are still loading or when nothing is selected. A
        // preset change resizes both color panels, the color number and the fraction bar to the
        // preset's count.
        if(index > -1 && jComboPresets.loaded) {
            // The preset's color count drives the resize, so selecting a 4-color preset turns both
            // panels and the spinner to 4 before the colors are copied.
            int[][] currentColor = jComboPresets.getRGB(index);
            setNewColorPanel(currentColor.length);
            jSpinnerColorNumber.setValue(currentColor.length);
            panelInit.updateColor(currentColor);
        }
    }//GEN-LAST:event_jComboPresetsItemStateChanged

    private void jCheckProcessItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckProcessItemStateChanged
        boolean enabled = jCheckProcess.isSelected();
        jTextMagnification.setEnabled(enabled);
        jComboAnimationColor.setEnabled(enabled);
    }//GEN-LAST:event_jCheckProcessItemStateChanged

    private void jButtonOptionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOptionActionPerformed
        optionDialog.setVisible(true);
    }//GEN-LAST:event_jButtonOptionActionPerformed

    private void jButtonAnalysisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAnalysisActionPerformed
        // The analysis runs on its own thread so the window stays responsive and the SUSPEND
        // button can be pressed during clustering. A second START while one runs is ignored, and
        // none starts without a clustering algorithm.
        if(clustering == null) {
            jLabelStatus.setText("Could NOT start because no algorithm is loaded!");
            return;
        }
        if(threadAnalysis != null && threadAnalysis.isAlive()) {
            return;
        }
        // Each START gets a fresh thread running run() on this window.
        threadAnalysis = new Thread(this);
        threadAnalysis.start();
    }//GEN-LAST:event_jButtonAnalysisActionPerformed

    private void jButtonToInitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonToInitActionPerformed
        panelInit.updateColor(panelFinal.getColorArray());
    }//GEN-LAST:event_jButtonToInitActionPerformed

    /**
     * Stores the initial panel's colors as a new preset under the typed name, with UNTITLED for an
     * empty name.
     */
    private void jButtonAddPresetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddPresetActionPerformed
        String name = getPresetsName();
        if(name.length() == 0) {
            name = "UNTITLED";
        }
        jComboPresets.addItem(name, panelInit.getColorArray());
        // Selecting the new preset fires jComboPresetsItemStateChanged, which reapplies the same
        // colors and count to the panels.
        jComboPresets.setSelectedIndex(jComboPresets.getItemCount() - 1);
    }//GEN-LAST:event_jButtonAddPresetActionPerformed

    private void jButtonRemovePresetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRemovePresetActionPerformed
        int removeIndex = jComboPresets.getSelectedIndex();
        jComboPresets.removeItemAt(removeIndex);
    }//GEN-LAST:event_jButtonRemovePresetActionPerformed

    /**
     * Overwrites the selected preset's colors with the initial panel's colors and then persists
     * the preset list.
     */
    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        jComboPresets.setRGB(panelInit.getColorArray());
        jComboPresets.saveItem();
    }//GEN-LAST:event_jButtonSaveActionPerformed

    /**
     * Disposes the side windows and the result table before the frame closes; the frame's
     * EXIT_ON_CLOSE setting then ends the program.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        colorDialog.dispose();
        segDialog.dispose();
        optionDialog.dispose();
        if(twResult != null) {
            twResult.dispose();
        }
        jLabelStatus.setText("");
    }//GEN-LAST:event_formWindowClosing

    /**
     * Toggles the suspend flag under the same monitor the worker waits on. Clearing it calls
     * notify, which wakes the waiting analysis thread, and the button label shows the action
     * available next.
     */
    private void jButtonBreakActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonBreakActionPerformed
        synchronized(this) {
            threadSuspended = !threadSuspended;
            if(!threadSuspended) {
                this.notify();
                jButtonBreak.setText("SUSPEND");
            } else {
                jButtonBreak.setText("RESUME");
            }
        }
    }//GEN-LAST:event_jButtonBreakActionPerformed

    /**
     * Creates the window on the event dispatch thread; the constructor itself makes the frame
     * visible.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ZensaFenViewer();
            }
        });
    }
}
