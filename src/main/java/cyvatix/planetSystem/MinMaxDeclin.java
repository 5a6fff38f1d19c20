package cyvatix.planetSystem;

import cyvatix.util.AstroMath;

/**
 * Class to calculate minimal or maximal declination between an observer and planet
 * with two dimensional Newton algorithmus, if necessary or required with decline or
 * increase of declination by gradient steps with function values.
 *
 *
 * minimum/maximum of declination:
 * sinDecl = normEquObs * (xPlanet - xObs) / |xPlanet - xObs|
 *
 * Tangent: dx/v and v=dx/dt
 *
 *  grad(sinDecl)*tg(planet) = 0                        (Equation 1)
 *  -grad(sinDecl)*tg(observer) = 0                     (Equation 2)
 *
 *  J(x,y) = | grad(sinDecl)*tg(planet)  |  = 0     from Equation 1 and Equation 2
 *           | -grad(sinDecl)*tg(observer) |
 *
 *           | dgrad(sinDecl)/dx*tg(p) + gard(sinDecl)*dtg(p)/dx   -dgrad(sinDecl)/dx*tg(o) |
 *  J =  det |                                                                                |
 *           | dgrad(sinDecl)/dy*tg(p)            -dgrad(sinDecl)/dy*tg(o) - grad(sinDecl)*dtg(o)/dy |
 *
 */
public class MinMaxDeclin implements AstroMath.Newton {

    /*** the number of maximum gradient steps until the decline is computed */
    private static final int MAX_SCAN_STEPS = 25;
    /*** the precision of the gradient for reaching minimum, maximum */
    private static final double GRAD_PREC = 0.02;
    /*** maximal step number for finding the best gradient step */
    private static final int GS_MAX_STEPS = 20;
    /*** the start factor for the step width */
    private static final double GS_START_FACTOR = 1.2;
    /*** the maximal step width */
    private static final double GS_MAX_STEP_SIZE = 1.2;
    /*** the precision 1.0/2**9 for the step width */
    private static final double GS_PRECISION = 0.001953125;
    /*** the ratio inner radius/outer radius, if it is reached or exceeded, the result
     * from the gradient steps is refined by the Newton algorithm */
    private static final double CRITICAL_RATIO = 0.35;
    /*** the critical value for the excentricity of the outer planet, see
     * {@link #CRITICAL_RATIO} */
    private static final double CRITICAL_EXC = 0.4;


    /*** the planet, from which the decline is computed */
    private Planet planet;
    /*** the planet, to which the declination is computed (e.g. the earth) */
    private Planet observer;
    /*** the normal of the equator plane of the observer */
    private double[] normalEquObs;
    /*** the half axis of the observer (e.g. earth) */
    private double radObs;
    /*** the half axis of the declination planet */
    private double radPlanet;


    /**
     * the constructor needs a declination planet (the other one)
     * and an observer planet (the earth)
     * @param planet  the declination planet (the other one)
     * @param observer  an observer planet (the earth)
     */
    public MinMaxDeclin(Planet planet, Planet observer) {
        this.observer = observer;
        this.planet = planet;
        // Only the array reference is stored, so changes to the contents of the observer's normal
        // show up here. The half axes are copied once at construction.
        normalEquObs = this.observer.normalEquPlanet;
        radObs = this.observer.xHalfAxis;
        radPlanet = this.planet.xHalfAxis;
    }


    /**
     *  not used, only the two dimensional equations are solved
     * @see AstroMath.Newton
     */
    @Override
    public double[]  equation1Dim(double xPlanet) {
        // equation 1 not used, only two dimensional Newton
        return new double[]{-1d, -1d};
    }



