package cyvatix.util;

public class AstroMath {
	// kleinste Zahl für numerische Berechnungen
	private static final double EPS7 = 1.e-7;
	private static final double PI = Math.PI;
	public static final double PI2 = 2. * PI;
	// Umrechnungsfaktoren von Radiant in Gradmaß (360°) und umgekehrt
	public static final double RAD_TO_DEGREES = 180. / PI;
	public static final double DEGREE_TO_Rad = PI / 180.;


	// Newton- Iteration (abgeleitete Funktion muss vorhanden sein)
	// Konstanten für beide Gleichungen
	public interface Newton {
		double PRECISION = 1.e-7;	// Genauigkeit
		int ITERATIONS = 25;		// Anzahl der Wiederholungen
		double[] equation1Dim(double s);// für Eindimensionale Gleichung
										// 1) aktuelle Lösung der Gleichung f(s)
										// 2) Ableitung
		double[] equation2Dim(double x, double y);// für Zweidimensionale Gleichung
													// 1) aktueller Lösungsvektor f1(x,y)
													// 2) aktueller Lösungsvektor f2(x,y)
													// 3) Ableitung von f1 nach x l.o. Jacobi-Matrix
													// 4) Ableitung von f1 nach y r.o. Jacobi-Matrix
													// 5) Ableitung von f2 nach x l.u. Jacobi-Matrix
													// 6) Ableitung von f2 nach y r.u. Jacobi-Matrix
													// 7) Determinante der Jacobi-Matrix
	}


	// Newton - Iteration für eine Dimension
	public static double[] findRoot1Dim(Newton calculator, double s0) {
		// Startlösung
		double s = s0;
		// Start point for the halving step used when the derivative vanishes; with s0 = 0 it is 0
		// as well, so a flat start cannot move.
		double sOld = s0 * 1.25;					// säkante rückwärts anstatt Tangente
		double[] equationResult = calculator.equation1Dim(s0);
		double f = equationResult[0];			// Funktionswert an der Stelle
		double deviation = Newton.PRECISION + EPS7;	// Abstand zur Lösung, erzwingt mindestens einen Durchlauf
		// Convergence is judged by the residual |f| at the newest point, not by the step size; at
		// most 25 passes.
		for (int i = 0; (deviation > Newton.PRECISION) && (i < Newton.ITERATIONS); deviation = Math.abs(f), i++) {
			double df = equationResult[1];		// 1. Ableitung / Tangente
			// zusätzlicher Test für verschwindende Ableitung
			if (Math.abs(df) < Newton.PRECISION)
				s = (s + sOld) * 0.5;
			else {
				sOld = s;
				s = (-f / df) + s;
			}
			equationResult = calculator.equation1Dim(s);// nächste Berechnung
			f = equationResult[0];
		}
		// Result is {root, status}: status 0 when the residual reached PRECISION, -1 when the pass
		// limit ran out.
		double rc = (deviation <= Newton.PRECISION) ? 0. : -1.;
		return new double[] {s, rc};
	}


