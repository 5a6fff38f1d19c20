package cyvatix.planetSystem;

import java.awt.Color;

/**
 *  Orbit parameters of the sun and the planets of the solar system.
 */

public class Planets
{

  /**
   * Each entry's index equals its array position. Angles are in radians, and the names must match
   * the image files and the "Sun"/"Earth" checks. The Sun's half axis of 1e-08 marks it as having
   * no orbit. yAxis is a*sqrt(1 - e^2); for Mercury, 1 - 0.20563661^2 = 0.957714. Venus, Uranus
   * and Pluto have an obliquity above PI/2, so they take the retrograde solar-day formula.
   */
  private final static PlanetParams planetsParams[] = {

    //index, name, color,
    //   exc, focus, xAxis,  yAxis,
    //   inclination, longAscNode, argPerihel, startPos
    //   obliqu, rotPer, argEquinox

    new PlanetParams (0, "Sun",       Color.orange,
                           0.0,         0.0,           1e-08, 1e-08,
                           0.0,    0.0,
                           0.0,
                           new StartPosition(0.,0.,0.).position,
                           0.1265363707695889,   25.38,
                           4.464552226601495),
    new PlanetParams (1, "Mercury",   Color.GREEN,
                           0.20563661,  0.0796016088815223, 0.38709843,  Math.sqrt(0.957713584627708)*0.38709843,
                           0.12227068537221691,  0.843685496572442,      0.5082067301894632,
                           new StartPosition(-0.1407280773432262,-0.44390095909892,-0.02334556214656217).position,
                           0.0017453292519943296,    58.6462,
                           -0.843685496572442),
    new PlanetParams (2, "Venus",     Color.YELLOW,
                           0.00676399,0.0048925361460698,  0.72332102, Math.sqrt(0.9999542484392799)*0.72332102,
                           0.059302368845931965,   1.3381895771658605,     0.9615881420623695,
                           new StartPosition(-0.7186302165022198,-0.02250380257711817,0.0411718466934517).position,
                           3.0944687637859465,  243.018,
                           2.7961463549583074),
    new PlanetParams (3, "Earth",     Color.blue,
                           0.01673163,  0.016731633011693402,1.00000018, Math.sqrt(0.9997200525575431)*1.00000018,
                           -9.485166352888382e-06, -0.08923177123076999,  1.8857001974347982,
                           new StartPosition(-0.1685246520883574,0.9687833042792607,-4.127666613009157e-06).position,
                           0.4090926102968565,  0.99726968,
                           0.08923177123076999),
    new PlanetParams (4, "Mars",      Color.magenta,
                           0.09336511,0.1422615786353173,  1.52371243, Math.sqrt(0.9912829562346879)*1.52371243,
                           0.03232033329046819,   0.8676591934428434,     -1.2850974069248493,
                           new StartPosition(1.390361066148737,-0.02100971816093049,-0.03461801680468363).position,
                           0.4396484385773716,  1.02595676,
                           3.7592086535941247),
    new PlanetParams (5, "Jupiter",   Color.YELLOW,
                           0.0485359,   0.252507058253821, 5.20248019,  Math.sqrt(0.99764426641119)*5.20248019,
                           0.022665092805020447,   1.7504400392545523,     -1.5012951186109542,
                           new StartPosition(4.003460208965702,2.935353414891729,-0.1018230364592517).position,
                           0.05445427266222309,   0.41354,
                           0.64659515543446),
    new PlanetParams (6, "Saturn",    Color.RED,
                           0.05550825,  0.5296319024303475,  9.54149883, Math.sqrt(0.9969188341819375)*9.54149883,
                           0.04336200713409832,   1.9833919354226193,     -0.3626554445472833,
                           new StartPosition(6.408558514060612,6.568043069223743,-0.3691254968928618).position,
                           0.4665841049234001,  0.44401,
                           4.184950706975741),
    new PlanetParams (7, "Uranus",    Color.MAGENTA,
                           0.0468574,0.9050530515985908,  19.18797948, Math.sqrt(0.99780438406524)*19.18797948,
                           0.01349106821774727,   1.290889185530885,      1.7186526319537383,
                           new StartPosition(14.43052053363829,-13.73564866586653,-0.2381245583397502).position,
                           1.707979206001651,  0.71833,
                           1.620494539720856),
    new PlanetParams (8, "Neptune",   Color.cyan,
                           0.00895439,0.2581730542481424,  30.06952752,Math.sqrt(0.9999198188997279)*30.06952752,
                           0.030893291182046735,   2.300105865562214,      -1.485358468167242,
                           new StartPosition(16.81076674047985,-24.99265856424536,0.1272768399446096).position,
                           0.5162683927399226,  0.67125,
                           1.6446873097953696),
    new PlanetParams (9, "Pluto",     Color.LIGHT_GRAY,
                           0.24885238,  9.826399176825134,   39.48686035, Math.sqrt(0.9380724929683356)*39.48686035,
                           0.2991676305946094,   1.925127484037718,     1.9861034632405543,
                           new StartPosition(-9.876863634102587,-27.9580088633494,5.850810507820072).position,
                           2.0875883183104174,  6.3872,
                           1.7306391671896049)
  };

  //------------------------------------------------------------------------------------------
  public static Planet[] initAllPlanets(int indexPlanetCentral, int indicesPlanet[])
  { //------------------------------------------------------------------------------------------

    // The result has one more slot than indicesPlanet, and the center object always takes the last
    // slot.
    Planet planet[] = new Planet[indicesPlanet.length + 1];

    //-- create center object
    Planet planetCenter = new Planet(null, planetsParams[indexPlanetCentral]);
    // The center is built first because every other Planet reads its normals and angles while
    // deriving its own geometry.
    int indexCenter = indicesPlanet.length;
    planet[indexCenter] = planetCenter;

    //-- create planets around the center object
    for (int i = 0; i < indicesPlanet.length; i++)
    {
      int indexPlanet = indicesPlanet[i];
      // Duplicate indices create separate Planet objects, and an index outside 0..9 throws
      // ArrayIndexOutOfBoundsException.
      planet[i] = new Planet(planetCenter, planetsParams[indexPlanet]);
    }
    return planet;
  }

}
