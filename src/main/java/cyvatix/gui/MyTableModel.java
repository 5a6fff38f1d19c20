package cyvatix.gui;

import javax.swing.table.AbstractTableModel;

/**
 * AbstractTableModel with any number of columns and any number of rows as necessary
 */
public class MyTableModel extends AbstractTableModel {
   private Object[][] data   = null;
   private String[] _columnNames;
   private boolean[] canEdit;
   private int _noOfColumns;

   /**
    * Column names are kept as passed, not copied. canEdit always has one entry per column, all
    * false at first. An empty names array gives a single column titled "Title1".
    */
   public MyTableModel(String[] columnNames) {
      _noOfColumns = columnNames.length;
      if (_noOfColumns > 0) {
         _columnNames = columnNames;
         canEdit = new boolean[_noOfColumns];
         for (int i = 0; i < _noOfColumns; i++) {
            canEdit[i] = false;
         }
      }
      else {
         /* no column names given: fall back to a single default column */
         _noOfColumns = 1;
         _columnNames = new String[1];
         _columnNames[0] = "Title1";
         canEdit = new boolean[1];
         canEdit[0] = false;
      }
   }

   /** public void SetData(Object[][] data)
    * Sets the table data to data
    * @param data - content for the rows and columns of the table model
    * precondition:
    *    only the data of the fully filled table cells is provided for the table.
    */
   public void setData(Object[][] data) {
      // The array is kept as given and no model event is fired, so an attached table is not told
      // about the new content.
      this.data=data;
   }

   /** public void SetData(Object[] data, int ColNo)
    * Sets the table data of the rows of only one column.
    * @param data - contents for the rows of the table model of only one column
    * @param ColNo - column, that has to be updated
    * precondition:
    *    only the data of the fully filled table cells is provided for the table.
    * hints:
    *    old and new arraymax rows have to be equal
    */
   public void setColumnData(Object[] data, int ColNo) {
      int maxRows;

      maxRows = data.length;

      // The first call fixes the row count at this column's length. Later calls write at most the
      // existing rows and drop extra entries: with 15 rows and 20 values, only rows 0..14 are
      // written.
      if (this.data == null) {
         this.data=new Object[maxRows][_noOfColumns];
      }
      else {
         maxRows = Math.min(maxRows, this.data.length);
      }

      for (int i = 0; i < maxRows; i++) {
         this.data[i][ColNo] = data[i];
      }
      fireTableRowsUpdated(0, maxRows-1);
   }

   /**
    * Copies data into column ColNo starting at row startRow, clipped to the rows that are left.
    * With 15 rows, start 6 and 9 values, rows 6..14 are written. Nothing happens until the row
    * array exists.
    */
   public void setPartColumnData(Object[] data, int ColNo, int startRow) {
      if (this.data != null) {
         int dataLen = data.length;
         int portionLen=this.data.length - startRow;
         int end = Math.min(dataLen, portionLen);

         for (int i = 0; i < end; i++) {
            this.data[startRow][ColNo]=data[i];
            startRow++;
         }

         // startRow has been advanced by end, so this reports exactly the rows written, e.g. 6
         // to 14.
         fireTableRowsUpdated(startRow-end, startRow-1);
      }
   }

   /** public void setColumnEditable(int colNo, boolean b)
    * allows an editable column.
    * @param colNo - index of the column to be editable
    * @param b - state of editable
    */
   public void setColumnEditable(int colNo, boolean b) {
      canEdit[colNo] = b;
   }

   /** public boolean isCellEditable(int row, int col)
    * Returns true if the cell at rowIndex and columnIndex is editable. Otherwise, setValueAt on
    * the cell will not change the value of that cell.
    * @param row - rowIndex of the cell
    * @param col - columnIndex of the cell
    */
   public boolean isCellEditable(int row, int col)
   {
      //note that the data/cell address is constant,
      //no matter where the cell appears onscreen.
      if (canEdit[col])
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   public Class getColumnClass(int c)
   {
      Class retClass;
      // The column class comes from row 0's value. An empty table or a null cell gives Object, so
      // the table uses its default renderer.
      if (data.length >= 1 && data[0][c] != null) {
         retClass = data[0][c].getClass();
      }
      else {
         retClass = Object.class;
      }
      return retClass;
   }

   /** public int getColumnCount()
    * Returns the number of columns in the model.
    */
   public int getColumnCount() {
      return _noOfColumns;
   }

   /** public int getRowCount()
    * Returns the number of rows in the model.
    */
   public int getRowCount() {
      return data.length;
   }

   /** public String getColumnName(int col)
    * Returns the name of the column at columnIndex. This is used to initialize the
    * table's column header name. Note: this name does not need to be unique; two columns in a table
    * can have the same name.
    * @param col - columnIndex of the column
    */
   public String getColumnName(int col) {
      return _columnNames[col];
   }

   /** public Object getValueAt(int row, int col)
    * Returns the value for the cell at <I>rowIndex</I> and <I>columnIndex</I>.
    * @param row - row index of the cell
    * @param col - column index of the cell
    */
   public Object getValueAt(int row, int col) {
      return data[row][col];
   }

   /** public void setValueAt(Object value, int row, int col)
    * Sets the cell's value at row and col
    * @param value - (Object) - the value of the data cell
    * @param row - row of the data cell
    * @param col - column of the data cell
    */
   public void setValueAt(Object value, int row, int col)
   {
      // Null values and negative indices are ignored without firing an event.
      if (value != null && row >= 0 && col >= 0)
      {
         data[row][col] = value;
         fireTableCellUpdated(row, col);
      }
   }

   public String toString()
   {
      StringBuffer str = new StringBuffer();

      for (int i=0; i<data.length; i++)
      {
         int colcount=data[i].length;
         for (int j=0; j<colcount; j++)
         {
            // Every cell must be non-null here.
            str.append(data[i][j].toString() + " ");
         }
         str.append("\n");
      }

      return str.toString();
   }
}