	// Newton - Iteration für zwei Dimensionen
	public static double[] findRoot2Dim(Newton calculator, double x0, double y0) {
		// Startlösung
		double x = x0;
		double y = y0;
		double xOld = x;
		double yOld = y;
		double[] equationResult = calculator.equation2Dim(x0, y0);	// Wertetabelle
		double f1 = equationResult[0];
		double f2 = equationResult[1];
		double ff = equationResult[6];			// Determinante ermittelt
		double deviation = Newton.PRECISION + EPS7;	// erzwingt mindestens einen Durchlauf
		for (int i = 0; (deviation > Newton.PRECISION) && (i < Newton.ITERATIONS);
				deviation = (Math.abs(f1) + Math.abs(f2)) / 2., i++) {
			double f1x = equationResult[2];		// erste Ableitung in x: UV
			double f1y = equationResult[3];		// erste Ableitung in y: c
			double f2x = equationResult[4];		// erste Ableitung in x: c
			double f2y = equationResult[5];		// erste Ableitung in y: OV
			// Cramer's rule for the Newton step J·(dx, dy) = -(f1, f2); index 6 must hold the
			// determinant f1x·f2y - f1y·f2x or the step is wrong.
			double dn = -f1 * f2y + f2 * f1y;		// Zähler für dx
			double dm = -f1x * f2 + f1 * f2x;		// Zähler für dy
			double dx = (dn / ff);				// dx
			double dy = (dm / ff);				// dy
			// Test auf Tangentenproblem, Kriteriums Steigung und dx bzw. dy
			double steigung = dy / dx;
			// A step longer than 1.2 along its dominant axis is replaced by one of length 0.3 on
			// that axis, keeping the ratio dy/dx; example dx = 2, dy = 1 becomes dx = 0.3, dy =
			// 0.15.
			if (Math.abs(steigung) > 1.) {
				if (Math.abs(dy) > 1.2) {
					dy = Math.signum(dy) * 0.3;// übergroße Änderung vermeiden
					dx = dy / steigung;			// Änderung für kleine Steigung
				}
			} else {
				if (Math.abs(dx) > 1.2) {
					dx = Math.signum(dx) * 0.3;// übergroße Änderung vermeiden
					dy = dx * steigung;			// Änderung für kleine Steigung
				}
			}
			// Nächsten Wert ermitteln
			xOld = x;
			x = xOld + dx;
			yOld = y;
			y = yOld + dy;

			equationResult = calculator.equation2Dim(x, y);
			f1 = equationResult[0];
			f2 = equationResult[1];
			ff = equationResult[6];				// Determinante
		}
		// Ergebnis zurückgeben
		double rc = (deviation <= Newton.PRECISION) ? 0. : -1.;
		// Returns {x, y, determinant at the final point, status}, with status as in findRoot1Dim.
		return new double[] {x, y, ff, rc};
	}


	// ermittelt aus der mittleren Anomalie M und Exzentrizität e die exzentrische Anomalie E
	public static double kepplerEquation(double e, double m) {
		double f;

		// Solves E - e·sin E = M by Newton's method from the start value M + e·sin M. The loop has
		// no pass limit and ends only once the residual is at most 1e-7.
		double E = e * Math.sin(m) + m;
		f = e * Math.sin(E) + m - E;
		for (int i = 0; Math.abs(f) > EPS7; i++) {
			E = (f / (1. - e * Math.cos(E))) + E;
			f = e * Math.sin(E) + m - E;
		}
		return E;
	}


	// ermittelt aus der exzentrischen Anomalie E und Exzentrizität e die wahre Anomalie W
	public static double getTrueAno(double E, double e) {
		// Only inputs of at least -2π land in [0, 2π); acos yields 0..π and the half that L lies
		// in picks the branch. Example with e = 0: E = 4 gives 4.
		double L = (E + PI2) % PI2;			// Auf 0-2pi normieren
		double cE = Math.cos(L);			// COS(E)
		double cV = (cE - e) / (1. - cE * e);// COS(V)
		double w = Math.acos(cV);			// V intermediate
		return (L <= PI) ? w : PI2 - w;}	// V


	// ermittelt aus der wahren Anomalie W und Exzentrizität e die exzentrische Anomalie E
	public static double getExcAno(double W, double e) {
		double L = (W + PI2) % PI2;							// Auf 0-2pi normieren
		double cW = Math.cos(L);
		// Inverse of getTrueAno; with e = 0 it returns the normalised angle unchanged.
		double cE = (cW + e) / (1. + cW * e);				// COS(E)
		double w = Math.acos(cE);							// E intermediate
		return (L <= PI) ? w : PI2 - w;						// E
	}


	// ermittelt aus der wahren Anomalie W und Exzentrizität e die exzentrische Anomalie der wahren Anomalie + 180°
	public static double getExcAnoOfOpposite(double W, double e) {
		// The argument passes through getTrueAno as an eccentric anomaly, is turned by π and goes
		// back through getExcAno; with e = 0, 1 gives 1 + π.
		double L = getTrueAno(W, e) + PI;					// Gegenüberliegender Punkt auf gleicher wahrer Anomalie
		return getExcAno(L, e);								// E des Punktes
	}


