package cyvatix.gui;

import cyvatix.planetSystem.Planet;
import cyvatix.util.AstroMath;

/**
 * horizon coordinate system arranged in function of a given observer location.
 * The planets are arranged in azimuth and height in function of a given
 * location (that is
 * a given longitude position and latitude) and of the rotation of the earth
 */
public class HorizontSystem extends EquatorSystem {

    /**
     * minimum azimuth
     */
    private static final double MIN_AZI = -180;
    /**
     * maximum azimuth
     */
    private static final double MAX_AZI = 180;
    /**
     * the minimum and maximum azimuths of the horizont system
     */
    private static final double[] MIN_MAX_AZI = {-180, 180};
    /**
     * the minimum and maximum altitudes (vertical) of the horizont system
     */
    private double[] _minMaxAlt;
    /**
     * the minimum declination (equatorial) of the planets
     */
    private double _minDec;
    /**
     * the maximum declination (equatorial) of the planets
     */
    private double _maxDec;
    /**
     * the planet as observer
     */
    private Planet _objObserver;
    /**
     * planets of map displayed by this map type
     */
    private Planet[] _arrPlanets;
    /**
     * latitude as angle for the observer
     * (because of calculation only in radian)
     */
    private double _latitudeObs;
    /**
     * longitude as angle for the observer
     * (because of calculation only in radian)
     */
    private double _longitudeObs;

    /**
     * Constructor
     *
     * @param    planets the planets to be displayed in the map
     * @param longitude
     * longitude of observer
     * @param    latitude the latitude of observer
     *
     */
    public HorizontSystem(Planet[] planets, double longitude, double latitude) {
        // planets must not be empty, because the last element is taken as the observer. Degrees
        // are converted to radians.
        super(planets);
        _viewType = VIEW_HORIZONT;
        _longitudeObs = longitude * AstroMath.DEGREE_TO_Rad;
        _latitudeObs = latitude * AstroMath.DEGREE_TO_Rad;
        _objObserver = planets[planets.length - 1];
        _arrPlanets = planets;
        setMinMaxCoordinates(planets);
    }

    /**
     * set the observers longitude and latitude position
     * @param longitude longitude of observer
     * @param latitude latitude of observer
     */
    public void setLongitudeAndLatitude(double longitude, double latitude) {
        // The altitude range depends on the latitude, so it is recomputed here.
        _longitudeObs = longitude * AstroMath.DEGREE_TO_Rad;
        _latitudeObs = latitude * AstroMath.DEGREE_TO_Rad;
        setMinMaxCoordinates(_arrPlanets);
    }

    /**
     * set the minimum and maximum map coordinates for this map
     * and initialize mapping parameters
     *
     * @param    planets the planets to be displayed in the map
     *
     */
    @Override
    public void setMinMaxCoordinates(Planet[] planets) {
        // Indices 2 and 3 hold the minimum and maximum declination. getMinMaxAltitude works in
        // degrees, so the latitude is converted back.
        double[] dParams = getMinMaxEquatorCoordinates(planets);
        _minDec = dParams[2];
        _maxDec = dParams[3];
        _minMaxAlt = getMinMaxAltitude(_latitudeObs * AstroMath.RAD_TO_DEGREES,
                _minDec,
                _maxDec);
    }

    /**
     * set the planet coordinates of the next iterated step of the planet
     *
     * @param planet the planet for that the coordinates must calculated
     *
     * @param   params the coordinates passed to the equator system
     *
     * @return azimuth and altitude of the planet in degrees
     */
    @Override
    public double[] getNextCoordinates(Planet planet, double[] params) {
        // The equator system returns right ascension and declination in degrees. They are
        // converted to radians for equatorToHorizon. The hour angle base is gmst plus the
        // longitude modulo 2 pi. Java's % keeps the sign, so this can be negative.
        double[] dResult = super.getNextCoordinates(planet, params);
        double dRa = dResult[0] * AstroMath.DEGREE_TO_Rad;
        double dDec = dResult[1] * AstroMath.DEGREE_TO_Rad;
        double gmst = _objObserver.gmstRad;

        dResult = AstroMath.equatorToHorizon(
                (gmst + _longitudeObs) % AstroMath.PI2,
                dRa,
                dDec,
                _latitudeObs);
        double dAzi, dAlt;
        dAzi = dResult[0] * AstroMath.RAD_TO_DEGREES;
        dAlt = dResult[1] * AstroMath.RAD_TO_DEGREES;
        //
        planet.azi = dAzi;
        planet.alt = dAlt;
        //
        return new double[]{dAzi, dAlt};
    }