    /**
     *  Equation 1:  grad(sinDecl)*tg(planet) = 0
     *  Equation 2:  -grad(sinDecl)*tg(observer) = 0
     *  @see AstroMath.Newton
     */
    @Override
    public double[] equation2Dim(double xPlanet, double xObs) {
        double[] result = new double[7];

        double[] gradDecl = gradientSinDec(xPlanet, xObs);
        // gradient of the sinus of the declination

        // fst Equation 1:  grad(sinDecl)*tg(planet) = 0
        double[] tgP = planet.getTangent(xPlanet);  // Tangente der Umlaufbahn an Ort p

        //result = new double[7] gradient.tg, -gradient.tg, j11, j21, j12, j22, det(Jacobi-Matrix)
        double firstEquation = AstroMath.scalarProduct(gradDecl, tgP);
        // Layout: [0] f1, [1] f2, then the Jacobi matrix column by column j11, j21, j12, j22, and
        // [6] its determinant. minMaxByGradient reads [0], [1] and [6].
        result[0] = firstEquation;                  // gradient.tg
        double[] tgO = observer.getTangent(xObs);   // Tangente der Umlaufbahn an Ort o
        double secEquation = -AstroMath.scalarProduct(gradDecl, tgO);       // -gradient.tg
        result[1] = secEquation;

        // erste Zeile der Jacobi-Matrix dzugehörige Ableitung fst Equation 1 nach dem Ort des ersten Planeten (x1=xPlanet) und zweiten Planeten (x2=xObs)
        // fst Equation 1:  grad(sinDecl)*tg(xPlanet) = 0  -------- J(1,1)
        // sec Equation 2:  -grad(sinDecl)*tg(xObs) = 0    --------- J(1,2)
        double[] dGradX = dGradientdX(firstEquation, tgP, xPlanet, xObs);
        // ableitung des gradient der Deklination
        double[] d2tgPdx2 = planet.getDerivOfTangent(xPlanet);
        // ableitung des Tangentialvektors des Planetenpunktes
        double j11 = AstroMath.scalarProduct(dGradX, tgP) + AstroMath.scalarProduct(gradDecl, d2tgPdx2);
// J(1,1) für fst equation 1:  grad(sinDecl)*tg(xPlanet) = 0      der planet

        double j12 = -AstroMath.scalarProduct(dGradX, tgO);
        // J(1,2) von J(1,1), -dgrad(sinDecl)/dx*tg(o)        der planet


        // zweite Zeile der Jacobi-Matrix dzugehörige Ableitung der Gleichung nach dem Ort des zweiten Planeten (x2=xObs)
        // fst Equation 1:  grad(sinDecl)*tg(xPlanet) = 0  -------- J(2,1)
        // sec Equation 2:  -grad(sinDecl)*tg(xObs) = 0    --------- J(2,2)
        double[] dGradY = dGradientdY( secEquation, tgO, xPlanet, xObs);
        // ableitung des gradient der Deklination
        double j21 = AstroMath.scalarProduct(dGradY, tgP);
        // J(2,1) für  fst equation 1:  grad(sinDecl)*tg(xPlanet) = 0
        double[] d2tgOdx2 = observer.getDerivOfTangent(xObs);     // ableitung des Tangentialvektors des Beobachterpunktes
        double j22 =  -AstroMath.scalarProduct(dGradY, tgO) - AstroMath.scalarProduct(gradDecl, d2tgOdx2);
        // J(2,2) von J(2,1), -grad(sinDecl)*tg(xObs) = 0


        // Jacobi-Matrix, hier nur die Elemente der Matrix
        // |j11  j12 |
        // |j21  j22 |
        result[2] = j11;
        result[3]= j21;
        result[4]= j12;
        result[5]=j22;
        result[6] = j11 * j22 - j21 * j12;

        return result;
    }



