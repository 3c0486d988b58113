package sos.math;

import java.util.Arrays;

import javax.swing.JPanel;

import sos.image.ImageInfo;
import sos.util.Sets;

/**
 * Base of the clustering algorithms: the inputs, the units with their means, and the unit of each
 * input.
 */
public abstract class Clustering {
	protected int nUnit, dim, nInput;
	protected double[][] inputD;
	protected int[] cluster;
	protected Unit[] units;
	protected double evaluatedValue, desiredValue;
	protected JPanel optionPanel;

	/**
	 * One cluster: its mean and what its members add up to during a calculation.
	 */
	protected static class Unit {
		public double[] mean;
		public double[] cumInput;
		public int nBelong;
	}

	public abstract void calculate();

	public abstract void setParameters(ImageInfo imi);

	public void setInput(double[][] input) {
		inputD=input;
		nInput=input.length;
		dim=input[0].length;
		cluster=new int[nInput];
	}

	public void setUnit(double[][] mean) {
		nUnit=mean.length;
		units=new Unit[nUnit];
		for(int un=0;un<nUnit;un++){
			units[un]=new Unit();
			units[un].mean=mean[un].clone();
			units[un].cumInput=new double[dim];
		}
	}

	public boolean isConvoluted() {return evaluatedValue<desiredValue;}

	public void setDesiredValue(double value) {desiredValue=value;}

	public double getEvaluatedValue() {return evaluatedValue;}

	public int[] getCluster() {return cluster;}

	public JPanel getOptionPanel() {return optionPanel;}

	public int[][] getMean() {
		int[][] result=new int[nUnit][];
		for(int un=0;un<nUnit;un++){
			result[un]=new int[units[un].mean.length];
			for(int d=0;d<result[un].length;d++)
				result[un][d]=(int)Math.round(units[un].mean[d]);
		}
		return result;
	}

	public double[][] getMeanD() {
		double[][] result=new double[nUnit][];
		for(int un=0;un<nUnit;un++)
			result[un]=units[un].mean.clone();
		return result;
	}

	public double[] getMeanD(int un) {return units[un].mean;}

	/**
	 * New unit i is old unit order[i]; the cluster of each input follows its unit.
	 */
	public void sortUnits(int[] order) {
		Unit[] old=units;
		int[] newIndex=new int[nUnit];
		units=new Unit[nUnit];
		for(int i=0;i<nUnit;i++){
			units[i]=old[order[i]];
			newIndex[order[i]]=i;
		}
		for(int in=0;in<nInput;in++)
			cluster[in]=newIndex[cluster[in]];
	}

	protected void initCalculation() {
		for(int un=0;un<nUnit;un++){
			Arrays.fill(units[un].cumInput, 0);
			units[un].nBelong=0;
		}
	}

	/**
	 * Each unit with members takes the mean of what it accumulated; with evaluate, evaluatedValue
	 * becomes the sum of the distances the means moved.
	 */
	protected void calcMean(boolean evaluate) {
		if(evaluate)
			evaluatedValue=0;
		for(int un=0;un<nUnit;un++){
			Unit u=units[un];
			if(u.nBelong==0)
				continue;
			double moved=0;
			for(int d=0;d<dim;d++){
				double m=u.cumInput[d]/u.nBelong;
				moved+=(m-u.mean[d])*(m-u.mean[d]);
				u.mean[d]=m;
			}
			if(evaluate)
				evaluatedValue+=Math.sqrt(moved);
		}
	}

	protected void moveUnitsToNearestInputs() {
		for(int un=0;un<nUnit;un++){
			double[] nearest=inputD[Sets.findNearest(inputD, units[un].mean)];
			System.arraycopy(nearest, 0, units[un].mean, 0, dim);
		}
	}
}
