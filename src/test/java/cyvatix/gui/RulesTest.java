/*
 * Checks the rules and error paths behind the jobs: which planet boxes may be checked, the
 * logarithmic map, the range checks on step size, orbital parameters, observer location and rise,
 * transit and set inputs, and the warnings after orbit edits. It uses JobsTest's startView,
 * select, gmt and assertTime, and offers planetLabels, orbitalParameters, riseTransitSet and edit
 * back to it. Refused input shows as the field or cell keeping its previous value after the
 * program's own Enter or focus-lost handling.
 */
package cyvatix.gui;

import static cyvatix.gui.Gui.click;
import static cyvatix.gui.Gui.edt;
import static cyvatix.gui.Gui.find;
import static cyvatix.gui.Gui.text;
import static cyvatix.gui.Gui.type;
import static cyvatix.gui.JobsTest.gmt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest {

	@AfterEach
	void closeWindows() throws Exception {
		// Disposes all windows, so later lookups by title cannot reach this test's windows.
		Gui.disposeAll();
	}

	/** The names of the planet pictures above the plot, in their order. */
	static List<String> planetLabels(PlanetsView view) throws Exception {
		// Only direct children of the content pane that carry an icon count, so labels nested in
		// panels are left out; the tooltip serves as the name and the order is that of the
		// component tree.
		return edt(() -> Gui.all(view.getContentPane(), JLabel.class, null).stream()
				.filter(l -> l.getParent() == view.getContentPane() && l.getIcon() != null)
				.map(JLabel::getToolTipText).collect(Collectors.toList()));
	}

	@Test
	void selectionKeepsOnePlanetCheckedAndFollowsTheObserver() throws Exception {
		SelectPlanets select = JobsTest.select();
		// Unchecks eight planets one by one, leaving Sun as the last box checked.
		for (String planet : new String[] { "Mercury", "Venus", "Mars", "Jupiter", "Saturn", "Uranus", "Neptune", "Pluto" }) {
			click(select, planet);
		}
		JCheckBox sun = find(select, JCheckBox.class, "Sun");
		click(select, "Sun");
		assertTrue(edt(sun::isSelected), "the last checked planet stays checked");

		JList<?> observers = find(select, JList.class, null);
		// Index 0 makes the Sun the observer: its box is disabled, while Earth's box is enabled
		// again and becomes the only one checked.
		Gui.run(() -> observers.setSelectedIndex(0));
		assertFalse(edt(sun::isEnabled));
		JCheckBox earth = find(select, JCheckBox.class, "Earth");
		assertTrue(edt(earth::isEnabled));
		click(select, "Earth");
		assertTrue(edt(earth::isSelected), "Earth is now the only checked planet");
		click(select, "Start");
		// The observer is listed last, hence Earth before Sun.
		assertEquals(List.of("Earth", "Sun"), planetLabels(Gui.view()));

		click(Gui.view().getJMenuBar(), "Close");
		// The same selection window is reused after the view closes; with Mars observing and
		// Jupiter added, the labels end with the observer.
		Gui.run(() -> observers.setSelectedIndex(4));
		click(select, "Jupiter");
		click(select, "Start");
		assertEquals(List.of("Sun", "Earth", "Jupiter", "Mars"), planetLabels(Gui.view()));
	}

	@Test
	void logarithmicMapShortensTheRadiusAndKeepsTheOrigin() {
		LogEclipticSystem map = new LogEclipticSystem(cyvatix.planetSystem.Planets.initAllPlanets(3, new int[] { 0 }), 0, 1);
		// The point (3,4,0) has radius 5; the map keeps its direction and makes its length
		// log10(5+1), so x = log10(6)*0.6 and y = log10(6)*0.8.
		double[] point = map.getNextCoordinates(null, new double[] { 3, 4, 0 });
		assertEquals(Math.log10(6) * 0.6, point[0], 1e-12);
		assertEquals(Math.log10(6) * 0.8, point[1], 1e-12);
		// A point on the z axis has no x or y part, so it maps to the origin.
		point = map.getNextCoordinates(null, new double[] { 0, 0, 7 });
		assertEquals(0.0, point[0]);
		assertEquals(0.0, point[1]);
	}

	@Test
	void stepSizeLimitsAndStepsForwardAndBack() throws Exception {
		PlanetsView view = JobsTest.startView();
		JTextField step = find(view, JTextField.class, "stepsize in earth days");
		// Each pair is an input and the text expected afterwards; refused input leaves the shown
		// value as it was, which the order of the cases makes equal to the limit just set, and
		// large values are shown with grouping commas.
		String[][] cases = { { "0.0001", "0.0001" }, { "0.00009", "0.0001" }, { "146102.56", "146,102.56" },
				{ "146102.57", "146,102.56" }, { "2 days", "146,102.56" }, { "", "146,102.56" } };
		for (String[] c : cases) {
			Gui.run(() -> {
				step.setText(c[0]);
				step.postActionEvent();
			});
			assertEquals(c[1], text(step), c[0]);
		}

		PlanetsPanel panel = find(view, PlanetsPanel.class, null);
		long start = gmt(view);
		String startText = text(find(view, JTextField.class, "Greenwich Mean Time"));
		// One step at the largest size moves the GMT by 146102.56 days, within a second; a step
		// back of the same size must bring back exactly the starting text.
		Gui.run(() -> step(panel));
		assertEquals(146102.56 * JobsTest.DAY, gmt(view) - start, 1000);
		click(view.getJMenuBar(), "run backwards");
		Gui.run(() -> step(panel));
		assertEquals(startText, text(find(view, JTextField.class, "Greenwich Mean Time")));
	}

	/** One step of the planets, as the run thread asks for it, painted at once. */
	static void step(PlanetsPanel panel) {
		// Called on the event thread directly instead of through the run thread; paintImmediately
		// draws now rather than queueing a repaint, so the step has shown when the call returns.
		panel.paintNextPosition();
		panel.paintImmediately(panel.getBounds());
	}

	static Window orbitalParameters(PlanetsView view, int planet) throws Exception {
		// This menu reacts to a press on itself rather than to a click, hence clickMenu; the
		// planet is then chosen by its index in the dialog's first combo box.
		Gui.clickMenu(view, "OrbitalParmeters");
		Window dialog = Gui.window("Orbital Parameters");
		Gui.run(() -> first(dialog, JComboBox.class).setSelectedIndex(planet));
		return dialog;
	}

	private static <T extends java.awt.Component> T first(Window w, Class<T> type) {
		return Gui.all(w, type, null).get(0);
	}

	/** Types into a cell of the editable parameters and presses Enter; returns the cell's value. */
	static Object edit(Window dialog, int row, String value) throws Exception {
		// The second table in component order is the editable one.
		JTable table = edt(() -> Gui.all(dialog, JTable.class, null).get(1));
		return edt(() -> {
			// Starts the cell editor, sets the text and commits it with Enter in one event-thread
			// call; the value returned shows whether the table accepted it or kept the old one.
			table.editCellAt(row, 1);
			JTextField cell = (JTextField) table.getEditorComponent();
			cell.setText(value);
			cell.postActionEvent();
			return table.getValueAt(row, 1);
		});
	}

	@Test
	void parameterEditorKeepsEachRowInItsBounds() throws Exception {
		PlanetsView view = JobsTest.startView();
		Window dialog = orbitalParameters(view, 0);
		JButton apply = find(dialog, JButton.class, "Apply");
		Object excentricity = edt(() -> Gui.all(dialog, JTable.class, null).get(1).getValueAt(0, 1));
		// Entering the current value again, "x", 0.95 or -0.01 all leave row 0 as it was, and
		// Apply stays disabled since nothing changed.
		assertEquals(excentricity, edit(dialog, 0, cyvatix.util.NumberConverter.format((Double) excentricity)));
		assertEquals(excentricity, edit(dialog, 0, "x"));
		assertEquals(excentricity, edit(dialog, 0, "0.95"));
		assertEquals(excentricity, edit(dialog, 0, "-0.01"));
		assertFalse(edt(apply::isEnabled), "nothing was changed");
		// 0.9 is accepted and enables Apply.
		assertEquals(0.9, edit(dialog, 0, "0.9"));
		assertTrue(edt(apply::isEnabled));
		for (int row = 1; row <= 3; row++) {
			// A copy for each pass, since the lambda below needs an effectively final variable.
			int r = row;
			Object angle = edt(() -> Gui.all(dialog, JTable.class, null).get(1).getValueAt(r, 1));
			// Rows 1 to 3 accept angles from -180 to 180 inclusive; 180.5 and -181 are refused.
			assertEquals(angle, edit(dialog, row, "180.5"));
			assertEquals(angle, edit(dialog, row, "-181"));
			assertEquals(-180.0, edit(dialog, row, "-180"));
			assertEquals(180.0, edit(dialog, row, "180"));
		}
	}

	@Test
	void locationFormRestoresRejectedValues() throws Exception {
		PlanetsView view = JobsTest.startView();
		click(view.getJMenuBar(), "Horizontal View");
		Window location = Gui.window("Observer Locations");
		JTextField zone = find(location, JTextField.class, "enter time zone");
		JTextField latitude = find(location, JTextField.class, "enter latitude");
		JTextField longitude = find(location, JTextField.class, "enter longitude");
		// Each type call returns the field's text after the focus-lost check: 13, 1.5 and an empty
		// zone are refused, and -12 is taken.
		assertEquals("1", type(zone, "13"));
		assertEquals("1", type(zone, "1.5"));
		assertEquals("1", type(zone, ""));
		assertEquals("-12", type(zone, "-12"));
		// The latitude refuses 90.5 and text but takes -90; the longitude refuses 180.1 and empty
		// but takes 180.
		assertEquals("48.133", type(latitude, "90.5"));
		assertEquals("48.133", type(latitude, "north"));
		assertEquals("-90.0", type(latitude, "-90"));
		assertEquals("11.583", type(longitude, "180.1"));
		assertEquals("11.583", type(longitude, ""));
		assertEquals("180.0", type(longitude, "180"));
		// Apply passes all three accepted extremes to the view's title together.
		click(location, "Apply");
		assertEquals("CyvaTix: Horizontal View, longitude: 180.0, latitude: -90.0, time zone: -12", edt(view::getTitle));
	}

	@Test
	void localTimeIsOffsetByHoursOfTheObserversDay() throws Exception {
		SelectPlanets select = JobsTest.select();
		Gui.run(() -> first(select, JList.class).setSelectedIndex(2)); // Venus observes
		click(select, "Start");
		PlanetsView view = Gui.view();
		click(view.getJMenuBar(), "Horizontal View");
		Window location = Gui.window("Observer Locations");
		type(find(location, JTextField.class, "enter time zone"), "12");
		click(location, "Apply");
		// The zone suffix is quoted in the pattern, so only the date and time are parsed, in GMT
		// like the GMT field.
		SimpleDateFormat local = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss G 'TZ 12'", Locale.US);
		local.setTimeZone(TimeZone.getTimeZone("GMT"));
		long offset = local.parse(text(find(view, JTextField.class, "local time at time zone"))).getTime() - gmt(view);
		// Entry 9 of the panel's planet array gives the day length that the offset scales by.
		double venusDay = ((PlanetsPanel) find(view, PlanetsPanel.class, null)).getAllPlanets()[9].sunDay;
		// The offset must be 12 * sunDay * 3600000 ms, within a second.
		assertEquals(12 * venusDay * 3600000, offset, 1000);
	}

	static Window riseTransitSet(PlanetsView view) throws Exception {
		Gui.clickMenu(view, "Rise&Transit&Set");
		return Gui.window("Rise, transit and set times of planets");
	}

	@Test
	void riseTransitSetInputsAreChecked() throws Exception {
		Window dialog = riseTransitSet(JobsTest.startView());
		JTextField zone = find(dialog, JTextField.class, "no of the time zone");
		// 13 and "x" are refused, and -12 is taken and echoed as "- 12h" in the offset field.
		assertEquals("1", type(zone, "13"));
		assertEquals("1", type(zone, "x"));
		assertEquals("-12", type(zone, "-12"));
		assertEquals("- 12h", text(find(dialog, JTextField.class, "time zone offset")));
		JTextField latitude = find(dialog, JTextField.class, "latitude of the observer");
		// The latitude refuses -90.01 and takes 90; the longitude refuses -181 and takes -180.
		assertEquals("48.133", type(latitude, "-90.01"));
		assertEquals("90.0", type(latitude, "90"));
		JTextField longitude = find(dialog, JTextField.class, "longitude of the observer");
		assertEquals("11.583", type(longitude, "-181"));
		assertEquals("-180.0", type(longitude, "-180"));
		JTextField transits = find(dialog, JTextField.class, "the number of consecutive");
		// The number of transits keeps its value of 5 for 0 and 367 and takes 366.
		assertEquals("5", type(transits, "0"));
		assertEquals("5", type(transits, "367"));
		assertEquals("366", type(transits, "366"));
		JTextField date = find(dialog, JTextField.class, "the date preceding");
		// The first date is taken, while the day after it and free text are refused.
		assertEquals("Dec 31, 3000", type(date, "Dec 31, 3000"));
		assertEquals("Dec 31, 3000", type(date, "Jan 1, 3001"));
		assertEquals("Dec 31, 3000", type(date, "tomorrow"));

		// browse opens the locations tree; picking a leaf there fills this dialog's longitude,
		// latitude and zone directly.
		click(dialog, "browse");
		Window locations = Gui.window("Observer Locations");
		JTree tree = find(locations, JTree.class, null);
		assertEquals("11.583", text(longitude), "Munich is preselected");
		Gui.pickLondon(tree);
		assertEquals("-0.083", text(longitude));
		assertEquals("51.5", text(latitude));
		assertEquals("0", text(zone));
	}

	static String warning(String title) throws Exception {
		Window warning = Gui.window(title);
		// Reads the message of the warning's option pane, then presses OK so the modal warning no
		// longer blocks the test.
		String message = edt(() -> (String) first(warning, JOptionPane.class).getMessage());
		click(warning, "OK");
		return message;
	}

	@Test
	void riseTransitSetInLocalTimeAndRefusedAfterOrbitEdits() throws Exception {
		PlanetsView view = JobsTest.startView();
		Window dialog = riseTransitSet(view);
		type(find(dialog, JTextField.class, "the date preceding"), "Dec 17, 2026");
		type(find(dialog, JTextField.class, "the number of consecutive"), "1");
		// Local time gives the same events one hour later than the GMT times in JobsTest, with a "
		// TZ+1" suffix.
		click(dialog, "Local time");
		click(dialog, "Apply");
		String[] fields = text(find(dialog, JTextArea.class, null)).split("\n")[2].split("\t");
		JobsTest.assertTime("17.12.2026 08:01", fields[0], " TZ+1");
		JobsTest.assertTime("17.12.2026 12:10", fields[1], " TZ+1");
		JobsTest.assertTime("17.12.2026 16:19", fields[2], " TZ+1");

		// After Mars's orbit has been edited, asking the dialog for that planet brings a warning,
		// while the dialog stays open.
		Window parameters = orbitalParameters(view, 3); // Mars
		edit(parameters, 0, "0.5");
		click(parameters, "Apply");
		JComboBox<?> planets = find(dialog, JComboBox.class, null);
		Gui.run(() -> planets.setSelectedIndex(3));
		// Apply shows a modal warning here, so it is pressed later to let warning find it.
		Gui.clickLater(dialog, "Apply");
		assertTrue(warning("Orbital parameters modified.").contains("Select another planet"));
		assertTrue(edt(dialog::isShowing));

		// Editing the observer's orbit goes further: the warning closes the dialog itself.
		Gui.run(() -> first(parameters, JComboBox.class).setSelectedIndex(9)); // Earth, the observer
		edit(parameters, 0, "0.5");
		click(parameters, "Apply");
		Gui.run(() -> planets.setSelectedIndex(0));
		Gui.clickLater(dialog, "Apply");
		assertTrue(warning("Orbital parameters modified.").contains("This window will be closed now."));
		assertFalse(edt(dialog::isDisplayable));

		// After that, the menu itself refuses to open the dialog and asks for the view to be
		// restarted.
		Gui.clickMenu(view, "Rise&Transit&Set");
		assertTrue(warning("Orbital parameters modified").contains("Close the view and start it again."));
	}
}
