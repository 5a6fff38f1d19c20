/*
 * Checks Planet orbit output: distance from the origin over repeated steps, the tangent against a
 * central difference of positions, and that a zero step keeps the last position.
 */
package cyvatix.planetSystem;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlanetTest {

	@Test
	void earthStaysAboutOneAstronomicalUnitFromTheSun() {
		Planet[] planets = Planets.initAllPlanets(3, new int[] { 0 });
		Planet earth = planets[1];
		// Calls accumulate: each advances the same planet by 1 from where the last one left it.
		for (int day = 0; day < 366; day++) {
			double[] r = earth.getNextPlanetEcl(1);
			double distance = Math.sqrt(r[0] * r[0] + r[1] * r[1] + r[2] * r[2]);
			assertTrue(distance > 0.98 && distance < 1.02, "day " + day + ": " + distance);
		}
	}

	@Test
	void tangentIsTheChangeOfThePositionPerMillisecond() {
		Planet mercury = Planets.initAllPlanets(3, new int[] { 1 })[0];
		long hour = 3600000L;
		for (long t = 0; t < 88 * 24 * hour; t += 5 * 24 * hour) {
			double[] before = mercury.getPositionAndTangensEclAtDate(t - hour)[0];
			double[] after = mercury.getPositionAndTangensEclAtDate(t + hour)[0];
			double[] tangent = mercury.getPositionAndTangensEclAtDate(t)[1];
			for (int i = 0; i < 3; i++) {
				// Central difference over plus and minus one hour, 7,200,000 ms apart, giving the
				// change per millisecond.
				assertEquals((after[i] - before[i]) / (2 * hour), tangent[i], 1e-12, "t=" + t);
			}
		}
	}

	@Test
	void stepOfZeroDaysKeepsThePosition() {
		Planet[] planets = Planets.initAllPlanets(3, new int[] { 4, 9 });
		for (Planet planet : planets) {
			double[] moved = planet.getNextPlanetEcl(123.4);
			// A step of 0 must return the position reached by the 123.4 step, so the planet keeps
			// its state between calls.
			assertArrayEquals(moved, planet.getNextPlanetEcl(0), 1e-12, planet.sName);
		}
	}
}
