package cyvatix.planetSystem;

import java.awt.Color;

/**
 * focus and yAxis are stored but never read by Planet, which derives both from numExc and xAxis.
 */
public class PlanetParams
{

  public int index;
  public String name;
  public Color color;
  public double numExc;
  public double focus;
  public double xAxis;
  public double yAxis;
  public double inclination;
  public double longAscNode;
  public double argPerihel;
  public double[] startPos = new double[3];
  public double obliqu;
  public double rotPer;
  public double argEquinox;


  public PlanetParams(int index, String name, Color color,
           double numExc, double focus, double xAxis, double yAxis, double inclination,
           double longAscNode, double argPerihel, double[] startPos,
           double obliqu, double rotPer, double argEquinox)
  {
    this.index = index;
    this.name = name;
    this.color = color;
    this.numExc = numExc;
    this.focus = focus;
    this.xAxis = xAxis;
    this.yAxis = yAxis;
    this.inclination = inclination;
    this.longAscNode = longAscNode;
    this.argPerihel = argPerihel;
    // Stored by reference, not copied. Planet uses this array as its initial position until the
    // first move replaces it.
    this.startPos = startPos;
    this.obliqu = obliqu;
    this.rotPer = rotPer;
    this.argEquinox = argEquinox;
  }
}