	// aus dem Ekliptik- Ω Längen-Vektor n, der Neigung zur Ekliptik i, und dem Argument des Perihels bzw. Aphels ω
	public static double[][] getEclGaussVector(double omega, double inclination, double pi) {
		// P lies at angle pi from the node direction in the orbit plane and Q 90° ahead of it;
		// both have unit length and three components.
		double cPi = Math.cos(pi);
		double cI = Math.cos(inclination);
		double cOmega = Math.cos(omega);
		double sPi = Math.sin(pi);
		double sI = Math.sin(inclination);
		double sOmega = Math.sin(omega);
		// Vektoren P und Q transponiert
		double[] vP = new double[] {cPi * cOmega - sPi * cI * sOmega, cPi * sOmega
				+ sPi * cI * cOmega, sPi * sI}; // transponiert weil Indizes in der Berechnung immer erster Index
		double[] vQ = new double[] {-sPi * cOmega - cPi * cI * sOmega, -sPi * sOmega
				+ cPi * cI * cOmega, cPi * sI};
		return new double[][] {vP, vQ}; // P,Q- Vektoren
	}


	// aus der Rektaszension und Deklination
	public static double[][] getEquGaussVectorObs(double star_rc, double astr1, double astr2) {
		// Rows hold P then Q for a frame turned by the hour angle star_rc - astr1.
		double hw = star_rc - astr1;			// Stundenwinkel
		double shw = Math.sin(hw);			// sin(HW)
		double chw = Math.cos(hw);			// cos(HW)
		double sdk = Math.sin(astr2);		// sin(DK)
		double cdk = Math.cos(astr2);		// cos(DK)
		// P,Q- Vektoren
		return new double[][] { {chw, cdk * shw, -(sdk * shw)},	// P- Vektor transponiert weil Indizes in der Berechnung immer erster Index
				{-shw, cdk * chw, -(sdk * chw)}		// Q- Vektor
		};
	}


	// aus den Planetenparametern
	public static double[][] getEquGaussVectorPlanet(double Omega, double pi, double inc, double earth_pi, 
			double earth_inc, double incequ, double small_eps) {
		// Rows are P then Q, each with three components.
		double sOmega = Math.sin(Omega);
		double cOmega = Math.cos(Omega);
		double sP = Math.sin(pi);
		double cP = Math.cos(pi);
		double si = Math.sin(inc);
		double ci = Math.cos(inc);
		double sEp = Math.sin(earth_pi);
		double cEp = Math.cos(earth_pi);
		double sEi = Math.sin(earth_inc);
		double cEi = Math.cos(earth_inc);
		double sInequ = Math.sin(incequ);
		double cInequ = Math.cos(incequ);
		double se = Math.sin(small_eps);
		double ce = Math.cos(small_eps);
		// P- Vektor transponiert weil Indizes in der Berechnung immer erster Index
		double[] dPwEquatorMitErdbahn = new double[] {
				sP * sInequ * se * si
						+ (ce * sEi + cEi * cInequ * se) * (ci * sOmega + cOmega * cP * si)
						+ (cEi * ce - cInequ * sEi * se) * (cOmega * ci - cP * sOmega * si),
				(cP * sEp + cEp * ci * sP) * sInequ * se
						+ (cEi * ce - cInequ * sEi * se) * (sOmega * sEp * sP + cEp * (-(cP * ci * sOmega) - cOmega * si))
						+ (ce * sEi + cEi * cInequ * se) * (-(cOmega * sEp * sP) + cEp * (cOmega * cP * ci - sOmega * si)),
				(cEp * cP - ci * sEp * sP) * sInequ * se
						+ (cEi * ce - cInequ * sEi * se) * (cEp * sOmega * sP - sEp * (-(cP * ci * sOmega) - cOmega * si))
						+ (ce * sEi + cEi * cInequ * se) * (-(cOmega * cEp * sP) - sEp * (cOmega * cP * ci - sOmega * si))};
		// Q- Vektor
		double[] dQwEquatorMitErdbahn = new double[] {
				ce * sP * sInequ * si + (cEi * cInequ * ce - sEi * se) * (ci * sOmega + cOmega * cP * si)
						+ (-(cInequ * ce * sEi) - cEi * se) * (cOmega * ci - cP * sOmega * si),
				ce * (cP * sEp + cEp * ci * sP) * sInequ + (-(cInequ * ce * sEi) - cEi * se)
						* (sOmega * sEp * sP + cEp * (-(cP * ci * sOmega) - cOmega * si))
						+ (cEi * cInequ * ce - sEi * se) * (-(cOmega * sEp * sP) + cEp * (cOmega * cP * ci - sOmega * si)),
				ce * (cEp * cP - ci * sEp * sP) * sInequ + (-(cInequ * ce * sEi) - cEi * se)
						* (cEp * sOmega * sP - sEp * (-(cP * ci * sOmega) - cOmega * si))
						+ (cEi * cInequ * ce - sEi * se) * (-(cOmega * cEp * sP) - sEp * (cOmega * cP * ci - sOmega * si))};
		return new double[][] {dPwEquatorMitErdbahn, dQwEquatorMitErdbahn};
	}


