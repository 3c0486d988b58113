package sos.math;

import java.util.Arrays;

/**
 * Matrix helpers: Jacobi eigen decomposition of a symmetric matrix and element-wise integer
 * arithmetic.
 */
public class MathMatrix {

	/**
	 * Afterwards a is diagonal with the eigenvalues in decreasing order and the rows of v are the
	 * matching unit eigenvectors.
	 */
	public static void eigenJacobi(double[][] a, double[][] v) {
		int n=a.length;
		double[][] e=new double[n][n];
		for(int i=0;i<n;i++)
			e[i][i]=1;
		for(int sweep=0;sweep<50;sweep++){
			double off=0, all=0;
			for(int p=0;p<n;p++)
				for(int q=0;q<n;q++){
					all+=a[p][q]*a[p][q];
					if(p!=q)
						off+=a[p][q]*a[p][q];
				}
			if(off<=1e-24*all)
				break;
			for(int p=0;p<n-1;p++)
				for(int q=p+1;q<n;q++){
					if(a[p][q]==0)
						continue;
					double theta=(a[q][q]-a[p][p])/(2*a[p][q]);
					double t=(theta>=0 ? 1 : -1)/(Math.abs(theta)+Math.sqrt(theta*theta+1));
					double c=1/Math.sqrt(t*t+1), s=t*c;
					for(int k=0;k<n;k++){
						double kp=a[k][p], kq=a[k][q];
						a[k][p]=c*kp-s*kq;
						a[k][q]=s*kp+c*kq;
						kp=e[k][p];
						kq=e[k][q];
						e[k][p]=c*kp-s*kq;
						e[k][q]=s*kp+c*kq;
					}
					for(int k=0;k<n;k++){
						double pk=a[p][k], qk=a[q][k];
						a[p][k]=c*pk-s*qk;
						a[q][k]=s*pk+c*qk;
					}
					a[p][q]=a[q][p]=0;
				}
		}
		double[] value=new double[n];
		int[] order=new int[n];
		for(int i=0;i<n;i++){
			value[i]=a[i][i];
			int j=i;
			for(;j>0 && value[order[j-1]]<value[i];j--)
				order[j]=order[j-1];
			order[j]=i;
		}
		for(int i=0;i<n;i++){
			Arrays.fill(a[i], 0);
			a[i][i]=value[order[i]];
			for(int k=0;k<n;k++)
				v[i][k]=e[k][order[i]];
		}
	}

	/**
	 * a+=b element by element.
	 */
	public static void add(int[][] a, int[][] b) {
		for(int i=0;i<a.length;i++)
			for(int j=0;j<a[i].length;j++)
				a[i][j]+=b[i][j];
	}

	/**
	 * a/=n element by element, by integer division.
	 */
	public static void scaleDivide(int[][] a, int n) {
		for(int i=0;i<a.length;i++)
			for(int j=0;j<a[i].length;j++)
				a[i][j]/=n;
	}
}
