/*
 * A Swing window for editing an observer's longitude, latitude and time zone, which passes applied
 * values to the owning PlanetsView. Each text field is checked when it loses focus. An accepted
 * value is stored in _longitude, _latitude or _timeZone and clears the selection in the embedded
 * PnlLocations panel. Rejected text beeps and pulls focus back to the field. setLocation, the
 * ILocationReceiver method, fills both the fields and the stored values from a whole Location.
 * Apply sends the stored values rather than the field text, and closing only hides the window and
 * notifies the parent, leaving release to disposeFrame.
 */
package cyvatix.gui;

import cyvatix.util.NumberConverter;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * form for manipulating the locations of the observer
 */
public class FrmLocation extends JFrame implements ILocationReceiver {

    private JButton btnClose;
    private JButton btnOk;
    private JPanel pnlInput;
    private JTextField txtLat;
    private JTextField txtLong;
    private JTextField txtTimeZone;
    /**
     * Owner told when the window is hidden and when Apply is pressed.
     */
    private PlanetsView _parent;
    private PnlLocations _locations;

    private URL _iconImgUrl;
    /**
     * The three stored values are the last accepted ones; Apply and the getters use them, not the
     * current field text.
     */
    private double _longitude;
    private double _latitude;
    private int _timeZone;
    private static final String VALUE_NOT_VALID = "value not valid.";
    /**
     * All limits are inclusive; the time zone limits are doubles compared against an int.
     */
    private static final double MAX_LONGITUDE = 180;
    private static final double MIN_LONGITUDE = -180;
    private static final double MIN_LATITUDE = -90;
    private static final double MAX_LATITUDE = 90;
    private static final double MIN_TIME_ZONE = -12;
    private static final double MAX_TIME_ZONE = 12;
    private static final String TREE_TITLE = "Observing Locations";

    /**
     * Creates new form
     *
     * @param parent the parent of this form
     */
    public FrmLocation(PlanetsView parent) {
        _parent = parent;
        // The icon path is resolved relative to this class's package, and must be set before
        // initComponents, which builds the window icon from it.
        _iconImgUrl = this.getClass().getResource("images/observe.gif");
        initComponents();
        // The panel is added after initComponents, so in the FlowLayout it comes after the input
        // panel.
        _locations = new PnlLocations(this);
        this.getContentPane().add(_locations);
        // pack() in initComponents sized the window for the input panel alone, so this call sets
        // the real starting size.
        this.setSize(220, 500);
    }


    private void initComponents() {
        pnlInput = new javax.swing.JPanel();
        txtLong = new javax.swing.JTextField();
        txtLat = new javax.swing.JTextField();
        txtTimeZone = new javax.swing.JTextField();
        btnOk = new javax.swing.JButton();
        btnClose = new javax.swing.JButton();

        // Makes the title-bar close button run FrmLocation_Closing, which hides the window instead
        // of disposing it.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setTitle("Observer Locations");
        this.setFont(new java.awt.Font("Arial", 0, 11));
        this.setIconImage(new javax.swing.ImageIcon(_iconImgUrl).getImage());
        this.setMinimumSize(new java.awt.Dimension(200, 300));
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                FrmLocation_Closing(evt);
            }
        });

        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                frame_ComponentResized(evt);
            }
        });

        // Centered flow with 5 pixel horizontal and 10 pixel vertical gaps; the list panel wraps
        // below the input panel when both don't fit in one row.
        this.getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 10));

        pnlInput.setBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")));
        pnlInput.setFont(new java.awt.Font("Arial", 0, 11));
        pnlInput.setPreferredSize(new java.awt.Dimension(205, 90));

        txtLong.setFont(new java.awt.Font("Arial", 0, 11));
        txtLong.setToolTipText("enter longitude of the observer in degrees: -180<= longitude >= 180");
        txtLong.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "longitude", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")));
        txtLong.setPreferredSize(new java.awt.Dimension(60, 45));
        txtLong.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLong_FocusLost(evt);
            }
        });

        pnlInput.add(txtLong);

        txtLat.setFont(new java.awt.Font("Arial", 0, 11));
        txtLat.setToolTipText("enter latitude of the observer: -90 <= lat >= 90");
        txtLat.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "latitude", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), java.awt.Color.blue));
        txtLat.setPreferredSize(new java.awt.Dimension(60, 45));
        txtLat.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLat_FocusLost(evt);
            }
        });

        pnlInput.add(txtLat);

        txtTimeZone.setFont(new java.awt.Font("Arial", 0, 11));
        txtTimeZone.setToolTipText("enter time zone of the observer as integer: -12 <= tz <= 12");
        txtTimeZone.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "time zone", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 11), java.awt.Color.blue));
        txtTimeZone.setPreferredSize(new java.awt.Dimension(60, 45));
        txtTimeZone.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtTimeZone_FocusLost(evt);
            }
        });

        pnlInput.add(txtTimeZone);

        btnOk.setFont(new java.awt.Font("Arial", 0, 11));
        btnOk.setText("Apply");
        btnOk.setToolTipText("apply actual coordinates and time zone");
        btnOk.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        btnOk.setPreferredSize(new java.awt.Dimension(62, 22));
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOk_ActionPerformed(evt);
            }
        });

        pnlInput.add(btnOk);

        btnClose.setFont(new java.awt.Font("Arial", 0, 11));
        btnClose.setText("Close");
        btnClose.setToolTipText("close the location window without applying the actual values");
        btnClose.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        btnClose.setPreferredSize(new java.awt.Dimension(62, 22));
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        pnlInput.add(btnClose);

        this.getContentPane().add(pnlInput);

        // Sizes the window to the input panel only; the constructor overrides this after adding
        // the list panel.
        pack();
    }