    /**
     * compute the vector of the gradient of the sinus of the declination
     *               sin(Decl) = normEquObs * (xPlanet-xObs) / | xPlanet-xObs |
     * sine of the declination = scalar product of planet-observer and the normal of the
     *                           equatorial plane of the observer (earth) divided by
     *                           the distance between planet and observer.
     *
     * result: |b|^2 * (normEquObs - (normEquObs,e) * e), with b = planet-observer and e = b/|b|
     *
     * @param xPlanet angle of the planet orbit
     * @param xObs angle for the observers (earth) orbit
     * @return the gradient vector of the sinus of the declination for xPlanet and xObs
     */
    private double[] gradientSinDec(double xPlanet, double xObs) {
        double[] radvec2 = observer.getRadiusVector(xObs);
        // radius vector of the earth with angle xObs

        double[] radVect = AstroMath.vectorDiff(planet.getRadiusVector(xPlanet), radvec2);
        // radius vector (planet - observer)

        double radDistSqr = AstroMath.scalarProduct(radVect, radVect);
        // Returns |b|^2 times (n-(n,e)e), which is perpendicular to e. Example: n=(0,0,1),
        // b=(3,0,4) gives |b|=5, (n,e)=0.8 and the result (-12,0,9). Planet and observer must not
        // coincide, since a zero distance divides by zero.
        double lamda =1d / Math.sqrt(radDistSqr);
        double[] b1 = AstroMath.vectorMultiply(lamda, radVect);
        lamda = AstroMath.scalarProduct(normalEquObs, b1);
        double[] b2 = AstroMath.vectorMultiply(lamda, b1);
        double[] b3 = AstroMath.vectorDiff(normalEquObs, b2);
        return AstroMath.vectorMultiply(radDistSqr, b3);
    }



    /**
     * derivative of the gradient of the sinus of the declination with respect to the
     * anomaly of the declination planet
     *
     * @param fst  the scalar product of the gradient of the sinus of the declination with the tangent of the planet
     * @param tp the tangent of the planet
     * @param xPlanet  the anomaly of the eccetric orbit of the declination planet (decl_planet)
     * @param xObs   the anomaly of the eccetric orbit of the observer planet (earth)
     * @return the vector for the first derivative of the gradient with respect of the anemaly of the decl_planet
     */
    private double[] dGradientdX(double fst, double[] tp, double xPlanet, double xObs) {
        // Derivative of |b|^2*(n-(n,e)e) as the planet moves by tp, with b = planet - observer, e
        // = b/|b| and n = normalEquObs. Because (n,b4) equals fst/|b|^2, the term -|b|(n,b4)e is
        // written as -(fst/|b|)e. So fst must be the product of gradientSinDec and tp at this same
        // pair of anomalies, or the result is off.
        double[] radvec2 = observer.getRadiusVector(xObs);
        // radiusvektor of the earth with angle xObs

        double[] radVect = AstroMath.vectorDiff(planet.getRadiusVector(xPlanet), radvec2);
        // radiusvektor of (planet - observer)

        double dab = Math.sqrt(AstroMath.scalarProduct(radVect, radVect));
        double lamda = 1d / dab;
        double[] b1 = AstroMath.vectorMultiply(lamda, radVect);


        lamda = AstroMath.scalarProduct(normalEquObs, b1);
        // lamda = (normEquObs, e) with the unit vector e of (planet - observer)
        double[] b4 = AstroMath.vectorDiff(tp, AstroMath.vectorMultiply(AstroMath.scalarProduct(b1, tp), b1));
        // part of the tangent perpendicular to e

        double[] b2 = AstroMath.vectorMultiply(-lamda * dab, b4);
        lamda = fst / dab;
        double[] b3 = AstroMath.vectorMultiply(-lamda, b1);
        // Change of the |b|^2 factor: d(|b|^2) = 2(b,tp) = 2|b|(e,tp), so the gradient is scaled
        // by 2(e,tp)/|b|.
        lamda = 2d * AstroMath.scalarProduct(b1, tp) / dab;
        double[] b5 = gradientSinDec(xPlanet, xObs);

        double[] b6 = AstroMath.vectorMultiply(lamda, b5);
        double[] b7 = AstroMath.vectorAdd(b2, b3);
        return AstroMath.vectorAdd(b7, b6);
    }



