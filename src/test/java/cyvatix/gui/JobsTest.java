/*
 * Exercises each job of the program end to end through its real Swing windows, with the Gui
 * helpers finding controls by text or tooltip and pressing them. Most tests begin with startView,
 * which presses Start in a fresh selection window with its default choice. They then read results
 * back from text fields, tables, window titles and off-screen renderings of the plot. Movement in
 * time is measured by parsing the GMT field with gmt, and the background run is detected by
 * scanning live threads for a frame of PlanetsPanel.run. Tests wait for that run to end before
 * they compare times, and every window is disposed after each test.
 */
package cyvatix.gui;

import static cyvatix.gui.Gui.click;
import static cyvatix.gui.Gui.edt;
import static cyvatix.gui.Gui.find;
import static cyvatix.gui.Gui.text;
import static cyvatix.gui.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test for each job of the program, started where the user starts it. */
class JobsTest {

	/**
	 * Milliseconds in one day; a step entered in days must move the GMT by a whole multiple of
	 * this, e.g. a 5-day step moves it by 432000000 ms or a multiple of that.
	 */
	static final long DAY = 86400000L;

	@AfterEach
	void closeWindows() throws Exception {
		// Gui.window and Gui.view search every showing window, so windows left over from one test
		// would otherwise be found by the next.
		Gui.disposeAll();
	}

	/** The selection window with the default choice, then Start: the view the user sees. */
	static PlanetsView startView() throws Exception {
		// The default choice is used unchanged; Gui.view then waits up to ten seconds for the view
		// to show.
		click(select(), "Start");
		return Gui.view();
	}

	static SelectPlanets select() throws Exception {
		// Created and shown on the event thread, as Swing requires; edt hands the finished window
		// back to the test thread.
		return edt(() -> {
			SelectPlanets s = new SelectPlanets();
			s.setVisible(true);
			return s;
		});
	}

	static long gmt(PlanetsView view) throws Exception {
		// The pattern must match the field's whole text, era and zone included, or parse throws;
		// pinning the formatter to GMT and US names makes the result independent of the machine's
		// zone and locale.
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss G z", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The result is milliseconds since the epoch, so subtracting two readings gives the time
		// moved.
		return format.parse(text(find(view, JTextField.class, "Greenwich Mean Time"))).getTime();
	}

	/** Holds the left mouse button on the plot until the GMT date has moved; returns the change. */
	static long pressUntilStep(PlanetsView view) throws Exception {
		PlanetsPanel panel = find(view, PlanetsPanel.class, null);
		JTextField date = find(view, JTextField.class, "Greenwich Mean Time");
		// The text is compared rather than the parsed time, so the wait ends on any visible change
		// of the field.
		String start = text(date);
		long before = gmt(view);
		// The left press starts the run and the release below stops it; waiting for the run thread
		// to end makes the second reading final, so no late step can slip in after it.
		Gui.mouse(panel, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
		waitFor("a step", () -> !date.getText().equals(start));
		Gui.mouse(panel, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
		waitFor("the run to stop", () -> !running());
		return gmt(view) - before;
	}

	static boolean running() {
		// Scans the stack of every live thread for a frame of PlanetsPanel.run, so the panel's own
		// state is not needed; a thread that has not yet entered run, or has left it, counts as
		// not running.
		return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals(PlanetsPanel.class.getName()) && f.getMethodName().equals("run")));
	}

	/** The plot after "clear screen": axes, observer and the planets at their current places. */
	static BufferedImage picture(PlanetsView view) throws Exception {
		PlanetsPanel panel = find(view, PlanetsPanel.class, null);
		BufferedImage last = null;
		// Renders up to 50 times, 50 ms apart, until two renderings in a row are identical, so a
		// frame drawn while the plot is still changing is never compared; after 50 tries the last
		// rendering is returned as it is.
		for (int i = 0; i < 50; i++) {
			Gui.mouse(panel, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
			click(view, "clear screen");
			BufferedImage img = edt(() -> {
				// Paints into an off-screen image of the panel's current size on the event thread,
				// so the pixels can be compared without reading the screen.
				BufferedImage b = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
				panel.paint(b.getGraphics());
				return b;
			});
			if (last != null && same(last, img)) {
				return img;
			}
			last = img;
			Thread.sleep(50);
		}
		return last;
	}

	static boolean same(BufferedImage a, BufferedImage b) {
		// Compares every pixel as packed RGB; images of different sizes give arrays of different
		// lengths and so never count as equal.
		return Arrays.equals(a.getRGB(0, 0, a.getWidth(), a.getHeight(), null, 0, a.getWidth()),
				b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth()));
	}

