package cyvatix.gui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Drives the program's windows as a user does: finds controls by their text and presses them. */
final class Gui {

	private Gui() {
	}

	static <T> T edt(Callable<T> call) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return call.call();
		}
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	static void run(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** Waits up to ten seconds until the condition, checked on the event thread, holds. */
	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!edt(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	static Window window(String title) throws Exception {
		return showing("window " + title, w -> title.equals(
				w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null));
	}

	static PlanetsView view() throws Exception {
		return (PlanetsView) showing("the planets view", w -> w instanceof PlanetsView);
	}

	private static Window showing(String what, Predicate<Window> wanted) throws Exception {
		AtomicReference<Window> found = new AtomicReference<Window>();
		waitFor(what, () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && wanted.test(w)) {
					found.set(w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/** Picks "London Uk" in a locations tree, as a user clicks the leaf. */
	static void pickLondon(JTree tree) throws Exception {
		pick(tree, 3, 39);
	}

	/** Selects a location leaf by the index of its continent and its index there. */
	static void pick(JTree tree, int continent, int location) throws Exception {
		run(() -> {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getChild(tree.getModel().getRoot(), continent);
			tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node.getChildAt(location)).getPath()));
		});
	}

	/** Finds a component by its text, or by the start of its tooltip; null finds the first of the type. */
	static <T extends Component> T find(Container root, Class<T> type, String key) throws Exception {
		T found = edt(() -> search(root, type, key));
		assertNotNull(found, type.getSimpleName() + " " + key);
		return found;
	}

	private static <T extends Component> T search(Container root, Class<T> type, String key) {
		List<T> found = all(root, type, key);
		return found.isEmpty() ? null : found.get(0);
	}

	/** All components of the type under root, menus included, in the order of the component tree. */
	static <T extends Component> List<T> all(Container root, Class<T> type, String key) {
		List<T> found = new ArrayList<T>();
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		for (Component c : children) {
			if (type.isInstance(c) && matches(c, key)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type, key));
			}
		}
		return found;
	}

	private static boolean matches(Component c, String key) {
		if (key == null) {
			return true;
		}
		String text = c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
		String tip = c instanceof JComponent ? ((JComponent) c).getToolTipText() : null;
		return key.equals(text) || (tip != null && tip.startsWith(key));
	}

	static void click(Container root, String text) throws Exception {
		AbstractButton button = find(root, AbstractButton.class, text);
		run(button::doClick);
	}

	/** A menu item that opens a modal dialog: pressed later, so the caller can find the dialog. */
	static void clickLater(Container root, String text) throws Exception {
		AbstractButton button = find(root, AbstractButton.class, text);
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The menus OrbitalParmeters and Rise&Transit&Set react to a mouse press on the menu itself. */
	static void clickMenu(PlanetsView view, String text) throws Exception {
		JMenu menu = find(view.getJMenuBar(), JMenu.class, text);
		SwingUtilities.invokeLater(() -> menu.dispatchEvent(new MouseEvent(menu, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	static void mouse(Component c, int id, int button) throws Exception {
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? mask : 0,
				200, 200, 1, false, button)));
	}

	/** Types text into a field and leaves it, which runs the program's focus-lost check. */
	static String type(JTextField field, String text) throws Exception {
		return edt(() -> {
			field.setText(text);
			for (FocusListener l : field.getFocusListeners()) {
				if (l.getClass().getName().startsWith("cyvatix")) {
					l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
				}
			}
			return field.getText();
		});
	}

	static String text(javax.swing.text.JTextComponent field) throws Exception {
		return edt(field::getText);
	}

	static void disposeAll() throws Exception {
		run(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		run(() -> {
		});
	}
}
