/*
 * Formats doubles and parses decimal text in the default locale, and checkDecimalValue adds an
 * inclusive range test on top of parse.
 */
package cyvatix.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

public class NumberConverter {
	private static final String NO_VALID_NUMBER = "No valid number";

	public static String format(double d) {
		// Basiswert als String zurückgeben
		NumberFormat nf = NumberFormat.getNumberInstance();
		// 1 bis 5 Nachkommastellen
		nf.setMinimumFractionDigits(1);
		nf.setMaximumFractionDigits(5);
		return nf.format(d);
	}
	
	public static final double checkDecimalValue(String s, double minValue, double maxValue) throws NumberFormatException {
		double d;
		// A blank string passes this test but fails in parse after trimming; a parse error and an
		// out-of-range value end in the same NumberFormatException.
		if (s.length() > 0) {
			s = s.trim();
			try {
				d = NumberConverter.parse(s);
				// Zahl <= Maximum und >= Minimum ?
				if ((d <= maxValue) && (d >= minValue))
					return d;
			} catch (ParseException pe) {}
		}
		throw new NumberFormatException(NO_VALID_NUMBER);
	}



	public static double parse(String s) throws ParseException {
		int l;
		s = s.trim();
		l = s.length();
		if (l > 0) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			// keine Trennpunkte zulassen
			nf.setGroupingUsed(false);
			ParsePosition pos = new ParsePosition(0);
			Number number = nf.parse(s, pos);
			// Index where parsing stopped: for "12abc" it is 2, so not all of the text was a
			// number and the exception carries offset 2; it stays 0 when nothing parses.
			l = pos.getIndex();
			// wenn Parser bis Ende des Strings gekommen ist
			if (l >= s.length())
				return number.doubleValue();
		}
		throw new ParseException (NO_VALID_NUMBER, l);
	}
}