	@Test
	void startShowsTheSelectionWindow() throws Exception {
		// Launches through main, as a user does, and then finds the window by its title because
		// main returns no reference to it.
		SelectPlanets.main(new String[0]);
		Window window = Gui.window("CyvaTix");
		JList<?> observers = find(window, JList.class, null);
		// By default Earth observes, so Earth's own box is disabled; ten boxes are expected in
		// all.
		assertEquals("Earth", edt(observers::getSelectedValue));
		assertEquals(10, edt(() -> Gui.all(window, JCheckBox.class, null).size()));
		assertFalse(edt(find(window, JCheckBox.class, "Earth")::isEnabled));
		find(window, javax.swing.JButton.class, "Close");
		find(window, javax.swing.JButton.class, "Start");
	}

	@Test
	void appletInitShowsTheSelectionWindow() throws Exception {
		// Only the construction runs on the event thread; init and start are called from the test
		// thread, as a host would call them.
		Appl_CyvaTix applet = edt(Appl_CyvaTix::new);
		applet.init();
		applet.start();
		Window window = Gui.window("CyvaTix");
		assertTrue(window instanceof SelectPlanets);
		find(window, javax.swing.JButton.class, "Start");
	}

	@Test
	void chosenObserverAndPlanetsOpenTheView() throws Exception {
		SelectPlanets select = select();
		JList<?> observers = find(select, JList.class, null);
		Gui.run(() -> observers.setSelectedIndex(4)); // Mars observes
		assertTrue(edt(find(select, JCheckBox.class, "Earth")::isEnabled));
		assertFalse(edt(find(select, JCheckBox.class, "Mars")::isEnabled));
		// These two clicks leave Sun and Pluto out of the view, as the labels checked below show.
		click(select, "Sun");
		click(select, "Pluto");
		click(select, "Start");
		PlanetsView view = Gui.view();
		assertEquals("CyvaTix: Logarithmic Ecliptic View", edt(view::getTitle));
		// The observer, Mars, comes last in the labels, after the watched planets in their usual
		// order.
		assertEquals(List.of("Mercury", "Venus", "Earth", "Jupiter", "Saturn", "Uranus", "Neptune", "Mars"),
				RulesTest.planetLabels(view));
		// The view starts at the present moment; one minute of tolerance covers the time taken to
		// open it.
		assertTrue(Math.abs(gmt(view) - System.currentTimeMillis()) < 60000);
		find(view, PlanetsPanel.class, null);
	}

