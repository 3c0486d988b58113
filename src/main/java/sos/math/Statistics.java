package sos.math;

/**
 * Column statistics of a table of rows: minimum, maximum and covariance.
 */
public class Statistics {
	private double[][] rows;
	private double[] min, max, mean;

	public Statistics(double[][] rows) {
		this.rows=rows;
		int dim=rows[0].length;
		min=rows[0].clone();
		max=rows[0].clone();
		mean=new double[dim];
		for(double[] row:rows)
			for(int d=0;d<dim;d++){
				min[d]=Math.min(min[d], row[d]);
				max[d]=Math.max(max[d], row[d]);
				mean[d]+=row[d]/rows.length;
			}
	}

	public double[] getMin() {return min;}

	public double[] getMax() {return max;}

	/**
	 * A new covariance matrix of the columns, divided by the row count.
	 */
	public double[][] getCovariance() {
		int dim=mean.length;
		double[][] cov=new double[dim][dim];
		for(double[] row:rows)
			for(int i=0;i<dim;i++)
				for(int j=0;j<dim;j++)
					cov[i][j]+=(row[i]-mean[i])*(row[j]-mean[j])/rows.length;
		return cov;
	}
}
