/*
 * Builds the main window that shows a row of planet icons above a PlanetsPanel drawing, with menus
 * for the view type, the axis plane, the radius vector, the time direction, the run mode, and
 * several dialogs. The constructor calls initComponents to create ten empty labels, the menus and
 * the listeners. createPlanetImages then fills one label per selected planet plus one for the
 * central planet, and the PlanetsPanel is added last to the content pane. Menu handlers pass each
 * choice on to the PlanetsPanel and keep _viewType, _iAbsciss and _iOrdinate as shared state.
 * Child windows disable their menu entry and later call the protected callbacks to enable it
 * again, and resizing gives the panel whatever height the label rows leave free.
 */
package cyvatix.gui;

import cyvatix.Const;

import java.awt.EventQueue;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The GUI to show the planets.
 */
@SuppressWarnings("serial")
public class PlanetsView extends javax.swing.JFrame {

  /** Instance of PlanetsPanel to show the visible planets */
  private PlanetsPanel _planetsPanel;
  /** Label of the central planet, the last of the planet labels */
  private JLabel _lastPlanetLabel;
  /** reference to frame to input observer's location */
  private FrmLocation _frmLocation = null;
  /** reference to frame with help information */
  private FrmDocu _frmDocu = null;
  /** Vertical gap of the layout of the content pane */
  private static final int FRM_VERTICAL_GAP = 1;
  /** Horizontal gap between JLabels for the planet icons */
  private static final int FRM_HORIZONTAL_GAP = 5;
  /** width of the labels with the planet icons */
  private static final int WIDTH_PLANET_LABEL = 51;
  /** height of the labels with the planet icons */
  private static final int HEIGHT_PLANET_LABEL = 40;
  /** One of the views from which the user can choose */
  private static final String ECLIPTIC = "Ecliptic View";
  /** One of the views from which the user can choose */
  private static final String LOG_ECLIPTIC = "Logarithmic Ecliptic View";
  /** One of the views from which the user can choose */
  private static final String EQUATORIAL = "Equatorial View";
  /** One of the views from which the user can choose */
  private static final String HORIZONTAL = "Horizontal View";
  /** No of the axis along the absciss (x axis) must be 0, 1, 2 */
  private int _iAbsciss;
  /** No of the axis along the ordinate (y axis) must be 0, 1, 2 */
  private int _iOrdinate;

  /** Image used as icon of the frame */
  private URL _iconImgUrl;

  /** height of the top insets plus the menu bar and the vertical gap */
  private int _heightInsetsMenubar;
  /** height of the bottom insets of the frame */
  private int _heightInsetsBottom;
  /** number of selected planets */
  private int _noSelectedPlanets;
  /** Type of the view */
  private int _viewType; // 0: ecliptic view, 1: log ecliptic view,
  // 2: equatorial view, 3:horizontal view
  private javax.swing.JMenuItem mitAbout;
  private javax.swing.JCheckBoxMenuItem mitchkHorizontal;
  private javax.swing.JCheckBoxMenuItem mitchkEcliptic;
  private javax.swing.JCheckBoxMenuItem mitchkEquatorial;
  private javax.swing.JMenuItem mitClose;
  private javax.swing.JCheckBoxMenuItem mitchkLogEcliptic;
  private javax.swing.JMenuItem mitHelpPlanets;
  /**
   * Ten labels take content pane indices 0 to 9, ahead of the PlanetsPanel, so createPlanetImage
   * can look a label up by its index; any label not filled stays empty.
   */
  private javax.swing.JLabel lblPlanet0;
  private javax.swing.JLabel lblPlanet1;
  private javax.swing.JLabel lblPlanet2;
  private javax.swing.JLabel lblPlanet3;
  private javax.swing.JLabel lblPlanet4;
  private javax.swing.JLabel lblPlanet5;
  private javax.swing.JLabel lblPlanet6;
  private javax.swing.JLabel lblPlanet7;
  private javax.swing.JLabel lblPlanet8;
  private javax.swing.JLabel lblPlanet9;
  private javax.swing.JCheckBoxMenuItem chkMnuPlaneX_Y;
  private javax.swing.JCheckBoxMenuItem chkMnuPLaneX_Z;
  private javax.swing.JCheckBoxMenuItem chkMnuPlaneY_Z;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator2;
  private javax.swing.JSeparator jSeparator3;
  private javax.swing.JMenuItem mitLocation;
  private javax.swing.JMenuBar menuBar;
  private javax.swing.JMenu mnuFile;
  private javax.swing.JMenu mnuHelp;
  private javax.swing.JMenu mnuOptions;
  private javax.swing.JMenu mnuParameters;
  private javax.swing.JMenu mnuRiseTransSet;
  private javax.swing.JMenu mnuViews;
  private javax.swing.JCheckBoxMenuItem chkMnuVector;
  private javax.swing.JCheckBoxMenuItem chkMnuForward;
  private javax.swing.JCheckBoxMenuItem chkMnuBackward;
  private javax.swing.JCheckBoxMenuItem chkMnuContinous;
  private javax.swing.JCheckBoxMenuItem chkMnuSingleStep;
  /**
   * Each group makes its check box menu items exclusive, so selecting one clears the others in the
   * same group.
   */
  private javax.swing.ButtonGroup btnGrpViews;
  private javax.swing.ButtonGroup btnGrpPlaneOptions;
  private javax.swing.ButtonGroup btnGrpDirections;
  private javax.swing.ButtonGroup btnGrpRunOptions;

