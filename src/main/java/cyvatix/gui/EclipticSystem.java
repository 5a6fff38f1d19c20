/*
 * Plots two chosen ecliptic axes (0 is x, 1 is y, 2 is z) and fits them into a panel. The
 * constructor stores the axis pair before deriving the plotted ranges from each planet's stored
 * extents, because that search reads the pair. getSpecMapParams then turns the ranges into pixel
 * parameters that use one common scale on both axes.
 */
package cyvatix.gui;

import cyvatix.planetSystem.Planet;

public class EclipticSystem extends CoordinateSystem
{
	////////////////////////////////////////////// attributes
	private int _iAbsciss;  // 0: x-direction,  1: y-direction, 2: z-direction
	private int _iOrdinate; // 0: x-direction,  1: y-direction, 2: z-direction
	private Planet[] _arrPlanets;
	private double[] _minMaxAbsciss  = new double[2];
	private double[] _minMaxOrdinate = new double[2];

	//////////////////////////////////////////////

	public EclipticSystem(Planet[] arrPlanets, int iAbsciss, int iOrdinate)
	{
		_viewType = VIEW_ECLIPTIC;
		_iAbsciss = iAbsciss;
		_iOrdinate = iOrdinate;

		setMinMaxCoordinates(arrPlanets);
	}

	////////////////////////////////////////////// main methods

	public void setOrbParamsOfObserver(Planet oObserver)
	{}

	public void setMinMaxCoordinates(Planet[] arrPlanets)
	{
		// The returned order is abscissa min, abscissa max, ordinate min, ordinate max.
		double[] arrMinMaxEcliptical = getMinMaxCoordinates(arrPlanets, _iAbsciss, _iOrdinate);
		//
		_minMaxAbsciss[0] = arrMinMaxEcliptical[0];
		_minMaxAbsciss[1] = arrMinMaxEcliptical[1];
		_minMaxOrdinate[0] = arrMinMaxEcliptical[2];
		_minMaxOrdinate[1] = arrMinMaxEcliptical[3];
	}

	public double[] getNextCoordinates(Planet oPlanet, double[] arrKoords)
	{
		// Picks two components by the stored axis indexes. With abscissa 0 and ordinate 2, the
		// input {x, y, z} becomes {x, z}.
		return new double[] {arrKoords[_iAbsciss], arrKoords[_iOrdinate]};
	}

	//
	protected double[] getSpecMapParams(int iWidth, int iHeight)
	{
		double[] arrMapParams = getMapParams(iWidth, iHeight, _minMaxAbsciss, _minMaxOrdinate);
		//
		double dRealXScale = arrMapParams[2];
		double dRealYScale = arrMapParams[3];
		double dRealDXStep = arrMapParams[4];
		double dRealDYStep = arrMapParams[5];
		//The problem: different scaling in pixel
		// for strictly rectangular view:
		// both axes get the smaller scale
		if (dRealXScale < dRealYScale)
		{
			// Example: with 25 px per unit on x and 30 on y, both axes get 25, and y takes the x
			// step. One unit then spans equal pixels on both axes, and the larger range still
			// fits.
			dRealYScale = dRealXScale;
			dRealDYStep = dRealDXStep;
		}
		else
		{
			dRealXScale = dRealYScale;
			dRealDXStep = dRealDYStep;
		}

		//Save data
		arrMapParams[2] = dRealXScale;
		arrMapParams[3] = dRealYScale;
		arrMapParams[4] = dRealDXStep;
		arrMapParams[5] = dRealDYStep;
		return arrMapParams;
	}

	////////////////////////////////////////////// basic methods

	protected static double[] getMinMaxCoordinates(Planet[] arrPlanets, int iAbsciss, int iOrdinate)
	{
		// iSize is the last index, which is left out of the search. With fewer than two planets,
		// the index below goes negative and throws.
		int iSize = arrPlanets.length - 1;
		// start with the planet before the last one
		double[][] arrMinMaxElliptical = arrPlanets[iSize -1].minMaxEclXyz;
		double dMinA = arrMinMaxElliptical[iAbsciss][0];
		double dMaxA = arrMinMaxElliptical[iAbsciss][1];
		double dMinO = arrMinMaxElliptical[iOrdinate][0];
		double dMaxO = arrMinMaxElliptical[iOrdinate][1];

		//Search for global min and max values of the coordinates
		for (int i=iSize-2; i >= 0; i--)
		{
			arrMinMaxElliptical = arrPlanets[i].minMaxEclXyz;

			double dX = arrMinMaxElliptical[iAbsciss][0];
			if (dMinA > dX)  dMinA = dX;
			//
			dX = arrMinMaxElliptical[iAbsciss][1];
			if (dMaxA < dX)  dMaxA = dX;
			//
			dX = arrMinMaxElliptical[iOrdinate][0];
			if (dMinO > dX)  dMinO = dX;

			dX = arrMinMaxElliptical[iOrdinate][1];
			if (dMaxO < dX)  dMaxO = dX;
		} // for

		//the last entry: the ranges are widened by its extent
		arrMinMaxElliptical = arrPlanets[iSize].minMaxEclXyz;
		// Each bound is shifted by the last entry's opposite extreme. An abscissa range of 0..30
		// and a last entry spanning -1..1 give 0-1 = -1 and 30-(-1) = 31, so the range becomes
		// -1..31.
		double dLastMinA = arrMinMaxElliptical[iAbsciss][0];
		double dLastMaxA = arrMinMaxElliptical[iAbsciss][1];
		double dLastMinO = arrMinMaxElliptical[iOrdinate][0];
		double dLastMaxO = arrMinMaxElliptical[iOrdinate][1];

		//
		return new double[] {dMinA - dLastMaxA, dMaxA - dLastMinA, dMinO - dLastMaxO, dMaxO - dLastMinO};
	}
}