    /**
     * * zweite Zeile der Jacobi-Matrix und zugehörige Ableitung der Gleichung
     * * nach dem Ort des zweiten Planeten (x2=xObserver)
     *
     * @param  secEq second equation: -grad(sinDecl)*tg(xObserver)
     * @param tp the tangent of the observer
     * @param xPlanet  the anomaly of the eccetric orbit of the declination planet (decl_planet)
     * @param xObserver   the anomaly of the eccetric orbit of the observer planet (earth)
     * @return vector(dim=3) for the first derivative of the gradient with respect of the anomaly of the observer
     */
    private double[] dGradientdY( double secEq,double[] tp, double xPlanet, double xObserver) {
        // The observer moves b by -tp, so the |b| and e terms flip sign compared with dGradientdX.
        // secEq already holds the negated product of equation 2, which is why b3 keeps the same
        // form -(secEq/|b|)e.
        double[] radvec2 = observer.getRadiusVector(xObserver);
        // radiusvektor of the earth with angle xObs

        double[] radVect = AstroMath.vectorDiff(planet.getRadiusVector(xPlanet), radvec2);
        // radiusvektor of (planet - observer)

        double dab = Math.sqrt(AstroMath.scalarProduct(radVect, radVect));
        double lamda = 1d / dab;
        double[] b1 = AstroMath.vectorMultiply(lamda, radVect);

        lamda = AstroMath.scalarProduct(normalEquObs, b1);
        // lamda = (normEquObs, e) with the unit vector e of (planet - observer)
        double[] b4 = AstroMath.vectorDiff(tp, AstroMath.vectorMultiply(AstroMath.scalarProduct(b1, tp), b1));
        // part of the tangent perpendicular to e

        double[] b2 = AstroMath.vectorMultiply(lamda * dab, b4);
        lamda = secEq / dab;
        double[] b3 = AstroMath.vectorMultiply(-lamda, b1);
        lamda = -2d * AstroMath.scalarProduct(b1, tp) / dab;
        double[] b5 = AstroMath.vectorMultiply(lamda, gradientSinDec(xPlanet, xObserver));
        double[] b6 = AstroMath.vectorAdd(b2, b3);
        return AstroMath.vectorAdd(b6, b5);
    }


    /**
     * the Declination of the planet in units of degree
     *
     * @param xPlanet the Anomaly of the planet (xHalfAxis orbit)
     * @param xObs    the anomaly of the observer (the earth)
     * @return the declination
     */
    protected double getDeclination(double xPlanet, double xObs) {
        return Math.toDegrees(Math.asin(getSinusOfDecl(xPlanet, xObs)));

    }


    private double getSinusOfDecl(double xPlanet, double xObs) {
        double[] tmpRadVect = observer.getRadiusVector(xObs);
        double[] radAngleVect = AstroMath.vectorDiff(planet.getRadiusVector(xPlanet), tmpRadVect);
        double distPlanetObs = Math.sqrt(AstroMath.scalarProduct(radAngleVect, radAngleVect));
        double sinDecl = AstroMath.scalarProduct(normalEquObs, radAngleVect) / distPlanetObs;
        // Rounding can push the quotient just past ±1, and Math.asin returns NaN there.
        if (Math.abs(sinDecl) > 1d) sinDecl = Math.signum(sinDecl);   // check the boundary for asin
        return sinDecl;
    }


