/*
 * Groups an image's pixel colours around unit means with a neighbourhood prior. The prior divides
 * each pixel's distance to a unit mean by a weight that grows exponentially with how many of its 8
 * neighbours carry that unit's label. setParameters must run first: it moves units to inputs,
 * labels pixels by nearest mean and builds the weight table that calculate reads. calculate then
 * relabels every pixel in one pass and recomputes the means from the accumulated sums.
 */
import zensafen.AnalyzePluginGUI;

import java.util.Arrays;

import sos.image.ImageInfo;
import sos.math.Clustering;
import sos.math.MathVector;
import sos.panel.JGenericPanel;
import sos.process.NeighborFrame;
import sos.util.MinMaxDouble;
import sos.util.Sets;

public class MarkovMeans extends Clustering implements AnalyzePluginGUI{
	
	private ImageInfo imi;
	double beta=0;
	double betaDelta;
	double[] neighborBeta;
	double sentinel;
	double[][] preConvolutedUnit;
	int[] oldLabel;
	double[][] oldUnitMean;
	
	public MarkovMeans() {
		JGenericPanel panel=new JGenericPanel();
		panel.addNumericField("beta ", 1.,1);
		optionPanel=panel;
	}

	/**
	 * Labels are written in place during the scan, so later pixels count the new labels of earlier
	 * neighbours. Example with beta 1 and two units: 6 neighbours labelled 0 and 2 labelled 1 give
	 * weights e^6 and e^2, which normalise to about 0.98 and 0.02. Unit 1 then has to be about 55
	 * times closer than unit 0 to win.
	 */
	public void calculate() {
		int[] table=imi.getPixelColorTable();
		int[] nSameLabeledNeighbor=new int[nUnit];
		double[] preP=new double[nUnit];
		NeighborFrame nf=imi.getNeighborFrame();
		nf.set8();
		MinMaxDouble mmd=new MinMaxDouble();

		// This runs before the scan, which adds into cumInput and nBelong.
		initCalculation();

		for(int pn=0;pn<imi.getImageSize();pn++){
			int[] neighbors=nf.getExist(pn);

			Arrays.fill(nSameLabeledNeighbor, 0);
			for(int n=0;n<neighbors.length;n++){
				nSameLabeledNeighbor[imi.getPixelsLabel(pn+neighbors[n])]++;
			}

			double sumP=0;
			for(int un=0;un<nUnit;un++){
				preP[un]=neighborBeta[nSameLabeledNeighbor[un]];
				sumP+=preP[un];
			}
			for(int un=0;un<nUnit;un++)
				preP[un]/=sumP;
			double[] inp=inputD[table[pn]];

			// The cost is the square root of MathVector.norm to a mean, divided by that unit's
			// normalised weight; the smallest cost gives the label.
			mmd.setInit(Math.sqrt(MathVector.norm(inp, units[0].mean))/preP[0]);
			for(int un=1;un<nUnit;un++)
				mmd.compareMin(Math.sqrt(MathVector.norm(inp, units[un].mean))/preP[un]);

			imi.setPixelsLabel(pn,mmd.getIndex());
			for(int d=0;d<dim;d++)
				units[mmd.getIndex()].cumInput[d]+=inp[d];
			units[mmd.getIndex()].nBelong++;
		}

		calcMean(true);
		imi.setClusterFromLabel(nUnit,cluster);
	}
	
	private void backupConvolution() {
		preConvolutedUnit=new double[nUnit][dim];
		for(int un=0;un<nUnit;un++)
			System.arraycopy(units[un].mean,0, preConvolutedUnit[un],0, dim);
	}

	public boolean isConvoluted() {return evaluatedValue<desiredValue;}

	/**
	 * Maps each colour entry to its nearest mean, then gives each pixel the cluster of its colour
	 * through the pixel colour table.
	 */
	private void setClusterAndLabel() {
		for(int in=0;in<nInput;in++)
			cluster[in]=Sets.findNearest(getMeanD(),inputD[in]);
		int[] table=imi.getPixelColorTable();
		for(int pn=0;pn<imi.getImageSize();pn++)
			imi.setPixelsLabel(pn, cluster[table[pn]]);
	}

	public void setParameters(ImageInfo imi) {
		this.imi=imi;
		moveUnitsToNearestInputs();
		setClusterAndLabel();
		if(optionPanel!=null){
			beta=((JGenericPanel) optionPanel).getFieldNumber(0);
			betaDelta=beta/10.;

			NeighborFrame nf=imi.getNeighborFrame();
			nf.set8();
			// There is one slot for each possible count of same-labelled neighbours, from 0
			// through nf.getNumber().
			neighborBeta=new double[nf.getNumber()+1];
			setBetaArray();

			oldLabel=new int[imi.getImageSize()];
			oldUnitMean=new double[nUnit][dim];
			backup();
			sentinel=Double.NEGATIVE_INFINITY;
		}
	}
	
	private void setBetaArray() {
		for(int i=0;i<neighborBeta.length;i++)
			neighborBeta[i]=Math.exp(i*beta);
	}
	
	/**
	 * Takes a snapshot of pixel labels and unit means, which revertToBest writes back.
	 */
	private void backup() {
		for(int pn=0;pn<imi.getImageSize();pn++)
			oldLabel[pn]=imi.getPixelsLabel(pn);
		for(int i=0;i<oldUnitMean.length;i++){
			double[] current=getMeanD(i);
			System.arraycopy(current, 0, oldUnitMean[i], 0, dim);
		}
	}
	
	private void revertToBest() {
		for(int pn=0;pn<imi.getImageSize();pn++)
			imi.setPixelsLabel(pn, oldLabel[pn]);
		setUnit(oldUnitMean);
	}
	
	public void setPixelsLabel(ImageInfo imi) {}

	
	
}
