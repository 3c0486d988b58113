package sos.math;

/**
 * Column statistics of a table of rows: minimum, maximum and covariance.
 */
public class Statistics {
	private double[][] rows;
	private double[] min, max;

	public Statistics(double[][] rows) {
		this.rows=rows;
		min=rows[0].clone();
		max=rows[0].clone();
		for(double[] row:rows)
			for(int d=0;d<min.length;d++){
				min[d]=Math.min(min[d], row[d]);
				max[d]=Math.max(max[d], row[d]);
			}
	}

	public double[] getMin() {return min;}

	public double[] getMax() {return max;}

	/**
	 * A new covariance matrix of the columns, divided by the row count.
	 */
	public double[][] getCovariance() {
		return MathVector.covariance(rows, new int[rows.length], 1)[0];
	}
}