    /**
     * find the minimum/maximum declination between a planet and the earth (observer)
     *
     * @param xDecl      the anomaly for the planet
     * @param xStartObs  the start anomaly for the observer (earth)
     * @return an array with [0] minDecl, [1] xPlanet, [2] xObserver
     * @param sign the sign of the gradient to calculate the min or max
     */
    protected double[] findMinMaxDeclination(int sign, double xDecl, double xStartObs) {

        double[] minMaxArray = minMaxByGradient(sign, xDecl, xStartObs);
        // get the min,max by the iterative gradient approach

        xDecl = minMaxArray[0];
        double xObserver = minMaxArray[1];

        xDecl = AstroMath.to0_2PiIntervall(xDecl);
        xObserver = AstroMath.to0_2PiIntervall(xObserver);
        double minMaxDecl = getDeclination(xDecl, xObserver);

        // A negative determinant of the Jacobi matrix means a saddle, not a minimum or maximum.
        // The search is repeated with the body on the smaller orbit moved to its opposite point.
        if (minMaxArray[2] < 0d) {
            double xDeclTmp;
            double xObsTmp;

            if (radPlanet < radObs) {
                xDeclTmp = AstroMath.getExcAnoOfOpposite(xDecl, planet.numExc);
                xObsTmp = xObserver;
            } else {
                xObsTmp = AstroMath.getExcAnoOfOpposite(xObserver, observer.numExc);
                xDeclTmp = xDecl;
            }
            // get the start values for the iterative search

            minMaxArray = minMaxByGradient(sign, xDeclTmp, xObsTmp);
            double xDeclResult = minMaxArray[0];
            double xObsResult = minMaxArray[1];

            xDeclResult = AstroMath.to0_2PiIntervall(xDeclResult);
            xObsResult = AstroMath.to0_2PiIntervall(xObsResult);
            double declTmp = getDeclination(xDeclResult, xObsResult);

            // A positive determinant on the retry is accepted without comparing declinations.
            // Otherwise the retry is kept only if it lies further in the direction of sign.
            if (minMaxArray[2] > 0d) {
                xDecl = xDeclResult;
                xObserver = xObsResult;
                minMaxDecl = declTmp;
            } else {
                // Only the sign of sign matters here. A positive change means a larger declination
                // for a maximum search or a smaller one for a minimum search.
                double change = sign * (declTmp - minMaxDecl);
                if (change > 0d) {
                    minMaxDecl = declTmp;
                    xDecl = xDeclResult;
                    xObserver = xObsResult;
                }
            }
        }

        double resultDecl = minMaxDecl;
        double resultDecl0 = xDecl;
        double resultObs0 = xObserver;

        // ratio is always inner over outer half axis, so it is at most 1. Example: half axes 1 and
        // 1.52 give 0.66, which triggers Newton. Half axes 1 and 5.2 give 0.19, so Newton runs
        // only if the outer eccentricity is at least 0.4. Equal half axes count the observer as
        // outer.
        double ratio = radPlanet > radObs ? radObs / radPlanet : radPlanet / radObs;
        double excOuter = radPlanet > radObs ? planet.numExc : observer.numExc;

        if (ratio >= CRITICAL_RATIO || excOuter >= CRITICAL_EXC) {
            // do the Newton algorithm, if the ratio of the radii or the eccentricty are too big

            double[] newtonResult = findMinMaxByNewton(xDecl, xObserver);

            resultDecl = newtonResult[0];
            resultDecl0 = newtonResult[1];
            resultObs0 = newtonResult[2];

            // A failed root search is reported with determinant 0, so this branch runs only for a
            // converged point with a negative determinant.
            if (newtonResult[3] < 0d) {
                // no min or max

                double xDeclNewton = resultDecl0;
                double xObsNewton = resultObs0;

                double xDeclTmp;
                double xObsTmp;
                if (radPlanet < radObs) {
                    xDeclTmp = AstroMath.getExcAnoOfOpposite(xDeclNewton, planet.numExc);
                    xObsTmp = xObsNewton;
                } else {
                    xObsTmp = AstroMath.getExcAnoOfOpposite(xObsNewton, observer.numExc);
                    xDeclTmp = xDeclNewton;
                }

                // get the start values for the iterative search
                minMaxArray = minMaxByGradient(sign, xDeclTmp, xObsTmp);

                xDeclNewton = minMaxArray[0];
                xObsNewton = minMaxArray[1];
                xDeclNewton = AstroMath.to0_2PiIntervall(xDeclNewton);
                xObsNewton = AstroMath.to0_2PiIntervall(xObsNewton);
                double declNewton = getDeclination(xDeclNewton, xObsNewton);

                // Keep the first Newton result, because the second run overwrites resultDecl and
                // both anomalies.
                double nDeclTmp = resultDecl;
                double xDeclResult0Tmp = resultDecl0;
                double xObsResult0Tmp = resultObs0;

                newtonResult = findMinMaxByNewton(xDeclNewton, xObsNewton);
                resultDecl = newtonResult[0];
                resultDecl0 = newtonResult[1];
                resultObs0 = newtonResult[2];

                if (newtonResult[3] < 0d) {
                    double change = sign * (resultDecl - nDeclTmp);
                    // The second Newton result is dropped if it is worse than the first. If it is
                    // better, it must also beat the gradient result declNewton it started from.
                    if (change < 0d) {
                        resultDecl = nDeclTmp;
                        resultDecl0 = xDeclResult0Tmp;
                        resultObs0 = xObsResult0Tmp;
                    } else {
                        change = sign * (resultDecl - declNewton);
                        if (change < 0d) {
                            resultDecl = declNewton;
                            resultDecl0 = xDeclNewton;
                            resultObs0 = xObsNewton;
                        }
                    }
                }
            }
        }

        return new double[]{
                resultDecl, resultDecl0, resultObs0
        };
    }


