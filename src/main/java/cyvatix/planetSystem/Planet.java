package cyvatix.planetSystem;

import cyvatix.Const;
import cyvatix.gui.CoordinateSystem;
import cyvatix.util.AstroMath;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JOptionPane;

/**
 * This class realizes a Planet.
 */
public class Planet
{

  //-------------------------------------------------------------------------------------------------
  // Private type
  //     GMT_TIME_ZONE           Greenwich time zone
  //     GMT_CALENDAR            Greenwich calendar
  //     J2000DateMillis         epoch J2000 in milliseconds
  //     declin                  used for the min-max declination search
  //     observer                planet of the observer

  private static final TimeZone          GMT_TIME_ZONE   = TimeZone.getTimeZone("GMT");
  /**
   * Shared by every Planet instance; each construction resets it to the J2000 epoch before reading
   * it.
   */
  private static GregorianCalendar GMT_CALENDAR    = new GregorianCalendar(GMT_TIME_ZONE);
  /**
   * Written by every constructor, so getGmst and getPositionAndTangensEclAtDate need at least one
   * Planet built first, otherwise it is still 0.
   */
  private static long    J2000DateMillis;

  private MinMaxDeclin declin;             //-- used for the min-max declination search
  /**
   * Never null after construction, so the observer.* reads in deriveFromEditableParams and
   * getRoughStartValues need no check.
   */
  private Planet             observer;             //-- observer, 'this' if this planet is the observer


  //-----------------------------------------------------------------------------------------
  public double numExc;                      //-- Numerical eccentricity
  protected double xHalfAxis;                //-- Semi-axis x-direction
  private double focus;                      //-- Linear eccentricity = numExc * xHalfAxis
  private double yHalfAxis;                  //-- Semi-axis y-direction
  //-- Gauss vectors
  private double eclGaussP[];      //-- ECL p-component
  private double eclGaussQ[];      //-- ECL q-component
  private double equGaussP[];      //-- EQU p-component
  private double equGaussQ[];      //-- EQU q-component
  private double radFactor;                  //-- sqrt(1 - numExc^2), ratio of the semi-axes
  private double rEclPlanet[];               //-- Ecliptic coordinate of planet
  private double argPerihel;                          //-- omega
  public boolean bIsObserver;
  private double normalOrbPlanet[];          //-- Normal of the orbital plane of the planet
  protected double normalEquPlanet[];        //-- Normal of the equatorial plane of the planet

  private double normalEquObs[];             //--  Equatorial plane of observation place
  private double meanAnomaly;                //-- Mean anomaly in radians,   range 0-2PI

  private double meanAnomalyJ2000;           //-- Mean anomaly in J2000, in radians

  private double gmstRadJ2000;               //-- Greenwich mean sidereal time in rad J2000
  //----------------------------------------------------------------------------------------------

  public int iIndex;                         //-- sequential number of planet
  public double gmstRad;                     //-- Sidereal time if observer in Greenwich
  public String  sName;                      //-- Planet names
  public double ra;                          //-- right ascension of the planet
  public double dec;                         //-- declination of the planet
  public double azi;                         //-- Azimuth and
  public double alt;                         //-- Altitude

  public double[][]  minMaxEclXyz;           //-- min/max ecliptic cartesian coordinates
  public double[][]  minMaxEquXyz;           //-- min/max equatorial cartesian coordinates
  public double[][]  minMaxRaDec;            //-- min/max right ascension and declination
  public Image       imgPlanet;              //-- Planet picture

  public Color cColor;                       //-- color orbit line

  //-- Constructor
  public Planet(Planet observer, PlanetParams params)
  {
    // A null observer marks the center object; it becomes its own observer, and all later relative
    // calculations use its orientation.
    if (observer != null)
    {
      bIsObserver = false;
      this.observer = observer;
    }
    else
    {
      bIsObserver = true;
      this.observer = this;
    }

    initPlanet(params);
  }

