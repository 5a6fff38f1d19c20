/*
 * Shows a non-modal dialog for inspecting and editing one planet's orbit. Choosing a planet in the
 * combo box reloads both tables: the read-only table of static and dynamic values, and a table of
 * four editable orbital elements. The panel registers with PlanetsPanel as a step-complete
 * listener, and each nextPositionCompleted call refreshes only the dynamic rows. Editing a cell
 * triggers a single-cell tableChanged event, which enables Apply. Apply converts the angles to
 * radians and passes them to applyNewOrbParams. Closing disposes the dialog, and its windowClosed
 * handler unregisters the listener and notifies the parent view.
 */
package cyvatix.gui;

import cyvatix.planetSystem.Planet;
import cyvatix.util.AstroMath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 1) Architecture:
 *    Model for table: MyTableModel;
 *    Cell editor: MyTableCellEditor
 *
 * 2) Design:
 *    All Panel components have prefered size to have that cosmetic impression that
 *    they fit to each other when seen from distance. The main panel keeps the preferred
 *    size and can not be changed in size. No accessor methods are offered for size
 *    manipulation.
 *    Fonts are treated with the size of 11 pt.
 *
 */
public class PnlOrbitalParameters extends JPanel implements TableModelListener {
   /* Swing components */
   private JComboBox cmbPlanets;
   private JScrollPane ScrpOrbitalParams;
   private JTable TblOrbitalParams;
   private JScrollPane scrpEditableParams;
   private JTable TblEditableParams;
   private JButton BtnApply;
   private JButton BtnClose;

   /**
    * Used both as the panel's preferred size and as the dialog's size. The scroll panes are 15 px
    * narrower, so they fit inside.
    */
   private static final int PNL_WIDTH  = 300;
   private static final int PNL_HEIGHT = 570;

   private JDialog _dialog;
   private WindowAdapter _dialogWindowListener;

   private int _planetIndex;
   /**
    * The planet whose values are shown. Apply and every step update read it, so it must be set
    * before registration.
    */
   private Planet _selPlanet;
   /** array of names of orbital static parameters */
   private static final Object[] _orbitalParamNames = {
                                               "major axis in AU=149.598 km",
                                               "orbital period in earthdays",
                                               "sidereal day in earthdays",
                                               "sun day in earthdays",
                                               "obliquity of equator in degrees",
                                               "argument of vernal equinox in degrees",
                                               "ecliptic X-coordinate in AU",
                                               "ecliptic Y-coordinate in AU",
                                               "ecliptic Z-coordinate in AU",
                                               "rightascension in degrees",
                                               "declination in degrees",
                                               "azimuth in degrees",
                                               "altitude in degrees",
                                               "Greenw. mean sidereal time in degrees",
                                               "mean longitude in degrees" };

   /**
    * Row order matters: BtnApply reads rows 0 to 3 as eccentricity, inclination, argument of
    * perihelion and ascending node, and getEditableOrbParams fills the rows in that same order.
    */
   private Object[] _editableParamNames = {
                                               "numerical excentricity",
                                               "inclination of orbital in degrees",
                                               "argument of perihelion in degrees",
                                               "longitude of ascending node in degrees"};
   private static final String[] _tableHeaderEditableParams = {"Parameter Name", "Actual Value"};
   private static final String[] _tableHeaderOrbitalParams  = {"Parameter Name", "Value"};
   /**
    * Row 6 is "ecliptic X-coordinate" in the 15 names. Static values go into rows 0 to 5, and up
    * to nine dynamic values go into rows 6 to 14.
    */
   private static final int START_ROW_DYN_PARAMS    = 6;
   private static final int START_ROW_STATIC_PARAMS = 0;
   private static final int INDEX_NAMES_COL         = 0;
   private static final int INDEX_DATA_COL          = 1;

   private PlanetsView   _parent;
   private PlanetsPanel  _planetsPanel;

   private MyTableModel _modelOrbitalParams;
   private MyTableModel _modelEditableParams;

   private boolean _editableParamsChanged;
   /**
    * Kept as a field so Apply can cancel an edit that is still in progress.
    */
   private MyTableCellEditor _tblCellEditor;