    /**
     * find the min-max declination with the Newton method
     *
     * @param xP the start anomaly of the (decl) planet
     * @param xO the start anomaly of the observer (earth)
     * @return an array with [0] the min (or max) declination, [1] xPlanet, [2] xObserver, [3] the determinant
     */
    private double[] findMinMaxByNewton(double xP, double xO) {
        double[] tmpArray = AstroMath.findRoot2Dim(this, xP, xO);
        double resultDecl;
        double xResultP;
        double xResultO;
        double jacobiDet;

        // When tmpArray[3] is negative, the start point is returned with determinant 0, so callers
        // testing [3] < 0 never see this case.
        if (tmpArray[3] < 0d) {
            // no minimum / maximum of the declination, so take a start value
            xResultP = xP;
            xResultO = xO;
            jacobiDet = 0d;
            resultDecl = getDeclination(xResultP, xResultO);

        } else {
            xResultP = tmpArray[0];
            xResultO = tmpArray[1];

            xResultP = AstroMath.to0_2PiIntervall(xResultP);
            xResultO = AstroMath.to0_2PiIntervall(xResultO);
            jacobiDet = tmpArray[2];
            resultDecl = getDeclination(xResultP, xResultO);
        }
        return new double[]{
                resultDecl, xResultP, xResultO, jacobiDet
        };
    }


    /**
     * find the minimum/maximum declination by a number of decline steps
     *
     * @param sign   the sign for the gradient, so the direction to search min or max
     * @param xP  the anomaly of the decl_planet
     * @param xO the anomaly of the observer planet (earth)
     * @return an array with [0] xPlanet, [1] xObserver, [2] the determinant of the Jacobi matrix
     */
    private double[] minMaxByGradient(int sign, double xP, double xO) {
        // Any sign below zero becomes -1 and everything else +1, so a zero sign searches a
        // maximum.
        int sgn = (sign < 0d) ? -1 : 1;
        double det = 1d;

        // At most 25 steps; the loop ends earlier once both increments are below GRAD_PREC in
        // anomaly units.
        for (int loops = 0; loops < MAX_SCAN_STEPS; ++loops) {
            // f1 = gradient(decl)*tg(planet), f2 = -gradient(decl)*tg(observer)
            // det = det(|j11, j12|)
            //         (|j21, j22|)
            // j11 = diff(f1,x1) = diff(grad(decl)*tg(planet),xP),
            // j12 = diff(f1,x2) = diff(grad(decl)*tg(planet),xO)
            double[] f = equation2Dim(xP, xO);
            double f1 = f[0];
            double f2 = f[1];
            // det is evaluated before the step of this loop. The returned det therefore belongs to
            // the position before the last move.
            det = f[6];

            double[] b1 = planet.getRadiusVector(xP);
            // the vector of the planet from which the declination has to be computed
            double[] b2 = observer.getRadiusVector(xO);
            // the vector of the observer planet (earth)
            double[] b3 = AstroMath.vectorDiff(b1, b2);
            // the vector planet - observer
            double d = AstroMath.scalarProduct(b3, b3);
            // cube of the distance planet - observer
            double dV = Math.sqrt(d) * d;
            // gradientSinDec carries a factor |b|^2, and the true gradient of sinDecl a factor
            // 1/|b|. Dividing by |b|^3 turns f1 and f2 into the rates of change of sinDecl along
            // each orbit.
            double dXPlanet = f1 / dV;
            double dXObserver = f2 / dV;

            // With a near zero norm both raw increments are below 1e-10, so they are added
            // unchanged and the loop stops on the precision test.
            double norm = Math.sqrt(dXPlanet * dXPlanet + dXObserver * dXObserver);
            if (Math.abs(norm) > 1e-10) {
                // get the best step for the gradient method along the normalized direction
                double[] dArray = getBestGradientStep(xP, xO, dXPlanet / norm, dXObserver / norm, sgn);
                // getBestGradientStep returns steps without the search direction; sgn is applied
                // here to match where it sampled.
                dXPlanet = dArray[0]*sgn;
                dXObserver = dArray[1]*sgn;
            }
            // and set the position
            xP += dXPlanet;
            xO += dXObserver;

            if (Math.abs(dXPlanet) < GRAD_PREC && Math.abs(dXObserver) < GRAD_PREC)
                break;    // the steps are small enough
        }

        xP = AstroMath.to0_2PiIntervall(xP);
        xO = AstroMath.to0_2PiIntervall(xO);

        return new double[]{
                xP, xO, det,
        };
    }

