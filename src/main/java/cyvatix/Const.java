package cyvatix;

public interface Const 
{
	////////////////////////////////////////////////// miscellaneous
	public final static String VERSION = "V1.3-Up2"; //CyvaTix version
    public final static String APP_NAME = "CyvaTix";

    ////////////////////////////////////////////////// JRE
    public final static String JRE_VERSION = "jre1.6.0_13";

    //time constants
	public final static double MILLIS_EARTH_DAY = 24*3600*1000.D; //MILLIS in an earth day
	public final static int HOUR_IN_MILLIS = 3600000; //3600 sec or 1 hour in millis
	
    ///////////////////////////////////////////////// Planets
    public static final String[] planetNames = 
    		{"Sun", "Mercury", "Venus", "Earth", "Mars", "Jupiter", "Saturn", 
             "Uranus", "Neptune", "Pluto"};
     
    /**
     * Index into planetNames; 3 selects "Earth".
     */
    public final static int DEF_IND_OBSERVER = 3; //Earth
    /**
     * Must equal planetNames.length, which is 10.
     */
    public final static int NPLANETS = 10; //number of planets

    public final static double ASTRO_UNIT     = 149.597870691; //astr. unit in mio. km
    /**
     * Length of the year in days.
     */
    public final static double EARTH_YEAR     = 365.256363051;

    public final static double XAXIS_EARTH    = 1.00000018; //Earth
    public final static double XAXIS_SUN      = 1.E-8; //Sun
    /**
     * Kepler's third law constant T²/a³ in Earth years and Earth axes; with these values it is
     * about 133412.
     */
    public final static double GRAV           = EARTH_YEAR*EARTH_YEAR/Math.pow(XAXIS_EARTH,3);
    /**
     * In hours, unlike MILLIS_EARTH_DAY, which is in milliseconds.
     */
    public final static double EARTH_DAY      = 24.;
    
    //Defaults
    public final static double DEF_STEP_SIZE   = 2.D; //2 days
    
    ////////////////////////////////////////////////// Pictures
    //Path for generating with ImageIcon
    public final static String REL_IMAGE_PATH = "images/";
    public final static String IMAGE_REF_PACKAGE = "cyvatix.gui";
    public final static String IMAGE_REF_CLASS = "cyvatix.gui.SelectPlanets";
    public final static int PIC_HEIGHT = 6;
    public final static int PIC_WIDTH = 7;
    
    /////////////////////////////////////////////// GUI
    public final static double NO_AXIS_MARKS = 10.D; //# of markers on the axes
    
    //Size of dashed numbers
    public final static int DASH_LNG  = 4; //number of small dashes incl. trailing space for dashed float numbers

    //default axes
    public final static int DEF_ABSCISS = 0; //x-axis
    /**
     * Indices 0..2 select x, y or z of a position, so 0 and 1 give the x-y plane.
     */
    public final static int DEF_ORDINATE = 1; //y-axis

} // interface Const
