package cyvatix.gui;

import cyvatix.Const;
import cyvatix.planetSystem.Planet;
import cyvatix.planetSystem.Planets;
import cyvatix.util.CalUtil;
import cyvatix.util.NumberConverter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.VolatileImage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;

/**
 * Swing panel that draws the planets as seen from the observer, the last entry of the planet
 * array. A background thread only requests repaints; each step is computed in paint, on the event
 * thread, and drawn into an off-screen image that keeps the trails of earlier steps.
 */
public class PlanetsPanel extends JPanel implements Runnable {

	private JButton btnStepSizeOk;

	private JLabel lblElapsedTime;

	private JLabel lblStepSize;

	private JMenuItem mitClearScreen;

	private JMenuItem mitStart;

	private JMenuItem mitStop;

	private JPanel pnlControl;

	private JPopupMenu popActions;

	private JSlider sldSpeed;

	private JTextField txtElapsedTime;

	private JTextField txtGmtDateTime;

	private JTextField txtLocalDateTime;

	private JTextField txtStepSize;

	// max stepsize in earth days: 400 * 365.2564
	private static final double MAX_STEPSIZE = 146102.56;

	// min stepsize for run
	private static final double	MIN_STEPSIZE                   = 0.0001d;	// 8.64 sec

	/**
	 * Truncation factor for derived step sizes: four decimal places, the same precision as
	 * MIN_STEPSIZE.
	 */
	private static final int	STEPSIZE_PREC                  = 10000;

	/**
	 * The elapsed-time field shows the wall time of this many steps, then the count restarts.
	 */
	private static final int	STEPS_ELAPSED_TIME             = 365;

	private static final int	DELAY_SINGLE_STEP_MS           = 120;

	/**
	 * Delay range in ms for continuous mode, mapped from the speed slider: slider at 0 gives 50
	 * ms, slider at 100 gives 2 ms.
	 */
	private static final int	MAX_DELAY_CONT                 = 50;

	private static final int	MIN_DELAY_CONT                 = 2;	// min delay for started run continuous

	// for calculation of local date time
	private final GregorianCalendar	LOCAL_CALENDAR = new GregorianCalendar (
			TimeZone.getTimeZone("GMT"));

	private String	                _localPattern;

	private SimpleDateFormat		_sdfLocalFormat;

	/**
	 * One {x, y} pair per planet, observer excluded, in the units of the current coordinate
	 * system; replaced as a whole on every step or view change.
	 */
	private ArrayList<double[]> _arrPlanetPositions;

	private int _pnlWidth;

	private int _pnlHeight;

	/**
	 * Planet loops run 0.._iNoPlanets-1, so the observer at index _iNoPlanets is never drawn as a
	 * planet.
	 */
	private int _iNoPlanets;

	/** planets and observer: _arrPlanets[_iNoPlanets] is the last planet = observer */
	private Planet[]         _arrPlanets;

	private Planet           _objObserver;
	/** coordinate system of the current view */
	private CoordinateSystem _coordSystem;

	private long	_lActualDate;	// actual date for view

	/** milliseconds from the reference date J2000 to the start date */
	private long _lStepSize;

	private Image _imgObserver;					// image of the observer
	private int _centerX;
	private int _centerY;							// center of draw context
	private double _scaleFactorX;
	private double _scaleFactorY;
	private double _markValueX;
	private double _markValueY;

	private VolatileImage _img = null;            				// Image for double buffering
	private Graphics2D _imgGraphics;

	// true: the next paint calculates the next step of the planets
	private boolean _paintActivatedByPlanets = false;
	/**
	 * Written by the register and unregister calls and read by the run thread, so the reference is
	 * held atomically.
	 */
	private volatile AtomicReference<PnlOrbitalParameters> _stepCompleteListener=
			new AtomicReference<PnlOrbitalParameters>(null); 
	private Thread _threadRunPlanets = null;

	/** continuous delay from state of slider if run mode continuous is started */
	private int _delayContinousMs;

	// radius vector: true == draw line from (0,0) to (xP,yP) for each planet ==
	// visualize the view of the observer
	private boolean                        _withRadiusVector;

	private boolean                        _bLogScaling;              // actual scaling

	private int                        	_iAbsciss = Const.DEF_ABSCISS; // eliptic view: abscissa of the viewed
	                                                               // plane
	private int                        	_iOrdinate = Const.DEF_ORDINATE; // eliptic view: ordinate of the viewed plane

	private boolean                        _bStepwise;  			  // current run mode: true == single steps
	                                                               // while the left mouse is pressed

	/** Thread.sleep(_threadDelayMs) between two position steps */
	private int _threadDelayMs;

	private int _timeDir;                               // 1: forward, -1: backward
	/**
	 * Signed step per repaint is _timeDir * _dblStepSize, e.g. -1 * 2.0 = -2 days.
	 */
	private double _dblStepSize;                                // for calculation of next position global
	                                                               // in earth days

	/** stepsize of the last view that was not the horizontal view */
	private double _lastStepSizeNotHorizontal;

 	// location of the observer in the horizontal view
 	  private double    _latitudeObs   ;    // latitude of observer = geographical latitude of observer
 	  private double    _longitudeObs  ;    // longitude of observer
 	  private int       _iTimeZoneObs  ;    // time zone of observer
 	  private long      _lTimeZoneOffsetObs;// offset milliseconds
 	  