   public PnlOrbitalParameters(PlanetsView parent, PlanetsPanel planetsPanel) {
      /* preset the table models */
      _parent              = parent;
      // Both models must exist before initComponents, because it installs them on the tables, and
      // JTable.setModel rejects null.
      _modelOrbitalParams  = new MyTableModel(_tableHeaderOrbitalParams);
      _modelEditableParams = new MyTableModel(_tableHeaderEditableParams);

      initComponents();
      // On a model with no rows yet, setColumnData allocates one row per name (15 rows, 2
      // columns). This fixes the row count, and later loads only fill the value column.
      _modelOrbitalParams.setColumnData(_orbitalParamNames, INDEX_NAMES_COL);
      TableColumn column = TblOrbitalParams.getColumnModel().getColumn(INDEX_NAMES_COL);
      column.setPreferredWidth(190);
      column.setResizable(true);

      _modelEditableParams.setColumnData(_editableParamNames, INDEX_NAMES_COL);
      // Only the value column becomes editable; the MyTableModel constructor leaves the names
      // column read-only.
      _modelEditableParams.setColumnEditable(INDEX_DATA_COL, true);
      TblEditableParams.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      /*the Names column*/
      column = TblEditableParams.getColumnModel().getColumn(INDEX_NAMES_COL);
      column.setPreferredWidth(190);
      column.setResizable(true);
      TableCellRenderer columnCellRenderer = new MyColCellRenderer();
      column.setCellRenderer(columnCellRenderer);
      /*the data column*/
      column = TblEditableParams.getColumnModel().getColumn(INDEX_DATA_COL);
      // Every edit of the value column goes through this editor, which BtnApply can cancel.
      _tblCellEditor  = new MyTableCellEditor(new JTextField());
      column.setCellEditor(_tblCellEditor);

      // Bulk loads fire row-update events whose column is ALL_COLUMNS (-1), and tableChanged
      // ignores those. Only a cell edit through setValueAt marks the parameters as changed.
      _modelEditableParams.addTableModelListener(this);
      /* pre-select the planet combo box */
      Planet[] allPlanets = planetsPanel.getAllPlanets();
      int planetsCount = allPlanets.length;
      for (int i = 0; i < planetsCount; i++) {
         cmbPlanets.addItem(allPlanets[i]);
      }
      _planetIndex = 0;
      // Selecting index 0 fires the combo box's action listener, which fills both tables for the
      // first planet before the dialog appears. If there are no planets, JComboBox throws
      // IllegalArgumentException here.
      cmbPlanets.setSelectedIndex(_planetIndex);
      _selPlanet = (Planet)cmbPlanets.getSelectedItem();
      /* register for positions/orbits updates */
      _planetsPanel = planetsPanel;
      // Registration comes after _selPlanet is set, because the step callback reads it.
      _planetsPanel.registerStepCompleteListener(this);

      /* prepare dialog */
      _dialog  = new JDialog(parent, "Orbital Parameters", false);
      _dialog.getContentPane().add(this);
      URL iconURL = this.getClass().getResource("images/icon_parameters.jpg");
      _dialog.setIconImage(new ImageIcon(iconURL).getImage());
      // A fixed window size is used instead of pack, so the title bar and borders take their space
      // out of the 300 by 570 px.
      _dialog.setSize(PNL_WIDTH, PNL_HEIGHT);
      _dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // windowClosed runs after the dialog is disposed, whether through the Close button or the
      // window's close control (DISPOSE_ON_CLOSE).
      _dialogWindowListener =
         new WindowAdapter() {
            public void windowClosed(WindowEvent ev) {
               Dialog_WindowClosed(ev);
            }
         };
      _dialog.addWindowListener(_dialogWindowListener);

      _dialog.setResizable(false);
      _dialog.setVisible(true);
   }

