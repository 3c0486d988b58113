package sos.util;

import sos.math.MathVector;

/**
 * Nearest-point search and the matching of cluster units to target colours.
 */
public class Sets {

	/**
	 * The row of set nearest to x.
	 */
	public static int findNearest(double[][] set, double[] x) {
		int nearest=0;
		double min=Double.POSITIVE_INFINITY;
		for(int i=0;i<set.length;i++){
			double dist=MathVector.norm(set[i], x);
			if(dist<min){
				min=dist;
				nearest=i;
			}
		}
		return nearest;
	}

	/**
	 * order[t] is the unit that moves to position t. The cost of unit u for target t is the mean
	 * distance of u's member inputs to t, weighted by their pixel counts (the distance of u's mean
	 * for a unit without members); smallest cost first, each target takes one unit and each unit is
	 * taken once.
	 */
	public static int[] match(double[][] input, int[] histogram, double[][] target, double[][] mean, int[] cluster) {
		int nTarget=target.length, nUnit=mean.length;
		double[][] cost=new double[nTarget][nUnit];
		double[] weight=new double[nUnit];
		for(int in=0;in<input.length;in++){
			weight[cluster[in]]+=histogram[in];
			for(int t=0;t<nTarget;t++)
				cost[t][cluster[in]]+=histogram[in]*Math.sqrt(MathVector.norm(input[in], target[t]));
		}
		for(int t=0;t<nTarget;t++)
			for(int u=0;u<nUnit;u++)
				cost[t][u]=weight[u]>0 ? cost[t][u]/weight[u] : Math.sqrt(MathVector.norm(mean[u], target[t]));

		int[] order=new int[nTarget];
		boolean[] targetDone=new boolean[nTarget], unitDone=new boolean[nUnit];
		for(int k=0;k<Math.min(nTarget, nUnit);k++){
			int bestT=-1, bestU=-1;
			for(int t=0;t<nTarget;t++)
				for(int u=0;u<nUnit;u++)
					if(!targetDone[t] && !unitDone[u] && (bestT<0 || cost[t][u]<cost[bestT][bestU])){
						bestT=t;
						bestU=u;
					}
			order[bestT]=bestU;
			targetDone[bestT]=unitDone[bestU]=true;
		}
		return order;
	}
}
