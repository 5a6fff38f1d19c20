/*
 * Stand-in for an applet host. No applet host is served for Java 17, so this does the host's
 * part for Appl_CyvaTix and no more: it creates the applet, calls init() and then start().
 *
 * Run after the build: java -cp target/cyvatix.jar examples/AppletHost.java
 */
import cyvatix.gui.Appl_CyvaTix;

public class AppletHost {

	public static void main(String[] args) {
		Appl_CyvaTix applet = new Appl_CyvaTix();
		applet.init();
		applet.start();
	}
}