    /**
     * find the best gradient step by an iteration
     * @param x1  the start position of the planet, for whom the declination has to be computed
     * @param x2   the start position of the observer Planet, e.g. the earth
     * @param dxa  the direction component for the planet
     * @param dxb  the direction component for the observer
     * @param sgn  the number 1 for maximum or -1 for min search
     * @return an array with the step widths [0] for the planet and [1] for the observer
     */
    private double[] getBestGradientStep(double x1, double x2, double dxa, double dxb, int sgn) {
        int status = 0;
        int stepcount = 0;

        // factor for the step width
        double prec = GS_START_FACTOR;

        // calculate three function values fd0, fd, fd2 at the steps 0, prec, 2*prec
        double x = x1 + sgn * prec * dxa;
        double y = x2 + sgn * prec * dxb;
        double fd  = getSinusOfDecl(x, y);

        x = x1 + sgn * prec * 2d * dxa;
        y = x2 + sgn * prec * 2d * dxb;
        double fd2  = getSinusOfDecl(x, y);
        double fd0  = getSinusOfDecl(x1, x2);
        do {
            // Multiplying by sgn makes a positive difference mean improvement, a larger sine for a
            // maximum and a smaller one for a minimum.
            if (sgn * (fd0 - fd) >= 0d) {
                // no improvement at the middle step, so halve the step width
                if (prec > GS_PRECISION) {
                    // The old middle sample sits at the new 2*prec, so it becomes the far sample
                    // without a new evaluation.
                    fd2 = fd;
                    prec = 0.5 * prec;

                    x = x1 + sgn * prec * dxa;
                    y = x2 + sgn * prec * dxb;
                    fd = getSinusOfDecl(x, y);
                } else status = -1;
            }
            else if (sgn * (fd2 - fd) > 0d) {
                // the far step is still better, so double the step width
                if (Math.abs(dxa * prec) < GS_MAX_STEP_SIZE && Math.abs(dxb * prec) < GS_MAX_STEP_SIZE) {
                    // The old far sample sits at the new prec, so only the new far point is
                    // evaluated.
                    fd = fd2;
                    prec *= 2d;
                    x = x1 + sgn * 2d * prec * dxa;
                    y = x2 + sgn * 2d * prec * dxb;
                    fd2 = getSinusOfDecl(x, y);
                } else status = 1;
            }
            // the extremum lies between the three values
            else status = -1;
            stepcount++;
        }
        while (status == 0 && stepcount < GS_MAX_STEPS);

        if (status < 0) {
            // vertex of the parabola through the three values
            double d1 = 2d * fd - fd0 - fd2;
            // The three samples lie at step widths 0, prec and 2*prec. The vertex of the parabola
            // through them is at prec*(4fd-3fd0-fd2)/(2*d1). Example: fd0=0, fd=1, fd2=0 gives
            // d1=2 and the vertex at exactly prec. If |d1| is 5e-4 or less the curve is too flat,
            // and prec stays as it is.
            if (Math.abs(d1) > 5e-4)          // condition for variables too small
                prec = (4d * fd - 3d * fd0 - fd2) / d1 * prec * 0.5;
        }
        double dXP = prec * dxa;
        double dXO = prec * dxb;

        return new double[]{
                dXP, dXO,
        };
    }



}
