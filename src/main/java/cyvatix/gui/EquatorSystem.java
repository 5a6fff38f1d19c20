/*
 * Turns positions given relative to the observer in ecliptic coordinates into right ascension and
 * declination in degrees. The constructor takes the observer from the last array entry and copies
 * its orbit and equator orientation. It then fixes RA to -180..180 and searches the stored
 * declination extents. getNextCoordinates also writes ra and dec into the planet.
 * getRaDecDerivAtDate returns RA, declination and the RA rate in radians for a given moment.
 */
package cyvatix.gui;

import cyvatix.planetSystem.Planet;
import cyvatix.util.AstroMath;

public class EquatorSystem extends CoordinateSystem
{
	/**
	 * The fixed RA range matches the degree span that atan2 can return.
	 */
	private static final double MIN_Ra = -180.D;
	private static final double MAX_Ra =  180.D;

	///////////////////////////////// attributes
	private double _longAscNodeObs;
	private double _inclinObs;
	private double _obliqObs;
	private double _argEquinox;

	private double[] _minMaxRa = new double[2];
	protected double[] _minMaxDec = new double[2];
	//////////////////////////////////////////////

	public EquatorSystem(Planet[] arrPlanets)
	{
		_viewType = VIEW_EQUATOR;
		//
		Planet oObserver = arrPlanets[arrPlanets.length-1];
		setOrbParamsOfObserver(oObserver);
		//
		localSetMinMaxCoordinates(arrPlanets);
	}

	////////////////////////////////////////////// main methods

	public void setOrbParamsOfObserver(Planet oObserver)
	{
		this._longAscNodeObs = oObserver.longAscNode;
		this._inclinObs = oObserver.inclination;
		// These four values parameterize every eclipticToEquator call below, so they must be set
		// before any coordinates are converted.
		this._argEquinox = oObserver.argEquinox;
		this._obliqObs = oObserver.obliqu;
	}

	public void setMinMaxCoordinates(Planet[] arrPlanets)
	{
		localSetMinMaxCoordinates(arrPlanets);
	}

	private void localSetMinMaxCoordinates(Planet[] arrPlanets)
	{
		double[] arrMinMaxEquator = EquatorSystem.getMinMaxEquatorCoordinates(arrPlanets);
		//
		_minMaxRa[0] = arrMinMaxEquator[0];
		_minMaxRa[1] = arrMinMaxEquator[1];
		_minMaxDec[0] = arrMinMaxEquator[2];
		_minMaxDec[1] = arrMinMaxEquator[3];
	}

	public double[] getNextCoordinates(Planet oPlanet, double[] arrXYZ)
	{
		//Note: Koords are relative coords in ecliptic coords not from the sun!!!
		double[] arrXYZEqSys = AstroMath.eclipticToEquator(_longAscNodeObs, _inclinObs, _argEquinox, _obliqObs, arrXYZ);
		//base  system replaced by equatorial system
		double x = arrXYZEqSys[0];
		double y = arrXYZEqSys[1];
		double z = arrXYZEqSys[2];

		// atan2 gives RA in -PI..PI, so a point on the negative x axis gives 180 degrees.
		// Declination stays within -PI/2..PI/2, because its second argument is never negative.
		double dRa = Math.atan2(y,x);
		double dDec = Math.atan2(z, Math.sqrt((x*x)+(y*y)));
		//
		double dRaGrad = dRa * (180.D / Math.PI);
		double dDecGrad = dDec * (180.D / Math.PI);
		//
		oPlanet.ra = dRaGrad;
		oPlanet.dec = dDecGrad;

		return new double[] {dRaGrad, dDecGrad};
	}
	
	public double[] getRaDecDerivAtDate(long lMillis, Planet oPlanet, Planet oObserver)
	{
		//position and tangent of the planet
		double[][] arrPosTanPlanet3 = oPlanet.getPositionAndTangensEclAtDate(lMillis);
		double arrPosT3[] = new double[] {arrPosTanPlanet3[0][0], arrPosTanPlanet3[0][1], arrPosTanPlanet3[0][2]};
		double arrTanT3[] = new double[] {arrPosTanPlanet3[1][0], arrPosTanPlanet3[1][1], arrPosTanPlanet3[1][2]};
		//position and tangent of the observer
		double[][] arrPosTanObs3 = oObserver.getPositionAndTangensEclAtDate(lMillis);
		double arrPosObs3[] = new double[] {arrPosTanObs3[0][0], arrPosTanObs3[0][1], arrPosTanObs3[0][2]};
		double arrTanObs3[] = new double[] {arrPosTanObs3[1][0], arrPosTanObs3[1][1], arrPosTanObs3[1][2]};
				
		// resulting subtracted vectors in ecl. coordinates
		double[] arrPosEcl3 = AstroMath.vectorDiff(arrPosT3, arrPosObs3);
		double[] arrTanEcl3 = AstroMath.vectorDiff(arrTanT3, arrTanObs3);
		
		//to equator coordinates
		double[] arrPosEq3 = AstroMath.eclipticToEquator(_longAscNodeObs, _inclinObs, _argEquinox, _obliqObs, arrPosEcl3);
		double x = arrPosEq3[0];
		double y = arrPosEq3[1];
		double z = arrPosEq3[2];
		// planet RA in radians, 0...2*PI
		double dRA = (Math.atan2(y, x) + 2*Math.PI) % (2*Math.PI);
		//planet DEC in radians
		double dDec = Math.atan2(z, Math.sqrt(x*x+y*y));
		
		//TAN, Derivatives to equator coords
		double[] arrTanEq3 = AstroMath.eclipticToEquator(_longAscNodeObs, _inclinObs, _argEquinox, _obliqObs, arrTanEcl3);
		double xp = arrTanEq3[0];
		double yp = arrTanEq3[1];
		//derivative of RA
		double dRP3 = (x*yp - y*xp)/(x*x + y*y);
		
		return new double[] {dRA, dDec, dRP3};
	}
	
	//		
	protected double[] getSpecMapParams(int iWidth, int iHeight)
	{
		return getMapParams(iWidth, iHeight, _minMaxRa, _minMaxDec);
	}

	////////////////////////////////////////////// basic methods

	protected static double[] getMinMaxEquatorCoordinates(Planet[] arrPlanets)
	{
		int iSize = arrPlanets.length - 1;

		Planet oPlanet = arrPlanets[0]; //0 is the Sun
		// RA always spans the full fixed range; only declination is searched.
		double dMinRa = MIN_Ra;
		double dMaxRa = MAX_Ra;
		double[][] arrMinMaxEquator = oPlanet.minMaxRaDec;
		double dMinDec = arrMinMaxEquator[1][0];
		double dMaxDec = arrMinMaxEquator[1][1];

		//Search for global min and max values of the coordinates
		for (int i=1; i < iSize; i++)
		{
			arrMinMaxEquator = arrPlanets[i].minMaxRaDec;

			double dX = arrMinMaxEquator[1][0];
			if (dX < dMinDec)  dMinDec = dX;
			dX = arrMinMaxEquator[1][1];
			if (dX > dMaxDec)  dMaxDec = dX;
		} //for

		//
		return new double[] {dMinRa, dMaxRa, dMinDec, dMaxDec};
	}
}