  /**
   * Construct a JFrame to show selected planets.
   * 
   * @param centralPlanet
   *          code for the planet at the center of the plot
   * @param otherPlanets
   *          codes for the selected planets to plot
   */
  public PlanetsView (int centralPlanet, int[] otherPlanets) {
    // Must be set before initComponents, which reads it for the frame's icon image.
    _iconImgUrl = getClass ().getResource ("images/Venus.jpg");
    initComponents ();

    // Overrides the size computed by pack in initComponents.
    setSize (820, 650);
    setLocationRelativeTo (null);
    // Runs before the PlanetsPanel is added, while the content pane holds only the ten labels, so
    // otherPlanets may have at most nine entries; the central planet takes the label right after
    // them.
    createPlanetImages (centralPlanet, otherPlanets);
    _noSelectedPlanets = otherPlanets.length;
    // Index otherPlanets.length is the label that createPlanetImages gave to the central planet.
    _lastPlanetLabel = (JLabel) getContentPane ().getComponent (
        _noSelectedPlanets);
    // pack in initComponents made the frame displayable, so the insets and menu bar height are
    // real values here; PlanetsViewResized subtracts them to find the space left for the panel.
    _heightInsetsMenubar = getInsets ().top + menuBar.getHeight ()
        + FRM_VERTICAL_GAP;
    _heightInsetsBottom = getInsets ().bottom;
    // Keeps the menu and _viewType in step at the log ecliptic view, which also sets the starting
    // title.
    mitchkLogEcliptic.setSelected (true);
    _viewType = CoordinateSystem.VIEW_LOG_ECLIPTIC;

    chkMnuPlaneX_Y.setSelected (true);
    chkMnuForward.setSelected (true);

    _iAbsciss = Const.DEF_ABSCISS;
    _iOrdinate = Const.DEF_ORDINATE;
    // 800 x 420 is only a starting size, because PlanetsViewResized resizes the panel to the
    // frame.
    _planetsPanel = new PlanetsPanel (800, 420, centralPlanet, otherPlanets);
    getContentPane ().add (_planetsPanel);
    setTitle ("CyvaTix: " + LOG_ECLIPTIC);
    // Copies the menu defaults from initComponents into the panel so the drawing matches the check
    // marks from the start.
    _planetsPanel.setRadiusVector (chkMnuVector.isSelected ());
    _planetsPanel.setTimeForward (chkMnuForward.isSelected ());
  } // constructor

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents () {
    btnGrpViews = new javax.swing.ButtonGroup ();
    btnGrpPlaneOptions = new javax.swing.ButtonGroup ();
    btnGrpDirections = new javax.swing.ButtonGroup ();
    btnGrpRunOptions = new javax.swing.ButtonGroup ();
    lblPlanet0 = new javax.swing.JLabel ();
    lblPlanet1 = new javax.swing.JLabel ();
    lblPlanet2 = new javax.swing.JLabel ();
    lblPlanet3 = new javax.swing.JLabel ();
    lblPlanet4 = new javax.swing.JLabel ();
    lblPlanet5 = new javax.swing.JLabel ();
    lblPlanet6 = new javax.swing.JLabel ();
    lblPlanet7 = new javax.swing.JLabel ();
    lblPlanet8 = new javax.swing.JLabel ();
    lblPlanet9 = new javax.swing.JLabel ();
    menuBar = new javax.swing.JMenuBar ();
    mnuFile = new javax.swing.JMenu ();
    mitClose = new javax.swing.JMenuItem ();
    mnuViews = new javax.swing.JMenu ();
    mitchkEcliptic = new javax.swing.JCheckBoxMenuItem ();
    mitchkLogEcliptic = new javax.swing.JCheckBoxMenuItem ();
    mitchkEquatorial = new javax.swing.JCheckBoxMenuItem ();
    mitchkHorizontal = new javax.swing.JCheckBoxMenuItem ();
    mitLocation = new javax.swing.JMenuItem ();
    mnuOptions = new javax.swing.JMenu ();
    chkMnuPlaneX_Y = new javax.swing.JCheckBoxMenuItem ();
    chkMnuPLaneX_Z = new javax.swing.JCheckBoxMenuItem ();
    chkMnuPlaneY_Z = new javax.swing.JCheckBoxMenuItem ();
    jSeparator1 = new javax.swing.JSeparator ();
    chkMnuVector = new javax.swing.JCheckBoxMenuItem ();
    jSeparator2 = new javax.swing.JSeparator ();
    chkMnuForward = new javax.swing.JCheckBoxMenuItem ();
    chkMnuBackward = new javax.swing.JCheckBoxMenuItem ();
    jSeparator3 = new javax.swing.JSeparator ();
    chkMnuSingleStep = new javax.swing.JCheckBoxMenuItem ();
    chkMnuContinous = new javax.swing.JCheckBoxMenuItem ();
    mnuParameters = new javax.swing.JMenu ();
    mnuRiseTransSet = new javax.swing.JMenu ();
    mnuHelp = new javax.swing.JMenu ();
    mitHelpPlanets = new javax.swing.JMenuItem ();
    mitAbout = new javax.swing.JMenuItem ();

    // Closing the window disposes it, which fires windowClosed and so runs the cleanup in
    // PlanetsView_WindowClosed.
    setDefaultCloseOperation (javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setIconImage (new javax.swing.ImageIcon (_iconImgUrl).getImage ());
    setMinimumSize (new java.awt.Dimension (300, 400));
    setName ("PlanetsViewFrame");
    // windowClosed also fires when the Close menu item calls dispose, so both ways of closing
    // share one cleanup.
    addWindowListener (new java.awt.event.WindowAdapter () {
      public void windowClosed (java.awt.event.WindowEvent evt) {
        PlanetsView_WindowClosed (evt);
      }
    });
    // Each size change recomputes the panel size in PlanetsViewResized.
    addComponentListener (new java.awt.event.ComponentAdapter () {
      public void componentResized (java.awt.event.ComponentEvent evt) {
        PlanetsViewResized (evt);
      }
    });
    // The labels and then the panel flow left to right and wrap into rows; these gaps are the same
    // constants that PlanetsViewResized uses for its height math.
    getContentPane ().setLayout (
        new java.awt.FlowLayout (java.awt.FlowLayout.CENTER, FRM_HORIZONTAL_GAP,
            FRM_VERTICAL_GAP));

    // Style 0 is Font.PLAIN; every label and menu entry in this frame uses the same plain 11 point
    // font.
    lblPlanet0.setFont (new java.awt.Font ("Arial", 0, 11));
    lblPlanet0.setFocusable (false);
    getContentPane ().add (lblPlanet0);

    lblPlanet1.setFont (new java.awt.Font ("Arial", 0, 11));
    lblPlanet1.setFocusable (false);
    getContentPane ().add (lblPlanet1);

    lblPlanet2.setFont (new java.awt.Font ("Arial", 0, 11));
    lblPlanet2.setFocusable (false);
    getContentPane ().add (lblPlanet2);

    lblPlanet3.setFont (new java.awt.Font ("Arial", 0, 11));
    lblPlanet3.setFocusable (false);
    getContentPane ().add (lblPlanet3);

    lblPlanet4.setFont (new java.awt.Font ("Arial", 0, 11));
    lblPlanet4.setFocusable (false);
    getContentPane ().add (lblPlanet4);

    lblPlanet5.setFont (new java.awt.Font ("Arial", 0, 11));
    lblPlanet5.setFocusable (false);
    getContentPane ().add (lblPlanet5);

    lblPlanet6.setFont (new java.awt.Font ("Arial", 0, 11));
    lblPlanet6.setFocusable (false);
    getContentPane ().add (lblPlanet6);

    lblPlanet7.setFont (new java.awt.Font ("Arial", 0, 11));
    lblPlanet7.setFocusable (false);
    getContentPane ().add (lblPlanet7);

    lblPlanet8.setFont (new java.awt.Font ("Arial", 0, 11));
    lblPlanet8.setFocusable (false);
    getContentPane ().add (lblPlanet8);

    lblPlanet9.setFont (new java.awt.Font ("Arial", 0, 11));
    lblPlanet9.setFocusable (false);
    getContentPane ().add (lblPlanet9);

    menuBar.setFont (new java.awt.Font ("Arial", 0, 11));

    mnuFile.setBorder (null);
    mnuFile.setMnemonic ('F');
    mnuFile.setText ("File");
    mnuFile.setFont (new java.awt.Font ("Arial", 0, 11));

    mitClose.setFont (new java.awt.Font ("Arial", 0, 11));
    mitClose.setText ("Close");
    mitClose.setBorder (null);
    mitClose.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        mitCloseActionPeformed (evt);
      }
    });

    mnuFile.add (mitClose);

    menuBar.add (mnuFile);

    mnuViews.setBorder (null);
    mnuViews.setMnemonic ('V');
    mnuViews.setText ("Views");
    mnuViews.setFont (new java.awt.Font ("Arial", 0, 11));

    // The four view items share btnGrpViews, so exactly one view shows as selected.
    btnGrpViews.add (mitchkEcliptic);
    mitchkEcliptic.setFont (new java.awt.Font ("Arial", 0, 11));
    mitchkEcliptic.setMnemonic ('E');
    mitchkEcliptic.setText (ECLIPTIC);
    mitchkEcliptic.setToolTipText ("shows the planets in the ecliptic plane");
    mitchkEcliptic.setBorder (null);
    mitchkEcliptic.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        mitchkEcliptic_ActionPerformed (evt);
      }
    });

    mnuViews.add (mitchkEcliptic);

    btnGrpViews.add (mitchkLogEcliptic);
    mitchkLogEcliptic.setFont (new java.awt.Font ("Arial", 0, 11));
    mitchkLogEcliptic.setMnemonic ('L');
    // Log ecliptic is the default view; the constructor sets the same state.
    mitchkLogEcliptic.setSelected (true);
    mitchkLogEcliptic.setText (LOG_ECLIPTIC);
    mitchkLogEcliptic
        .setToolTipText ("shows the planets in the ecliptic plane with logarithmic scaling");
    mitchkLogEcliptic.setBorder (null);
    mitchkLogEcliptic.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        mitchkLogEcliptic_ActionPerformed (evt);
      }
    });

    mnuViews.add (mitchkLogEcliptic);

    btnGrpViews.add (mitchkEquatorial);
    mitchkEquatorial.setFont (new java.awt.Font ("Arial", 0, 11));
    mitchkEquatorial.setMnemonic ('Q');
    mitchkEquatorial.setText (EQUATORIAL);
    mitchkEquatorial.setToolTipText ("shows the planets in the equatorial plane");
    mitchkEquatorial.setBorder (null);
    mitchkEquatorial.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        mitchkEquatorial_ActionPerformed (evt);
      }
    });

    mnuViews.add (mitchkEquatorial);

    btnGrpViews.add (mitchkHorizontal);
    mitchkHorizontal.setFont (new java.awt.Font ("Arial", 0, 11));
    mitchkHorizontal.setText (HORIZONTAL);
    mitchkHorizontal
        .setToolTipText ("shows the planets in the horizontal plane of a given location "
            + "on the observing planet.");
    mitchkHorizontal.setBorder (null);
    mitchkHorizontal.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        mitchkHorizontal_ActionPerformed (evt);
      }
    });

    mnuViews.add (mitchkHorizontal);

    mitLocation.setFont (new java.awt.Font ("Arial", 0, 11));
    mitLocation.setMnemonic ('L');
    mitLocation.setText ("Location");
    mitLocation
        .setToolTipText ("Select a location on the observer for the horizontal view");
    mitLocation.setBorder (null);
    // Stays disabled until FormLocationClosed enables it, and cancelFrmLocation disables it again.
    mitLocation.setEnabled (false);
    mitLocation.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        mitLocation_ActionPerformed (evt);
      }
    });

    mnuViews.add (mitLocation);

    menuBar.add (mnuViews);

    mnuOptions.setBorder (null);
    mnuOptions.setMnemonic ('P');
    mnuOptions.setText ("Options");
    mnuOptions.setFont (new java.awt.Font ("Arial", 0, 11));

    // Plane options exist only for the ecliptic views and are disabled in the equatorial and
    // horizontal views by setStateMnuPlaneOptions.
    btnGrpPlaneOptions.add (chkMnuPlaneX_Y);
    chkMnuPlaneX_Y.setFont (new java.awt.Font ("Arial", 0, 11));
    chkMnuPlaneX_Y.setSelected (true);
    chkMnuPlaneX_Y.setText ("X-Y plane");
    chkMnuPlaneX_Y.setToolTipText ("show X-Y plane in ecliptic view");
    chkMnuPlaneX_Y.setBorder (null);
    chkMnuPlaneX_Y.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        chkMnuPlaneX_Y_ActionPerformed (evt);
      }
    });

    mnuOptions.add (chkMnuPlaneX_Y);

    btnGrpPlaneOptions.add (chkMnuPLaneX_Z);
    chkMnuPLaneX_Z.setFont (new java.awt.Font ("Arial", 0, 11));
    chkMnuPLaneX_Z.setText ("X-Z plane");
    chkMnuPLaneX_Z.setToolTipText ("show X-Z plane in ecliptic view");
    chkMnuPLaneX_Z.setBorder (null);
    chkMnuPLaneX_Z.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        chkMnuPlaneX_Z_ActionPerformed (evt);
      }
    });

    mnuOptions.add (chkMnuPLaneX_Z);

    btnGrpPlaneOptions.add (chkMnuPlaneY_Z);
    chkMnuPlaneY_Z.setFont (new java.awt.Font ("Arial", 0, 11));
    chkMnuPlaneY_Z.setText ("Y-Z plane");
    chkMnuPlaneY_Z.setToolTipText ("show Y-Z plane in ecliptic view");
    chkMnuPlaneY_Z.setBorder (null);
    chkMnuPlaneY_Z.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        chkMnuPlaneY_Z_ActionPerformed (evt);
      }
    });

    mnuOptions.add (chkMnuPlaneY_Z);

    mnuOptions.add (jSeparator1);

    chkMnuVector.setFont (new java.awt.Font ("Arial", 0, 11));
    // On by default; the constructor passes this state to the panel.
    chkMnuVector.setSelected (true);
    chkMnuVector.setText ("show radius vector");
    chkMnuVector.setToolTipText ("show the vector from origin to the planet");
    chkMnuVector.setBorder (null);
    chkMnuVector.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        chkMnuVector_ActionPerformed (evt);
      }
    });

    mnuOptions.add (chkMnuVector);

    mnuOptions.add (jSeparator2);

    btnGrpDirections.add (chkMnuForward);
    chkMnuForward.setFont (new java.awt.Font ("Arial", 0, 11));
    chkMnuForward.setSelected (true);
    chkMnuForward.setText ("run forwards");
    chkMnuForward.setToolTipText ("run forward in time");
    chkMnuForward.setBorder (null);
    chkMnuForward.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        chkMnuForward_ActionPerformed (evt);
      }
    });

    mnuOptions.add (chkMnuForward);

    btnGrpDirections.add (chkMnuBackward);
    chkMnuBackward.setFont (new java.awt.Font ("Arial", 0, 11));
    chkMnuBackward.setText ("run backwards");
    chkMnuBackward.setToolTipText ("run backward in time");
    chkMnuBackward.setBorder (null);
    chkMnuBackward.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        chkMnuBackward_ActionPerformed (evt);
      }
    });

    mnuOptions.add (chkMnuBackward);

    mnuOptions.add (jSeparator3);

    // Single step is the default run mode.
    btnGrpRunOptions.add (chkMnuSingleStep);
    chkMnuSingleStep.setFont (new java.awt.Font ("Arial", 0, 11));
    chkMnuSingleStep.setSelected (true);
    chkMnuSingleStep.setText ("run stepwise");
    chkMnuSingleStep
        .setToolTipText ("run the planets stepwise by pressing the left mouse");
    chkMnuSingleStep.setBorder (null);
    chkMnuSingleStep.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        chkMnuSingleStep_ActionPerformed (evt);
      }
    });

    mnuOptions.add (chkMnuSingleStep);

    btnGrpRunOptions.add (chkMnuContinous);
    chkMnuContinous.setFont (new java.awt.Font ("Arial", 0, 11));
    chkMnuContinous.setText ("run continuously");
    chkMnuContinous
        .setToolTipText ("run the planets continuously by clicking the left mouse");
    chkMnuContinous.setBorder (null);
    chkMnuContinous.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        chkMnuContinous_ActionPerformed (evt);
      }
    });

    mnuOptions.add (chkMnuContinous);

    menuBar.add (mnuOptions);

    mnuParameters.setBorder (null);
    mnuParameters.setMnemonic ('O');
    mnuParameters.setText ("OrbitalParmeters");
    mnuParameters.setToolTipText ("Shows the orbital parameters of planets.");
    mnuParameters.setFont (new java.awt.Font ("Arial", 0, 11));
    // mnuParameters has no items, so it acts like a button through mousePressed instead of opening
    // a submenu.
    mnuParameters.addMouseListener (new java.awt.event.MouseAdapter () {
      public void mousePressed (java.awt.event.MouseEvent evt) {
        mnuParameters_MouseClicked (evt);
      }
    });

    menuBar.add (mnuParameters);

    mnuRiseTransSet.setBorder (null);
    mnuRiseTransSet.setMnemonic ('R');
    mnuRiseTransSet.setText ("Rise&Transit&Set");
    mnuRiseTransSet
        .setToolTipText ("Determines rise, transit and set time.");
    mnuRiseTransSet.setFont (new java.awt.Font ("Arial", 0, 11));
    // Acts like a button in the same way as mnuParameters, through mousePressed.
    mnuRiseTransSet.addMouseListener (new java.awt.event.MouseAdapter () {
      public void mousePressed (java.awt.event.MouseEvent evt) {
        mnuRiseTransSet_MouseClicked (evt);
      }
    });

    menuBar.add (mnuRiseTransSet);

    mnuHelp.setBorder (null);
    mnuHelp.setMnemonic ('H');
    mnuHelp.setText ("Help");
    mnuHelp.setFont (new java.awt.Font ("Arial", 0, 11));

    mitHelpPlanets.setFont (new java.awt.Font ("Arial", 0, 11));
    mitHelpPlanets.setMnemonic ('H');
    mitHelpPlanets.setText ("Help about CyvaTix");
    mitHelpPlanets.setToolTipText ("");
    mitHelpPlanets.setBorder (null);
    mitHelpPlanets.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        mitHelpPlanets_ActionPerformed (evt);
      }
    });

    mnuHelp.add (mitHelpPlanets);

    mitAbout.setFont (new java.awt.Font ("Arial", 0, 11));
    mitAbout.setMnemonic ('A');
    mitAbout.setText ("About CyvaTix");
    mitAbout.setToolTipText ("");
    mitAbout.setBorder (null);
    mitAbout.addActionListener (new java.awt.event.ActionListener () {
      public void actionPerformed (java.awt.event.ActionEvent evt) {
        mitAbout_ActionPerformed (evt);
      }
    });

    mnuHelp.add (mitAbout);

    menuBar.add (mnuHelp);

    setJMenuBar (menuBar);

    // Lays out the frame and makes it displayable, which the constructor relies on when it reads
    // the insets.
    pack ();
  }// initComponents

  /**
   * Shows a dialog with the rise, transit and set times
   * 
   * @param event not used
   */
  private void mnuRiseTransSet_MouseClicked (java.awt.event.MouseEvent event) {
    // A JMenu's mouse listener still receives presses while the menu is disabled, so this enabled
    // check is what limits the user to one dialog at a time. PnlRiseTransSetClosed enables the
    // menu again.
    if (mnuRiseTransSet.isEnabled ()) {
      mnuRiseTransSet.setEnabled (false);
      new PnlRiseTransSet (this, _planetsPanel);
    }
  }// mnuRiseTransSet_MouseClicked

  /**
   * Show a dialog with the orbital parameters of the selected planets
   * 
   * @param event - not used
   */
  private void mnuParameters_MouseClicked (java.awt.event.MouseEvent event) {
    // Works like mnuRiseTransSet: the disabled menu blocks a second dialog until
    // PnlOrbitalParametersClosed enables it again.
    if (mnuParameters.isEnabled ()) {
      new PnlOrbitalParameters (this, _planetsPanel);
      mnuParameters.setEnabled (false);
    }
  }// mnuParameters_MouseClicked

  /**
   * Shows the documentation frame unless one is already open
   * 
   * @param event
   *          not used
   */
  private void mitHelpPlanets_ActionPerformed (java.awt.event.ActionEvent event) {
    // FrmDocu keeps a shared count of open documentation frames, so a new one opens only when none
    // is open anywhere.
    if (FrmDocu.frmDocuInstances == 0) {
      // The frame is built later on the event thread, so _frmDocu stays null until that runnable
      // has run.
      EventQueue.invokeLater (new Runnable () {

        @Override
        public void run () {
          _frmDocu = new FrmDocu ();
        }

      });

    }

  }// mitHelpPlanets_ActionPerformed

  /**
   * Shows the about dialog
   * 
   * @param event - not used
   */
  private void mitAbout_ActionPerformed (java.awt.event.ActionEvent event) {
    new PnlAbout (this);
  }// mitAbout_ActionPerformed

  private void PlanetsView_WindowClosed (java.awt.event.WindowEvent event) {
    // Disposes the documentation frame only when this view opened it, then closes any location
    // frame and stops the panel's thread so nothing keeps running after this window has gone.
    if (FrmDocu.frmDocuInstances > 0 && _frmDocu != null) {
      _frmDocu.dispose ();
      _frmDocu = null;
    }
    cancelFrmLocation ();
    _planetsPanel.stopThread ();
  }// PlanetsView_WindowClosed

  /**
   * false selects continuous running in the panel, and true (below) selects stepwise running.
   */
  private void chkMnuContinous_ActionPerformed (java.awt.event.ActionEvent event) {
    _planetsPanel.setRunMode (false);
  }// chkMnuContinous_ActionPerformed

  private void chkMnuSingleStep_ActionPerformed (java.awt.event.ActionEvent event) {
    _planetsPanel.setRunMode (true);
  }// chkMnuSingleStep_ActionPerformed

  private void chkMnuBackward_ActionPerformed (java.awt.event.ActionEvent event) {
    _planetsPanel.setTimeForward (false);
  }// chkMnuBackward_ActionPerformed

  private void chkMnuForward_ActionPerformed (java.awt.event.ActionEvent event) {
    _planetsPanel.setTimeForward (true);
  }// chkMnuForward_ActionPerformed

  /**
   * Axis numbers 0, 1, 2 pick the X, Y and Z coordinates; the pair is kept in the fields so a
   * later switch to either ecliptic view reuses the chosen plane.
   */
  private void chkMnuPlaneY_Z_ActionPerformed (java.awt.event.ActionEvent event) {
    _iAbsciss = 1;
    _iOrdinate = 2;
    _planetsPanel.setAxisOfEcliptic (_iAbsciss, _iOrdinate);
  }// chkMnuPlaneY_Z_ActionPerformed

  private void chkMnuPlaneX_Z_ActionPerformed (java.awt.event.ActionEvent event) {
    _iAbsciss = 0;
    _iOrdinate = 2;
    _planetsPanel.setAxisOfEcliptic (_iAbsciss, _iOrdinate);
  }// chkMnuPlaneX_Z_ActionPerformed

  private void chkMnuPlaneX_Y_ActionPerformed (java.awt.event.ActionEvent event) {
    _iAbsciss = 0;
    _iOrdinate = 1;
    _planetsPanel.setAxisOfEcliptic (_iAbsciss, _iOrdinate);
  }// chkMnuPlaneX_Y_ActionPerformed

  /**
   * Reads the check state after the click has toggled it, so the panel gets the new value.
   */
  private void chkMnuVector_ActionPerformed (java.awt.event.ActionEvent event) {
    _planetsPanel.setRadiusVector (chkMnuVector.isSelected ());
  }// chkMnuVector_ActionPerformed

  /**
   * Reuses the location frame when one is kept, and creates a new one when cancelFrmLocation has
   * cleared the reference.
   */
  private void mitLocation_ActionPerformed (java.awt.event.ActionEvent event) {
    if (_frmLocation == null) {
      _frmLocation = new FrmLocation (this);
    }
    _frmLocation.setVisible (true);
  }// mitLocation_ActionPerformed

  private void mitchkHorizontal_ActionPerformed (java.awt.event.ActionEvent event) {
    // Reselecting the current view does nothing; the same guard appears in the other view
    // handlers.
    if (_viewType != CoordinateSystem.VIEW_HORIZONT) {
      _viewType = CoordinateSystem.VIEW_HORIZONT;
      // A new location frame supplies the starting longitude, latitude and time zone, which are
      // applied to the panel before the frame is shown.
      _frmLocation = new FrmLocation (this);
      double longitude = _frmLocation.getLongitude ();
      double latitude = _frmLocation.getLatitude ();
      int timeZone = _frmLocation.getTimeZone ();

      // The horizontal view does not use the absciss and ordinate choice, so the plane items are
      // disabled.
      setStateMnuPlaneOptions (false);
      setHorizontal (longitude, latitude, timeZone);
      _frmLocation.setVisible (true);
    }
  }// mitchkHorizontal_ActionPerformed

  /**
   * Set typical values for the equatorial view.
   * 
   * @param event
   *          not used
   */
  private void mitchkEquatorial_ActionPerformed (java.awt.event.ActionEvent event) {
    if (_viewType != CoordinateSystem.VIEW_EQUATOR) {
      _viewType = CoordinateSystem.VIEW_EQUATOR;
      _planetsPanel.setEquatorial ();
      setTitle ("CyvaTix: " + EQUATORIAL);
      // Leaving the horizontal view closes the location frame and disables the Location menu item.
      cancelFrmLocation ();
      setStateMnuPlaneOptions (false);
    }
  }// mitchkEquatorial_ActionPerformed

  /**
   * Set typical values for the logarithmic ecliptic view.
   * 
   * @param event
   *          not used
   */
  private void mitchkLogEcliptic_ActionPerformed (java.awt.event.ActionEvent event) {
    if (_viewType != CoordinateSystem.VIEW_LOG_ECLIPTIC) {
      _viewType = CoordinateSystem.VIEW_LOG_ECLIPTIC;
      // Passes the stored axis pair so the panel shows the plane last chosen in the Options menu.
      _planetsPanel.setLogEcliptic (_iAbsciss, _iOrdinate);
      setTitle ("CyvaTix: " + LOG_ECLIPTIC);
      cancelFrmLocation ();
      // The ecliptic views use the plane choice, so its menu items are enabled again.
      setStateMnuPlaneOptions (true);
    }
  }// mitchkLogEcliptic_ActionPerformed

  /**
   * Set typical values for the ecliptic view.
   * 
   * @param event
   *          not used
   */
  private void mitchkEcliptic_ActionPerformed (java.awt.event.ActionEvent event) {
    if (_viewType != CoordinateSystem.VIEW_ECLIPTIC) {
      _viewType = CoordinateSystem.VIEW_ECLIPTIC;
      _planetsPanel.setEcliptic (_iAbsciss, _iOrdinate);
      setTitle ("CyvaTix: " + ECLIPTIC);
      cancelFrmLocation ();
      setStateMnuPlaneOptions (true);
    }
  }// mitchkEcliptic_ActionPerformed

  private void PlanetsViewResized (java.awt.event.ComponentEvent evt) {
    // iColumn counts how many labels fit in one row, each label taking its width plus one gap; the
    // minimum width of 300 gives at least 300/56 = 5.
    int wFrame = getWidth ();
    int iColumn = wFrame / (WIDTH_PLANET_LABEL + FRM_HORIZONTAL_GAP);
    // Equals the ceiling of (selected + 1) / iColumn, which counts the central planet's label too:
    // 9 selected at width 820 gives iColumn 14 and (9 + 14) / 14 = 1 row.
    int noLines = (_noSelectedPlanets + iColumn) / iColumn;
    // Height left for the panel after the label rows, the top inset, the menu bar, the bottom
    // inset and the gaps; for 650 high and one row that is 650 - 41 - _heightInsetsMenubar -
    // _heightInsetsBottom - 1.
    int hFree = getHeight () - noLines * (HEIGHT_PLANET_LABEL + FRM_VERTICAL_GAP)
        - _heightInsetsMenubar - _heightInsetsBottom - FRM_VERTICAL_GAP;
    // A resize event can arrive before the constructor has created the panel.
    if (_planetsPanel != null) {
      // The 10 pixels held back from the width leave a margin beside the panel.
      _planetsPanel.resizePanel (wFrame - 10, hFree);
    }
  }// PlanetsViewResized

  private void mitCloseActionPeformed (java.awt.event.ActionEvent evt) {
    dispose ();
  }// mitCloseActionPeformed

  /**
   * Enables menu item mitLocation. Called by FrmLocation when it is closed
   * 
   */
  protected void FormLocationClosed () {
    // Lets the user reopen the location frame; the reference is kept, so
    // mitLocation_ActionPerformed shows the same frame again.
    mitLocation.setEnabled (true);
  }

  /**
   * Enables menu item mnuParameters. Called by PnlOrbitalParameters when it is
   * closed
   * 
   */
  protected void PnlOrbitalParametersClosed () {
    mnuParameters.setEnabled (true);
  }

  /**
   * Enables menu item mnuRiseTransSet. Called by PnlRiseTransSet when it is
   * closed.
   * 
   */
  protected void PnlRiseTransSetClosed () {
    mnuRiseTransSet.setEnabled (true);
  }

  /**
   * Get values relating to the location on the observer from FormLocation and
   * set the observer frame for the horizontal view.
   * 
   * @param longitude
   *          longitude in degrees
   * @param latitude
   *          latitude in degrees
   * @param timeZone
   *          time zone
   */
  protected void FormLocation_LocationChanged (double longitude,
      double latitude, int timeZone) {
    // Callback from FrmLocation when the user changes the location; it updates the panel and the
    // title together.
    setHorizontal (longitude, latitude, timeZone);
  }

  /**
   * Set the observer frame for the horizontal view
   * 
   * @param longitude
   *          longitude in degrees
   * @param latitude
   *          latitude in degrees
   * @param timeZone
   *          time zone
   */
  private void setHorizontal (double longitude, double latitude, int timeZone) {
    // The panel gets the observer position first, then the title shows the same values.
    _planetsPanel.setHorizontal (longitude, latitude, timeZone);
    String s = "CyvaTix: " + HORIZONTAL + ", longitude: " + longitude;
    s += ", latitude: " + latitude;
    s += ", time zone: " + timeZone;
    setTitle (s);
  }

  /**
   * Create image labels in the ContentPane for the selected planets, followed
   * by the central planet
   * 
   * @param centralPlanet
   *          the number of the planet in the center
   * @param selectedPlanets
   *          the numbers of selected planets
   */
  private void createPlanetImages (int centralPlanet, int[] selectedPlanets) {
    int noOfPlanets = selectedPlanets.length;
    // Each planet code indexes Const.planetNames, and label i gets the i-th selected planet in
    // order.
    for (int i = 0; i < noOfPlanets; i++) {
      int lPlanet = selectedPlanets[i];
      String nameOfPlanet = Const.planetNames[lPlanet];
      createPlanetImage (i, nameOfPlanet);
    }
    String nameOfPlanet = Const.planetNames[centralPlanet];
    // The central planet takes the label after the last selected planet, which the constructor
    // later reads as _lastPlanetLabel.
    createPlanetImage (noOfPlanets, nameOfPlanet);
  }

  /**
   * Create image label for the indicated planet
   * 
   * @param iPanel
   *          the index of the panel for the JLabel
   * @param nameOfPlanet
   *          the name of the planet to show the label
   */
  private void createPlanetImage (int iPanel, String nameOfPlanet) {
    // The cast works only because the labels are the first components of the content pane, ahead
    // of the PlanetsPanel.
    JLabel jLabel = (JLabel) getContentPane ().getComponent (iPanel);
    jLabel.setSize (WIDTH_PLANET_LABEL, HEIGHT_PLANET_LABEL);
    jLabel.setVisible (true);
    jLabel.setToolTipText (nameOfPlanet);
    // The icon resource is found by planet name, relative to this class.
    String urlPlanetIcon = Const.REL_IMAGE_PATH + nameOfPlanet + ".jpg";
    java.awt.Toolkit kit = java.awt.Toolkit.getDefaultToolkit ();
    URL imgUrl = getClass ().getResource (urlPlanetIcon);
    // With no image resource the label gets no icon but keeps its tooltip.
    if (imgUrl != null) {
      try {
        java.awt.Image img = kit.getImage (imgUrl);
        // Scaled to the fixed label size so every icon takes the same space in the rows that
        // PlanetsViewResized counts.
        img = img.getScaledInstance (WIDTH_PLANET_LABEL, HEIGHT_PLANET_LABEL,
            java.awt.Image.SCALE_DEFAULT);
        ImageIcon planetIcon = new ImageIcon (img, nameOfPlanet);
        jLabel.setIcon (planetIcon);
      } catch (SecurityException se) {
        System.out.println ("Exception:" + urlPlanetIcon);
      }
    }
  }

  /**
   * Set the state of the menu items concerned with planes
   * 
   * @param propagateState state to be set
   */
  private void setStateMnuPlaneOptions(boolean propagateState) {
    // The three plane items are always enabled or disabled together.
    chkMnuPlaneX_Y.setEnabled (propagateState);
    chkMnuPLaneX_Z.setEnabled (propagateState);
    chkMnuPlaneY_Z.setEnabled (propagateState);
  }
  
  /**
   * If _frmLocation is not null, dispose it, set the reference to null and
   * disable the menu item mitLocation
   * 
   */
  private void cancelFrmLocation () {
    // Does nothing when no location frame is kept, so the view handlers can call it on every
    // switch.
    if (_frmLocation != null) {
      _frmLocation.disposeFrame ();
      _frmLocation = null;
      mitLocation.setEnabled (false);
    }
  }
}
