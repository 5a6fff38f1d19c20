/*
 * Applet entry point that builds and shows the planet selection window on the Swing event thread
 * when the applet is initialized.
 */
package cyvatix.gui;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public class Appl_CyvaTix extends JApplet
{
	public void init() 
	{
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run() 
			{
				SelectPlanets sPlanets = new SelectPlanets();
				sPlanets.setVisible(true);
			}
		});
	}

	public Appl_CyvaTix()
	{
		super();
	}
	
	public void start()
	{}	
	
	public void stop()
	{}	

}