	// aus dem Orbitwinkel ν, dem P-Vektor und dem Q-Vektor in Gaußschen Koordinaten
	public static double[] orbToEcliptic(double wC, double sW, double[] vP, double[] vQ) {
		// With wC = r·cos ν and sW = r·sin ν this gives the position vector; only the first three
		// entries of vP and vQ are read.
		double[] v = new double[3];
		for (int i = 0; i < v.length; i++)
			v[i] = wC * vP[i] + sW * vQ[i];
		return v; // Ekliptikalischer / Äquatoraler Vektor
	}


	// aus dem ekliptikalischen / äquatoralen Vektor, dem P-Vektor und dem Q-Vektor in Gaußschen Koordinaten
	public static double[] eclipticToOrb(double[] eclVec, double[] p, double[] q) {
		// Projects onto P and Q; for orthonormal P and Q it undoes orbToEcliptic. Both sums start
		// from the zeros Java puts in a new array.
		double[] r = new double[2];
		for (int i = 0; i < 3; i++) {
			r[0] = p[i] * eclVec[i] + r[0];
			r[1] = q[i] * eclVec[i] + r[1];
		}
		return r;
	}


	// Ekliptika in Äquator: 
	// aus den Listendaten und dem ekliptikalischen / äquatoralen Vektor
	public static double[] eclipticToEquator(double omega, double inclination, double pi, double eps, double[] eclVec) {
		double cO = Math.cos(omega);
		double sO = Math.sin(omega);
		double cInc = Math.cos(inclination);
		double sInc = Math.sin(inclination);
		double cP = Math.cos(pi);
		double sP = Math.sin(pi);
		double cEps= Math.cos(eps);
		double sEps = Math.sin(eps);
		double[] eqVec = new double[] {		// eqVec ohne Transponieren
				eclVec[0] * (cO * cP - cInc * sO * sP) + eclVec[1] * (cP * sO + cO * cInc * sP) + eclVec[2] * (sInc * sP),
				eclVec[0] * (-(sO * sEps * sInc) - cEps * (cInc * cP * sO + cO * sP)) + eclVec[1] * (cO * sEps * sInc + cEps * (cO * cInc * cP - sO * sP)) + eclVec[2] * (-(cInc * sEps) + cEps * cP * sInc),
				eclVec[0] * (cEps * sO * sInc - sEps * (cInc * cP * sO + cO * sP)) + eclVec[1] * (-(cEps * cO * sInc) + sEps * (cO * cInc * cP - sO * sP)) + eclVec[2] * (cEps * cInc + cP * sEps * sInc)};
		return eqVec;
	}


	// aus der Rektaszension und Deklination
	// berechnet Azimut und Höhe (Azimuth, Altitude) in Radiant. Zählweise:
	// [SÜDEN Azimut=0° bzw. E]  90°[OBEN]  [NORDEN Azimut=180° bzw. W]
	public static double[] equatorToHorizon(double h, double r, double d, double p) {
		double cosd = Math.cos(d);
		double rP = h - r;
		double x = cosd * Math.cos(rP);
		double y = cosd * Math.sin(rP);
		double sind = Math.sin(d);
		double cosp = Math.cos(p);
		double siny = Math.sin(p);
		double xs = x * siny - sind * cosp;
		double ys = y;
		// atan2 keeps the azimuth in [-π, π]; the altitude stays in [-π/2, π/2] because its second
		// argument, a square root, is never negative.
		return new double[] { Math.atan2(ys, xs), Math.atan2(x * cosp + sind * siny, Math.sqrt(xs * xs + ys * ys))};
	}


