/*
 * Checks the utility classes: strict number parsing with inclusive range checks, the Kepler
 * equation solver, the two-dimensional Newton root finder, and GMT date formatting from two
 * threads.
 */
package cyvatix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void numbersAreParsedWholeAndCheckedWithInclusiveBounds() throws Exception {
		// Surrounding blanks are accepted, but trailing text, an empty string or a thousands
		// separator must fail.
		assertEquals(1.5, NumberConverter.parse(" 1.5 "));
		assertThrows(ParseException.class, () -> NumberConverter.parse("1.5x"));
		assertThrows(ParseException.class, () -> NumberConverter.parse(""));
		assertThrows(ParseException.class, () -> NumberConverter.parse("1,000"));
		assertEquals(-90.0, NumberConverter.checkDecimalValue("-90", -90, 90));
		assertEquals(90.0, NumberConverter.checkDecimalValue("90", -90, 90));
		// Bounds are inclusive, so -90 and 90 pass while 90.001 just outside throws
		// NumberFormatException rather than ParseException.
		assertThrows(NumberFormatException.class, () -> NumberConverter.checkDecimalValue("90.001", -90, 90));
		assertThrows(NumberFormatException.class, () -> NumberConverter.checkDecimalValue("", -90, 90));
		assertThrows(NumberFormatException.class, () -> NumberConverter.checkDecimalValue("4 deg", -90, 90));
	}

	@Test
	void keplerEquationIsSolved() {
		for (double e : new double[] { 0, 0.0167, 0.2488, 0.9 }) {
			// Mean anomalies from -7 to under 14 in 0.37 steps include negative values and values
			// past 2π, and the residual E - e sin E must match M within 1e-7.
			for (double m = -7; m < 14; m += 0.37) {
				double anomaly = AstroMath.kepplerEquation(e, m);
				assertEquals(m, anomaly - e * Math.sin(anomaly), 1e-7, "e=" + e + " M=" + m);
			}
		}
	}

	@Test
	void newtonInTwoDimensionsShortensLongStepsInTheirDirection() {
		AstroMath.Newton lines = new AstroMath.Newton() {
			public double[] equation1Dim(double s) {
				return null;
			}

			public double[] equation2Dim(double x, double y) {
				// x - 5 = 0 and y - 2 = 0: the first step (5, 2) is longer than 1.2
				return new double[] { x - 5, y - 2, 1, 0, 0, 1, 1 };
			}
		};
		double[] root = AstroMath.findRoot2Dim(lines, 0, 0);
		// Index 3 of the result is 0 when the search converged, and the root must still reach (5,
		// 2) despite the shortened steps.
		assertEquals(0, root[3], "converged");
		assertEquals(5, root[0], 1e-7);
		assertEquals(2, root[1], 1e-7);
	}

	@Test
	void gmtDatesAreFormattedRightFromTwoThreadsAtOnce() throws Exception {
		// Expected strings are computed before the second thread starts, so every later call is
		// compared against a single-threaded result.
		String withEra = CalUtil.formatGmtDate(0L);
		String noEra = CalUtil.formatGmtDateNoEra(CalUtil.REF_DATE_J2000 + 12345678L);
		AtomicInteger wrong = new AtomicInteger();
		Thread other = new Thread(() -> {
			for (int i = 0; i < 20000; i++) {
				if (!withEra.equals(CalUtil.formatGmtDate(0L))) {
					wrong.incrementAndGet();
				}
			}
		});
		other.start();
		for (int i = 0; i < 20000; i++) {
			if (!noEra.equals(CalUtil.formatGmtDateNoEra(CalUtil.REF_DATE_J2000 + 12345678L))) {
				wrong.incrementAndGet();
			}
		}
		other.join();
		assertEquals(0, wrong.get());
	}
}
