/*
 * Shows a non-modal dialog that lists, for one chosen planet seen from the observer body (the last
 * entry of the planet array), a run of rise, transit and set times, with the azimuth at rise and
 * set and the altitude at transit. Focus-lost handlers check the observer longitude, latitude,
 * time zone, start date and transit count and store them in fields; on bad input they restore the
 * last good value and beep, and a location dialog can fill the same fields through setLocation.
 * Apply builds or updates a HorizontSystem, then getSequenceOfRiseTransSet finds a first
 * lower/upper transit pair and walks forward transit by transit. Transits come from a Newton
 * search on tan of the hour angle, and rise and set from a bracketed secant search on altitude
 * between neighbouring transits. One GMT calendar is shared by date parsing, output formatting and
 * the offset display.
 */
package cyvatix.gui;

import cyvatix.AppException;
import cyvatix.Const;
import cyvatix.planetSystem.Planet;
import cyvatix.util.CalUtil;
import cyvatix.util.NumberConverter;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Implements ILocationReceiver so that the PnlLocations created by the browse button can push a
 * chosen location into the observer fields.
 */
public class PnlRiseTransSet extends JPanel implements ILocationReceiver  {

    /** Creates new form PnlRiseTransSet */
    public PnlRiseTransSet(PlanetsView parent, PlanetsPanel planetsPanel) {
        // The parent is kept so it can be told when this view goes away, both on the early exit
        // below and from Dialog_WindowClosed.
        _parent = parent;
        _arrPlanets = planetsPanel.getAllPlanets();
        // The observer is taken to be the last array element and is left out of the planet choice,
        // so _noPlanets counts only selectable bodies; with an array of 9, index 8 is the observer
        // and indices 0..7 are listed.
        _noPlanets = _arrPlanets.length-1; //without the observer
        _objObserver = _arrPlanets[_noPlanets];
        _idObserver = _objObserver.iIndex;

        // With a modified observer the view is not built at all: the parent is notified at once
        // and the constructor returns before initComponents, so nothing else in the panel is set
        // up.
        if(_objObserver.orbParamsModified) {
            JOptionPane.showMessageDialog(null,
                    ORB_PARAMETERS_MODIFIED + OBS_MODIFIED, "Orbital parameters modified",
                    JOptionPane.WARNING_MESSAGE);
            //an action in the PlanetsView component has to be called
            _parent.PnlRiseTransSetClosed();           
            return;
        }
       
        initComponents();

        // Default observer position and zone; the text fields show these values until the user or
        // a chosen location changes them.
        _longDegrees = 11.583;
        _latDegrees = 48.133;
        _noTimeZone = 1;
        
        txtName.setText(_objObserver.sName);

        String sLong = NumberConverter.format(_longDegrees);
        txtLongitude.setText(sLong);

        String sLat = NumberConverter.format(_latDegrees);
        txtLatitude.setText(sLat);

        txtTimeZone.setText(String.valueOf(_noTimeZone));

        //insert planets, except the observer
        for(int i = 0; i < _noPlanets; i++)
             cmbPlanets.addItem(_arrPlanets[i]);
        // _selPlanet must hold the first planet before any Apply, because every altitude and
        // hour-angle call made during a run uses it.
        cmbPlanets.setSelectedIndex(0);
        _selPlanet = (Planet)cmbPlanets.getSelectedItem();

        //round start time to days
        long millis = System.currentTimeMillis();
        // Integer division by the milliseconds of one Earth day drops the time of day, giving
        // midnight GMT of the current date; for example 1.5 days' worth of milliseconds becomes
        // 86400000.
        long millisDays = (millis/86400000L)* 86400000L;
        // GMT_CALENDAR is reused by later methods, so the Date is taken from it right away.
        GMT_CALENDAR.setTimeInMillis(millisDays);
        _startDate = GMT_CALENDAR.getTime();
        
        //IMPORTANT: start date GMT
        _dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        txtStartDate.setText(_dateFormat.format(_startDate));
        
        _noTransits = 5;
        txtNoTransits.setText(String.valueOf(_noTransits));

        //set default for rise, set altitude
        if(_idObserver == EARTH_ID) {
            _indexRiseSet = 1;
        } else {
            _indexRiseSet = 0;
        }
        cmbAltitude.setSelectedIndex(_indexRiseSet);
        _altRiseSet = ALTITUDES_RISE_SET[_indexRiseSet];

        // Both periods are stored in milliseconds. The shorter one sets the step size in
        // findNextTransit and the step limits in getTransitTime, and _rotPeriodMillis also gives
        // the rotation rate in getHourAngleAndDerivative.
        _rotPeriodMillis = (long)(_objObserver.rotPer * Const.MILLIS_EARTH_DAY);
        _sundayObsMillis = (long)(_objObserver.sunDay * Const.MILLIS_EARTH_DAY);

        //set timezone offset as fractional day
        String sOffset = formatDuration((_noTimeZone * _sundayObsMillis)/24);
        txtTzOffset.setText(sOffset);

        // Resetting _horizonSys here makes the next Apply build one from this view's planet array.
        _horizonSys = null;

        //set up the dialog consisting of this panel
        _dialog = new JDialog(parent, "Rise, transit and set times of planets", false);
        _dialog.getContentPane().add(this);
        
        URL url = getClass().getResource("images/icon_parameters.jpg");
        _dialog.setIconImage(new ImageIcon(url).getImage());
        _dialog.setSize(750, 520);
        _dialog.setResizable(false);
		// DISPOSE_ON_CLOSE makes the window fire windowClosed, which runs Dialog_WindowClosed;
		// BtnClose and the observer check in Apply reach the same path through dispose().
		_dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		_dialogWindowListener = new WindowAdapter() {
		            public void windowClosed(WindowEvent e) {
		                Dialog_WindowClosed(e);
		             }
		};
		_dialog.addWindowListener(_dialogWindowListener);
		// The dialog is non-modal, so the constructor returns while the dialog stays open, and all
		// further work happens in event handlers.
		_dialog.setVisible(true);
    }

    /**
     * Tells the parent that the view is gone and detaches this listener from the disposed dialog.
     */
    private void Dialog_WindowClosed(WindowEvent e) {
        _parent.PnlRiseTransSetClosed();
        _dialog.removeWindowListener(_dialogWindowListener);
    } 
    
