/*
 * Renders the locations tree. A node holding a Location shows its name, longitude, latitude and
 * time zone with a leaf icon. Any other node shows its user object's text with an open or closed
 * folder icon that follows its expanded state.
 */
package cyvatix.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * class for rendering the locations tree
 * 
 */
public class LocationTreeCellRenderer extends DefaultTreeCellRenderer {

    private Icon _openIcon;
    private Icon _closedIcon;
    private Icon _leafIcon;

    public LocationTreeCellRenderer() {
        super();
        setFont(new Font("Arial", 0, 12));
        // A separate default renderer supplies the look-and-feel's standard icons, so the icon
        // depends on the user object's type rather than on the leaf flag.
        DefaultTreeCellRenderer r = new DefaultTreeCellRenderer();
        _openIcon = r.getOpenIcon();
        _closedIcon = r.getClosedIcon();
        _leafIcon = r.getLeafIcon();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Sets the selection colours and default state before the text and icon are replaced.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Every node must be a DefaultMutableTreeNode, and a non-Location user object must be
        // non-null for toString.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object o = node.getUserObject();
        if (o instanceof Location) {
            Location loc = (Location) o;
            setText(loc.name + ", longitude: " + loc.geoLongitude + ", latitude: " + loc.geoLatitude + ", time zone: " + loc.timeZone);
            setIcon(_leafIcon);
        } else {
            setText(o.toString());
            if (expanded) {
                setIcon(_openIcon);
            } else {
                setIcon(_closedIcon);
            }
        }
        return this;
    }
}
