package cyvatix.gui;

/**
 * a location data class
 * 
 */
public class Location {

    /**
     * the name of the location
     */
    public String name;
    /**
     * the geographical longitude position of the location
     */
    public double geoLongitude;
    /**
     * the geographical latitude position of the location
     */
    public double geoLatitude;
    /**
     * the time zone position of the location
     */
    public int timeZone;

    /**
     * Latitude comes before longitude here, the reverse of the field order.
     */
    public Location(String strName, double latitude, double longitude, int tz) {
        name = strName;
        geoLongitude = longitude;
        geoLatitude = latitude;
        timeZone = tz;
    }
}
