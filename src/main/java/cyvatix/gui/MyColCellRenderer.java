/*
 * Table cell renderer that paints unselected cells in the look-and-feel's check-box background
 * colour and never draws the focus border, so a column looks read-only.
 */
package cyvatix.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * custom table cell renderer for displaying table cells being not editable
 * 
 */
public class MyColCellRenderer extends DefaultTableCellRenderer {

    private static final Color NON_EDIT_BACKGROUND = UIManager.getDefaults().getColor("CheckBox.background");

    public MyColCellRenderer() {
        super();
        setBackground(NON_EDIT_BACKGROUND);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Passing false as hasFocus suppresses the focus border even on the focused cell.
        return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
    }
}