    /**
     * calculates the coordinates in this view type in function of the date
     *
     * @param    date the date
     * @param    planet the planet from that the coordinates are required
     * @param    observer the planet as observer
     *
     * @return coordinates in this view type
     *
     */
    public double[] getAziAltAtDate(long date, Planet planet, Planet observer) {
        // Unlike getNextCoordinates, the result of equatorToHorizon is returned without
        // conversion, so it is in radians.
        double[] dRaDec = super.getRaDecDerivAtDate(date, planet, observer);
        double dRa = dRaDec[0];
        double dDec = dRaDec[1];
        //
        double gmst = observer.getGmst(date);
        return AstroMath.equatorToHorizon(
                (gmst + _longitudeObs) % AstroMath.PI2,
                dRa,
                dDec,
                _latitudeObs);
    }

    /**
     * @inherited
     *
     */
    @Override
    protected double[] getSpecMapParams(int iWidth, int iHeight) {
        // Azimuth always spans -180 to 180, and altitude uses the range derived from the latitude.
        return getMapParams(iWidth, iHeight, MIN_MAX_AZI, _minMaxAlt);
    }

    /**
     * return the maximum _altitude and the minimum _altitude that can be achieved
     * for the latitude of the observer and the maximum and minimum
     * deklinations of the heavenly objects in the list
     *
     *@param    latitude the latitude of the observer
     *@param    minDec the minimum deklination of all heavenly objects
     *@param    maxDec the maximum deklination of all heavenly objects
     *
     *@return    maxHeight and minHeight are the minimum and the maximum
     * that can be achieved.
     */
    private double[] getMinMaxAltitude(double latitude, double minDec, double maxDec) {
        // Example: latitude 50, maxDec 30, minDec -25 give a maximum of 30 + 40 = 70. Since 50 >
        // 25, the minimum is -25 - 40 = -65. The southern branch mirrors this with the roles of
        // minDec and maxDec swapped.
        double dMaxHeight;
        double dMinHeight;
        double dLatAbs;
        if (latitude >= 0) {
            if (latitude <= maxDec) {
                dMaxHeight = 90;
            } else {
                dMaxHeight = maxDec + (90 - latitude);
            }
            if (latitude > Math.abs(minDec)) {
                dMinHeight = -Math.abs(minDec) - (90 - latitude);
            } else {
                dMinHeight = -90;
            }
        } else {
            dLatAbs = Math.abs(latitude);
            if (dLatAbs <= Math.abs(minDec)) {
                dMaxHeight = 90;
            } else {
                dMaxHeight = Math.abs(minDec) + (90 - dLatAbs);
            }
            if (dLatAbs <= Math.abs(maxDec)) {
                dMinHeight = -90;
            } else {
                dMinHeight = -(maxDec + (90 - dLatAbs));
            }
        }
        // round outwards to whole cells of 2 degrees
        double maxHeight = (Math.floor((dMaxHeight - 0.01) / 2.0) + 1) * 2.0;
        // The 0.01 shift keeps an exact multiple of 2 from growing by a whole cell: 70 stays 70,
        // while -65 goes out to -66.
        double minHeight = (Math.ceil((dMinHeight + 0.01) / 2.0) - 1) * 2.0;
        //
        return new double[]{minHeight, maxHeight};
    }
}