	/**
	 * Order matters: components first (fields are used below), then planets and coordinate system,
	 * then the draw context, which needs both pnlControl and _coordSystem.
	 */
	public PlanetsPanel (int PnlWidth, int PnlHeight, int centralPlanet,
	                     int[] otherPlanets) {
		_pnlWidth = PnlWidth;
		_pnlHeight = PnlHeight;
		initComponents (); // build form in Netbeans
		// init planet system on startup
		_arrPlanets = Planets.initAllPlanets (centralPlanet, otherPlanets);
		// number of planets without the observer
		_iNoPlanets = _arrPlanets.length - 1;
		// observer: last one of the planets array
		_objObserver = _arrPlanets[_iNoPlanets];
		// image of observer
		_imgObserver = _objObserver.imgPlanet;
		// reference date J2000
		long startup = CalUtil.REF_DATE_J2000;
		// current date.
		_lActualDate = System.currentTimeMillis ();
		// default for _stepSize;
		_lStepSize = _lActualDate - startup;
		// Greenwich Mean Time
		txtGmtDateTime.setText (CalUtil.formatGmtDate (_lActualDate));
		// logarithmic scaling of the axis
		_bLogScaling = true;
		// default view:ecliptic, LogScaling ! : true

		_coordSystem = new LogEclipticSystem (_arrPlanets, _iAbsciss,_iOrdinate);
		// calculate next position table before hookup threads, paint
		double stepSize = _lStepSize / (24. * 60. * 60. * 1000. );
		// The first step moves the planets from J2000 to the current time; e.g. a gap of 8.64E08
		// ms gives 10 days.
		_arrPlanetPositions = nextStep (_coordSystem, stepSize);
		// default stepsize in earth days
		_dblStepSize = Const.DEF_STEP_SIZE;
		// Restored when leaving the horizontal view, so it must hold a step size valid for the
		// other views.
		_lastStepSizeNotHorizontal = Const.DEF_STEP_SIZE;
		_timeDir = 1;                                                    // default time direction
		String str = NumberConverter.format (_dblStepSize);
		txtStepSize.setText (str);

		// run mode
		_bStepwise = true;

		//initialisations for if Ecliptic view is valid, not in Horizontal view
		txtLocalDateTime.setVisible (false);
		txtElapsedTime.setEnabled (false);
		sldSpeed.setVisible (false);

		// init of imaging context
		setDrawContext (PnlWidth, PnlHeight);

		// run control continuous mode
		mitStart.setEnabled(false);
		mitStop.setEnabled(false);

		// Same mapping as sldSpeed_StateChanged; with the initial slider value 80 of 0..100:
		// floor((1 - 0.8) * 48 + 0.5) + 2 = 12 ms.
		_delayContinousMs = (int) Math.floor(((1.- (double) sldSpeed.getValue()/(sldSpeed.getMaximum() - sldSpeed.getMinimum()))
				                             *(MAX_DELAY_CONT - MIN_DELAY_CONT)) + 0.5)
		                    + MIN_DELAY_CONT;
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {

        popActions = new JPopupMenu();
        mitClearScreen = new JMenuItem();
        mitStart = new JMenuItem();
        mitStop = new JMenuItem();
        pnlControl = new JPanel();
        lblStepSize = new JLabel();
        txtStepSize = new JTextField();
        btnStepSizeOk = new JButton();
        sldSpeed = new JSlider();
        lblElapsedTime = new JLabel();
        txtElapsedTime = new JTextField();
        txtGmtDateTime = new JTextField();
        txtLocalDateTime = new JTextField();

        popActions.setFont(new java.awt.Font("Arial", 0, 11));

        mitClearScreen.setFont(new java.awt.Font("Arial", 0, 11));
        mitClearScreen.setText("clear screen");
        mitClearScreen.setToolTipText("clear the screen,show the actual positions.");
        mitClearScreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mitClearScreen_ActionPerformed(evt);
            }
        });
        popActions.add(mitClearScreen);

        mitStart.setFont(new java.awt.Font("Arial", 0, 11));
        mitStart.setText("start planets");
        mitStart.setToolTipText("start the planets in run mode continous.");
        mitStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mitStart_ActionPerformed(evt);
            }
        });
        popActions.add(mitStart);

        mitStop.setFont(new java.awt.Font("Arial", 0, 11));
        mitStop.setText("stop planets");
        mitStop.setToolTipText("stop the continously running planets.");
        mitStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mitStop_ActionPerformed(evt);
            }
        });
        popActions.add(mitStop);

        setToolTipText("click or press left mouse to move the planets. Click right mouse for context menu.");
        setFont(new java.awt.Font("Arial", 0, 11));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(_pnlWidth, _pnlHeight));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                PlanetsPanel_MousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                PlanetsPanel_MouseReleased(evt);
            }
        });

        setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));

        pnlControl.setDoubleBuffered(false);
        pnlControl.setFont(new java.awt.Font("Arial", 0, 10));
        pnlControl.setPreferredSize(new java.awt.Dimension(810, 22));
        pnlControl.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        lblStepSize.setFont(new java.awt.Font("Arial", 0, 10));
        lblStepSize.setHorizontalAlignment(SwingConstants.RIGHT);
        lblStepSize.setText("stepsize:");
        lblStepSize.setToolTipText("enter stepsize and click ok");
        lblStepSize.setPreferredSize(new java.awt.Dimension(40, 20));
        pnlControl.add(lblStepSize);

        txtStepSize.setFont(new java.awt.Font("Arial", 0, 10));
        txtStepSize.setHorizontalAlignment(JTextField.RIGHT);
        txtStepSize.setToolTipText("stepsize in earth days: 0.0001 <= stepsize < =400*365.2564=146102,56\n");
        txtStepSize.setBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")));
        txtStepSize.setPreferredSize(new java.awt.Dimension(50, 20));
        txtStepSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtStepSize_ActionPerformed(evt);
            }
        });
        pnlControl.add(txtStepSize);

        btnStepSizeOk.setFont(new java.awt.Font("Arial", 0, 10));
        btnStepSizeOk.setText("OK");
        btnStepSizeOk.setToolTipText("finishes entering new stepsiz");
        btnStepSizeOk.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        btnStepSizeOk.setOpaque(false);
        btnStepSizeOk.setPreferredSize(new java.awt.Dimension(40, 20));
        btnStepSizeOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnStepSizeOk_ActionPerformed(evt);
            }
        });
        pnlControl.add(btnStepSizeOk);

        sldSpeed.setFont(new java.awt.Font("Arial", 0, 10));
        sldSpeed.setMajorTickSpacing(10);
        sldSpeed.setMinorTickSpacing(2);
        sldSpeed.setPaintLabels(true);
        sldSpeed.setPaintTicks(true);
        sldSpeed.setSnapToTicks(true);
        sldSpeed.setToolTipText("speed down <-> up");
        sldSpeed.setValue(80);
        sldSpeed.setBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")));
        sldSpeed.setPreferredSize(new java.awt.Dimension(200, 20));
        sldSpeed.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sldSpeed_StateChanged(evt);
            }
        });
        pnlControl.add(sldSpeed);

        lblElapsedTime.setFont(new java.awt.Font("Arial", 0, 10));
        lblElapsedTime.setHorizontalAlignment(SwingConstants.RIGHT);
        lblElapsedTime.setText("elapsed msecs:");
        lblElapsedTime.setPreferredSize(new java.awt.Dimension(72, 20));
        pnlControl.add(lblElapsedTime);

        txtElapsedTime.setEditable(false);
        txtElapsedTime.setFont(new java.awt.Font("Arial", 0, 10));
        txtElapsedTime.setHorizontalAlignment(JTextField.RIGHT);
        txtElapsedTime.setToolTipText("elapsed time of 365 steps in msecs in continous mode");
        txtElapsedTime.setBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")));
        txtElapsedTime.setEnabled(false);
        txtElapsedTime.setPreferredSize(new java.awt.Dimension(34, 20));
        pnlControl.add(txtElapsedTime);

        txtGmtDateTime.setEditable(false);
        txtGmtDateTime.setFont(new java.awt.Font("Arial", 0, 10));
        txtGmtDateTime.setHorizontalAlignment(JTextField.RIGHT);
        txtGmtDateTime.setToolTipText("Greenwich Mean Time");
        txtGmtDateTime.setBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")));
        txtGmtDateTime.setFocusable(false);
        txtGmtDateTime.setPreferredSize(new java.awt.Dimension(175, 20));
        pnlControl.add(txtGmtDateTime);

        txtLocalDateTime.setEditable(false);
        txtLocalDateTime.setFont(new java.awt.Font("Arial", 0, 10));
        txtLocalDateTime.setHorizontalAlignment(JTextField.RIGHT);
        txtLocalDateTime.setToolTipText("local time at time zone of observer;TZ=no of timezone");
        txtLocalDateTime.setBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")));
        txtLocalDateTime.setFocusable(false);
        txtLocalDateTime.setPreferredSize(new java.awt.Dimension(180, 20));
        pnlControl.add(txtLocalDateTime);

        add(pnlControl);
    }// </editor-fold>//GEN-END:initComponents

	// <editor-fold defaultstate="collapsed" desc=" Event Handling ">
	private void sldSpeed_StateChanged(ChangeEvent evt) {// GEN-FIRST:event_sldSpeed_StateChanged
		// set delay for continuous animation after slider is at final position
		if(!((JSlider)evt.getSource()).getValueIsAdjusting()) {
			// change of speed (delay between 2 animation steps) determined by
		    // rule of 3 with:
            //   min.delay = 2; min._sldSpeed = 100
            //   max.delay = 50; max._sldSpeed = 0 (left)
            //                      1- sldValue/(max._sldSpeed-min._sldSpeed)
            _delayContinousMs = (int)Math.floor(
            		(1. - (double)sldSpeed.getValue()/(sldSpeed.getMaximum() - sldSpeed.getMinimum()))
            		                 *(MAX_DELAY_CONT - MIN_DELAY_CONT) + 0.5
            		                ) + MIN_DELAY_CONT;
            // The new delay also applies to a thread that is already running, since run reads
            // _threadDelayMs before each sleep.
            _threadDelayMs = _delayContinousMs;
		}
	}

	private void btnStepSizeOk_ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnStepSizeOk_ActionPerformed
		txtStepSizeReady ();
	}// GEN-LAST:event_btnStepSizeOk_ActionPerformed

	private void mitStop_ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mitStop_ActionPerformed
		if (_threadRunPlanets != null) {
			_threadRunPlanets.interrupt ();
		}

		mitStart.setEnabled(true);
		mitStop.setEnabled(false);
	}// GEN-LAST:event_mitStop_ActionPerformed

	private void mitStart_ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mitStart_ActionPerformed
		startContinousMode ();
	}// GEN-LAST:event_mitStart_ActionPerformed

	private void mitClearScreen_ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mitClearScreen_ActionPerformed
		initImage (this.getWidth (), this.getHeight () - pnlControl.getHeight ());
		repaint ();
	}// GEN-LAST:event_mitClearScreen_ActionPerformed

	private void PlanetsPanel_MouseReleased(MouseEvent evt) {// GEN-FIRST:event_PlanetsPanel_MouseReleased
		if (SwingUtilities.isLeftMouseButton (evt)) {
			// fuer steppedOn steppedOf
			if (_bStepwise && (_threadRunPlanets != null)) {
				// Ends single stepping; in continuous mode a release leaves the thread running.
				_threadRunPlanets.interrupt ();
			}
		}
		else {
			popActions.show ((Component) evt.getSource (),
					evt.getX(), evt.getY());
		}
	}// GEN-LAST:event_PlanetsPanel_MouseReleased

	/**
	 * Left press in single-step mode starts a thread that steps every 120 ms until the release
	 * interrupts it. Without braces, the else belongs to "if (_bStepwise)", so neither branch runs
	 * while a thread exists.
	 */
	private void PlanetsPanel_MousePressed(MouseEvent evt) {// GEN-FIRST:event_PlanetsPanel_MousePressed
		// Thread.sleep(_threadDelayMs) between two steps for animation
		if (SwingUtilities.isLeftMouseButton (evt)) {
			// fuer steppedOn steppedOf
			if (_threadRunPlanets == null)
				if (_bStepwise) {
					this._threadDelayMs = DELAY_SINGLE_STEP_MS;
					_threadRunPlanets = new Thread (this);
					_threadRunPlanets.start ();
				}

				else {
					startContinousMode ();
				}
		}
	}// GEN-LAST:event_PlanetsPanel_MousePressed

	private void txtStepSize_ActionPerformed(ActionEvent evt) {
		txtStepSizeReady();
	}

	/**
	 * Accepts only MIN_STEPSIZE..MAX_STEPSIZE days. NaN fails both comparisons and is rejected
	 * too. On rejection the field shows the last valid step size again and keeps the focus.
	 */
	private void txtStepSizeReady() {
		// determine the stepsize
		// stepSize —— days; parse from language specific local format
		String str = txtStepSize.getText ();
		try {
			// number formatter has used default locale
			double step = NumberConverter.parse (str);
			// stepsize must be within the limits
			if (!((step <= MAX_STEPSIZE) && (step >= MIN_STEPSIZE))) {
				// Out-of-range values take the same path as text that cannot be parsed.
				throw new ParseException("",0);
			}
			// this drawn stepsize
			_dblStepSize = step;
			// replace the text by its double value
			str = NumberConverter.format (_dblStepSize);
			txtStepSize.setText (str);
		}
		catch (ParseException e) {
			Toolkit.getDefaultToolkit ().beep ();
			// rollback to last stepsize
			str = NumberConverter.format (_dblStepSize);
			txtStepSize.setText (str);
			txtStepSize.requestFocusInWindow ();
		}
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Thread runPlanets ">
	public void run() {
		int steps = 0;
		long lStartTime = System.currentTimeMillis ();
		// Runs on its own thread; it only asks for repaints and never computes positions itself.
		while (!_threadRunPlanets.isInterrupted ()) {
			// do the paintings; after this, augment steps
			paintNextPosition ();
			steps++;
			signalStepComplete();
			// Thread.sleep(_threadDelayMs)
			try {
				Thread.sleep (_threadDelayMs);
			}
			catch (InterruptedException e) {
				// sleep clears the interrupt flag when it throws, so it is set again before
				// leaving the loop.
				_threadRunPlanets.interrupt ();
				break;
			}

			// Example: 365 steps at a 12 ms delay take at least 4380 ms, plus the time spent on
			// the repaint requests.
			if (steps >= STEPS_ELAPSED_TIME) {
				// determine the elapsed time _for N_ successful steps
				long lElapsedTime = System.currentTimeMillis () - lStartTime;
				txtElapsedTime.setText (String.valueOf (lElapsedTime));
				steps = 0;
				lStartTime = System.currentTimeMillis ();

			} // if (steps
		} // while(!threadRunPlanets.interrupted)

		// Thread ueber null anzeigen
		_threadRunPlanets = null;
	}

	/**
	 * Holds a single listener; registering replaces the previous one.
	 */
	public void registerStepCompleteListener(PnlOrbitalParameters pnlOrbitalParameters) {
		_stepCompleteListener.set(pnlOrbitalParameters);
	}

	public void unregisterStepCompleteListener() {
		_stepCompleteListener.set(null);
	}

	/**
	 * Called on the run thread right after the repaint request. The step itself is computed later
	 * in paint, so the listener can run before the new positions exist.
	 */
	private void signalStepComplete() {
		PnlOrbitalParameters pnlOrbitalParameters = _stepCompleteListener.get();
		if (pnlOrbitalParameters != null) {
			pnlOrbitalParameters.nextPositionCompleted();
		}
	}

	/**
	 * prepares and repaints one step of the planets animation.
	 */
	protected void paintNextPosition() {
		// set come from the run thread or any external action 
		_paintActivatedByPlanets = true;
		// Swing may merge several pending repaint requests into one paint, and then only one step
		// is computed for them.
		repaint ();
	}

	@Override
	public void paintComponent(Graphics g) {
		// _img stays null while createVolatileImage returns null, e.g. before the panel is
		// displayable, so it is requested again here.
		if (_img == null) {
			// init img has been cleared if resized
			initImage (this.getWidth (), this.getHeight () - pnlControl.getHeight ());
		}
		drawPlanets ((Graphics2D)g);
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Public Methods ">
	protected void setEcliptic(int iAbsciss, int iOrdinate) {
		// View types: 0 ecliptic, 1 logarithmic ecliptic, 2 equatorial, 3 horizontal. When the
		// view and the axes are unchanged, nothing is recomputed or redrawn.
		int viewType = _coordSystem._viewType;
		// view type 0: ecliptic view
		if ( (viewType == CoordinateSystem.VIEW_ECLIPTIC)
				&& (_iAbsciss == iAbsciss) && (_iOrdinate == iOrdinate)) {
			// nothing has changed
		} else {
			// view type 3: horizontal view
			if (viewType == CoordinateSystem.VIEW_HORIZONT) {
				// last view  was the horizontal view
				// restore the _dblStepSize on last steps
				_dblStepSize = _lastStepSizeNotHorizontal;
			}

			// refresh the stepsize
			txtStepSize.setText (NumberConverter.format (_dblStepSize));

			_bLogScaling = false;

			txtLocalDateTime.setVisible (false);

			_iAbsciss = iAbsciss;
			_iOrdinate = iOrdinate;

			_coordSystem = new EclipticSystem (_arrPlanets, _iAbsciss,_iOrdinate);

			// recalculate center and scaling of the axis
			setDrawContext (this.getWidth (), this.getHeight ());

			// actual positions after changed view
			_arrPlanetPositions = nextStep (_coordSystem, 0.);

			// show the actual planet system
			repaint ();
		}

	}

	protected void setLogEcliptic(int iAbscissa, int iOrdinate) {
		int viewType = _coordSystem._viewType;
		// view type 1: logarithmic ecliptic view
		if ( (viewType == CoordinateSystem.VIEW_LOG_ECLIPTIC)
				&& (_iAbsciss == iAbscissa) && (_iOrdinate == iOrdinate)) {
			//nothing has changed
		} else {
			// view type 3: horizontal view
			if (viewType == CoordinateSystem.VIEW_HORIZONT) {
				// last view was the horizontal view
				// restore the _dblStepSize on last steps
				_dblStepSize = _lastStepSizeNotHorizontal;
			}

			// refresh the stepsize
			txtStepSize.setText (NumberConverter.format (_dblStepSize));

			_bLogScaling = true;

			txtLocalDateTime.setVisible (false);

			_iAbsciss = iAbscissa;
			_iOrdinate = iOrdinate;

			// logarithmic ecliptic view
			_coordSystem = new LogEclipticSystem (_arrPlanets, _iAbsciss,_iOrdinate);

			// recalculate center and scaling of the axis
			setDrawContext (this.getWidth (), this.getHeight ());

			// actual positions after changed view
			_arrPlanetPositions = nextStep (_coordSystem, 0.);

			// show the actual planet system
			repaint ();
		}
	}

	protected void setEquatorial() {
		int viewType = _coordSystem._viewType;
		// view type 2: equatorial view
		if ( (viewType == CoordinateSystem.VIEW_EQUATOR)) {
			// nothing has changed
		} else {
			// view type 3: horizontal view
			if (viewType == CoordinateSystem.VIEW_HORIZONT) {
				// last view  was the horizontal view
				// restore the _dblStepSize on last steps
				_dblStepSize = _lastStepSizeNotHorizontal;
			}

			// refresh the stepsize
			txtStepSize.setText (NumberConverter.format (_dblStepSize));

			_bLogScaling = false;

			txtLocalDateTime.setVisible (false);

			_coordSystem = new EquatorSystem (_arrPlanets);

			// recalculate center and scaling of the axis
			setDrawContext (this.getWidth (), this.getHeight ());

			// actual positions after changed view
			_arrPlanetPositions = nextStep (_coordSystem, 0.);

			// show the actual planet system
			repaint ();

		}
	}

	/**
	 * calculates the Horizontal view with: the geographical longitude and the geographical latitude
	 * of the observer.
	 * @param longitude  geographical longitude of the observer
	 * @param latitude   geographical latitude  of the observer
	 * @param timeZone	timezone of the observers location
	 */
	protected void setHorizontal(double longitude, double latitude, int timeZone) {
		// On entering the horizontal view the step becomes a quarter hour of the observer's day,
		// cut to four decimals; with sunDay = 1: floor(0.0104166 * 10000) / 10000 = 0.0104 days,
		// about 15 minutes.
		double dblSunDay = _objObserver.sunDay;

		// view type 3: horizontal view
		if (_coordSystem._viewType != CoordinateSystem.VIEW_HORIZONT) {
			// store last stepsize
			_lastStepSizeNotHorizontal = _dblStepSize;
			// calculate a seemingly stepSize for horizontal system
			// sun day / 96 = 15Min
			_dblStepSize = Math.floor ( (dblSunDay / 96.) * STEPSIZE_PREC) / STEPSIZE_PREC;
			// view the step size
			txtStepSize.setText (NumberConverter.format (_dblStepSize) );

			_bLogScaling = false;

			txtLocalDateTime.setVisible (true);

			// A view change from horizontal back to another view restores
			// _lastStepSizeNotHorizontal.
			_coordSystem = new HorizontSystem (_arrPlanets, longitude, latitude);
		}
		else  {
			   // check whether the location has changed
			   if ( (_longitudeObs == longitude) && (_latitudeObs == latitude) 
					&& (_iTimeZoneObs == timeZone) )
			       return;
			   // not the same location in horizontal system
			   ((HorizontSystem)_coordSystem).setLongitudeAndLatitude(longitude, latitude);
		}

 		   // update of local time display
		   _longitudeObs = longitude;
		   _latitudeObs = latitude;
		   _iTimeZoneObs = timeZone;
		   // 3.6E06 milliseconds per hour
		   _lTimeZoneOffsetObs = (long)( dblSunDay * _iTimeZoneObs * Const.HOUR_IN_MILLIS);
 		   // Offset from above, e.g. sunDay = 1 and TZ 2: 1 * 2 * 3.6E06 = 7200000 ms. The pattern
 		   // ends in the quoted literal "TZ 2"; a negative zone gives "TZ -5".
 		   _localPattern = "dd.MM.yyyy HH:mm:ss G 'TZ " 
 		        + String.valueOf(_iTimeZoneObs)
		        + "'";
		   _sdfLocalFormat = new SimpleDateFormat(_localPattern);
		   // LOCAL_CALENDAR is fixed to GMT and formatLocalDate adds the zone offset to the time,
		   // so the formatted fields show the observer's local clock time.
		   _sdfLocalFormat.setCalendar(LOCAL_CALENDAR);
		   txtLocalDateTime.setText(this.formatLocalDate(_lActualDate));
		   
		// recalculate center and scaling of the axis
		setDrawContext (this.getWidth (), this.getHeight ());

		// actual positions after changed view
		_arrPlanetPositions = nextStep (_coordSystem, 0.);

		// show the actual planet system after change the view parameters
		repaint ();

	}


	/**
	 * updates the planet and _objObserver with orbital parameters of the dialog.
	 * @param planet planet that gets the new orbital parameters
	 */
	protected void applyNewOrbParams(Planet planet, double numExc,
			double inclination, double argPerihel, double longAscNode) {
		// in case of thread running: stop the run threads
		this.stopThread ();

		// set the new orbit parameters
		planet.setOrbParameters (numExc, inclination, argPerihel, longAscNode);

		// The other planets' min/max right ascension and declination are recomputed, and the
		// coordinate system gets the new observer parameters. The loop excludes the observer
		// itself.
		if (planet.bIsObserver) {
			// adjust parameters & dependant parameters of the observer
			for (int i = 0; i < _iNoPlanets; i++) {
				_arrPlanets[i].calculateMinMaxRaDecl ();
			}
			_coordSystem.setOrbParamsOfObserver (_objObserver);
		}

		// adjust the min/max values of the actual coordinate system
		_coordSystem.setMinMaxCoordinates (_arrPlanets);

		// adjust coord system: max,min and scaling
		this.setDrawContext (this.getWidth (), this.getHeight ());

		// next step & calculate periods etc.
		_arrPlanetPositions = nextStep (_coordSystem, 0.);

		// starts the thread runPlanets with the modified planets, if
		// necessary
		startContinousMode ();

		// show the actual planet system after change the view parameters
		this.repaint ();

	}

	/**
	 * Starts only in continuous mode and only when no run thread exists; otherwise it does
	 * nothing.
	 */
	private void startContinousMode() {
		if ( (_threadRunPlanets == null) && (_bStepwise == false) ) {
			this._threadDelayMs = _delayContinousMs;
			mitStop.setEnabled(true);
			mitStart.setEnabled(false);
			_threadRunPlanets = new Thread(this);
			_threadRunPlanets.start();
		}
	}

	/**
	 * Interrupts the run thread and waits until run has left its loop, so no step can come in
	 * while planet data is changed.
	 */
	protected void stopThread() {
		// run sets the field to null when it ends, so the thread is read once.
		Thread threadRunPlanets = _threadRunPlanets;
		if (threadRunPlanets != null) {
			threadRunPlanets.interrupt ();
			try {
				threadRunPlanets.join ();
			}
			catch (InterruptedException e) {
			}
		}
	}


	protected void setRadiusVector(boolean radiusVector) {
		_withRadiusVector = radiusVector;
	}

	/**
	 * Keeps the current scaling: the log view stays logarithmic, and any other view switches to
	 * the linear ecliptic view.
	 */
	protected void setAxisOfEcliptic(int abscissa, int ordinate) {
		// view type 1: logarithmic ecliptic view
		if (_coordSystem._viewType == CoordinateSystem.VIEW_LOG_ECLIPTIC) {
			this.setLogEcliptic (abscissa, ordinate);
		}
		else {
			this.setEcliptic (abscissa, ordinate);
		}
	}

	protected void setTimeForward(boolean timeForward) {
		if (timeForward) {
			_timeDir = 1;
		}
		else {
			_timeDir = -1;
		}
	}

	/**
	 * Any running thread is interrupted first. The menu items, elapsed-time field and speed slider
	 * only apply to continuous mode.
	 */
	protected void setRunMode(boolean runModeSingleStep) {
		if (_threadRunPlanets != null) {
			_threadRunPlanets.interrupt ();
		}

		_bStepwise = runModeSingleStep;
		if (_bStepwise == false) {
			//  initialisations for valid run mode
			mitStart.setEnabled(true);
			txtElapsedTime.setEnabled (true);
			sldSpeed.setVisible(true);
			// threadDelayMs is initialized in startContinousMode() 
			startContinousMode ();
		}
		else {
			//  initialisations for invalid run mode single steps
			mitStart.setEnabled(false);
			mitStop.setEnabled(false);
			txtElapsedTime.setEnabled (false);
			sldSpeed.setVisible(false);
		}
	}

	protected Planet[] getAllPlanets() {
		return _arrPlanets;

	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Handling of Img & Plots ">

	private void initImage(int pnlWidth, int pnlHeight) {
		int w = pnlWidth;
		int h = pnlHeight;

		// flush releases the old image's resources before a new one is made at the new size.
		if (_img != null) {
			_img.flush ();
			_img = null;     // for gc of the old image
		}

		_img = this.createVolatileImage (w, h);
		if (_img != null) {
			// actual image from this.createVolatileImage
			_imgGraphics = _img.createGraphics ();
			_imgGraphics.setRenderingHint (RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_SPEED);
			// init background color
			_imgGraphics.setColor (Color.GRAY);
			// The gray background is the XOR base colour used for radius vectors in drawPlanets.
			_imgGraphics.fillRect (0, 0, w, h);

			// init coord axis for the paint context
			_imgGraphics.setColor (Color.WHITE);
			this.drawCoordAxis (_imgGraphics, w, h, _centerX, _centerY,
					_scaleFactorX, _scaleFactorY, _markValueX, _markValueY);
			// The observer image is drawn at the centre of the axes, once per image; the planet
			// loop never draws it.
			_imgGraphics.drawImage (_imgObserver, _centerX - 3, _centerY - 3, this);
		}

	}

	/** notifies that the window size has changed */
	public void resizePanel(int pnlWidth, int pnlHeight)  {
		// An unchanged size skips the recalculation, but the panel is still repainted.
		if ((_pnlWidth != pnlWidth) || (_pnlHeight != pnlHeight)) {
			_pnlWidth = pnlWidth;
			_pnlHeight = pnlHeight;
			this.setDrawContext(pnlWidth, pnlHeight);
		}      
	  repaint();
	}

	/**
	 * main graphics routines for orbits. be aware of precision+rounding errors !!! drawParameter are
	 * valid until the next change of the view
	 */
	private void drawPlanets(Graphics2D g) {
		double stepInDays;
		// Only a repaint requested by paintNextPosition advances the planets; any other repaint
		// redraws the current positions.
		if (_paintActivatedByPlanets) {
			// this is the run case: next step; else only a repaint of actual
			// _arrPlanetPositions
			stepInDays = _timeDir * _dblStepSize;
			// The date moves by the signed step; e.g. 2 days: 2 * 8.64E07 = 172800000 ms. The
			// minimum step of 0.0001 days gives 8640 ms.
			_arrPlanetPositions = nextStep (_coordSystem, stepInDays);
			_paintActivatedByPlanets = false;

			// increment for next actual date in millis (8.64E07 millis per day)
			_lActualDate += (long) (stepInDays * Const.MILLIS_EARTH_DAY);
			// show actual date (according repaint() asynchronous to the
			// calculation of next step)
			txtGmtDateTime.setText (CalUtil.formatGmtDate (_lActualDate));
			// actually the horizontal view
			if (_coordSystem._viewType == CoordinateSystem.VIEW_HORIZONT) {
				txtLocalDateTime.setText(this.formatLocalDate(_lActualDate));
			}
		}

		// draws the planets & lines from zero to actual position;
		// loop with: i < iNoPlanets: the last planet is the observer
		int xP, yP;
		Color cColor;
		Image imgPlanet;
		for (int i = 0; i < _iNoPlanets; i++) {

			double[] dblCoordPair = _arrPlanetPositions.get(i);

			// Screen y grows downward, so the y coordinate is negated to make the vertical axis
			// point up.
			xP = (int) (dblCoordPair[0] * _scaleFactorX) + _centerX;
			yP = (int) (-dblCoordPair[1] * _scaleFactorY) + _centerY;

			if (_withRadiusVector) {
				// draw line from (0,0) to (xP,yP)
				cColor = _arrPlanets[i].cColor;
				_imgGraphics.setColor (cColor);
				// XOR against gray shows the line in the planet colour on the gray background, and
				// drawing the same line again removes it.
				_imgGraphics.setXORMode (Color.GRAY);
				_imgGraphics.drawLine (_centerX, _centerY, xP, yP);
				_imgGraphics.setColor (Color.GRAY);
				_imgGraphics.setPaintMode ();
			}

			// draw planet image with upper left corner at (xP-3, yP-3)
			imgPlanet = _arrPlanets[i].imgPlanet;

			// The image is never cleared between steps, so earlier positions remain as orbit
			// trails until "clear screen".
			_imgGraphics.drawImage (imgPlanet, xP - 3, yP - 3, this);

		}

		// finally paint the image into the window context
		g.drawImage (_img, 0, pnlControl.getHeight () + 2, this);

	}

	/**
	 * determine center of view and ratio from actual picture. initiate image and other graphical
	 * objects. scaling, center of the image etc valid until the next change
	 * of the view
	 */
	private void setDrawContext(int pnlWidth, int pnlHeight) {
		// pnlControl.getHeight() is subtracted because the bitmap is drawn below the control
		// strip.
		this.setVisible(false);

		int w = pnlWidth;
		int h = pnlHeight - pnlControl.getHeight(); 
		this.setPreferredSize(new Dimension(pnlWidth,pnlHeight));

		// init draw parameters of the actual coordinate system
		double[] dblaSpecMapParams = _coordSystem.getSpecMapParams(pnlWidth, h);
		
		// Layout of the returned array: centerX, centerY, scaleX, scaleY, mark spacing X, mark
		// spacing Y.
		_centerX = (int)dblaSpecMapParams[0];
		_centerY = (int)dblaSpecMapParams[1];
		_scaleFactorX = dblaSpecMapParams[2];
		_scaleFactorY = dblaSpecMapParams[3];
		_markValueX = dblaSpecMapParams[4];
		_markValueY = dblaSpecMapParams[5];

		// korrespond. bitmap
		this.initImage(w, h);
		
		this.setVisible(true);
	}

	/**
	 * draws the calculated axis with marks and number text. vertical axis is pointing upside!
	 */
	private void drawCoordAxis(Graphics2D g, int w, int h, int centerX, int centerY,
			double scaleFactorX, double scaleFactorY, double markValueX, double markValueY) {
		// vertical line from upper window border to lower window border
		g.drawLine (centerX, 0, centerX, h);
		// horizontal line from left border to right border
		g.drawLine (0, centerY, w, centerY);
		
		// **************** x-axis ***********************************
		// pixels between 2 marks labeled axis
		int iMarkLongX = (int) (markValueX * scaleFactorX);
		// marks towards the right -1 == center without marker (0,0)
		int iNoMarksPosX = (w - centerX - iMarkLongX - 1) / iMarkLongX;
		// marks towards the left - 1 == without marker at center (0,0)
		int iNoMarksNegX = (centerX - iMarkLongX - 1) / iMarkLongX;
		
		// Example: w = 800, centerX = 400, spacing 50 px: (800 - 400 - 50 - 1) / 50 = 6 marks to
		// the right and (400 - 50 - 1) / 50 = 6 to the left, so the leftmost mark is at x = 100.
		// The spacing must be at least one pixel, because it is a divisor.
		int iMarkYPos = centerY;       // y-Position of the marks
		
		// leftmost x-position of a mark
		int iPosX = centerX - iMarkLongX * iNoMarksNegX;
		// mark value scaled by 100 as integer;
		// add a small amount (< 1% of distance between 2 marks) before applying floor
		int iCurrMarkVal = -(int) Math.floor(markValueX * iNoMarksNegX * 100. + .00001);
		// scaled integer increment
		int iScaledMarkValue = (int) (markValueX * 100. + .999);

		// Mark values are kept as integers scaled by 100, so repeated adding does not build up
		// floating-point error. Example with markValueX = 0.5: start -300, step 50, labels -3.0 ..
		// 3.0.
		for (int i = 0; i <= iNoMarksPosX + iNoMarksNegX; i++) {
			// The mark at the centre is skipped, because it lies on the other axis.
			if (iPosX != centerX) {
				g.drawLine (iPosX, iMarkYPos - 4, iPosX, iMarkYPos + 4);
				// increment around 0: logarithmic scaling around zero !
				double realVal = (double) iCurrMarkVal / 100.;
				// In log scaling a label v stands for sign(v) * (10^|v| - 1); e.g. v = 1 gives 9.0
				// and v = -0.5 gives -2.16.
				if (_bLogScaling) {
					// get the back value before logarithmic scaling
					double absVal = Math.pow (10., Math.abs (realVal)) - 1.;
					// get the signum, too; truncate the third unimportant digit
					realVal = Math.signum (realVal)* Math.floor (absVal*100.) / 100.;
				}
				// realValue_rounded of digital 2 remaining digits scaled tostring
				g.drawString (String.valueOf(realVal), iPosX - 16, iMarkYPos + 16);
			}

			iPosX += iMarkLongX;
			// iCurrMarkVal
			iCurrMarkVal += iScaledMarkValue;
		}

		// ******************** y-axis *********************************
		// pixels between 2 marks of the axis
		int iMarkLongY = (int) (markValueY * scaleFactorY);
		// no marks towards top; which start at line width 1 has the pos.value, 1.st
		// pos. value at: centerY - iMarkLongY.
		int iNoMarksPosY = (centerY - iMarkLongY - 1) / iMarkLongY;	
		// no marks towards buttom
		int iNoMarksNegY = (h - centerY - iMarkLongY - 1) / iMarkLongY;

		// Y-position of the mark heighest position Y-value of the negative axis
		int iPosY = centerY + iMarkLongY * iNoMarksNegY;
		// The y marks start at the lowest (most negative) mark and move up, so the pixel position
		// decreases while the value increases.
		iCurrMarkVal = -(int) Math.floor (markValueY * iNoMarksNegY * 100. + .00001);
		// scaled mark value;rounded Werte von markValueY
		iScaledMarkValue = (int) (markValueY * 100. + 0.999);
		for (int i = 0; i <= iNoMarksPosY + iNoMarksNegY; i++) {
			if (iPosY != centerY) {
				g.drawLine (centerX - 4, iPosY, centerX + 4, iPosY);
				double realVal = (double) iCurrMarkVal / 100.;
				if (_bLogScaling) {
					// wiederherstellen des ablogarithmierten Wertes
					double absVal = Math.pow (10., Math.abs (realVal)) - 1.;
					// restore the signum; the third digit after the dot is truncated
					realVal = Math.signum (realVal)* Math.floor (absVal*100.) / 100.;
				}
				g.drawString (String.valueOf (realVal), centerX + 8, iPosY + 4);
			} 

			iPosY = iPosY - iMarkLongY;

			iCurrMarkVal += iScaledMarkValue;
		}
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" other private methods ">
	/**
	 * Planet Framework:nextPosition()
	 * @param system  coordinate system of the view
	 * @param stepInDays step in earth days, negative for backward motion
	 * @return list der Planeten Koordinaten
	 */
	private ArrayList<double[]> nextStep(CoordinateSystem system, double stepInDays) {
		//observer: Ecliptic coordinates
		double[] dblaObserverEcl = _objObserver.getNextPlanetEcl (stepInDays);

		// The observer's ecliptic coordinates for this step are computed once and passed to each
		// planet. A step of 0 recomputes the current positions without advancing the date.
		double[] dblaPlanetCoords = null;

		ArrayList<double[]>tablePlanetsNew = new ArrayList<double[]>();
		for ( int i = 0; i < this._iNoPlanets; i++ ) {
			// transform into coordinate system, determine the planet coordinates
			dblaPlanetCoords = this._arrPlanets[i].getNextPosition(system, stepInDays, dblaObserverEcl);
			// Index i in the list matches index i in _arrPlanets, which drawPlanets relies on for
			// colour and image.
			tablePlanetsNew.add(i,dblaPlanetCoords);
		}
		// trim the capacity to the number of planets
		tablePlanetsNew.trimToSize();
		return tablePlanetsNew;
	}

    /** used in horizontal system
     *  formats the millisdate for local time referenced at time zone of the observer
     *  uses the actual sdf pattern and calendar 
     */
    private String formatLocalDate(long lDateInMillis) {
        
        // set the calendar  with the time zone offset millisecs
        LOCAL_CALENDAR.setTimeInMillis(lDateInMillis + _lTimeZoneOffsetObs);
        // date millis transformed to a Date instance
        Date date = LOCAL_CALENDAR.getTime();
        // format the Date instance according sdf.pattern to String
        String s = _sdfLocalFormat.format(date);
        return s;
    }
	// </editor-fold>

}
