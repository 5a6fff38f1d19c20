package cyvatix.gui;

/**
 * interface to be implemented in certain form with location get functionality
 */
public interface ILocationReceiver {

    /**
     * This receives a chosen location so the implementor can take over its coordinates and time
     * zone.
     */
    public abstract void setLocation(Location loc);
}
