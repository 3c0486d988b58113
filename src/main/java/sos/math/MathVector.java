package sos.math;

/**
 * Vector helpers: squared distance, dot product and per-cluster covariance.
 */
public class MathVector {

	/**
	 * The squared Euclidean distance between a and b.
	 */
	public static double norm(double[] a, double[] b) {
		double sum=0;
		for(int d=0;d<a.length;d++)
			sum+=(a[d]-b[d])*(a[d]-b[d]);
		return sum;
	}

	public static double dot(double[] a, double[] b) {
		double sum=0;
		for(int d=0;d<a.length;d++)
			sum+=a[d]*b[d];
		return sum;
	}

	/**
	 * The covariance of the rows of each of the n clusters, divided by the count; zeros for an empty
	 * cluster.
	 */
	public static double[][][] covariance(double[][] data, int[] cluster, int n) {
		int dim=data[0].length;
		double[][] mean=new double[n][dim];
		int[] count=new int[n];
		for(int in=0;in<data.length;in++){
			count[cluster[in]]++;
			for(int d=0;d<dim;d++)
				mean[cluster[in]][d]+=data[in][d];
		}
		for(int c=0;c<n;c++)
			for(int d=0;d<dim && count[c]>0;d++)
				mean[c][d]/=count[c];
		double[][][] cov=new double[n][dim][dim];
		for(int in=0;in<data.length;in++){
			int c=cluster[in];
			for(int i=0;i<dim;i++)
				for(int j=0;j<dim;j++)
					cov[c][i][j]+=(data[in][i]-mean[c][i])*(data[in][j]-mean[c][j]);
		}
		for(int c=0;c<n;c++)
			for(int i=0;i<dim && count[c]>0;i++)
				for(int j=0;j<dim;j++)
					cov[c][i][j]/=count[c];
		return cov;
	}
}