  private void initPlanet(PlanetParams params)
  { //-----------------------------------------------------------------------------------
    //   Calculates nearly all Planet parameter
    //-----------------------------------------------------------------------------------

    //-- Define the J2000 epoch
    GMT_CALENDAR.clear(Calendar.MILLISECOND);
    // The millisecond field was cleared just before because set(...) leaves it untouched, and it
    // would otherwise keep the creation time's milliseconds.
    GMT_CALENDAR.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
    J2000DateMillis = GMT_CALENDAR.getTimeInMillis();

    this.sName      = params.name;
    this.iIndex     = params.index;
    this.xHalfAxis  = params.xAxis;
    this.cColor     = params.color;
    this.rEclPlanet = params.startPos;
    this.numExc     = params.numExc;
    this.inclination   = params.inclination;
    this.longAscNode= params.longAscNode;
    this.argPerihel = params.argPerihel;
    this.obliqu    = params.obliqu;
    this.argEquinox = params.argEquinox;
    this.rotPer     = params.rotPer;
    // Kepler's third law: the period grows as a^1.5, so a = 4 gives 8 times the period of a = 1.
    this.period     = Math.sqrt(xHalfAxis * xHalfAxis * xHalfAxis * Const.GRAV);

    //-- solar day of an observer on the planet
    if(sName.compareTo("Sun")==0)
    { //-- the Sun: rotation period
      // The exact name "Sun" is the only case that uses the sidereal rotation directly.
      this.sunDay    = rotPer;
    }
    else
    {
      // Synodic day P*R/|P-R|: with P = 365.25 and R = 0.99727 this gives about 1.000 day. Equal
      // periods divide by zero and give an infinite sunDay.
      this.sunDay     = this.period*rotPer;
      // An obliquity above 90 degrees counts as retrograde rotation, which adds the periods
      // instead: P = 224.7 and R = 243.018 give about 116.75 days.
      if(this.obliqu>Math.PI/2.)
      {
        //-- retrograde rotation
        this.sunDay     = this.sunDay/(this.rotPer + this.period);
      } else {
        this.sunDay     = this.sunDay/Math.abs(this.period-this.rotPer);
      }
    }

    //-- Get the planet picture
    String imageDir  = Const.REL_IMAGE_PATH;
    // The file name is built from sName case-sensitively, for example "images/Earth.jpg", and
    // resolved relative to the package of SelectPlanets.
    String imageFile = imageDir + sName + ".jpg";

    Class objClass = null;
    String errTitle = "";
    String errMessage = "";
    URL imageURL = null;

    try {
      objClass = Class.forName(Const.IMAGE_REF_CLASS);
      imageURL = objClass.getResource (imageFile);
      if (imageURL == null) {
        errMessage = "The image " +imageFile+ " was not found in package " + Const.IMAGE_REF_PACKAGE ;
        errTitle = "Image not found";
      }
    } catch (ClassNotFoundException e)
    {
      errMessage = "Searching for images Class " + Const.IMAGE_REF_CLASS + " was not found." + "\n" + e.toString();
      errTitle = "Class not found";
    }

    // Any failure to find the image shows a modal error dialog and ends the whole JVM with exit
    // code 1.
    if (imageURL == null)
    {
      errMessage = errMessage + "\n Application will be aborted.";
      JOptionPane
      .showMessageDialog (null, errMessage,
                          errTitle, JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

    Image origImage = (Toolkit.getDefaultToolkit ()).
        createImage (imageURL );

    // Only the 7x6-pixel scaled copy is kept as the planet marker.
    this.imgPlanet = origImage.getScaledInstance (Const.PIC_WIDTH , Const.PIC_HEIGHT ,Image.SCALE_FAST);
    origImage.flush();             //-- release memory

    // Must run before the min/max calculations and the anomaly step below, because all of them
    // read the Gauss vectors and yHalfAxis set here.
    deriveFromEditableParams();    //-- derive some parameters
    // Cleared after the derivation; only setOrbParameters sets it to true.
    orbParamsModified = false;     //-- is true if an editable parameter was changed
    calculateMinMaxEcliptic();     //-- parameter for the drawing function
    calculateMinMaxRaDecl();       //-- parameter for the drawing function

    // The start position is projected into the orbit plane, with x = a(cosE - e) and y = b sinE
    // measured from the focus. Hence atan2(y/b, x/a + e) recovers E.
    double[] tempVec        = AstroMath.eclipticToOrb ( this.rEclPlanet, this.eclGaussP, this.eclGaussQ);
    double xxc              = tempVec[0];                                        //-- Temp vars
    double yyc              = tempVec[1];
    // atan2 yields (-PI, PI], so meanAnomaly may start negative; getNextPlanetEcl maps it into [0,
    // 2PI).
    double ecc_anomaly      = Math.atan2(yyc/yHalfAxis, xxc/xHalfAxis + numExc); //-- Angle calculation
    this.meanAnomaly        = ecc_anomaly - numExc*Math.sin(ecc_anomaly);
    //-- save mean anomaly on J2000
    this.meanAnomalyJ2000   = meanAnomaly;

    //-- Calculate Greenwich mean sidereal Time gmstJ2000
    if(xHalfAxis > Const.XAXIS_SUN)
    {
      // The Sun's half axis of 1e-08 is not above the threshold, so it gets gmstRad 0. Only the
      // exact name "Earth" uses the fixed constant below.
      if(sName.compareTo("Earth") != 0)
      {
        //-- for other planets than earth
        tempVec = AstroMath.eclipticToEquator(this.longAscNode, this.inclination, this.argEquinox,
                                              this.obliqu, this.rEclPlanet);
        // Adding 2PI before the modulo maps atan2's negative results into [0, 2PI).
        this.gmstRad = (Math.atan2(tempVec[1], tempVec[0]) + 2*Math.PI)%(2*Math.PI);
      }  else
      {
        //-- for earth
        this.gmstRad = 1.744767163243314;
      }
    }
    else
    {
      //-- for the sun
      this.gmstRad = 0.;
    }

    // Kept as the epoch reference for getGmst, while gmstRad itself keeps advancing in
    // getNextPlanetEcl.
    this.gmstRadJ2000 = gmstRad;
    this.ra = 0;
    this.dec = 0;
    this.azi = 0;
    this.alt = 0; 
  }

  /**
   * Needs numExc, xHalfAxis, the three orbit angles, obliqu and argEquinox set, and for a
   * non-observer the observer already built. numExc >= 1 makes radFactor NaN.
   */
  private void deriveFromEditableParams()
  {
    //-----------------------------------------------------------------------------------
    //   editable values and some calculated parameters must be set before
    //   Calculates semi axis, focus, vector, ...
    //-----------------------------------------------------------------------------------

    double[][] eclGaussVector;
    double[] temp;

    // For Mercury, e = 0.20563661 and a = 0.38709843 give radFactor 0.97863, b 0.37882 and focus
    // 0.07960.
    this.radFactor      = Math.sqrt(1. - numExc * numExc);
    this.yHalfAxis      = radFactor*this.xHalfAxis;          //-- Calculate minor semi axis
    this.focus          = numExc * xHalfAxis;
    eclGaussVector    = AstroMath.getEclGaussVector(this.longAscNode, this.inclination,
                                                   this.argPerihel); //-- From Origin to perihel

    // Fresh arrays are created, so the fields do not share rows with the array returned by
    // AstroMath.
    temp                = new double[3];
    temp[0]             = eclGaussVector[0][0];
    temp[1]             = eclGaussVector[0][1];
    temp[2]             = eclGaussVector[0][2];
    this.eclGaussP         = temp;

    temp                = new double[3];
    temp[0]             = eclGaussVector[1][0];
    temp[1]             = eclGaussVector[1][1];
    temp[2]             = eclGaussVector[1][2];
    this.eclGaussQ         = temp;

    double[][] equGaussVector;
    // used equGaussVectorObs for orbits of planets in relation to the observers place
    if (bIsObserver) {
      // The observer's equatorial frame comes from its own angles; every other body's frame is
      // built relative to the observer's equator.
      equGaussVector = AstroMath.getEquGaussVectorObs(this.argPerihel, this.argEquinox,this.obliqu);
    } else {
      equGaussVector = AstroMath.getEquGaussVectorPlanet(observer.longAscNode, observer.inclination,
                                                         observer.argEquinox, observer.obliqu,
                                                         this.longAscNode, this.inclination, this.argPerihel);
    }

    temp                = new double[3];
    temp[0]             = equGaussVector[0][0];
    temp[1]             = equGaussVector[0][1];
    temp[2]             = equGaussVector[0][2];
    this.equGaussP         = temp;

    temp                = new double[3];
    temp[0]             = equGaussVector[1][0];
    temp[1]             = equGaussVector[1][1];
    temp[2]             = equGaussVector[1][2];
    this.equGaussQ         = temp;

    this.normalOrbPlanet   = AstroMath.getOrbitalNormal(longAscNode, this.inclination);       //-- Orbital plane
    this.normalEquPlanet   = AstroMath.getEquatorNormal(longAscNode, inclination, argEquinox, this.obliqu);
    // This refers to the observer's array rather than copying it. For the observer it is the array
    // set on the line above, so that order matters.
    this.normalEquObs   = observer.normalEquPlanet;
  }

  /**
   * Layout: 0-2 ecliptic position, 3-6 ra/dec/azi/alt as stored, 7 sidereal angle in degrees, 8
   * mean longitude M + Omega + omega in degrees, for example PI/2 + 0 + PI gives 270.
   */
  public Double[] getDynOrbParams()
  {
    //-----------------------------------------------------------------------------------
    //   returned read only orbit parameters
    //-----------------------------------------------------------------------------------
    double meanLongitude = (meanAnomaly + longAscNode + argPerihel+ 2 * Math.PI)%(2*Math.PI);
    Double[] ret=new Double[9];
    ret[0] = rEclPlanet[0];
    ret[1] = rEclPlanet[1];
    ret[2] = rEclPlanet[2];
    ret[3] = ra;
    ret[4] = dec;
    ret[5] = azi;
    ret[6] = alt;
    ret[7] = gmstRad*(180./Math.PI);
    ret[8] = meanLongitude*(180./Math.PI);

    return ret;
  }

  /**
   * Layout: half axis, orbit period, rotation period, solar day, then obliquity and equinox angle
   * converted to degrees.
   */
  public Double[] getStaticOrbParams()
  {
    //-----------------------------------------------------------------------------------
    //   returned static orbit parameters
    //-----------------------------------------------------------------------------------
    Double[] ret=new Double[6];
    ret[0] = xHalfAxis;
    ret[1] = period;
    ret[2] = rotPer;
    ret[3] = sunDay;
    ret[4] = obliqu*(180./Math.PI);
    ret[5] = argEquinox*(180./Math.PI);
    return ret;
  }

  /**
   * Order: numExc, inclination, argPerihel, longAscNode, with the angles in degrees;
   * setOrbParameters takes the same order but in radians.
   */
  public Double[] getEditableOrbParams()
  {
    //-----------------------------------------------------------------------------------
    //   returned editable orbit parameters
    //-----------------------------------------------------------------------------------
    Double[] ret=new Double[4];
    ret[0] = numExc;
    ret[1] = inclination*(180./Math.PI);
    ret[2] = argPerihel*(180./Math.PI);
    ret[3] = longAscNode*(180./Math.PI);
    return ret;
  }

  public boolean orbParamsModified;
  public double inclination;             //-- inclination
  public double longAscNode;             //-- Omega longitude of ascending node
  public double obliqu; //-- inclination of the equator, higher than 90 degree backward rotation
  public double rotPer;                      //-- Rotation period in days
  public double period;                      //-- Orbit period in days
  public double sunDay;                      //-- solar day of observer on planet
  public double argEquinox;                  //-- equinox angle

  /**
   * The angles are stored as given, in radians, and all derived geometry is rebuilt from them.
   */
  public void setOrbParameters(double numExc, double inclination, double argPerihel, double longAscNode)
  {
    //-----------------------------------------------------------------------------------
    //   init the editable parameter of the planet parameter by user
    //-----------------------------------------------------------------------------------

    this.numExc         = numExc;
    this.inclination       = inclination;
    this.longAscNode    = longAscNode;
    this.argPerihel           = argPerihel;
    orbParamsModified   = true;

    deriveFromEditableParams();
    calculateMinMaxEcliptic();
    calculateMinMaxRaDecl();
    // A zero step recomputes the position on the new orbit at the unchanged mean anomaly without
    // advancing time.
    getNextPlanetEcl(0);
    this.ra = 0;
    this.dec = 0;
    this.azi = 0;
    this.alt = 0;
  }

  /**
   * Axis-aligned bounding box of the orbit in ecliptic coordinates, used for drawing.
   */
  public void calculateMinMaxEcliptic()
  {
      //-----------------------------------------------------------------------------------
      //  calculate the maximum Borders
      //-----------------------------------------------------------------------------------

    double Xmin, Xmax, Ymin, Ymax, Zmin, Zmax;
    double[] minmax;
    double deltaXY;

    //-- Define the x-border
    minmax = getMinMaxCartesianCoordinate(eclGaussP[0], eclGaussQ[0]);
    Xmin   = minmax[0];
    Xmax   = minmax[1];
    deltaXY= Xmax - Xmin;

    //-- Define the y-border
    minmax = getMinMaxCartesianCoordinate(eclGaussP[1], eclGaussQ[1]);
    Ymax   = minmax[1];
    Ymin   = minmax[0];
    deltaXY = Math.max(deltaXY, Ymax-Ymin);

    //-- Define the z-border
    minmax = getMinMaxCartesianCoordinate(eclGaussP[2], eclGaussQ[2]);
    Zmax   = minmax[1];
    Zmin   = minmax[0];
    // Flat orbits get a z range: with an x/y span of 2.0 and a z span of 0.05, z is widened by 0.2
    // on each side, giving 0.45.
    if(Zmax-Zmin < 0.1*deltaXY)
    {
      Zmin = Zmin - 0.1*deltaXY;
      Zmax = Zmax + 0.1*deltaXY;
    }
    minmax = new double[2];
    minmax[0] = Xmin; minmax[1] = Xmax;
    minMaxEclXyz = new double[3][2];
    minMaxEclXyz[0] = minmax;

    minmax = new double[2];
    minmax[0] = Ymin; minmax[1] = Ymax;
    minMaxEclXyz[1] = minmax;

    minmax = new double[2];
    minmax[0] = Zmin; minmax[1] = Zmax;
    minMaxEclXyz[2] = minmax;
  }

  /**
   * Right ascension always spans -180..180; the observer gets a zero declination range.
   */
  public void calculateMinMaxRaDecl()
  {
    //----------------------------------------------------------------------| 
    // Calculate the angle borders of right ascension and declination       |
    //----------------------------------------------------------------------| 
    double[]   minmaxRa , minmaxDec;

    minmaxRa =  new double[]{-180., 180.0};

    minmaxDec = new double[2];
    if (!bIsObserver) {
      minmaxDec = getMinMaxDeclination2();
    } else
    {
      minmaxDec[0] = 0;
      minmaxDec[1] = 0;
    }
    minMaxRaDec = new double[2][2];
    minMaxRaDec[0] = minmaxRa;
    minMaxRaDec[1] = minmaxDec;

  }

  /**
   * p and q are one cartesian component of the P and Q Gauss vectors.
   */
  private double[] getMinMaxCartesianCoordinate(double p, double q)
  { 
    //------------------------------------------------------| 
    // Calculate minimum and maximum coordinates of the orbit
    //------------------------------------------------------| 

    double[] minmax = AstroMath.minMaxCartesianCoord(p, q, numExc, xHalfAxis, yHalfAxis);

      if (minmax == null) {
        minmax = new double[2];
        minmax[0] = 0;
        minmax[1] = 0;
      }
      return minmax;
  }

  /**
   * The result satisfies min <= 0 <= max with |value| >= 0.5 where widened. 23.4 becomes
   * floor(24.899) = 24, -23.4 becomes -24, and anything beyond 88.501 becomes +/-90.
   */
  private double [] getMinMaxDeclination2()
  {
    //----------------------------------------------------------------------| 
    // Calculate the minimal and maximal declination values of the planet,
    // seen from the observer, widened to whole degrees
    //----------------------------------------------------------------------| 
    double[] roughStart;
    double fFirstStart;
    double[] minMaxDeclination = new double[2];

    double   maxDecl = 0.0, minDecl = 0.0;
    double   secondDecl = 0.0, firstDecl = 0.0, firstExcAnoPlanet = 0.0, firstExcAnoObserver = 0.0;
    double   minDeclWidened = 0.0, maxDeclWidened = 0.0;

    if(!bIsObserver)
    {
      // The search helper is created per call and released at the end, so it holds no state
      // between calls.
      declin            = new MinMaxDeclin(this, observer);
      roughStart        = getRoughStartValues( );
      fFirstStart       = roughStart[0];                  //-- start value of the planet
      double fFirstStartObserver  = roughStart[1];        //-- start value of the observer

      double[] extreme;

      // A start declination within 1e-11 of zero skips the search and uses the fixed range
      // -0.5..0.5.
      if(Math.abs(declin.getDeclination(fFirstStart,fFirstStartObserver))<1.E-11)
      {
        maxDeclWidened = 0.5;
        minDeclWidened = -0.5;
      }
      else
      { 
        //-- search first extreme value
        extreme             = getPositionOfMinMaxDeclination(1,fFirstStart,fFirstStartObserver);
        firstDecl           = extreme[0];      //-- declination
        firstExcAnoPlanet   = extreme[1];      //-- eccentric anomaly of the planet
        firstExcAnoObserver = extreme[2];      //-- eccentric anomaly of the observer
        //-- search second extreme value, starting at the opposite positions
        extreme    = getPositionOfMinMaxDeclination(firstDecl > 0 ? -1 : 1, AstroMath.getExcAnoOfOpposite(firstExcAnoPlanet, numExc),
                                                  AstroMath.getExcAnoOfOpposite(firstExcAnoObserver, observer.numExc));
        secondDecl = extreme[0];
        //  -- Sort into min. and max. value
        if(secondDecl > firstDecl) {maxDecl = secondDecl;minDecl = firstDecl;}
        else {minDecl = secondDecl;maxDecl = firstDecl;}

        // The minimum is forced to be non-positive, so extremes of 5 and 12 become the range
        // -5..12 before widening.
        if(minDecl>0) minDecl = -minDecl;

        //-- at least half a degree
        minDeclWidened = Math.abs(minDecl) < 0.3 ? -0.5 : minDecl;
        maxDeclWidened = Math.abs(maxDecl) < 0.3 ?  0.5 : maxDecl;
        if(minDeclWidened < -0.5) {
          // Widen to whole degrees
          if(minDeclWidened < -88.501) minDeclWidened  = -90.0e0;
          else           minDeclWidened  =  Math.ceil(minDeclWidened-1.499);
        }
        if(maxDeclWidened > 0.5){
          // Widen to whole degrees
          if(maxDeclWidened > 88.501)  maxDeclWidened =  90.0e0;
          else           maxDeclWidened =  Math.floor(maxDeclWidened+1.499);
        }
      }
      declin = null;
    }

    minMaxDeclination[0] = minDeclWidened;
    minMaxDeclination[1] = maxDeclWidened;

    return minMaxDeclination;
  }

  /**
   * vzSign selects the direction of the extreme. The result is [declination, planet E, observer E]
   * with both anomalies mapped into [0, 2PI).
   */
  private double[] getPositionOfMinMaxDeclination(int vzSign, double fstart,
                                                  double fstartObs)
  {
    //------------------------------------------------------| 
    // Calculate minimum and maximum declination 
    //------------------------------------------------------| 

    double excAno1, excAno2, declination2;

    double[] temp1 = declin.findMinMaxDeclination(vzSign, fstart, fstartObs);

    excAno1      = AstroMath.to0_2PiIntervall(temp1[1]);
    excAno2      = AstroMath.to0_2PiIntervall(temp1[2]);
    declination2 = temp1[0];

    double[] ret = new double[3];
    ret[0] = declination2;
    ret[1] = excAno1;
    ret[2] = excAno2;
    return ret;
  }


  /**
   * The observer returns {0, 0} and is not advanced here. Other bodies are moved first and then
   * taken relative to observerPosition before projection.
   */
  public double[] getNextPosition (CoordinateSystem system, double deltaDays, double[] observerPosition)
  {
    //----------------------------------------------------------------------------------------------| 
    // move planet and calculate planet position into the coordinate system,
    // seen from an observer
    //----------------------------------------------------------------------------------------------| 
    if (bIsObserver)
    {
      return new double[] {0.,0.};
    }

    getNextPlanetEcl(deltaDays);
    //-- planet position seen from the observer
    double[] relativePosition = AstroMath.vectorDiff( this.rEclPlanet,observerPosition);
    return system.getNextCoordinates(this, relativePosition);
  }

  /**
   * deltaDays may be negative or zero. The result replaces rEclPlanet as a new array, so the Sun's
   * position is reset to the origin.
   */
  public double[] getNextPlanetEcl(double deltaDays)
  {
    //-------------------------------------------------------------------------------------------| 
    // next position of the planet in the ecliptic system, change the new position in the orbit
    //-------------------------------------------------------------------------------------------| 

    double[] nextPosition = {0.,0.,0.};

    if (xHalfAxis > Const.XAXIS_SUN)
    {
      // deltaDays/period is the fraction of an orbit; the second modulo turns a negative remainder
      // such as -0.2 into 6.083.
      meanAnomaly = (2*Math.PI * deltaDays/period + meanAnomaly)%(2*Math.PI);
      meanAnomaly = (meanAnomaly+2*Math.PI)%(2*Math.PI);

      nextPosition    = getPositionEcl (meanAnomaly);
    }

    //-- rotation of the planet around its axis
    gmstRad = (2*Math.PI * deltaDays/rotPer + gmstRad)%(2*Math.PI);
    gmstRad = (gmstRad+2*Math.PI)%(2*Math.PI);
    this.rEclPlanet     = nextPosition;
    return nextPosition;
  }

  /**
   * This does not depend on the current state: it starts from the stored J2000 angle, so 1.5
   * rotation periods after J2000 add PI.
   */
  public double getGmst(final long jEpoch_millis)   //-- milliseconds since 1970
  {
    //-------------------------------------------------------------------------------------------| 
    // Sidereal time if observer in Greenwich
    // at the desired epoch time [milliseconds since 1970]
    //-------------------------------------------------------------------------------------------| 
    double jTime_alt = (jEpoch_millis - J2000DateMillis)/(60.*60.*24.*1000.); //-- days since J2000, until now
    double gmst_current = (2*Math.PI*jTime_alt/rotPer + this.gmstRadJ2000)%(2*Math.PI);
    // Needed for dates before J2000, which make the remainder above negative.
    gmst_current = (gmst_current+2*Math.PI)%(2*Math.PI);
    return gmst_current;
  }

  public double[][] getPositionAndTangensEclAtDate(final long jEpoch_millis)   //-- milliseconds since 1970
  {
    //-------------------------------------------------------------------------------------------| 
    //  get_position_and_tangens_ecl [x,y,z, tx,ty,tz]
    //-------------------------------------------------------------------------------------------| 
    double[] tanEcl, position0Xyz;

    // Dividing by 86,400,000 milliseconds per day gives fractional days.
    double jTime_alt = (jEpoch_millis - J2000DateMillis)/(60.*60.*24.*1000.); //-- days since J2000, until now
    double meanAnomaly_current = (2*Math.PI*jTime_alt/period + this.meanAnomalyJ2000)%(2*Math.PI);

    // Unlike getNextPlanetEcl, this neither reads nor changes meanAnomaly or rEclPlanet.
    position0Xyz    = getPositionEcl (meanAnomaly_current);
    tanEcl          = getTangensEcl(meanAnomaly_current);
    double[][] positionAndTangent = new double[2][];
    positionAndTangent[0] = position0Xyz;    //-- x,y,z-coordinate
    positionAndTangent[1] = tanEcl;          //-- tx,ty,tz-coordinate
    return positionAndTangent;
  }

  /**
   * The focus is the origin. E = 0 gives the perihelion at distance a(1 - e) along P.
   */
  private double[] getPositionEcl(double meanAnomaly_current)
  { 
    //-------------------------------------------------------------------------------------------| 
    //  calculate the planet position in the ecliptical system
    //-------------------------------------------------------------------------------------------| 
    double excAnomaly;
    double[] positionXyz;

    //-- solving Kepler equation, Iteration
    excAnomaly  = AstroMath.kepplerEquation(this.numExc, meanAnomaly_current);
    //-- orbit coord -> ecliptic coordinate
    positionXyz = AstroMath.orbToEcliptic((Math.cos(excAnomaly)-numExc)*xHalfAxis,
                                          Math.sin(excAnomaly)*yHalfAxis
                                          , this.eclGaussP, this.eclGaussQ);

    return positionXyz;
  }

  /**
   * Velocity in half-axis units per millisecond. The threshold here is 1e-4, so the Sun's 1e-08
   * half axis gives a zero vector.
   */
  private double[] getTangensEcl(double meanAnomaly_current)
  {
    //-------------------------------------------------------------------------------------------| 
    // calculate tangent in the ecliptical system
    //-------------------------------------------------------------------------------------------| 

    double  vX, vY;
    if (xHalfAxis <= 0.0001) {
      //---orbit does not exist
      vX = 0;
      vY = 0;
    } else {
      //---orbit ecliptic exists

      double excAno = AstroMath.kepplerEquation(this.numExc, meanAnomaly_current);
      //  ------Calculate the period in milliseconds
      double periodMillis   = period * Const.MILLIS_EARTH_DAY;
      //  ------Calculate velocity relation, 2PI/Period/(1.-exz*cos(excAnomaly))
      double  vZae = 2. * Math.PI / ((1. - numExc * Math.cos(excAno)) * periodMillis);
      //-- velocity in AE per millisecond
      vX = -Math.sin(excAno) * xHalfAxis * vZae;
      vY =  Math.cos(excAno) * yHalfAxis * vZae;
    }

    return AstroMath.orbToEcliptic(vX, vY, this.eclGaussP, this.eclGaussQ);
  }

  /**
   * Same position formula as getPositionEcl, but taking the eccentric anomaly directly without
   * solving Kepler's equation.
   */
  protected double[] getRadiusVector(double banomaly)
  {
    //----------------------------------------------------------------------| 
    //  parameter: eccentric anomaly in radian
    //  return value is an array with 3 members, x,y,z
    //----------------------------------------------------------------------| 

    return AstroMath.orbToEcliptic((Math.cos(banomaly)-numExc)*xHalfAxis,
                                   Math.sin(banomaly)*yHalfAxis, eclGaussP, eclGaussQ);
  }

  protected double[] getRadiusVectorOrb(double[] r)
  {
    //----------------------------------------------------------------------| 
    //  parameter:  radius vector in the ecliptical system
    //  return value is an array with the x,y coordinates in the orbital system
    //----------------------------------------------------------------------| 
    return AstroMath.eclipticToOrb(r, eclGaussP, eclGaussQ);
  }

  /**
   * The derivative of getRadiusVector with respect to E, not scaled by time as in getTangensEcl.
   */
  protected double[] getTangent(double banomaly)
  {
    //----------------------------------------------------------------------| 
    //  parameter: eccentric anomaly in radian
    //  return value is an array with 3 members, x,y,z
    //----------------------------------------------------------------------| 
    return AstroMath.orbToEcliptic(-Math.sin(banomaly) * xHalfAxis, Math.cos(banomaly) * yHalfAxis, eclGaussP, eclGaussQ);

  }

  /**
   * The second derivative with respect to E, used by the declination search.
   */
  protected double[] getDerivOfTangent(double banomaly)
  {
    //----------------------------------------------------------------------| 
    // parameter: eccentric anomaly in radian
    // return value is an array with 3 members, x,y,z
    //----------------------------------------------------------------------| 
    return AstroMath.orbToEcliptic(-Math.cos(banomaly)*xHalfAxis,
                                   -Math.sin(banomaly)*yHalfAxis, eclGaussP, eclGaussQ);
  }

  /**
   * A null cross product means the two normals are parallel; each branch picks a start direction
   * in both orbit planes near the equator crossings.
   */
  private double[] getRoughStartValues()
  {
    //-----------------------------------------------------------------------------------|
    //  Determine start values (eccentric anomalies) of the planet and the observer
    //  for the search of the min-max declination
    //-----------------------------------------------------------------------------------|

    double halfAxisPlanet    = this.xHalfAxis;
    double halfAxisObserver  = observer.xHalfAxis;

    double[] normalOrb = observer.normalOrbPlanet;

    // cross product of observer orbit normal and observer equator normal
    double[] crossProduct23 = AstroMath.vectorProductByLng(1, normalOrb, normalEquObs);
    // cross product of observer orbit normal and planet orbit normal
    double[] crossProduct13 = AstroMath.vectorProductByLng(1, normalOrb, this.normalOrbPlanet);

    double[] staticStartPlanet = null;
    double[] staticStartObserver = null;

    double[] ret = new double[2];

    if(crossProduct13 == null)
    {
      //-- the orbital planes have the same orientation
      if(crossProduct23 == null) {                                 //-- observer equator and orbital plane equal
        staticStartObserver = AstroMath.orbToEcliptic(-halfAxisObserver, 0.0,
                                                      observer.eclGaussP, observer.eclGaussQ);
        staticStartPlanet   = AstroMath.orbToEcliptic(halfAxisPlanet, 0.0,
                                                      this.eclGaussP, this.eclGaussQ);
      } else {
        staticStartObserver = AstroMath.vectorProductByLng(-halfAxisObserver, crossProduct23, normalOrb);
        staticStartPlanet   = AstroMath.vectorProductByLng(halfAxisPlanet, crossProduct23, this.normalOrbPlanet);
      }
    } else {                                                        //-- different orbital planes
      // The body with the smaller orbit starts on the line where the orbit planes intersect.
      if(halfAxisPlanet  <  halfAxisObserver ) {
        staticStartPlanet= AstroMath.vectorProductByLng(halfAxisPlanet,crossProduct13,this.normalOrbPlanet);
        if(crossProduct23 != null) {
          staticStartObserver = AstroMath.vectorProductByLng(-halfAxisObserver, crossProduct23, normalOrb);
        } else {
          staticStartObserver = AstroMath.vectorProductByLng(-halfAxisObserver, crossProduct13, normalOrb);
        }
      } else {
        staticStartObserver = AstroMath.vectorProductByLng(halfAxisObserver, normalOrb, crossProduct13);
        // cross product of planet orbit normal and observer equator normal
        double[] crossproduct12 = AstroMath.vectorProductByLng(1, this.normalOrbPlanet, normalEquObs);

        if (crossproduct12 != null) {
          staticStartPlanet = AstroMath.vectorProductByLng(halfAxisPlanet, crossproduct12, this.normalOrbPlanet);
        } else {
          staticStartPlanet = AstroMath.vectorProductByLng(-halfAxisPlanet, crossProduct13, this.normalOrbPlanet);
        }
      }
    }

    double[] staticStartPlanet_OrbSys = this.getRadiusVectorOrb(staticStartPlanet);
    // This angle is measured from the focus, so getExcAno converts it into an eccentric anomaly.
    double planetFstart = Math.atan2(staticStartPlanet_OrbSys[1],staticStartPlanet_OrbSys[0]);
    double planetExcAnoFstart  = AstroMath.getExcAno(planetFstart, this.numExc);
    double[] temp= observer.getRadiusVectorOrb(staticStartObserver);
    double observerFstart = Math.atan2(temp[1],temp[0]);
    double observerExcAnoFstart  = AstroMath.getExcAno(observerFstart, observer.numExc);

    ret[0] = planetExcAnoFstart;
    ret[1] = observerExcAnoFstart;
    return ret;
  }
}
