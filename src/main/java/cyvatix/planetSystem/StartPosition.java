/*
 * Holds one starting point as an x, y, z array of three doubles.
 */
package cyvatix.planetSystem;

public class StartPosition {
	public double[] position = new double[3];
	
	public StartPosition (double x, double y, double z) {
		position [0] = x;
		position [1] = y;
		position [2] = z;
	}
}