	// aus der Richtung der Ekliptikhauptachse und der Neigung der
	// Ekliptikebene gegen die Äquatorebene
	// erzeugt den Normalenvektor (Rotationsachse) der Ekliptik in Äquatorkoordinaten
	public static double[] getOrbitalNormal(double omega, double inclination) {
		// Unit length for any input; inclination 0 gives (0, 0, 1).
		double cO = Math.cos(omega);
		double sO = Math.sin(omega);
		double cInc = Math.cos(inclination);
		double sInc = Math.sin(inclination);
		return new double[] {sInc * sO, -sInc * cO, cInc};
	}


	// aus den Listendaten
	public static double[] getEquatorNormal(double omega, double inclination, double pi, double eps) {
		double cO = Math.cos(omega);
		double sO = Math.sin(omega);
		double cInc = Math.cos(inclination);
		double sInc = Math.sin(inclination);
		double cP = Math.cos(pi);
		double sP = Math.sin(pi);
		double cEps = Math.cos(-eps);
		double sEps = Math.sin(-eps);
		return new double[] {cEps * sO * sInc - sEps * (-(cInc * cP * sO) - cO * sP),
				-(cEps * cO * sInc) - sEps * (cO * cInc * cP - sO * sP),
				cEps * cInc - cP * sEps * sInc};
	}


	// ermittelt extreme Punkte der Ellipse (Zähler: 0=Min, 1=Max) in Richtung der z- Koordinate
	public static double[] minMaxCartesianCoord(double aVecX, double aVecY, double e, double a, double b) {
		double ergMin, ergMax;
		// A semi-axis a at or below 1e-8 counts as no orbit and yields {0, 0}.
		if (a <= 1.e-8)
			// kein Orbit
			ergMin = ergMax = 0.;
		else {
			//	die zwei Punkte mit Extremwert der kartesischen Koord.
			//	VEKTOREN:	aVecX * alpha * a	aVecY * beta  * b
			//	PARAMETER:  alpha * a			beta  * b
			double alpha = aVecX * a;
			double beta = aVecY * b;
			double eta, omicron;
			// Extremes of aVecX·x + aVecY·y on the ellipse need tan η = beta/alpha; the two
			// solutions lie π apart, and alpha near 0 gives ±π/2.
			if (Math.abs(alpha) < EPS7) {
				// wenn cos(eta)=0 dann eta=+- pi/2
				omicron = -PI / 2.;
				eta = PI / 2.;
			} else {
				// Gleichung ergibt 2 Winkel zwischen +- pi
				eta = Math.atan(beta / alpha);
				omicron = (eta >= 0.) ? (eta - PI) : (eta + PI);
			}
			// den normierte Vektor des Minimalpunktes suchen
			if (-alpha * Math.cos(eta) - beta * Math.sin(eta) > 0.) {
				double swap = eta;
				eta = omicron;
				omicron = swap;
			}
			double[] vec = orbitalEllipseExc(a, b, e, omicron);
			ergMin = vec[0] * aVecX + vec[1] * aVecY;
			vec = orbitalEllipseExc(a, b, e, eta);
			ergMax = vec[0] * aVecX + vec[1] * aVecY;
		}
		return new double[] {ergMin, ergMax}; // Min, Max
	}


	// kartesischer Vektor der Orbit- Ellipsenbewegung mit Exzentrizität
	public static double[] orbitalEllipseExc(double a, double b, double e, double eta) {
		// Subtracting e·a puts the focus, not the centre, at the origin.
		double xX = a * (Math.cos(eta) - e);
		double xY = b * Math.sin(eta);
		return new double[] {xX, xY};
	}


	// kartesischer Vektor der Orbit- Ellipsenbewegung
	public static double[] orbitalEllipse(double p, double e, double nu) {
		double cosNu = Math.cos(nu);
		// Focal distance p / (1 + e·cos ν); e = 0.5, ν = 0 gives p / 1.5. The denominator is 0
		// when e·cos ν = -1.
		double r = p / (e * cosNu + 1.);	// Abstand einer elliptischen Bahn vom Brennpunkt
		return new double[] {r * cosNu, Math.sin(nu) * r};
	}


	// Quadratische Gleichung ohne linearen Parameter
	public static double[] quadraticEquation(double e, double M) {
		// Delta, wenn negativ, dann keine Lösung
		double delta = e * e / 4. - M;
		// wenn ungefähr 0.
		if (delta < EPS7)
			// wenn immer noch merklich <0., dann NULL
			if (delta < -EPS7)
				return null;
			else
				delta = 0.;
		// delta von nun an Sqrt(delta)
		delta = Math.sqrt(delta);
		// Roots of x² + e·x + M = 0; null when e²/4 - M is below -1e-7, and anything else under
		// 1e-7 counts as a double root. Example e = 3, M = 2 gives {-1, -2}.
		double shift = -e / 2.;
		return new double[] {shift + delta, shift - delta}; // beide Lösungen
	}


