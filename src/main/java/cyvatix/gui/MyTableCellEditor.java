package cyvatix.gui;

import cyvatix.util.NumberConverter;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * MyTableCellEditor is a customized table cell editor
 * that allows only input values being a float within given limits
 */
public class MyTableCellEditor
        extends AbstractCellEditor
        implements TableCellEditor, ActionListener {

    /**
     * The constructor overwrites this initial 2 with 1.
     */
    private int _clickCountToStart = 2;
    /**
     * the text field displayed as cell editor
     */
    private JTextField _editorComponent;
    /**
     * the formerly stored number that was to be edited
     * for checking if it has been modified
     */
    private Object _oldValue;
    /**
     * the row number of the cell to edit
     */
    private int _selRow;
    /**
     * the column number of the cell to edit
     */
    private int _selCol;
    //
    private static final int IND_EXCENTRICITY = 0;
    private static final int IND_INCLINATION = 1;
    private static final int IND_PERIHEL = 2;
    private static final int IND_LONG = 3;

    /**
     * Constructor, let start the editing by setting the
     * number of mouse clicks to 1
     *
     * @param textfield the text field used as cell editor
     */
    public MyTableCellEditor(JTextField textfield) {
        _editorComponent = textfield;
        _editorComponent.setHorizontalAlignment(JTextField.RIGHT);
        _clickCountToStart = 1;
        _editorComponent.addActionListener(this);
    }

    /**
     * set the selection as number of mouse clicks being necessary to start editing
     *
     * @param clickCount required number of mouse clicks to start editing
     */
    public void setClickCountToStart(int clickCount) {
        _clickCountToStart = clickCount;
    }

    public int getClickCountToStart() {
        return _clickCountToStart;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        _selRow = row;
        _selCol = column;
        _oldValue = value;
        // Cell values must be Doubles; any other type throws a ClassCastException.
        String stringValue = NumberConverter.format((Double) value);
        _editorComponent.setText(stringValue);
        return _editorComponent;
    }

    /**
     * This returns null after firing editingCanceled when the text is unchanged, unparsable or out
     * of range. Bounds are inclusive and chosen by row: row 0 allows 0 to 0.9, rows 1 to 3 allow
     * -180 to 180, and other rows accept any number.
     */
    @Override
    public Object getCellEditorValue() {
        //
        String stringValue = _editorComponent.getText();
        double dNewValue = 0;
        try {
            dNewValue = NumberConverter.parse(stringValue);
            // An exactly equal value counts as no edit, so nothing is written back.
            if (dNewValue == ((Double) _oldValue).doubleValue()) {
                fireEditingCanceled();
                return null;
            }
            // test if parameter in right bounds (if it is a parameter)
            double dMin, dMax;
            switch (_selRow) {
                case IND_EXCENTRICITY:
                    dMin = 0;
                    dMax = 0.9;
                    break;
                case IND_INCLINATION:
                case IND_PERIHEL:
                case IND_LONG:
                    dMin = -180;
                    dMax = 180;
                    break;
                default:
                    return dNewValue;
            }
            if (dNewValue >= dMin && dNewValue <= dMax) {
                return dNewValue;
            }
        } catch (ParseException e) {
        }
        Toolkit.getDefaultToolkit().beep();
        fireEditingCanceled();
        return null;
    }

    public Component getComponent() {
        return _editorComponent;
    }

    /**
     * a mouse event starts the editing only with the required number of clicks
     *
     * @param context the event that may start the editing
     */
    @Override
    public boolean isCellEditable(EventObject context) {

        if (context instanceof MouseEvent) {
            // Non-mouse events, such as key presses, always start editing.
            return ((MouseEvent) context).getClickCount() >= _clickCountToStart;
        }
        return true;
    }

    /**
     * select all text after the run of mouse click
     *
     * @param anEvent display context
     *
     * @return true = cell content selected
     */
    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        _editorComponent.setSelectionStart(0);
        // The end is clamped to the text length, so text longer than 50 characters is only partly
        // selected.
        _editorComponent.setSelectionEnd(50);
        return true;
    }

    /**
     * @param anEvent not used
     *
     * @return the start always successful
     */
    public boolean startCellEditing(EventObject anEvent) {
        return true;
    }

    /**
     * stops the editing when the text field fires an action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Pressing Enter in the field ends editing, and the table then asks getCellEditorValue for
        // the new value.
        fireEditingStopped();
    }
}