	@Test
	void planetsMoveStepwiseBackwardsAndContinuously() throws Exception {
		PlanetsView view = startView();
		long forward = pressUntilStep(view);
		// With the default step, each change of the date is a whole multiple of two days, forward
		// in time.
		assertTrue(forward > 0 && forward % (2 * DAY) == 0, "forward " + forward);

		// Reverses the direction, so the same press must now move the date back by multiples of
		// two days.
		click(view.getJMenuBar(), "run backwards");
		long backward = pressUntilStep(view);
		assertTrue(backward < 0 && backward % (2 * DAY) == 0, "backward " + backward);

		// In continuous mode the run goes on without the mouse; at full speed the elapsed-time
		// field gets a value once 365 steps have passed.
		click(view.getJMenuBar(), "run continuously");
		JSlider speed = find(view, JSlider.class, null);
		Gui.run(() -> speed.setValue(100));
		JTextField elapsed = find(view, JTextField.class, "elapsed time of 365 steps");
		waitFor("365 steps", () -> !elapsed.getText().isEmpty());
		assertTrue(Long.parseLong(text(elapsed)) > 0);

		PlanetsPanel panel = find(view, PlanetsPanel.class, null);
		Gui.mouse(panel, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
		click(view, "stop planets");
		waitFor("the run to stop", () -> !running());
		// Read only after the run thread has ended, so the date must hold unchanged through the
		// clear and the 200 ms pause.
		long stopped = gmt(view);
		click(view, "clear screen");
		Thread.sleep(200);
		assertEquals(stopped, gmt(view));
		Gui.mouse(panel, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
		click(view, "start planets");
		waitFor("the run to go on", () -> running());
		// Backwards mode is still set, so the resumed run must take the date before the stopped
		// time; a parse failure while the field is being rewritten counts as not yet.
		waitFor("a step back in time", () -> {
			try {
				return gmt(view) < stopped;
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	void stepSizeIsSetByOkOrEnter() throws Exception {
		PlanetsView view = startView();
		JTextField step = find(view, JTextField.class, "stepsize in earth days");
		Gui.run(() -> {
			// Enter in the field commits the value, and 5 is then shown as 5.0.
			step.setText("5");
			step.postActionEvent();
		});
		assertEquals("5.0", text(step));
		Gui.run(() -> step.setText("0"));
		// OK refuses 0 and brings back the previous step, so the press below must move by
		// multiples of 5 days.
		click(view, "OK");
		assertEquals("5.0", text(step));
		long moved = pressUntilStep(view);
		assertTrue(moved > 0 && moved % (5 * DAY) == 0, "moved " + moved);
	}

	@Test
	void eclipticViewsAndPlanes() throws Exception {
		PlanetsView view = startView();
		click(view.getJMenuBar(), "Ecliptic View");
		assertEquals("CyvaTix: Ecliptic View", edt(view::getTitle));
		// The X-Y and X-Z planes and the radius vectors must each give a different picture.
		BufferedImage xy = picture(view);
		click(view.getJMenuBar(), "X-Z plane");
		BufferedImage xz = picture(view);
		assertFalse(same(xy, xz));
		click(view.getJMenuBar(), "show radius vector");
		assertFalse(same(xz, picture(view)));
		click(view.getJMenuBar(), "Logarithmic Ecliptic View");
		assertEquals("CyvaTix: Logarithmic Ecliptic View", edt(view::getTitle));
		// Back in the logarithmic view, the Y-Z plane choice is enabled.
		assertTrue(edt(find(view.getJMenuBar(), JMenuItem.class, "Y-Z plane")::isEnabled));
	}

	@Test
	void equatorialView() throws Exception {
		PlanetsView view = startView();
		BufferedImage ecliptic = picture(view);
		click(view.getJMenuBar(), "Equatorial View");
		assertEquals("CyvaTix: Equatorial View", edt(view::getTitle));
		// The equatorial view turns off the X-Y plane choice.
		assertFalse(edt(find(view.getJMenuBar(), JMenuItem.class, "X-Y plane")::isEnabled));
		assertFalse(same(ecliptic, picture(view)));

		// the Sun's right ascension and declination, shown in the orbital parameters, against the
		// low-precision solar formula for the date in the GMT field
		JTable values = find(RulesTest.orbitalParameters(view, 0), JTable.class, null);
		// n counts days, possibly fractional, from a fixed instant given in milliseconds; the
		// lines below follow the formula named above, giving g and lambda and then right ascension
		// and declination in degrees.
		double n = (gmt(view) - 946728000000L) / (double) DAY;
		double g = Math.toRadians(357.529 + 0.98560028 * n);
		double lambda = Math.toRadians(280.459 + 0.98564736 * n + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
		double obliquity = Math.toRadians(23.439);
		double ra = Math.toDegrees(Math.atan2(Math.cos(obliquity) * Math.sin(lambda), Math.cos(lambda)));
		double dec = Math.toDegrees(Math.asin(Math.sin(obliquity) * Math.sin(lambda)));
		// Rows 9 and 10 of the first table are compared with right ascension and declination; half
		// a degree absorbs the formula's low precision.
		assertEquals(ra, (Double) edt(() -> values.getValueAt(9, 1)), 0.5);
		assertEquals(dec, (Double) edt(() -> values.getValueAt(10, 1)), 0.5);
	}

	@Test
	void horizontalViewAndObserverLocation() throws Exception {
		PlanetsView view = startView();
		click(view.getJMenuBar(), "Horizontal View");
		Window location = Gui.window("Observer Locations");
		// The title carries the observer's longitude, latitude and time zone; the local-time field
		// appears only in this view.
		assertEquals("CyvaTix: Horizontal View, longitude: 11.583, latitude: 48.133, time zone: 1", edt(view::getTitle));
		JTextField local = find(view, JTextField.class, "local time at time zone");
		assertTrue(edt(local::isVisible));
		assertTrue(text(local).endsWith("TZ 1"), text(local));
		assertEquals("0.0104", text(find(view, JTextField.class, "stepsize in earth days")));

		JTree tree = find(location, JTree.class, null);
		// Picking a leaf fills the longitude at once; the latitude is then typed over, and only
		// Apply passes the values on to the title and the local time.
		Gui.pickLondon(tree);
		assertEquals("-0.083", text(find(location, JTextField.class, "enter longitude")));
		Gui.type(find(location, JTextField.class, "enter latitude"), "50");
		click(location, "Apply");
		assertEquals("CyvaTix: Horizontal View, longitude: -0.083, latitude: 50.0, time zone: 0", edt(view::getTitle));
		assertTrue(text(local).endsWith("TZ 0"), text(local));
		Gui.pick(tree, 0, 1); // Addis ababa, north of the equator
		assertEquals("9.05", text(find(location, JTextField.class, "enter latitude")));

		// Close only hides the location window: the Location menu shows the very same instance
		// again.
		click(location, "Close");
		assertFalse(edt(location::isShowing));
		click(view.getJMenuBar(), "Location");
		assertTrue(Gui.window("Observer Locations") == location);
	}

	@Test
	void orbitalParametersDialog() throws Exception {
		PlanetsView view = startView();
		Window dialog = RulesTest.orbitalParameters(view, 3); // Sun, Mercury, Venus, Mars
		JComboBox<?> planets = find(dialog, JComboBox.class, null);
		List<JTable> tables = edt(() -> Gui.all(dialog, JTable.class, null));
		JTable values = tables.get(0);
		JTable editable = tables.get(1);
		// Row 0 of the value table holds a fixed value of the chosen planet, checked to nine
		// places.
		assertEquals(1.52371243, (Double) edt(() -> values.getValueAt(0, 1)), 1e-9);
		// Row 6 is one of the values that move with time: it must differ once a left press has
		// started a run.
		Object x = edt(() -> values.getValueAt(6, 1));
		PlanetsPanel panel = find(view, PlanetsPanel.class, null);
		Gui.mouse(panel, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
		waitFor("new dynamic values", () -> !x.equals(values.getValueAt(6, 1)));
		Gui.mouse(panel, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
		waitFor("the run to stop", () -> !running());

		// The edit is accepted and enables Apply; after Apply, choosing the planet again refreshes
		// the value table, whose row 6 must then differ.
		assertEquals(0.5, RulesTest.edit(dialog, 0, "0.5"));
		Object beforeApply = edt(() -> values.getValueAt(6, 1));
		assertTrue(edt(find(dialog, javax.swing.JButton.class, "Apply")::isEnabled));
		click(dialog, "Apply");
		Gui.run(() -> planets.setSelectedIndex(3));
		assertNotEquals(beforeApply, edt(() -> values.getValueAt(6, 1)));
		assertEquals(0.5, (Double) edt(() -> editable.getValueAt(0, 1)));

		// The menu stays disabled while the dialog is open, so it cannot be opened a second time
		// from the menu; Close enables it again.
		JMenu menu = find(view.getJMenuBar(), JMenu.class, "OrbitalParmeters");
		assertFalse(edt(menu::isEnabled));
		click(dialog, "Close");
		assertTrue(edt(menu::isEnabled));
	}

	@Test
	void riseTransitAndSetOfTheSunFromMunich() throws Exception {
		PlanetsView view = startView();
		Window dialog = RulesTest.riseTransitSet(view);
		// The Sun is the dialog's default planet.
		assertEquals("Sun", edt(() -> ((cyvatix.planetSystem.Planet) find(dialog, JComboBox.class, null).getSelectedItem()).sName));
		Gui.type(find(dialog, JTextField.class, "the date preceding"), "Dec 17, 2026");
		Gui.type(find(dialog, JTextField.class, "the number of consecutive"), "1");
		click(dialog, "Apply");
		String[] lines = text(find(dialog, JTextArea.class, null)).split("\n");
		// Two heading lines and then one line per transit, so asking for one transit gives three
		// lines.
		assertEquals(3, lines.length);
		String[] fields = lines[2].split("\t");
		// The fields of a line are tab-separated, in the order rise, transit, set.
		assertTime("17.12.2026 07:01", fields[0], " GMT");
		assertTime("17.12.2026 11:10", fields[1], " GMT");
		assertTime("17.12.2026 15:19", fields[2], " GMT");
		// The last word of each field is an angle in degrees; the rise and set angles are expected
		// to be equal and opposite.
		assertEquals(18.5, angle(fields[1]), 0.3);
		assertEquals(-54.3, angle(fields[0]), 0.5);
		assertEquals(54.3, angle(fields[2]), 0.5);
	}

	static void assertTime(String expected, String field, String zone) throws Exception {
		// Only the first 16 characters, date and minutes, are parsed, and times may differ by up
		// to three minutes; the zone suffix is checked separately as text.
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		long want = format.parse(expected).getTime();
		long got = format.parse(field.substring(0, 16)).getTime();
		assertTrue(Math.abs(got - want) <= 3 * 60000, expected + " vs " + field);
		assertTrue(field.contains(zone), field);
	}

	static double angle(String field) {
		// Takes the last space-separated word and drops the degree sign, e.g. a field ending in
		// "18.5°" gives 18.5.
		String[] parts = field.trim().split(" ");
		return Double.parseDouble(parts[parts.length - 1].replace("°", ""));
	}

	@Test
	void helpShowsTheGuideAndFollowsItsLinks() throws Exception {
		PlanetsView view = startView();
		click(view.getJMenuBar(), "Help about CyvaTix");
		Window help = Gui.window("Guide to CyvaTix");
		JEditorPane page = find(help, JEditorPane.class, null);
		// Waits until the guide has loaded more than 1000 characters before reading positions from
		// it.
		waitFor("the page", () -> page.getDocument().getLength() > 1000);
		JScrollPane scroll = find(help, JScrollPane.class, null);
		assertEquals(0, edt(() -> scroll.getViewport().getViewPosition().y));
		Point link = edt(() -> {
			String all = page.getDocument().getText(0, page.getDocument().getLength());
			// Clicks two characters into the link text, at the middle of its line, so the click
			// lands on the link and not at its edge.
			Rectangle r = page.modelToView2D(all.indexOf("Rise, transit and set times") + 2).getBounds();
			return new Point(r.x, r.y + r.height / 2);
		});
		Gui.run(() -> page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				link.x, link.y, 1, false, MouseEvent.BUTTON1)));
		// The view scrolling down shows that the link jumped to its section.
		waitFor("the section", () -> scroll.getViewport().getViewPosition().y > 0);

		click(view.getJMenuBar(), "Help about CyvaTix");
		Thread.sleep(300);
		// A second request must not open a second guide: exactly one FrmDocu is showing.
		assertEquals(1, edt(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof FrmDocu).count()));
	}

	@Test
	void aboutShowsReleaseAndContact() throws Exception {
		PlanetsView view = startView();
		// The dialog is modal, so a direct click through invokeAndWait would not return while it
		// shows.
		Gui.clickLater(view.getJMenuBar(), "About CyvaTix");
		Window about = Gui.window("About CyvaTix");
		find(about, JLabel.class, "CyvaTix release V1.3-Up2");
		find(about, JLabel.class, "Contact:  alex.sample@mail.example");
		assertNotNull(edt(() -> Gui.all(about, JLabel.class, null).get(0).getIcon()));
		assertTrue(edt(((javax.swing.JDialog) about)::isModal));
		java.awt.Component panel = edt(() -> ((javax.swing.JDialog) about).getContentPane().getComponent(0));
		// The content's preferred size must equal its actual size, so nothing of it is cut off.
		assertEquals(edt(panel::getPreferredSize), edt(panel::getSize), "the whole panel is shown");
	}

	@Test
	void closeDisposesTheViewAndItsWindows() throws Exception {
		PlanetsView view = startView();
		click(view.getJMenuBar(), "Horizontal View");
		Window location = Gui.window("Observer Locations");
		click(view.getJMenuBar(), "Help about CyvaTix");
		Window help = Gui.window("Guide to CyvaTix");
		// A run is started so that Close must also end the run thread, besides disposing the view,
		// the location window and the guide.
		click(view.getJMenuBar(), "run continuously");
		waitFor("the run", () -> running());
		click(view.getJMenuBar(), "Close");
		waitFor("the run to stop", () -> !running());
		assertFalse(edt(view::isDisplayable));
		assertFalse(edt(location::isDisplayable));
		assertFalse(edt(help::isDisplayable));

		SelectPlanets select = select();
		click(select, "Start");
		PlanetsView second = Gui.view();
		// Closing the selection window also disposes a view opened from it.
		click(select, "Close");
		assertFalse(edt(select::isDisplayable));
		assertFalse(edt(second::isDisplayable));
	}
}