   /**
    * This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents() {
      cmbPlanets = new JComboBox<Planet>();
      ScrpOrbitalParams = new JScrollPane();
      TblOrbitalParams = new JTable();
      scrpEditableParams = new JScrollPane();
      TblEditableParams = new JTable();
      BtnApply = new JButton();
      BtnClose = new JButton();

      setFont(new Font("Arial", 0, 11));
      setPreferredSize(new java.awt.Dimension(PNL_WIDTH, PNL_HEIGHT));
      setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));

      cmbPlanets.setFont(new Font("Arial", 0, 11));
      cmbPlanets.setBorder(BorderFactory.createTitledBorder(null, "Select Planet", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", 0, 11), Color.blue));
      cmbPlanets.setPreferredSize(new java.awt.Dimension(90, 45));
      cmbPlanets.setRenderer(new CmbPlanetsCellRenderer());
      // JComboBox fires this on user choices and on programmatic selection alike, including the
      // one in the constructor.
      cmbPlanets.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cmbPlanets_ActionPerformed(e);
         }
      });

      add(cmbPlanets);

      ScrpOrbitalParams.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Static & dynamic parameters", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", 0, 11), Color.blue));
      ScrpOrbitalParams.setFocusable(false);
      ScrpOrbitalParams.setFont(new Font("Arial", 0, 11));
      ScrpOrbitalParams.setPreferredSize(new java.awt.Dimension(PNL_WIDTH-15, 280));
      TblOrbitalParams.setBackground(UIManager.getDefaults().getColor("CheckBox.background"));
      TblOrbitalParams.setFont(new Font("Arial", 0, 11));
      TblOrbitalParams.setModel(_modelOrbitalParams);
      TblOrbitalParams.setToolTipText("static or dynamic orbital parameters of the selected planet");
      TblOrbitalParams.setFocusable(false);
      TblOrbitalParams.setRequestFocusEnabled(false);
      TblOrbitalParams.setRowSelectionAllowed(false);
      TblOrbitalParams.setUpdateSelectionOnSort(false);
      ScrpOrbitalParams.setViewportView(TblOrbitalParams);

      add(ScrpOrbitalParams);
      scrpEditableParams.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Editable Parameters", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, new Font("Arial", 0, 11), Color.blue));
      scrpEditableParams.setFont(new Font("Arial", 0, 11));
      scrpEditableParams.setPreferredSize(new java.awt.Dimension(PNL_WIDTH-15, 105));
      TblEditableParams.setFont(new Font("Arial", 0, 11));
      TblEditableParams.setModel(_modelEditableParams);
      TblEditableParams.setToolTipText("edit  a parameter  & terminate  by ENTER key. Valid values: num. excentricity:[0, 0.9], all angles: [-180, 180]");
      TblEditableParams.setRowSelectionAllowed(false);
      // Typing into a cell moves keyboard focus into the editor's text field, so the keystrokes
      // land there.
      TblEditableParams.setSurrendersFocusOnKeystroke(true);
      scrpEditableParams.setViewportView(TblEditableParams);

      add(scrpEditableParams);
      BtnApply.setFont(new Font("Arial", 0, 11));
      BtnApply.setText("Apply");
      BtnApply.setToolTipText("applies edited parameters, if no parameter is just edited");
      BtnApply.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
      BtnApply.setPreferredSize(new java.awt.Dimension(65, 25));
      BtnApply.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            BtnApply_ActionPerformed(e);
         }
      });

      add(BtnApply);
      BtnClose.setFont(new Font("Arial", 0, 11));
      BtnClose.setText("Close");
      BtnClose.setToolTipText("close the form without applying the edited parameters");
      BtnClose.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
      BtnClose.setPreferredSize(new java.awt.Dimension(65, 25));
      BtnClose.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            BtnClose_ActionPerformed(e);
         }
      });

      add(BtnClose);
   }

   private void BtnApply_ActionPerformed(ActionEvent e) {
      /* If an editable parameter cell is being edited, the cell editor
       * is cancelled instead of applying the parameters. */

