package cyvatix.gui;

import cyvatix.planetSystem.Planet;

/**
 * class for the representation of a map
 * where the planet are arranged in various diagrams
 * in function of the ecliptic longitude and latitude
 * and in function of the logarithmized length of the position vectors
 * rPseud = log10 (r + 1)
 */
public class LogEclipticSystem extends CoordinateSystem {

    private int _iAbsciss;
    private int _iOrdinate;
    /**
     * minimum and maximum abscissa values
     */
    private double[] _minMaxAbsciss = new double[2];
    /**
     * minimum and maximum ordinate values
     */
    private double[] _minMaxOrdinate = new double[2];

    /**
     * Constructor
     *
     * @param    planets the planets to be displayed in this system
     * @param    iAbsciss number abscissa
     * @param    iOrdinate number ordinate
     */
    public LogEclipticSystem(Planet[] planets, int iAbsciss, int iOrdinate) {
        _viewType = VIEW_LOG_ECLIPTIC;
        _iAbsciss = iAbsciss;
        _iOrdinate = iOrdinate;
        setMinMaxCoordinates(planets);
    }

    /**
     * do nothing, because there is no observer for this map type
     *
     *@param planetObserver the observer, not used
     */
    @Override
    public void setOrbParamsOfObserver(Planet planetObserver) {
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
        double[] coordsOld = EclipticSystem.getMinMaxCoordinates(planets, _iAbsciss, _iOrdinate);
        // Each bound is mapped as sign * log10(|v| + 1). For example, -99 becomes -2 and 0 stays
        // 0.
        _minMaxAbsciss[0] = (Math.log10(Math.abs(coordsOld[0]) + 1) * Math.signum(coordsOld[0]));
        _minMaxAbsciss[1] = (Math.log10(Math.abs(coordsOld[1]) + 1) * Math.signum(coordsOld[1]));
        _minMaxOrdinate[0] = (Math.log10(Math.abs(coordsOld[2]) + 1) * Math.signum(coordsOld[2]));
        _minMaxOrdinate[1] = (Math.log10(Math.abs(coordsOld[3]) + 1) * Math.signum(coordsOld[3]));
    }

    /**
     * set the coordinates of the next iterated step of the planet
     *
     * @param planet the planet for that the coordinates must calculated
     *
     * @param   coords the coordinates of the planet, read at the abscissa and ordinate indices
     *
     * @return the two map coordinates of the planet with logarithmized vector length
     */
    @Override
    public double[] getNextCoordinates(Planet planet, double[] coords) {
        double dX = coords[_iAbsciss];
        double dY = coords[_iOrdinate];
        double dRadOld = Math.sqrt((dX * dX) + (dY * dY));
        // Only the radius is compressed, and the direction is kept. For example, (3, 4) has radius
        // 5, becomes log10(6) ≈ 0.778, giving about (0.467, 0.622). A point at (0, 0) stays there.
        double dRadNew = Math.log10(dRadOld + 1);
        if (dRadOld > 0) {
            dX = (dRadNew * dX) / dRadOld;
            dY = (dRadNew * dY) / dRadOld;
        }
        return new double[]{dX, dY};
    }

    /**
     * @inherited for this class the ordinate has same minimum an maximum
     *
     */
    @Override
    protected double[] getSpecMapParams(int iWidth, int iHeight) {
        double[] dMapParams = getMapParams(iWidth, iHeight, _minMaxAbsciss, _minMaxOrdinate);
        double dXScale = dMapParams[2];
        double dYScale = dMapParams[3];
        double dXStep = dMapParams[4];
        double dYStep = dMapParams[5];
        // Both axes take the smaller scale and its step. For example, scales of 25 and 30 pixels
        // per unit both become 25. On a tie the ordinate's values are used.
        if (dXScale < dYScale) {
            dYScale = dXScale;
            dYStep = dXStep;
        } else {
            dXScale = dYScale;
            dXStep = dYStep;
        }
        dMapParams[2] = dXScale;
        dMapParams[3] = dYScale;
        dMapParams[4] = dXStep;
        dMapParams[5] = dYStep;
        return dMapParams;
    }
}