    /**
     * Creates the location picker once and later only shows it again. HIDE_ON_CLOSE below keeps
     * the dialog and its PnlLocations alive between uses, so _locations stays usable for the
     * clearSelection calls in the focus handlers.
     */
    private void btnBrowseLocations_ActionPerformed(ActionEvent e) {
        if(_dialogLoc != null) {  //don't setup a new dialog
            _dialogLoc.setVisible(true);
            return;
        }
        // PnlLocations gets this panel as the receiver for setLocation.
        _locations = new PnlLocations(this);
        // Owned by the main dialog and non-modal, so the user can pick locations while editing the
        // fields.
        _dialogLoc = new JDialog(_dialog,"Observer Locations",false);
        _dialogLoc.getContentPane().add(_locations);

        URL url = getClass().getResource("images/observe.gif");
        _dialogLoc.setIconImage(new ImageIcon(url).getImage());
		// Resizing the location dialog re-sizes its content panel through dialog_ComponentResized.
		ComponentAdapter dialogComponentListener = new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                dialog_ComponentResized(e);
             }
		};
        _dialogLoc.addComponentListener(dialogComponentListener);
        _dialogLoc.setMinimumSize(new Dimension(200,200));
		_dialogLoc.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		_dialogLoc.setSize(220,350);
        _dialogLoc.setLocationRelativeTo(btnBrowseLocations);
		_dialogLoc.setResizable(true);
		_dialogLoc.setVisible(true);        
    }

    /**
     * Accepts whole zone numbers from -12 to +12. On empty, non-numeric or out-of-range text the
     * last valid zone is written back, a beep sounds and focus returns to the field; for example
     * "13" leaves _noTimeZone unchanged.
     */
    private void txtTimeZone_FocusLost(FocusEvent e) {
        String sNoTimeZone = txtTimeZone.getText().trim();
        boolean ok = true;
        if(sNoTimeZone.length() > 0) {
            try {
                int ntz = Integer.valueOf(sNoTimeZone);
                if(ntz < -12 || ntz > 12)
                    ok = false;
                else {
                    _noTimeZone = ntz;
                    // Writing the parsed number back normalises the text, so "05" becomes "5", and
                    // the offset field is recomputed from the new zone.
                    txtTimeZone.setText(String.valueOf(_noTimeZone));
                    String sOffset = formatDuration((_noTimeZone * _sundayObsMillis)/24);
                    txtTzOffset.setText(sOffset);
                    // A manual edit detaches the values from the highlighted location, but only
                    // when the location dialog exists and is showing; _locations is null before
                    // the first browse.
                    if(_dialogLoc != null && _dialogLoc.isVisible())
                        //the values no longer belong to the selected location
                        _locations.clearSelection();                
                }
            }  catch(NumberFormatException nfe) {
                ok = false;
            }
        } else  //empty input
            ok = false;
        if(!ok) {
            txtTimeZone.setText(String.valueOf(_noTimeZone));
            Toolkit.getDefaultToolkit().beep();
            txtTimeZone.requestFocusInWindow();
        }
    }

    /**
     * NumberConverter.checkDecimalValue gets the latitude bounds. A NumberFormatException from it
     * leaves _latDegrees unchanged, beeps and refocuses. In every case the field is then rewritten
     * from _latDegrees, so rejected text is replaced by the last accepted value.
     */
    private void txtLatitude_FocusLost(FocusEvent e) {
        String sLat = txtLatitude.getText().trim();
        try {
            _latDegrees = NumberConverter.checkDecimalValue(sLat,
                    MIN_LATITUDE, MAX_LATITUDE);
            if(_dialogLoc != null && _dialogLoc.isVisible())
                //the values no longer belong to the selected location
                _locations.clearSelection();                 
        } catch(NumberFormatException nfe){
           Toolkit.getDefaultToolkit().beep();
           txtLatitude.requestFocusInWindow();
        }
        sLat = NumberConverter.format(_latDegrees);
        txtLatitude.setText(sLat);
    }

    /**
     * Same pattern as the latitude handler, with the ±180 bounds; the value stays in degrees here
     * and is converted to radians only when Apply runs.
     */
    private void txtLongitude_FocusLost(FocusEvent e) {
        String sLong = txtLongitude.getText().trim();      
        try {
            _longDegrees = NumberConverter.checkDecimalValue(sLong,
                    MIN_LONGITUDE, MAX_LONGITUDE);
            if(_dialogLoc != null && _dialogLoc.isVisible())
                //the values no longer belong to the selected location
                _locations.clearSelection();                
        } catch(NumberFormatException nfe) {
           Toolkit.getDefaultToolkit().beep();
           txtLongitude.requestFocusInWindow();
        }
        sLong = NumberConverter.format(_longDegrees);
        txtLongitude.setText(sLong);
    }

    /**
     * The combo entries and ALTITUDES_RISE_SET share their order, so the selected index maps
     * straight to the altitude in radians; the constructor relies on the same mapping.
     */
    private void cmbAltitude_ActionPerformed(ActionEvent e) {
        _indexRiseSet = cmbAltitude.getSelectedIndex();
        _altRiseSet = ALTITUDES_RISE_SET[_indexRiseSet];
    }

    /**
     * Only records the choice; the check for a modified orbit of this planet happens at Apply
     * time.
     */
    private void cmbPlanets_ActionPerformed(ActionEvent e) {
        _selPlanet = (Planet)cmbPlanets.getSelectedItem();
    }

    /**
     * Parses with the shared GMT-zoned _dateFormat, so the entered date means midnight GMT of that
     * day. A date is accepted when MIN_DATE_MILLIS <= millis < MAX_DATE_MILLIS; unparseable, empty
     * or out-of-range text restores the formatted _startDate, beeps and refocuses.
     */
    private void txtStartDate_FocusLost(FocusEvent e) {
        String sDate = txtStartDate.getText().trim();
		boolean ok = true;
        if(sDate.length() > 0) {
			Date date = null; 
			try {
				//IMPORTANT: formatting is done with GMT calendar 
				date = _dateFormat.parse(sDate);
				GMT_CALENDAR.setTime(date);
				long millis = GMT_CALENDAR.getTimeInMillis();
				if(millis < MIN_DATE_MILLIS || millis >= MAX_DATE_MILLIS)
					ok = false;
				else {
					_startDate = date;
					// Re-formatting the accepted date shows it in the format's own MEDIUM style,
					// whatever form the user typed.
					sDate = _dateFormat.format(_startDate);
					txtStartDate.setText(sDate);
				}
			} catch(ParseException pe) {
				ok = false;
			}
        } else  //empty input
            ok = false;
        if(!ok) {
			sDate = _dateFormat.format(_startDate);
            txtStartDate.setText(sDate);			
            Toolkit.getDefaultToolkit().beep();
            txtStartDate.requestFocusInWindow();			
        }    		
	}

    /**
     * Accepts counts from 1 to MAX_NO_TRANSITS; 0, negatives, 367 or non-numbers keep the previous
     * count and beep.
     */
    private void txtNoTransits_FocusLost(FocusEvent e) {
        String sNoTransits = txtNoTransits.getText().trim();
        boolean ok = true;
        if(sNoTransits.length() > 0) {
            try {
                int nt = Integer.valueOf(sNoTransits);
                if(nt <= 0 || nt > MAX_NO_TRANSITS)
                    ok = false;
                else {
                    _noTransits = nt;
                    txtNoTransits.setText(String.valueOf(_noTransits));
                }
            }  catch(NumberFormatException nfe) {
                ok = false;
            }
        } else  //empty input
            ok = false;
        if(!ok) {
            Toolkit.getDefaultToolkit().beep();
            txtNoTransits.setText(String.valueOf(_noTransits));
            txtNoTransits.requestFocusInWindow();
        }
    }

    /**
     * dispose() fires windowClosed, so the parent is notified through Dialog_WindowClosed.
     */
    private void BtnClose_ActionPerformed(ActionEvent e) {
        _dialog.dispose();
    }

    /**
     * A modified observer orbit closes the whole view, because every result depends on it. A
     * modified target planet only blocks this run, so the user can pick another planet and press
     * Apply again.
     */
    private void BtnApply_ActionPerformed(ActionEvent e) {

        if(_objObserver.orbParamsModified) {
            JOptionPane.showMessageDialog(null,
                    ORB_PARAMETERS_MODIFIED + OBS_MODIFIED + OBS_MODIFIED2, "Orbital parameters modified.",
                    JOptionPane.WARNING_MESSAGE);
            _dialog.dispose();
            return;
        }

        if(_selPlanet.orbParamsModified) {
            JOptionPane.showMessageDialog(null,
                    ORB_PARAMETERS_MODIFIED + PLANET_MODIFIED, "Orbital parameters modified.",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The HorizontSystem is created once per panel from the planet array and afterwards only
        // given the current coordinates, so changes to longitude and latitude between runs reach
        // it.
        if (_horizonSys == null)
            _horizonSys = new HorizontSystem(_arrPlanets, _longDegrees, _latDegrees);
        else {
            _horizonSys.setLongitudeAndLatitude(_longDegrees, _latDegrees);
        }

        //convert longitude and latitude in radians (needed later)
        _longRadians = Math.toRadians(_longDegrees);
        _latRadians = Math.toRadians(_latDegrees);

        //calculate the rise, transit and set times and put results to TextArea
        getSequenceOfRiseTransSet(_startDate, _noTransits);
    }

    /**
     * Sets the preferred size of the location dialog's content to the window width minus 20 px and
     * the window height minus 40 px and this panel's top and bottom insets; a 220×350 dialog with
     * zero insets gives 200×310. Nothing is done while the content pane is empty.
     */
    private void dialog_ComponentResized(ComponentEvent e) {
        JDialog dialog = (JDialog)e.getComponent();
        int width = dialog.getWidth() - 20;
        int height = dialog.getHeight() - 40 - getInsets().top - getInsets().bottom;
        if(dialog.getContentPane().getComponentCount() > 0)
             dialog.getContentPane().getComponent(0).setPreferredSize(new Dimension(width, height));
    } 

    //*****************************************************************************************
    //Methods of interface ILocationReceiver
    @Override
    public void setLocation(Location loc) {

        // Called by PnlLocations with a chosen location. It copies longitude, latitude and zone
        // without range checks and refreshes the offset display as txtTimeZone_FocusLost does. The
        // table selection is left alone, since the values now match it.
        _longDegrees = loc.geoLongitude;
        String sLong = NumberConverter.format(_longDegrees);
        txtLongitude.setText(sLong);

        _latDegrees = loc.geoLatitude;
        String sLat = NumberConverter.format(_latDegrees);
        txtLatitude.setText(sLat);

        _noTimeZone = loc.timeZone;
        txtTimeZone.setText(String.valueOf(_noTimeZone));

        String sOffset = formatDuration((_noTimeZone * _sundayObsMillis)/24);
        txtTzOffset.setText(sOffset);
    }
    //*****************************************************************************************
    private void getSequenceOfRiseTransSet(Date startDate, int no) {
        // Fills txaResults with a header and one record per requested transit. Each record covers
        // a window of three consecutive transits, and the next window starts at the last transit
        // of the one before.
        long longDate = 0;
        long timeZoneOffsetMillis;
        SimpleDateFormat sdf;

        // GMT_CALENDAR is both the source of the start millis and the calendar installed in sdf,
        // so the output formatting also goes through it.
        GMT_CALENDAR.setTime(startDate);
        longDate = GMT_CALENDAR.getTimeInMillis();

        //with TimeZone offset
        if(chkGMTTime.isSelected()) {
            // GMT output: no shift, and the pattern ends with the zone letter z, which the GMT
            // calendar prints as GMT.
            timeZoneOffsetMillis = 0;
            sdf = new SimpleDateFormat(GMT_PATTERN_NO_ERA);
        } else {
            timeZoneOffsetMillis = (_noTimeZone * _sundayObsMillis)/24;
            // Subtracting the offset turns the GMT midnight start into local midnight; zone 1 on a
            // 24 h solar day starts at 23:00 GMT of the day before.
            longDate -= timeZoneOffsetMillis;
            // Zero and positive zones get an explicit plus sign, while negative ones carry their
            // minus from String.valueOf, giving literals such as TZ+1 or TZ-3.
            String sign = _noTimeZone >= 0 ? "+" : "";
            String sPattern = PREF_LOCAL_PATTERN + sign + String.valueOf(_noTimeZone) + "'";
            sdf = new SimpleDateFormat(sPattern);
        }
        sdf.setCalendar(GMT_CALENDAR);

        long[] times = null;
        long t1, t2;
        StringBuffer record = null;
        _resultBuffer = new StringBuffer();

        //header of result set
        _resultBuffer.append(HEADER_RISE);
        _resultBuffer.append(HEADER_RISE_AZ + "\t");
        _resultBuffer.append(HEADER_TRANS);
        _resultBuffer.append(HEADER_ALT + "\t");
        _resultBuffer.append(HEADER_SET);
        _resultBuffer.append(HEADER_SET_AZ + "\n");
        _resultBuffer.append(UNDERLINE34);
        _resultBuffer.append(UNDERLINE34);
        _resultBuffer.append(UNDERLINE34 + "\n");        
        txaResults.setText(null);

        //find first transit: longDate lies left or in the transit or lies right from transit
        times = findFirstLowerAndUpperTransit(longDate);
        t1 = times[0]; //left or lower transit
        t2 = times[1]; //right or upper transit

        times = findNextTransit(t2, true);
        
        record = recordRiseTransSet(t1, t2, times[0], timeZoneOffsetMillis, sdf);
        _resultBuffer.append(record);

        // Each further window starts at the previous window's last transit: t1 = old t3, t2 = the
        // next transit, t3 = the one after. Consecutive records therefore share one transit.
        for (int i = 1; i < no; i++) {
            t1 = times[0];
            times = findNextTransit(t1, true);
            t2 = times[0];
            times = findNextTransit(t2, true);

            record = recordRiseTransSet(t1, t2, times[0], timeZoneOffsetMillis, sdf);
            _resultBuffer.append(record);
        }
        // The text is shown only after all records are built, and the beep signals that the run
        // has finished.
        txaResults.setText(_resultBuffer.toString());
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Builds one text row: transit time and altitude at transit2, plus the rise between transit1
     * and transit2 and the set between transit2 and transit3, each with its azimuth. A column with
     * no value keeps the EMPTY_DATE or EMPTY_ANGLE placeholder.
     */
    private StringBuffer recordRiseTransSet(long transit1, long transit2, long transit3,
            long timeZoneOffsetMillis, SimpleDateFormat sdf) {
        long dateMillis;
        
        String sRise = EMPTY_DATE;
        String sRiseAz = EMPTY_ANGLE;
        String sSet = EMPTY_DATE;
        String sSetAz = EMPTY_ANGLE;
        String sAz = EMPTY_ANGLE;

        String sTransit = CalUtil.formatDate(transit2, timeZoneOffsetMillis, sdf);
        //get altitude of planet at transit2
        double alti = getAltitude(transit2);
        String sAlti = formatAngleInDegrees(alti);

        double azi = 0.0; //in radians !
        // Rise and set are searched only when the body at transit2 is above the chosen altitude; a
        // body that stays below it gets only the transit and altitude columns.
        if (alti > _altRiseSet) { //upper transit => rise and set possible
            //rise time exists if upper transit is prior to rise altitude
            if (getAltitude(transit1) < _altRiseSet) {
                try {
                    dateMillis = getRiseOrSetTime(true, transit1, transit2);
                    sRise = CalUtil.formatDate(dateMillis, timeZoneOffsetMillis, sdf);
                    azi = getAzimuth(dateMillis);
                    sRiseAz = formatAngleInDegrees(azi);
                } catch (AppException ae) {
            	    if(ae.excId == AppException.ERROR)
                    	System.out.println(ae.getMessage());
                }
            }
            //set time exists if next transit is prior to set altitude
            if (getAltitude(transit3) < _altRiseSet) {
                try {
                    dateMillis = getRiseOrSetTime(false, transit2, transit3);
                    sSet = CalUtil.formatDate(dateMillis, timeZoneOffsetMillis, sdf);
                    azi = getAzimuth(dateMillis);
                    sSetAz = formatAngleInDegrees(azi);
                } catch (AppException ae) {
            	    if(ae.excId == AppException.ERROR)
                    	System.out.println(ae.getMessage());
                }
            }
        }
        //form output data record
        StringBuffer sb = new StringBuffer();
        sb.append(sRise);
        sb.append(sRiseAz + "\t");
        sb.append(sTransit);
        sb.append(sAlti + "\t");
        sb.append(sSet);
        sb.append(sSetAz + "\n");
        sb.trimToSize();
        return sb;
    }

    /**
     * Returns {t1, t2} with t2 taken as the upper transit near dateMillis. If the nearest transit
     * is upper and already past, the window moves right by one transit, so its successor becomes
     * t1. If that upper transit is still ahead, its predecessor becomes t1. A lower or
     * unclassified (NO_TRANS) result is used as t1 directly, and t2 is the transit after it.
     */
    private long[] findFirstLowerAndUpperTransit(long dateMillis) {
        long firstTrans[] = getTransitTime(dateMillis);
        long t1 = firstTrans[0];
        long t2, id;
        if (firstTrans[1] == UPPER_TRANS) {
            if (t1 < dateMillis) {
                //shift to the right
                id = findNextTransit(t1, true)[0];
                t2 = findNextTransit(id, true)[0];
                t1 = id;
            } else {
                //t1 is transit right from dateTime.
                t2 = t1;
                //search for transit to the left of dateMillis, i.e. t1 < dateMillis
                t1 = findNextTransit(t2, false)[0];
            }
        } else {
            //search for the next transit t2 right of transit t1
            firstTrans = findNextTransit(t1, true);
            t2 = firstTrans[0];
        }
        long[] twoTransits = new long[2];
        twoTransits[0] = t1;
        twoTransits[1] = t2;
        return twoTransits;
    }
//search for next transit
//dateMillis: a UT-checked transit
//forward: true = search new transit to the right in time, false= to the left
    private long[] findNextTransit(long dateMillis, boolean forward) {
        // Returns the same {time, type} pair as getTransitTime for the transit found after moving
        // the hour angle at least a quarter turn away from dateMillis, forward or backward in
        // time. The coarse steps only move the search away from the transit at dateMillis, and
        // getTransitTime refines from there. h2 starts at 0, so the loop below always makes at
        // least one step.
        double h1, h2 = 0;

        long t, dt;
        long direction = 1;
        if (!forward) {
            direction = -1;
        }

        //step with half of the shorter of rotation period and solar day
        long steps = _rotPeriodMillis;
        if (_rotPeriodMillis >= _sundayObsMillis) {
            steps = _sundayObsMillis;
        }
        dt = ( (steps/2) ) * direction;

        t = dateMillis;
        h1 = getHourAngleAndDerivative(t)[0];
        // The derivative from getHourAngleAndDerivative is negative, so H falls as time runs
        // forward, and from just above 0 it wraps to near 2π. Taking 2π as the reference keeps the
        // first difference small: H = 0.00005, then 5.5, gives 5.5 − 2π ≈ −0.78, and stepping goes
        // on instead of stopping at the wrap.
        if (forward) {
            if (h1 < 1.0E-4) {
                h1 = 2*Math.PI;
            }
        } else {
            //backward: hour angle just below 2*PI
            if (h1 > 2*Math.PI - 1.0E-4) {
                h1 = 0;
            }
        }

        //step until the hour angle has changed by at least PI/2
        while (Math.abs(h2) < Math.PI/2) {
            t += dt;
            h2 = getHourAngleAndDerivative(t)[0] - h1;
        }

        long[] valuesH2 = getTransitTime(t);
        return valuesH2;
    }

    /**
     * Solves tan(H) = 0 by Newton's method, starting at dateMillis. tan is zero at both H = 0 and
     * H = π, so the result may be an upper or a lower transit and is classified afterwards.
     * Returns {time in ms, UPPER_TRANS, LOWER_TRANS or NO_TRANS}.
     */
    private long[] getTransitTime(long dateMillis) {
        double deltaT;
        double valueNewton;
        long t = dateMillis;
        long tNext;
        long dt;
        // h starts at 1.0, above EPSILON, so at least one Newton step is always made.
        double h = 1.0;
        int iter = 0;
        dt = 0;
        double[] hNewton = getTanHourAngleAndDerivative(t);

        //half of the shorter of rotation period and solar day
        long period = _rotPeriodMillis / 2;
        if (_rotPeriodMillis >= _sundayObsMillis) {
            period = _sundayObsMillis / 2;
        }

        //if tan(H) is larger than 15, shift the start value
        if (Math.abs(hNewton[0]) > 15) {
            t += (period * (long) (Math.signum(hNewton[0])) / 2);
            hNewton = getTanHourAngleAndDerivative(t);
        }

        //*************** now loop through Newton method to find transit nearby t

        String gtDate = CalUtil.formatGmtDateNoEra(t);
        double hDeltadivideDotNewton = 0;
        while (Math.abs(h) > EPSILON && iter < MAX_ITERATIONS) {
            valueNewton = hNewton[0];
            // Newton step on tan H: dt = −tan / (d tan/dt). With tan = 0.2 and a derivative of
            // −1e-7 per ms, the step is +2,000,000 ms.
            deltaT = -valueNewton/hNewton[1];
            tNext = (long) deltaT + t;
            dt = tNext - t;

            if (Math.abs(dt) > period/2) {
                //limit the step to a quarter period
                dt = (dt > 0) ? period/2 : -period/2;
                tNext = t + dt;
            }
            hNewton = getTanHourAngleAndDerivative(tNext);
            h = hNewton[0];

            // Near a root (|tan| < 0.5) the slope between the last two points replaces the
            // analytic derivative for the next step, but only when it is negative like the
            // analytic one, so the step keeps its direction.
            if (Math.abs(h) < 0.5) {
                //try the difference as substitute for h derivative
                hDeltadivideDotNewton = (h - valueNewton) / dt;
                if (hDeltadivideDotNewton < 0) {
                    hNewton[1] = hDeltadivideDotNewton;
                }
            }
            t = tNext;
            iter++;
        }

        //1 = upper transit, -1 = lower transit (hour angle near PI), 0 = not found
        long type = NO_TRANS;
        // Only the iteration cap with tan still above EPSILON leaves the type at NO_TRANS; the
        // last iterate is still returned as the time.
        if (iter >= MAX_ITERATIONS && Math.abs(h) > EPSILON) {
            System.out.println("-Methode getTransitTime: number of maximum iterations exceeded, "
                    + "starting with "
                    + gtDate);
        } else {
            // H is read again at the converged time because tan alone cannot tell 0 from π; H =
            // 3.10 counts as lower, and H = 0.00003 or 6.28 as upper.
            double H = getHourAngleAndDerivative(t)[0];
            // A converged H within 0.1 rad of PI is a lower transit (-1); anything else is upper (1).
            if (H > Math.PI + 0.1 || H < Math.PI - 0.1) {
                type = UPPER_TRANS;
            } else {
                type = LOWER_TRANS;
            }
        }
        long[] transit = new long[2];
        transit[0] = t;
        transit[1] = type;
        return transit;
    }
//search for rise or set time between t1 and t2
//rise, true => rise, false => set
//t1: GMT-checked transit
//t2: GMT-checked transit
    private long getRiseOrSetTime(boolean rise, long startMillis, long endMillis)
                throws AppException {
        // Finds the time in startMillis..endMillis at which the altitude equals _altRiseSet,
        // rising for rise = true and falling otherwise. It needs the start below that altitude for
        // a rise, or the end below it for a set, and throws a WARNING AppException otherwise;
        // failures during the search throw ERROR. Each step places a secant point inside the
        // bracket, keeps the side that holds the crossing and also tries the midpoint to shrink
        // the bracket.
        long t1 = startMillis;
        long t2 = endMillis;

        double delta;
        int iter = 0;
        long t, t13;
        double a1 = getAltitude(t1);
        double a2 = getAltitude(t2);
        double a13, a3 = _altRiseSet;

        if((rise && a1 > _altRiseSet) || (!rise && a2 > _altRiseSet)) { 
        	String sT1 = CalUtil.formatGmtDateNoEra(t1);
        	String sT2 = CalUtil.formatGmtDateNoEra(t2);
        	throw new AppException(AppException.WARNING,
            		"-Method getRiseOrSetTime: there exists no rise or set within "
		                + sT1 + " - " + sT2);        	
        }        	
        
        delta = 1.0;
        long T = 0;
        double dyDx = 0.0;
        //rise: altitude is increasing, set: altitude is decreasing
        int direction = 1;
        if (!rise) {
            direction = -1;
        }
        while ((Math.abs(delta) > EPSILON) && (iter < MAX_ITERATIONS)) {
            // Secant through the bracket ends: with a1 = −0.2 rad at t1 = 0, a2 = 0.4 rad at t2 =
            // 6 h and a3 = 0, the slope is 0.6 rad per 21600000 ms and t = 0 + 7200000 ms, that is
            // 2 h.
            dyDx = (a2 - a1) / (t2 - t1);
            t = t1 - (long) ((a1 - a3) / dyDx); //a3 in rad

            // delta is the altitude error at t in radians; the loop stops once it is within
            // EPSILON.
            delta = getAltitude(t) - a3;

            //if t lies before the rise or set time
            if (delta * direction <= 0) {
                // With direction 1 for rise and −1 for set, delta·direction <= 0 means the
                // crossing still lies after t, so t becomes the left end; the midpoint test then
                // pulls the right end in when the crossing already lies before the midpoint.
                t1 = t;
                //narrow the interval by its midpoint if possible
                t13 = t1 + (t2 - t1) / 2;
                a13 = getAltitude(t13) - a3;
                t2 = (a13 * direction > 0) ? t13 : t2;
            } else { //t lies after the rise or set time
                t2 = t;
                //narrow the interval by its midpoint if possible
                t13 = t2 - (t2 - t1) / 2;
                a13 = getAltitude(t13) - a3;
                t1 = (a13 * direction <= 0) ? t13 : t1;
            }
            // A bracket whose ends have crossed no longer holds the root, so the search stops with
            // an ERROR.
            if(t1 > t2) {
            	String sT1 = CalUtil.formatGmtDateNoEra(t1);
            	String sT2 = CalUtil.formatGmtDateNoEra(t2);
            	throw new AppException(AppException.ERROR,
            		"-Method getRiseOrSetTime: iteration error; t1 must be < t2: " +
            			"t1=  " + sT1 + ", t2= " + sT2);
            }
            // Altitudes are recomputed at the new ends for the next secant.
            a1 = getAltitude(t1);
            a2 = getAltitude(t2);
            iter++;
            // T keeps the last secant point, which is returned once |delta| <= EPSILON.
            T = t;
        }

        if (iter >= MAX_ITERATIONS && Math.abs(delta) > EPSILON) {
        	String sStartT = CalUtil.formatGmtDateNoEra(startMillis);
        	String sEndT = CalUtil.formatGmtDateNoEra(endMillis);
        	throw new AppException(AppException.ERROR,
            		"-Method getRiseOrSetTime: maximum number of iterations exceeded within "
		                + sStartT + " - " + sEndT);        	
        }
        return T;
    }

    /**
     * (x + 2π) % 2π maps any value above −2π into [0, 2π); −0.5 becomes 2π − 0.5.
     */
    private double getRa(long dateMillis) {
        double ra = _horizonSys.getRaDecDerivAtDate(dateMillis, _selPlanet, _objObserver)[0];
        ra = (ra + 2*Math.PI) % (2*Math.PI);
        return ra;
    }
    private double getLmst(long dateMillis) {
        // The observer's GMST plus the longitude in radians, wrapped into [0, 2π) the same way as
        // the right ascension.
        double lmst = _objObserver.getGmst(dateMillis) + _longRadians;
        lmst = (lmst + 2*Math.PI) % (2*Math.PI);
        return lmst;
    }

//return tan(H) and d(tan)/dt at t-hours UT
    private double[] getTanHourAngleAndDerivative(long dateMillis) {
        //Hour angle lies between 0 and 2*Pi;
        double[] values = getHourAngleAndDerivative(dateMillis);
        // Returns {tan H, d(tan H)/dt}, using d(tan H)/dt = (dH/dt) / cos²H, which is negative
        // whenever dH/dt is; its zeros are the transits that getTransitTime searches.
        double h = values[0];
        double dhdivideDt = values[1];

        double th = Math.tan(h);
        double dTh = dhdivideDt / (Math.cos(h) * Math.cos(h));
        double[] tanAndderivation = new double[2];
        tanAndderivation[0] = th;
        tanAndderivation[1] = dTh;
        return tanAndderivation;
    }

//return h and d(h)/dt at dateMillis UT
    private double[] getHourAngleAndDerivative(long dateMillis) {
        //Hour angle lies between 0 and 2*Pi;

        //get Ra, Dec and derivations at dateMillis
        double[] raAndDerivation = _horizonSys.getRaDecDerivAtDate(dateMillis, _selPlanet, _objObserver);
        // H = RA − (GMST + longitude), wrapped into [0, 2π) when the raw difference is above −2π;
        // getTransitTime treats H near π as the lower transit and anything else as upper. Element
        // 2 of getRaDecDerivAtDate is dRA/dt, from which the observer's rotation rate
        // 2π/_rotPeriodMillis, in radians per ms, is subtracted.
        double ra = raAndDerivation[0];
        double dRadivideDt = raAndDerivation[2];

        //get hour angle and d(h)/dt at dateTime
        double h = ra - (_objObserver.getGmst(dateMillis) + _longRadians);
        h = (h + 2*Math.PI) % (2*Math.PI);
        double dhdivideDt = dRadivideDt - 2*Math.PI/_rotPeriodMillis;
        // A non-negative rate is replaced by the pure rotation rate, so the stepping and Newton
        // code, which expect H to fall over time, keep their direction.
        if (dhdivideDt >= 0) {
            //should never happen!
            dhdivideDt = - 2*Math.PI/_rotPeriodMillis;
        }
        double[] derivation = new double[2];
        derivation[0] = h;
        derivation[1] = dhdivideDt;
        return derivation;
    }

// return altitude alt  of selPlanet observed from objObserver at dateMillis
    private double getAltitude(long dateMillis) {
        // Element 1 of getAziAltAtDate is the altitude in radians, compared directly with
        // _altRiseSet.
        double alt = _horizonSys.getAziAltAtDate(dateMillis, _selPlanet, _objObserver)[1];
        return alt;
    }
// return azimuth azi of selPlanet observed from objObserver at dateMillis
    private double getAzimuth(long dateMillis) {
        // Element 0 is the azimuth in radians, which recordRiseTransSet passes to
        // formatAngleInDegrees.
        double azi = _horizonSys.getAziAltAtDate(dateMillis, _selPlanet, _objObserver)[0];
        return azi;
    }
    
//format angle in radians into degrees and convert into string
    private String formatAngleInDegrees(double radian) {
        // Cuts toward zero at two decimals: 0.5 rad is 28.6478… degrees, giving " 28.64°", and
        // −0.01 rad is −0.5729… degrees, giving " -0.57°".
        double deg = 180 / Math.PI * radian;
        double rounded = Math.signum(deg)*(int) (Math.abs(deg) * 100) / 100D;
        String sDeg = " " + String.valueOf(rounded) + "°";
        return sDeg;
    }

//format a duration as days, hours and minutes with leading zeros for the minutes
// a duration of a fraction of one day is formated as HH:mm
//argument longDays: duration in milliseconds, a negative value gets a leading "- "
    private String formatDuration(long longDays) {
        // Reads the absolute duration as a GMT time after the epoch, so DAY_OF_YEAR − 1,
        // HOUR_OF_DAY and MINUTE give whole days, hours and minutes, and seconds are dropped.
        // −5400000 ms becomes "- 1h:30m", 90000000 ms becomes " 1d 1h", and 5 minutes print as
        // ":05m". It overwrites the time of the shared GMT_CALENDAR.
        GMT_CALENDAR.setTimeInMillis(Math.abs(longDays));
        StringBuffer sbDays = new StringBuffer();
        
        //sign 
        sbDays.append((Math.signum(longDays) < 0F) ? "- " : " ");
        
        //difference to 1 for GregorianCalendar.JANUARY
        int days = GMT_CALENDAR.get(GregorianCalendar.DAY_OF_YEAR) - 1;
        if (days != 0) 
            sbDays.append(String.valueOf(days) + "d ");

        int hours = GMT_CALENDAR.get(GregorianCalendar.HOUR_OF_DAY);
        sbDays.append(String.valueOf(hours) + "h");

        int minutes = GMT_CALENDAR.get(GregorianCalendar.MINUTE);
        if (minutes != 0) {
            String sMinutes = (minutes < 10) ? ":0" : ":";
            sbDays.append(sMinutes + String.valueOf(minutes) + "m");
        }
                    
        return sbDays.toString();
    }  
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Adds, in order, the observer panel with the browse button, the planet combo box, the
        // date and options panel with Apply and Close, and the result area; the focus listeners
        // wired here are where all input checks run.
        grpDateType = new javax.swing.ButtonGroup();
        pnlObserver = new javax.swing.JPanel();
        txtName = new javax.swing.JTextField();
        txtLongitude = new javax.swing.JTextField();
        txtLatitude = new javax.swing.JTextField();
        txtTimeZone = new javax.swing.JTextField();
        txtTzOffset = new javax.swing.JTextField();
        btnBrowseLocations = new javax.swing.JButton();
        cmbPlanets = new javax.swing.JComboBox();
        pnlDate = new javax.swing.JPanel();
        pnlTimeType = new javax.swing.JPanel();
        chkGMTTime = new javax.swing.JCheckBox();
        chkLocalTime = new javax.swing.JCheckBox();
        txtStartDate = new javax.swing.JTextField();
        txtNoTransits = new javax.swing.JTextField();
        cmbAltitude = new javax.swing.JComboBox();
        BtnApply = new javax.swing.JButton();
        BtnClose = new javax.swing.JButton();
        scrpResults = new javax.swing.JScrollPane();
        txaResults = new javax.swing.JTextArea();

        setFocusable(false);
        setFont(new java.awt.Font("Arial", 0, 11));
        setPreferredSize(new java.awt.Dimension(330, 400));
        setRequestFocusEnabled(false);
        pnlObserver.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Observer", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        pnlObserver.setFocusable(false);
        pnlObserver.setPreferredSize(new java.awt.Dimension(740, 85));
        pnlObserver.setRequestFocusEnabled(false);
        // Read-only display of the observer's name, set once by the constructor.
        txtName.setEditable(false);
        txtName.setFont(new java.awt.Font("Arial", 0, 11));
        txtName.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Name", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        txtName.setFocusable(false);
        txtName.setPreferredSize(new java.awt.Dimension(70, 45));
        txtName.setRequestFocusEnabled(false);
        pnlObserver.add(txtName);

        txtLongitude.setFont(new java.awt.Font("Arial", 0, 11));
        txtLongitude.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtLongitude.setToolTipText("longitude of the observer location in degrees within  [-180.0, +180.0]");
        txtLongitude.setAutoscrolls(false);
        txtLongitude.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Longitude", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        txtLongitude.setPreferredSize(new java.awt.Dimension(70, 45));
        txtLongitude.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLongitude_FocusLost(evt);
            }
        });

        pnlObserver.add(txtLongitude);

        txtLatitude.setFont(new java.awt.Font("Arial", 0, 11));
        txtLatitude.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtLatitude.setToolTipText("latitude of the observer location in degrees within  [-90.0, +90.0]");
        txtLatitude.setAutoscrolls(false);
        txtLatitude.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Latitude", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        txtLatitude.setPreferredSize(new java.awt.Dimension(70, 45));
        txtLatitude.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLatitude_FocusLost(evt);
            }
        });

        pnlObserver.add(txtLatitude);

        txtTimeZone.setFont(new java.awt.Font("Arial", 0, 11));
        txtTimeZone.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtTimeZone.setToolTipText("no of the time zone of the observer location; valid values [-12, +12]");
        txtTimeZone.setAutoscrolls(false);
        txtTimeZone.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "#Time Zone ", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 255)));
        txtTimeZone.setPreferredSize(new java.awt.Dimension(70, 45));
        txtTimeZone.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtTimeZone_FocusLost(evt);
            }
        });

        pnlObserver.add(txtTimeZone);

        // Read-only; filled only from the zone number through formatDuration.
        txtTzOffset.setEditable(false);
        txtTzOffset.setFont(new java.awt.Font("Arial", 0, 11));
        txtTzOffset.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtTzOffset.setToolTipText("time zone offset");
        txtTzOffset.setAutoscrolls(false);
        txtTzOffset.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Time zone offset", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        txtTzOffset.setFocusable(false);
        txtTzOffset.setPreferredSize(new java.awt.Dimension(95, 45));
        txtTzOffset.setRequestFocusEnabled(false);
        pnlObserver.add(txtTzOffset);

        btnBrowseLocations.setFont(new java.awt.Font("Arial", 0, 11));
        btnBrowseLocations.setText("browse");
        btnBrowseLocations.setToolTipText("browse for named locations");
        btnBrowseLocations.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        btnBrowseLocations.setPreferredSize(new java.awt.Dimension(71, 25));
        btnBrowseLocations.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrowseLocations_ActionPerformed(evt);
            }
        });

        pnlObserver.add(btnBrowseLocations);

        add(pnlObserver);

        cmbPlanets.setFont(new java.awt.Font("Arial", 0, 11));
        cmbPlanets.setToolTipText("select the planet, whose date&times to be determined.");
        cmbPlanets.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Select Planet", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        cmbPlanets.setPreferredSize(new java.awt.Dimension(85, 45));
        // CmbPlanetsCellRenderer draws the Planet objects held as combo items.
        cmbPlanets.setRenderer(new CmbPlanetsCellRenderer());
        cmbPlanets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbPlanets_ActionPerformed(evt);
            }
        });

        add(cmbPlanets);

        pnlDate.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Start date, No of Transits, Altitude", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        pnlDate.setFocusable(false);
        pnlDate.setFont(new java.awt.Font("Arial", 0, 11));
        pnlDate.setPreferredSize(new java.awt.Dimension(740, 85));
        pnlDate.setRequestFocusEnabled(false);
        pnlDate.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 10));

        pnlTimeType.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Date&Time type", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        pnlTimeType.setFocusable(false);
        pnlTimeType.setPreferredSize(new java.awt.Dimension(160, 45));
        pnlTimeType.setRequestFocusEnabled(false);
        // The button group makes the two time modes exclusive; getSequenceOfRiseTransSet reads
        // only chkGMTTime, so local time means GMT is not selected.
        grpDateType.add(chkGMTTime);
        chkGMTTime.setFont(new java.awt.Font("Arial", 0, 11));
        chkGMTTime.setForeground(new java.awt.Color(0, 0, 255));
        chkGMTTime.setSelected(true);
        chkGMTTime.setText("GMT time");
        chkGMTTime.setToolTipText("Date&Time as GMT time");
        chkGMTTime.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkGMTTime.setMargin(new java.awt.Insets(0, 0, 0, 0));
        pnlTimeType.add(chkGMTTime);

        grpDateType.add(chkLocalTime);
        chkLocalTime.setFont(new java.awt.Font("Arial", 0, 11));
        chkLocalTime.setForeground(new java.awt.Color(0, 0, 255));
        chkLocalTime.setText("Local time");
        chkLocalTime.setToolTipText("Date&Time as local time");
        chkLocalTime.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLocalTime.setMargin(new java.awt.Insets(0, 0, 0, 0));
        pnlTimeType.add(chkLocalTime);

        pnlDate.add(pnlTimeType);

        txtStartDate.setFont(new java.awt.Font("Arial", 0, 11));
        txtStartDate.setToolTipText("the date preceding the first transit date. Valid dates: [1.1.1 - 31.12.3000]");
        txtStartDate.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Start Date", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        txtStartDate.setPreferredSize(new java.awt.Dimension(80, 45));
        txtStartDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtStartDate_FocusLost(evt);
            }
        });

        pnlDate.add(txtStartDate);

        txtNoTransits.setFont(new java.awt.Font("Arial", 0, 11));
        txtNoTransits.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtNoTransits.setToolTipText("the number of consecutive rise, transit and set to be determined; valid values: [1,366]");
        txtNoTransits.setAutoscrolls(false);
        txtNoTransits.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "No of Transits", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        txtNoTransits.setPreferredSize(new java.awt.Dimension(80, 45));
        txtNoTransits.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNoTransits_FocusLost(evt);
            }
        });

        pnlDate.add(txtNoTransits);

        cmbAltitude.setFont(new java.awt.Font("Arial", 0, 11));
        // Five entries in the same order as ALTITUDES_RISE_SET; adding or reordering one needs the
        // same change there.
        cmbAltitude.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0°", "-0.56° atm. light refraction", "-6°     civilian twilight", "-12°    nautical twilight", "-18°    astronomical twilight" }));
        cmbAltitude.setToolTipText("the altitude of planet's center, which defines rise and set.");
        cmbAltitude.setAutoscrolls(true);
        cmbAltitude.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "define rise/set altitude", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), new java.awt.Color(0, 0, 255)));
        cmbAltitude.setPreferredSize(new java.awt.Dimension(165, 45));
        cmbAltitude.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbAltitude_ActionPerformed(evt);
            }
        });

        pnlDate.add(cmbAltitude);

        BtnApply.setFont(new java.awt.Font("Arial", 0, 11));
        BtnApply.setText("Apply");
        BtnApply.setToolTipText("start to generate the sequence of rise, transit and set date&times.");
        BtnApply.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        BtnApply.setPreferredSize(new java.awt.Dimension(60, 25));
        BtnApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BtnApply_ActionPerformed(evt);
            }
        });

        pnlDate.add(BtnApply);

        BtnClose.setFont(new java.awt.Font("Arial", 0, 11));
        BtnClose.setText("Close");
        BtnClose.setToolTipText("close the form without evaluation.");
        BtnClose.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        BtnClose.setPreferredSize(new java.awt.Dimension(60, 25));
        BtnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BtnClose_ActionPerformed(evt);
            }
        });

        pnlDate.add(BtnClose);

        add(pnlDate);

        scrpResults.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Rise time + azimuth, Transit time + altitude, Set time + azimuth      ", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Courier New", 0, 11), new java.awt.Color(0, 0, 255)));
        scrpResults.setFont(new java.awt.Font("Arial", 0, 11));
        scrpResults.setPreferredSize(new java.awt.Dimension(740, 240));
        txaResults.setColumns(10);
        txaResults.setEditable(false);
        txaResults.setFont(new java.awt.Font("Courier New", 0, 12));
        txaResults.setRows(10);
        // Tab size 35 lines up the tab-separated columns of the header and of every record in the
        // monospaced font.
        txaResults.setTabSize(35);
        txaResults.setBorder(null);
        scrpResults.setViewportView(txaResults);

        add(scrpResults);

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton BtnApply;
    private javax.swing.JButton BtnClose;
    private javax.swing.JButton btnBrowseLocations;
    private javax.swing.JCheckBox chkGMTTime;
    private javax.swing.JCheckBox chkLocalTime;
    private javax.swing.JComboBox cmbAltitude;
    private javax.swing.JComboBox cmbPlanets;
    private javax.swing.ButtonGroup grpDateType;
    private javax.swing.JPanel pnlDate;
    private javax.swing.JPanel pnlObserver;
    private javax.swing.JPanel pnlTimeType;
    private javax.swing.JScrollPane scrpResults;
    private javax.swing.JTextArea txaResults;
    private javax.swing.JTextField txtLatitude;
    private javax.swing.JTextField txtLongitude;
    private javax.swing.JTextField txtName;
    private javax.swing.JTextField txtNoTransits;
    private javax.swing.JTextField txtStartDate;
    private javax.swing.JTextField txtTimeZone;
    private javax.swing.JTextField txtTzOffset;
    // End of variables declaration//GEN-END:variables

    private PlanetsView _parent;

    /**
     * Message parts joined by the constructor and BtnApply_ActionPerformed; OBS_MODIFIED2 is added
     * only when Apply closes the window.
     */
    private static final String ORB_PARAMETERS_MODIFIED =
            "Some orbital parameters of the observer or planet were modified. " +
			"So rise, transit and set times make no sense.\n";
    private static final String OBS_MODIFIED = "Close the view and start it again.";
	private static final String OBS_MODIFIED2 = " This window will be closed now.";
    private static final String PLANET_MODIFIED = "Select another planet or close the view and start it again.";

    /**
     * Upper bound of the transit count field, matching its tooltip range [1, 366].
     */
    private static final int MAX_NO_TRANSITS = 366;
    /**
     * Iteration cap shared by the Newton transit search and the rise/set search.
     */
    private static final int MAX_ITERATIONS = 20;
    /**
     * Convergence bound on |tan H| in getTransitTime and on the altitude error in radians in
     * getRiseOrSetTime.
     */
    private static final double EPSILON = 1.0E-5;

    /**
     * Transit types stored as the second element of the long pairs returned by getTransitTime and
     * findNextTransit.
     */
    private static final int LOWER_TRANS = -1;
    private static final int UPPER_TRANS = 1;
    private static final int NO_TRANS = 0;
  
    /**
     * Placeholders written for a missing rise or set time and its azimuth.
     */
    private static final String EMPTY_DATE  = "          --              ";
    private static final String EMPTY_ANGLE = "  --  ";
    
    /**
     * Header texts in the same column order as the records built by recordRiseTransSet.
     */
    private static final String HEADER_RISE    = "Rise time                 ";
    private static final String HEADER_RISE_AZ = "  Az";
    private static final String HEADER_TRANS   = "Transit time             ";
    private static final String HEADER_ALT     = "  Alt.";
    private static final String HEADER_SET     = "Set time                 ";
    private static final String HEADER_SET_AZ  = "  Az";
    private static final String UNDERLINE34    = "__________________________________";
    
    //altitude shift by atmospheric light refraction on earth in degrees
    private static final double LIGHT_REFRACTION_EARTH = -0.56666;

    /**
     * Rise/set altitudes in radians, index-aligned with the cmbAltitude entries.
     */
    private static final double[] ALTITUDES_RISE_SET = {0.0,                //center of disk
                            Math.toRadians(LIGHT_REFRACTION_EARTH),   //-0.56666 with light refraction
                            Math.toRadians(-6.0),               //-6   civil twilight
                            Math.toRadians(-12.0),              //-12  nautical twilight
                            Math.toRadians(-18.0) };            //-18  astronomical twilight


    /**
     * An instance field despite the constant-style name: parsing, output formatting and
     * formatDuration all set its time, so its value only holds right after the call that set it.
     */
    private final GregorianCalendar GMT_CALENDAR =
                    new GregorianCalendar(TimeZone.getTimeZone("GMT"));

    /**
     * Accepted start dates run from 1 January of year 1 up to, but not including, 1 January 3001,
     * at midnight GMT, as the dates are parsed in GMT.
     */
    private static final long MIN_DATE_MILLIS = CalUtil.getGmtMillisOfYear(1);
    private static final long MAX_DATE_MILLIS = CalUtil.getGmtMillisOfYear(3001);

    /**
     * Opens a quoted literal 'TZ that getSequenceOfRiseTransSet closes after adding the zone sign
     * and number.
     */
    private static final String PREF_LOCAL_PATTERN = "dd.MM.yyyy HH:mm:ss 'TZ";
    private static final String GMT_PATTERN_NO_ERA = "dd.MM.yyyy HH:mm:ss z";
    /**
     * Static, so every panel instance shares it, including the GMT zone set in the constructor.
     */
    private static final DateFormat _dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

    private static final double MIN_LATITUDE = -90.0;
    private static final double MAX_LATITUDE = 90.0;
    private static final double MIN_LONGITUDE = -180.0;
    private static final double MAX_LONGITUDE = 180.0;

    /**
     * Collects the text of the last run before it is shown in txaResults.
     */
    private StringBuffer _resultBuffer;
    /**
     * Built from this panel's planets on the first Apply; the constructor resets it to null.
     */
    private HorizontSystem _horizonSys;

    private Planet[] _arrPlanets;
    private JDialog _dialog;
    private JDialog _dialogLoc = null;  //dialog with the table of locations
    private PnlLocations _locations = null;
    private WindowAdapter _dialogWindowListener;


    /**
     * The observer body, which is also the last element of _arrPlanets.
     */
    private Planet _objObserver;
    /**
     * The iIndex value of an observer for which the refraction-corrected altitude is the default.
     */
    private static final int EARTH_ID = 3;
    private int _idObserver;
    private Planet _selPlanet;
    private int _noPlanets;
    
    /**
     * Degrees are the values shown and edited; the radian copies are derived only on Apply.
     */
    private double _longDegrees;
    private double _longRadians;
    private double _latDegrees;
    private double _latRadians;

    /**
     * Zone number in [−12, 12]; the offset in ms is _noTimeZone · _sundayObsMillis / 24.
     */
    private int _noTimeZone;
    private int _noTransits;
    /**
     * Midnight GMT of the start day; replaced only by a parsed date that passes the range check.
     */
    private Date _startDate;


    /**
     * Rise/set altitude in radians, always assigned together with _indexRiseSet as
     * ALTITUDES_RISE_SET[_indexRiseSet].
     */
    private double _altRiseSet;
    private int _indexRiseSet;

    /**
     * Observer rotation period and solar day in ms; the smaller one sets the search step sizes.
     */
    private long _rotPeriodMillis;
    private long _sundayObsMillis;
}
