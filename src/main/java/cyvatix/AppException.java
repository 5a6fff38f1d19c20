package cyvatix;

public class AppException extends Exception
{
	//Exception types
	public static final int ERROR 		= -1; //severe
	public static final int WARNING 	= 1;  //info or warning

	/**
	 * Meant to hold ERROR or WARNING; the constructor stores any int unchecked.
	 */
	public int excId;

	public AppException(int excId,String sMsg) 
	{
		super(sMsg);
		this.excId=excId;
	} 

} // class AppException