	// Vektor negiert
	public static double[] oppositeVector(double[] v) {
		// Result always has three entries whatever the length of v.
		double[] r = new double[3];
		for (int i = 0; i < r.length; i++)
			r[i] = -v[i];
		return r; // Vektor
	}


	// Differenz zweier Vektoren
	public static double[] vectorDiff(double[] v1, double[] v2) {
		// Length follows v1; v2 must be at least as long.
		double[] r = new double[v1.length];
		for (int i = 0; i < r.length; i++)
			r[i] = v1[i] - v2[i];
		return r; // Vektor
	}


	// Addition zweier Vektoren
	public static double[] vectorAdd(double[] v1, double[] v2) {
		// Always three entries; both inputs need at least three.
		double[] r = new double[3];
		for (int i = 0; i < r.length; i++)
			r[i] = v1[i] + v2[i];
		return r; // Vektor
	}


	// Multiplikation des Vektors mit einem Faktor
	public static double[] vectorMultiply(double scale, double[] v) {
		// Always three entries; v needs at least three.
		double[] r = new double[3];
		for (int i = 0; i < r.length; i++)
			r[i] = v[i] * scale;
		return r; // Vektor
	}


	// Skalarprodukt
	public static double scalarProduct(double[] v1, double[] v2) {
		double r = 0.;
		// Length follows v1; v2 must be at least as long.
		for (int i = 0; i < v1.length; i++)
			r = r + v1[i] * v2[i];
		return r;
	}


	// Kreuzprodukt
	public static double[] vectorProduct(double[] v1, double[] v2) {
		double[] r = new double[3];
		r[0] = v1[1] * v2[2] - v1[2] * v2[1];
		r[1] = v1[2] * v2[0] - v1[0] * v2[2];
		r[2] = v1[0] * v2[1] - v1[1] * v2[0];
		return r;
	}


	// normiertes Kreuzprodukt bestimmter Länge
	// Ergebnis nicht brauchbar, wenn Vektoren zueinander parallel sind
	public static double[] vectorProductByLng(double L, double[] v1, double[] v2) {
		double[] z = vectorProduct(v1, v2);				// Kreuzprodukt
		// Returns null when the cross product is 1e-7 long or shorter, so callers must check;
		// otherwise the result has length L.
		double ll = Math.sqrt(scalarProduct(z, z));		// Länge Kreuzprodukt
		// wenn naheliegend Null oder parallele Vektoren, dann entartete Ergebnisse vermeiden
		if (ll > EPS7) {
			ll = L / ll;				// Faktor 
			for (int i = 0; i < z.length; i++)
				z[i] = z[i] * ll;
			return z; // Vektor normiert Kreuzprodukt
		}
		return null;
	}


	// Vektor um Winkel um beliebigen Vektor drehen
	public static double[] rotateVector(double[] v, double p, double[] n) {
		// With v of unit length these terms are Rodrigues' formula turning n about the axis v by
		// angle p, not v about n.
		double[] vxn = vectorProduct(v, n);	// Kreuzprodukt
		double[] vxvxn = vectorProduct(v, vxn);	// Kreuzprodukt des Kreuzprodukt
		double vn = scalarProduct(v, n);	// Skalarprodukt
		double cp = Math.cos(p);
		double sp = Math.sin(p);
		double[] r = new double[3];
		for (int i = 0; i < r.length; i++)
			r[i] = vn * v[i] + sp * vxn[i] - cp * vxvxn[i];
		return r; // Vektor
	}


	// 0- 2pi- Intervall
	public static final double to0_2PiIntervall(double d) {
		// Java's % keeps the sign of the dividend, so one added 2π covers inputs down to -2π and
		// the next line lifts what is still negative. Example: -7 gives -0.717 here, then 5.566.
		d = (d + PI2) % PI2;	// +- 2pi
		return (d < 0.) ? d + PI2 : d;	// nur positiver Winkel
	}
}