      int selCol = TblEditableParams.getEditingColumn();
      int selRow = TblEditableParams.getEditingRow();
      if (selCol != -1 && selRow != -1) {
         /* cancel editing in cell editor */
         _tblCellEditor.cancelCellEditing();
         Toolkit.getDefaultToolkit().beep();
         /* move focus to the table */
         TblEditableParams.requestFocusInWindow();
      }
      else {
         /* angles are converted from degrees to radians */
         double ecc   = ((Double)_modelEditableParams.getValueAt(0, INDEX_DATA_COL)).doubleValue();
         // For example, 90 degrees give about 1.5708 radians.
         double incl  = ((Double)_modelEditableParams.getValueAt(1, INDEX_DATA_COL)).doubleValue() * AstroMath.DEGREE_TO_Rad;
         // The casts expect each cell to hold a Double, as loaded from getEditableOrbParams.
         // setValueAt ignores null values, so an edit never empties a cell. Eccentricity has no
         // unit and is left unconverted.
         double argPj = ((Double)_modelEditableParams.getValueAt(2, INDEX_DATA_COL)).doubleValue() * AstroMath.DEGREE_TO_Rad;
         double lngAN = ((Double)_modelEditableParams.getValueAt(3, INDEX_DATA_COL)).doubleValue() * AstroMath.DEGREE_TO_Rad;

         /* apply the edited parameters to the selected planet */
         _planetsPanel.applyNewOrbParams(_selPlanet, ecc, incl, argPj, lngAN);
         // Apply stays disabled until the next single-cell edit enables it again through
         // tableChanged.
         BtnApply.setEnabled(false);
         _editableParamsChanged = false;
      }
   }

   private void BtnClose_ActionPerformed(ActionEvent e) {
      // Disposing the dialog triggers windowClosed, which performs the cleanup in
      // Dialog_WindowClosed.
      _dialog.dispose();
   }

   private void cmbPlanets_ActionPerformed(ActionEvent e) {
      // This also runs for the programmatic selection in the constructor. Edited values that were
      // not applied are overwritten by the planet's stored values.
      _planetIndex = cmbPlanets.getSelectedIndex();
      _selPlanet = (Planet)cmbPlanets.getSelectedItem();
      /* load static parms for selected planet; dynamic params are handled below */
      loadStaticOrbParamters(_selPlanet);
      /* load dynamic parms for selected planet */
      loadDynamicOrbParameters(_selPlanet);
      // A reload fires only ALL_COLUMNS events, so Apply stays disabled until the user edits a
      // cell.
      _editableParamsChanged = false;
      BtnApply.setEnabled(false);
   }

   private void Dialog_WindowClosed(WindowEvent event) {
      // After this, step updates stop reaching this panel, which is no longer shown.
      _planetsPanel.unregisterStepCompleteListener();
      _parent.PnlOrbitalParametersClosed();
      _dialog.removeWindowListener(_dialogWindowListener);
   }

   public void tableChanged(TableModelEvent e) {
      // Row-update events from setColumnData and setPartColumnData report column -1.
      // fireTableCellUpdated, called from setValueAt, reports the edited column index.
      int curCol = e.getColumn();
      if(curCol < 0) {
         /* all columns: the data has been loaded */
      }
      else {
         /* a single editable parameter cell has been changed */
         BtnApply.setEnabled(true);
         _editableParamsChanged = true;
      }
   }

   public void nextPositionCompleted() {
      // Only rows 6 onward change on each step; the static rows and the editable table stay as
      // they are.
      loadDynamicOrbParameters(_selPlanet);
   }

   private void loadStaticOrbParamters(Planet planet) {
      /* fill unchangable params for the selected planet */
      Double[] staticOrbParams = planet.getStaticOrbParams();
      // Values are written from row 0 and clipped only at row 14, so six static values fill
      // exactly rows 0 to 5.
      _modelOrbitalParams.setPartColumnData(staticOrbParams, INDEX_DATA_COL, START_ROW_STATIC_PARAMS);

      /* fill changable params for the selected planet */
      Double[] editableOrbParams = planet.getEditableOrbParams();
      // Writes min(4, number of values) rows and replaces any edited, unapplied values in the
      // value column.
      _modelEditableParams.setColumnData(editableOrbParams, INDEX_DATA_COL);

   }

   private void loadDynamicOrbParameters(Planet planet) {
      Double[] dynOrbParams = planet.getDynOrbParams();
      // With nine values, rows 6 to 14 are overwritten, and a row-update event is fired for just
      // those rows.
      _modelOrbitalParams.setPartColumnData(dynOrbParams, INDEX_DATA_COL, START_ROW_DYN_PARAMS);
   }
}