/** Hides the window */
    private void FrmLocation_Closing(WindowEvent evt) {
        // Only hides the window, so its state and field values survive until it is shown again.
        setVisible(false);
        _parent.FormLocationClosed();
    }

    private void btnOk_ActionPerformed(ActionEvent evt) {
        // Text that has not yet passed a focus-lost check is not part of what is sent.
        _parent.FormLocation_LocationChanged(_longitude, _latitude, _timeZone);
    }

    private void txtTimeZone_FocusLost(FocusEvent evt) {
        String s = txtTimeZone.getText();
        try {
            // Integer.valueOf rejects decimals such as "5.5" and empty text with a
            // NumberFormatException, handled below.
            int i = Integer.valueOf(s).intValue();
            // For example, "13" parses but exceeds 12, so the field is reset to the stored zone
            // and keeps focus.
            if (i < MIN_TIME_ZONE || i > MAX_TIME_ZONE) {
                Toolkit.getDefaultToolkit().beep();
                txtTimeZone.setText(String.valueOf(_timeZone));
                txtTimeZone.requestFocusInWindow();
            } else {
                // Only a real change clears the list selection, so leaving the field with the same
                // value keeps the chosen entry.
                if (i != _timeZone) {
                    _timeZone = i;
                    _locations.clearSelection();
                }
            }
        } catch (NumberFormatException nfe) {
            Toolkit.getDefaultToolkit().beep();
            txtTimeZone.setText(String.valueOf(_timeZone));
            txtTimeZone.requestFocusInWindow();
        }
    }

    private void txtLat_FocusLost(FocusEvent evt) {
        String s = txtLat.getText();
        try {
            // Any NumberFormatException from the conversion counts as invalid input and is handled
            // below.
            double d = NumberConverter.checkDecimalValue(s, MIN_LATITUDE, MAX_LATITUDE);
            if (d == _latitude) {
                // An unchanged value returns before the reformat below, so the field keeps the
                // text exactly as typed.
                return;
            }
            _latitude = d;
            _locations.clearSelection();
        } catch (NumberFormatException nfe) {
            Toolkit.getDefaultToolkit().beep();
            txtLat.requestFocusInWindow();
        }
        // Reached after a change or a rejection. An accepted entry is shown in formatted form, and
        // rejected text is replaced by the last accepted latitude.
        s = NumberConverter.format(_latitude);
        txtLat.setText(s);
    }

    private void txtLong_FocusLost(FocusEvent evt) {
        String s = txtLong.getText();
        try {
            // Same flow as the latitude check, with the ±180 limits.
            double d = NumberConverter.checkDecimalValue(s, MIN_LONGITUDE, MAX_LONGITUDE);
            if (d == _longitude) {
                return;
            }
            _longitude = d;
            _locations.clearSelection();
        } catch (NumberFormatException nfe) {
            Toolkit.getDefaultToolkit().beep();
            txtLong.requestFocusInWindow();
        }
        // An accepted entry is reformatted, and rejected text is replaced by the last accepted
        // longitude.
        s = NumberConverter.format(_longitude);
        txtLong.setText(s);
    }

    private void frame_ComponentResized(ComponentEvent evt) {
        // For example, a 220×500 frame with a 90 pixel input panel and insets of 30 top and 8
        // bottom gives the list 200 wide and 500-90-30-30-8 = 342 high.
        int width = getWidth() - 20;
        int height = getHeight() - pnlInput.getHeight() - 30 - getInsets().top - getInsets().bottom;
        // Hiding and reshowing the input panel makes Swing lay out the content pane again, so the
        // list's new preferred size takes effect.
        pnlInput.setVisible(false);
        _locations.setPreferredSize(new Dimension(width, height));
        pnlInput.setVisible(true);
    }

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // Same as closing the window from the title bar: hide it and notify the parent.
        setVisible(false);
        _parent.FormLocationClosed();
}

    /**
     * The close paths only hide the window; this releases its native resources.
     */
    protected void disposeFrame() {
        dispose();
    }

    /**
     * set a location, that is two fixed longitude- and latitudevalues and a
     * time difference to GMT
     *
     * @param location the location as a struct
     */
    public void setLocation(Location location) {
        // Values are stored without range checks and the list selection is not cleared, unlike the
        // focus-lost handlers.
        _longitude = location.geoLongitude;
        String s = NumberConverter.format(_longitude);
        txtLong.setText(s);
        _latitude = location.geoLatitude;
        s = NumberConverter.format(_latitude);
        txtLat.setText(s);
        _timeZone = location.timeZone;
        s = String.valueOf(_timeZone);
        txtTimeZone.setText(s);
    }

    /**
     * @return the actual longitude of the observer
     */
    protected double getLongitude() {
        // Returns the stored value, which may differ from text still being typed in the field.
        return _longitude;
    }

    /**
     * @return the actual latitude of the observer
     */
    protected double getLatitude() {
        return _latitude;
    }

    /**
     * @return the time zone
     */
    protected int getTimeZone() {
        return _timeZone;
    }
}
