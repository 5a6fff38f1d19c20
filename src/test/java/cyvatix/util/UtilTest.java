package cyvatix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void numbersAreParsedWholeAndCheckedWithInclusiveBounds() throws Exception {
		assertEquals(1.5, NumberConverter.parse(" 1.5 "));
		assertThrows(ParseException.class, () -> NumberConverter.parse("1.5x"));
		assertThrows(ParseException.class, () -> NumberConverter.parse(""));
		assertThrows(ParseException.class, () -> NumberConverter.parse("1,000"));
		assertEquals(-90.0, NumberConverter.checkDecimalValue("-90", -90, 90));
		assertEquals(90.0, NumberConverter.checkDecimalValue("90", -90, 90));
		assertThrows(NumberFormatException.class, () -> NumberConverter.checkDecimalValue("90.001", -90, 90));
		assertThrows(NumberFormatException.class, () -> NumberConverter.checkDecimalValue("", -90, 90));
		assertThrows(NumberFormatException.class, () -> NumberConverter.checkDecimalValue("4 deg", -90, 90));
	}

	@Test
	void keplerEquationIsSolved() {
		for (double e : new double[] { 0, 0.0167, 0.2488, 0.9 }) {
			for (double m = -7; m < 14; m += 0.37) {
				double anomaly = AstroMath.kepplerEquation(e, m);
				assertEquals(m, anomaly - e * Math.sin(anomaly), 1e-7, "e=" + e + " M=" + m);
			}
		}
	}
}
