package cyvatix.gui;

import cyvatix.Const;
import cyvatix.planetSystem.Planet;

public abstract class CoordinateSystem
{
	protected static final int VIEW_ECLIPTIC     = 0;
	protected static final int VIEW_LOG_ECLIPTIC = 1;
	protected static final int VIEW_EQUATOR      = 2;
	protected static final int VIEW_HORIZONT     = 3;

	////////////////////////////////////////////// attributes
	protected int _viewType;

	////////////////////////////////////////////// main methods

	public abstract void setOrbParamsOfObserver(Planet oObserver);
	public abstract void setMinMaxCoordinates(Planet[] arrPlanets);
	public abstract double[] getNextCoordinates(Planet oPlanet, double[] arrXYZ);
	//
	protected abstract double[] getSpecMapParams(int iWidth, int iHeight);

	////////////////////////////////////////////// basic methods
	protected static double[] getMapParams(int iWidth, int iHeight, double[] arrMMAbsciss, double[] arrMMOrdinate)
	{
		//Margins (sensible measurements)
		double xMarginMin = 14;
		double xMarginMax = 12;

		// transf. real->Java coordinates
		double dRangePix = iWidth - xMarginMin;
		double dXRange = arrMMAbsciss[1] - arrMMAbsciss[0];
		// Pixels per unit. Example: iWidth 514 leaves 500 px, and a range of -10..10 gives 25 px per
		// unit and an x zero of 10*25+7 = 257. A zero range divides by zero.
		double dXScale = dRangePix/dXRange;
		//
		double dXZeroPos = Math.abs(arrMMAbsciss[0]) * dXScale + 7;

		//Number of units between the axes
		double dXStep = dXRange / Const.NO_AXIS_MARKS;

		//y-axis
		dRangePix = iHeight - xMarginMax;
		double dYRange = arrMMOrdinate[1] - arrMMOrdinate[0];
		//Scale for y
		double dYScale = dRangePix/dYRange;
		//Number of units between the axes
		double dYStep = dYRange / Const.NO_AXIS_MARKS;

		//Round dStep
		dXStep = Math.rint(dXStep*100) / 100;
		// Rounded to two decimals; a range under 0.05 gives a step of 0.
		dYStep = Math.rint(dYStep*100) / 100;

		// Measured from the maximum because screen y grows downward, so the largest ordinate lands
		// near the top.
		double dYZeroPos = Math.abs(arrMMOrdinate[1]) * dYScale + 6;

		// Order: x zero, y zero, x scale, y scale, x step, y step; subclasses read these indices.
		return new double[] {dXZeroPos, dYZeroPos, dXScale, dYScale, dXStep, dYStep};
	}

	protected static void setEquatorials(Planet oPlanet, double[] arrRaDec)
	{
		oPlanet.ra = arrRaDec[0];
		oPlanet.dec = arrRaDec[1];
	}

	protected static void setHorizontals(Planet oPlanet, double[] arrAziAlt)
	{
		oPlanet.azi = arrAziAlt[0];
		oPlanet.alt = arrAziAlt[1];
	}
}
