/*
 * Draws each Planet entry of a list or combo box as a label with its name, blue when selected and
 * black otherwise.
 */
package cyvatix.gui;

import cyvatix.planetSystem.Planet;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CmbPlanetsCellRenderer extends JLabel implements ListCellRenderer
{
    private static final Color selectedFrontOn  = java.awt.Color.blue; 
    private static final Color selectedFrontOff = java.awt.Color.black; 

    private static final Color selectedBackOn   = new java.awt.Color(206, 207, 206); 
    private static final Color selectedBackOff  = new java.awt.Color(206, 207, 206); 

    public CmbPlanetsCellRenderer()
    {
        // Opaque, so the label fills its own background when it is painted.
        setOpaque(true);
    }

    /** Internal method
     * If the value is null, a blank is shown to preserve the height of the cell
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        if (value==null)
        {
            this.setText(" ");
            return this;
        }

        // The cast requires every non-null entry to be a Planet; any other type throws
        // ClassCastException.
        Planet oPlanet = (Planet)value;
        this.setText(oPlanet.sName);
        this.setForeground(isSelected ? selectedFrontOn : selectedFrontOff);
        return this;
    }
}
