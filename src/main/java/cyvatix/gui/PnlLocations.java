/*
 * Presents a fixed catalogue of observer locations as a three-level JTree (a root, six continent
 * nodes, one leaf per Location) and passes the user's pick on to an ILocationReceiver. The
 * constructor builds the nodes from the static arrays, pairing each CONTINENTS label with the
 * array at the same index in locationsAll, and then selects one European entry as the default. The
 * tree selection listener is the only route from the UI to the receiver. When a Location leaf is
 * selected, it copies that leaf's longitude, latitude and time zone into protected fields and then
 * calls setLocation. Selecting the root or a continent, or clearing the selection, changes
 * nothing, and a resize listener keeps the scroll pane matched to the panel's size.
 */
package cyvatix.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Swing panel that owns its tree, model and scroll pane; all of them are built in the constructor
 * and are never replaced afterwards.
 */
public class PnlLocations extends JPanel {

   /**
    * Copy of the last selected Location's values, written by the selection handler just before the
    * receiver is called. They stay at Java's default of zero only until the constructor's default
    * selection fills them in.
    */
   protected double _longitude  ;
   protected double _latitude   ;
   protected int    _timeZone   ;

   /**
    * Target of every setLocation call. It is set once in the constructor and used without a null
    * check, so a null receiver would fail as soon as the default selection fires.
    */
   private ILocationReceiver _locationReceiver ;

   /**
    * Root node. Its user object is the TREE_TITLE string, and its children are the continent nodes
    * in CONTINENTS order.
    */
   private DefaultMutableTreeNode _top;
   /**
    * Model shared by the JTree and by the constructor's getChild lookups that find continents and
    * the default leaf by index.
    */
   private DefaultTreeModel _treeModel;
   /**
    * Tree shown inside scrpLocation. It is limited to single selection, so
    * getLastSelectedPathComponent in the handler identifies the one chosen node.
    */
   private JTree jtrLocationTree;
   /**
    * Scroll pane whose preferred size is recomputed on every resize of the panel.
    */
   private JScrollPane scrpLocation;

   /**
    * Root label. It is a String, so selecting the root is ignored by the selection handler's
    * instanceof check.
    */
   private static final String TREE_TITLE = "Observer Locations" ; 
   /**
    * Continent labels. The index of each label must match the index of its array in locationsAll,
    * because the constructor joins the two by position. The constructor's default selection also
    * relies on "Europe" being index 3.
    */
   private static final String[] CONTINENTS = new String[] {
      "Africa","Asia", "Australia & Polynesia", "Europe",
      "North America", "South & Middle America"
   };

   /**
    * Leaves under the first continent node. Entries appear in the tree in array order; nothing
    * sorts them.
    */
   private static final Location [] locationsAfrica = {
      new Location("Abidjan Ivory coast", 5.317, -4.033, 0),
      new Location("Addis ababa Ethiopia", 9.050, 38.700, +3),
      new Location("Algiers Algeria", 36.833, 3.000, 0),
      new Location("Antananarivo Madaga", -18.867, 47.500, +3),
      new Location("Asmara Eritrea", 15.333, 38.967, +3),
      new Location("Aswan Egypt", 24.083, 32.933, +2),
      new Location("Bamako Mali", 12.650, -8.000, -1),
      new Location("Benghazi Libya", 32.117, 20.067, +1),
      new Location("Beira Mozambique", -19.817, 34.867, +2),
      new Location("Cairo Egypt", 30.050, 31.250, +2),
      new Location("Capetown South africa", -33.917, 18.367, +1),
      new Location("Dakar Senegal", 14.667, -17.433, -1),
      new Location("Fes Marocco", 34.083, -5.000, 0),
      new Location("Freetown Sierra Leon", 08.500, -13.250, -1),
      new Location("Harare Zimbabwe", -17.833, 31.500, +2),
      new Location("Johannesburg South africa", -26.167, 28.033, +2),
      new Location("Kampala Uganda", 0.317, 32.583, +2),
      new Location("Kano Nigeria", 12.000, 08.517, +1),
      new Location("Khartoum Sudan", 15.600, 32.533, +2),
      new Location("Kinshasa Zaire", -4.300, 15.300, +1),
      new Location("Kisangani Zaire", 0.517, 25.233, +2),
      new Location("Lagos Nigeria", 6.450, 03.400, +1),
      new Location("Las palmas (Gran Canaria) Spain", 28.133, -15.450, -1),
      new Location("Lindi Tanzania", -10.000, 39.683, +3),
      new Location("Lome Togo", 06.133, 01.217, 0),
      new Location("Lubumbashi Zaire", -11.683, 27.483, +2),
      new Location("Luderitz Namibia", -26.633, 15.167, +1),
      new Location("Luzamba Angola", -4.983, 23.433, +2),
      new Location("Maputo Mozambique", -25.967, 32.583, +2),
      new Location("Maseru Lesotho", -29.317, 27.483, +2),
      new Location("Mbala Zambia", -8.833, 31.367, +2),
      new Location("Mogadishu Somalia", 2.033, 45.350, +3),
      new Location("Monrovia Liberia", 06.300, -10.783, -1),
      new Location("Mwanza Tanzania", -2.517, 32.900, +3),
      new Location("Ndjamena Chad", 12.167, 14.983, +1),
      new Location("Nairobi Kenya", -1.283, 36.817, +2),
      new Location("Namibe Angola", -15.167, 12.150, +1),
      new Location("Nouakchott Mauritania", 18.150, -15.967, -1),
      new Location("Ouagadougou Burkina", 12.367, -1.517, 0),
      new Location("Pointe noire Congo", -4.767, 11.883, +1),
      new Location("Sebha Libya", 27.033, 14.433, +1),
      new Location("Seronera Tanzania", -2.450, 34.833, +3),
      new Location("Sidi ifni Morocco", 29.400, -10.200, -1),
      new Location("Tulear Madagascar", -23.333, 43.683, +3),
      new Location("Tombouctou Mali", 16.817, -2.983, 0),
      new Location("Tripoli Libya", 32.900, 13.183, +1),
      new Location("Tsumeb Namibia", -19.217, 17.700, +1),
      new Location("Tunis Tunisia", 36.800, 10.183, +1),
      new Location("Winhoek Namibia", -22.567, 17.100, +1),
      new Location("Yaounde Cameroon", 3.867, 11.517, +1),
      new Location("Zanzibar Tanzania", -6.167, 39.333, +3)

   };
   /**
    * Leaves under the second continent node, in the order written here.
    */
   private static final Location [] locationsAsia = {
      new Location("Alma-Ata Kazakhstan", 44.000, 76.000, +5),
      new Location("Ankara Turkey", 39.917, 32.833, +2),
      new Location("Baghdad Iraq", 33.333, 44.433, +3),
      new Location("Bangalore India", 12.967, 77.583, +5),
      new Location("Bangkok Thailand", 13.733, 100.500, +7),
      new Location("Beijing China", 39.917, 116.433, +8),
      new Location("Bombay India", 18.933, 72.833, +5),
      new Location("Calcutta India", 22.500, 88.333, +6),
      new Location("Colombo Sri Lanka ", 6.917, 79.867, +5),
      new Location("Damaskus Syria", 33.500, 36.317, +2),
      new Location("Delhi India", 28.667, 77.233, +5),
      new Location("Gunungsitoli Indonesia", 1.283, 97.617, +7),
      new Location("Hanoi Vietnam", 21.017, 105.867, +7),
      new Location("Harbin China", 45.750, 126.683, +8),
      new Location("Herat Afghanistan", 34.333, 62.200, +4),
      new Location("Ho-Chi-Minh Vietnam", 10.767, 106.717, +7),
      new Location("Hong-Kong China ", 22.250, 114.167, +8),
      new Location("Islamabad Pakistan", 33.667, 73.133, +5),
      new Location("Jakarta Indonesia", -6.133, 106.750, +7),
      new Location("Jerusalem Israel", 31.783, 35.217, +2),
      new Location("Kabul Afghanistan", 34.517, 69.200, +5),
      new Location("Kagoshima Japan", 31.617, 130.533, +9),
      new Location("Kandla India", 23.050, 70.183, +5),
      new Location("Karachi Pakistan", 24.850, 67.033, +4),
      new Location("Kathmandu Nepal", 27.700, 85.317, +6),
      new Location("Kota Bharu Malaysia ", 6.133, 102.167, +7),
      new Location("Kuala Lumpur Malaysia ", 3.133, 101.700, +7),
      new Location("Kunming China", 25.067, 102.683, +7),
      new Location("Kuwait Kuwait", 29.333, 48.000, +3),
      new Location("Lhasa Tibet", 29.683, 91.167, +6),
      new Location("Malang Indonesia", -7.983, 112.750, +8),
      new Location("Mandalay Myanmar", 21.950, 96.067, +6),
      new Location("Manila Philippines", 14.583, 120.983, +8),
      new Location("Mashad Iran", 36.267, 59.567, +4),
      new Location("Mekka Saudi Arabia", 21.450, 39.817, +3),
      new Location("Nagpur India", 21.167, 79.200, +5),
      new Location("Novosibirsk Russia", 55.067, 83.083, +6),
      new Location("Okhotsk Russia", 59.333, 143.250, +10),
      new Location("Padang Indonesia", -0.950, 100.350, +7),
      new Location("Palu Indonesia", -0.900, 119.867, +8),
      new Location("Penang Malaysia", 5.500, 100.467, +7),
      new Location("Petropavlovsk Kazakhstan", 54.883, 69.217, +5),
      new Location("Pontianak Indonesia", -0.083, 109.267, +7),
      new Location("Rangoon Myanmar", 16.783, 96.167, +6),
      new Location("Riyadh Saudi Arabia", 24.650, 46.767, +3),
      new Location("Salalah Oman", 17.000, 54.067, +4),
      new Location("Sanaa Yemen", 15.400, 44.233, +3),
      new Location("Sapporo Japan", 43.083, 141.350, +9),
      new Location("Saratov Russia", 51.500, 45.917, +3),
      new Location("Seoul Korea", 37.500, 127.000, +8),
      new Location("Shanghai China", 31.100, 121.367, +8),
      new Location("Shiraz Iran", 29.633, 52.567, +4),
      new Location("Singapore Singapore", 1.300, 103.833, +7),
      new Location("Sorong Indonesia", -0.833, 131.283, +9),
      new Location("Tabriz Iran", 38.083, 46.300, +3),
      new Location("Taipei Taiwan", 25.083, 121.533, +8),
      new Location("Tanahmerah Indonesia", -6.133, 140.300, +9),
      new Location("Tashkent Uzbekistan", 41.267, 69.217, +5),
      new Location("Tehran Iran", 35.667, 51.433, +3),
      new Location("Thimbu Bhutan", 27.533, 89.717, +6),
      new Location("Tokyo Japan", 35.667, 139.750, +9),
      new Location("Ulaanbaatar Mongolia", 47.900, 106.867, +7),
      new Location("Urumqi China", 43.717, 87.633, +6),
      new Location("Vladivostok Russia ", 43.150, 131.883, +9),
      new Location("Workuta Russia", 67.450, 64.000, +4),
      new Location("Wuhan China", 30.583, 114.283, +8),
      new Location("Xian Xiguan China ", 34.267, 108.900, +7),
      new Location("Yakutsk Russia", 62.167, 129.833, +9),

   };

   /**
    * Leaves under the third continent node. The last constructor argument of each entry is written
    * as a whole number, as in the other arrays.
    */
   private static final Location [] locationsAustralia = {
      new Location("Adelaide Austr.", -34.917, 138.583, +9),
      new Location("Alice Springs Austr.", -23.700, 133.883, +9),
      new Location("Apia Samoa", -13.800, -171.750, -12),
      new Location("Auckland New Zeal.", -36.917, 174.783, +12),
      new Location("Bora-Bora Polyn.", -16.500, -151.750, -10),
      new Location("Brisbane Austr.", -27.467, 153.033, +10),
      new Location("Canberra Austr.", -35.283, 149.133, +10),
      new Location("Coober Pedy Austr.", -28.933, 134.750, +9),
      new Location("Darwin Austr.", -12.467, 130.833, +9),
      new Location("Derby Austr.", -17.317, 123.633, +8),
      new Location("Honiara Solomon Isl.", -9.467, 159.950, +11),
      new Location("Nadi Fiji", -17.783, 177.483, +12),
      new Location("Melbourne Austr.", -37.750, 144.967, +10),
      new Location("Newman Austr.", -23.333, 119.567, +8),
      new Location("Perth Austr.", -31.933, 115.833, +8),
      new Location("Pitcairn Island (Bounty)", -25.040, -130.500, -9),
      new Location("Port Moresby Papua NG", -9.500, 147.117, +10),
      new Location("Timaru New Zeal.", -44.383, 171.233, +11),
      new Location("Townsville Austr.", -19.217, 146.800, +10),
      new Location("Sydney Austr.", -33.917, 151.167, +10),

   };

   /**
    * Leaves under the Europe node. Their positions matter: the constructor selects entry 45 by
    * index, so adding or removing an entry before "Munich Germ." changes which city is selected at
    * startup.
    */
   private static final Location [] locationsEurope = {
      new Location("Amsterdam Netherl.", 52.350, 4.900, 1),
      new Location("Athens Greece", 37.967, 23.717, 2),
      new Location("Baku Aserb.", 40.367, 49.883, 3),
      new Location("Barcelona Spain", 41.383, 2.183, 1),
      new Location("Beograd Serbia", 44.833, 20.500, 1),
      new Location("Bergen Norw.", 60.391, 5.324, 1),
      new Location("Berlin Germ.", 52.500, 13.417, 1),
      new Location("Berne Switzerl.", 46.950, 7.433, 1),
      new Location("Bordeaux France", 44.833, -0.567, 1),
      new Location("Bremen Germ.", 53.050, 8.833, 1),
      new Location("Brest France", 48.383, -4.500, 1),
      new Location("Brno Czech.", 49.217, 16.667, 1),
      new Location("Bruxelles Belg.", 50.833, 4.333, 1),
      new Location("Bucaresti Roman.", 44.433, 26.100, 2),
      new Location("Budapest Hung.", 47.500, 19.083, 1),
      new Location("Cork Irel.", 51.900, -8.467, -1),
      new Location("Danzig Pol.", 54.383, 18.667, 1),

      new Location("Dortmund Germ.", 51.517, 7.450, 1),
      new Location("Dresden Germ.", 51.167, 14.000, 1),
      new Location("Dublin Irel.", 53.333, -6.250, 0),
      new Location("Essen Germ.", 51.450, 6.950, 1),
      new Location("Frankfurt/M Germ.", 50.110, 8.690, 1),
      new Location("Frankfurt/O Germ.", 52.370, 14.550, 1),
      new Location("Glasgow Uk", 55.883, -4.250, 0),
      new Location("Halle Germ.", 51.472, 11.925, 1),
      new Location("Hamburg Germ.", 53.550, 9.983, 1),
      new Location("Hammerfest Norw.", 70.667, 23.700, 2),
      new Location("Hannover Germ.", 52.500, 09.000, 1),
      new Location("Helsinki Finnl.", 60.133, 25.000, 2),
      new Location("Istanbul Turk.", 41.017, 28.967, 2),
      new Location("Jena Germ.", 50.926, 11.584, 1),
      new Location("Kassel Germ.", 51.320, 9.500, 1),
      new Location("Kiel Germ.", 54.333, 10.133, 1),
      new Location("Kiew Ukr.", 50.433, 30.517, 2),
      new Location("Koeln Germ.", 50.940, 6.960, 1),
      new Location("Krakow Pol.", 50.050, 19.917, 1),
      new Location("Lahti Finnl.", 60.967, 25.667, 2),
      new Location("Lisboa Portug.", 38.733, -9.133, 0),
      new Location("Lofoten Norw.", 68.300, 14.000, 1),
      new Location("London Uk", 51.500, -.083, 0),
      new Location("Longyearbyen Norw.", 78.200, 15.667, 1),
      new Location("Madrid Spain", 40.500, -3.667, 1),
      new Location("Mainz Germ.", 49.946, 7.919, 1),
      new Location("Milano Italy", 45.450, 9.283, 1),
      new Location("Moskva Russia", 55.750, 37.700, 3),

      new Location("Munich Germ.", 48.133, 11.583, 1),
      new Location("Napoli Italy", 40.850, 14.283, 1),
      new Location("Nice France", 43.700, 7.250, 1),
      new Location("Oslo Norw.", 59.917, 10.750, 1),
      new Location("Palermo Italy", 37.817, 13.583, 1),
      new Location("Paris France", 48.867, 2.333, 1),
      new Location("Petersburg Russia", 59.883, 30.250, 3),
      new Location("Potsdam Germ.", 52.397, 13.039, 1),
      new Location("Praha Czech.", 50.100, 14.433, 1),
      new Location("Reykjavik Icel.", 64.150, -21.850, -1),
      new Location("Riga Latvia", 57.500, 24.083, 2),
      new Location("Roma Italy", 41.883, 12.500, 1),
      new Location("Saarbruecken Germ.", 49.250, 6.967, 1),
      new Location("Schwerin Germ.", 53.633, 11.417, 1),
      new Location("Sevilla Spain", 37.417, -5.833, 1),
      new Location("Sofia Bulg.", 42.667, 23.300, 2),
      new Location("Stockholm Sweden", 59.333, 18.083, 1),
      new Location("Stuttgart Germ.", 48.667, 9.333, 1),
      new Location("Tarifa Spain", 36.017, -5.6, 1),
      new Location("Trondheim Norw.", 63.360, 10.250, 1),
      new Location("Uppsala Sweden", 59.917, 17.633, 1),
      new Location("Vardoe Norw.", 70.367, 31.100, 1),
      new Location("Vienna Austria", 48.267, 16.383, 1),
      new Location("Volgograd Russia", 48.750, 44.500, 3),
      new Location("Warszaw Pol.", 52.250, 21.000, 1),
      new Location("Weimar Germ.", 50.983, 11.317, 1),
      new Location("Wiesbaden Germ.", 50.083, 8.233, 1),
      new Location("Zuerich Switzerl.", 47.383, 8.550, 1),

   };

   /**
    * Leaves under the fifth continent node, in the order written here.
    */
   private static final Location [] locationsNorthAmerica = {
      new Location("Albany N.Y.", 42.667, -73.750, -5),
      new Location("Albuquerque N.Mex", 35.083, -106.650, -7),
      new Location("Amarillo Tex.", 35.183, -101.833, -6),
      new Location("Anchorage Alaska", 61.217, -149.900, -9),
      new Location("Atlanta Georgia", 33.750, -84.383, -5),
      new Location("Austin Tex.", 30.267, -97.733, -6),
      new Location("Baker Ore.", 44.783, -117.833, -8),
      new Location("Baltimore Maryl.", 39.300, -76.633, -5),
      new Location("Bangor Maine", 44.800, -68.783, -5),
      new Location("Birmingham Ala.", 33.500, -86.833, -6),
      new Location("Bismarck N.Dac.", 46.800, -100.783, -6),
      new Location("Boise Idaho", 43.600, -116.217, -7),
      new Location("Boston Mass.", 42.350, -71.083, -5),
      new Location("Buffalo N.Y.", 42.917, -78.833, -5),
      new Location("Calgary Alba. Can.", 51.017, -114.017, -7),
      new Location("Carlsbad N.Mex", 32.433, -104.250, -7),
      new Location("Charleston S.Car", 32.783, -79.933, -5),
      new Location("Charleston W.Virg", 38.350, -81.633, -5),
      new Location("Charlotte N.Car", 35.233, -80.833, -5),
      new Location("Cheyenne Wyo.", 41.150, -104.867, -7),
      new Location("Chicago Ill.", 41.833, -87.617, -6),
      new Location("Cincinnati Ohio", 39.133, -84.500, -5),
      new Location("Cleveland Ohio", 41.467, -81.617, -5),
      new Location("Columbia S.Car", 34.000, -81.033, -5),
      new Location("Columbus Ohio", 40.000, -83.017, -5),
      new Location("Dallas Tex.", 32.767, -96.767, -6),
      new Location("Denver Colo.", 39.750, -105.000, -7),
      new Location("Des Moines Iowa", 41.583, -93.617, -6),
      new Location("Detroit Mich.", 42.333, -83.050, -5),
      new Location("Dubuque Iowa", 42.517, -90.667, -6),
      new Location("Duluth Minn.", 46.817, -92.083, -6),
      new Location("Eastport Maine", 44.900, -67.000, -5),
      new Location("Edmonton Alb. Can.", 53.567, -113.467, -7),
      new Location("El Centro Calif.", 32.633, -115.550, -8),
      new Location("El Paso Tex.", 31.767, -106.483, -7),
      new Location("Eugene Ore.", 44.050, -123.083, -8),
      new Location("Fargo N.Dac", 46.867, -96.800, -6),
      new Location("Flagstaff Ariz.", 35.217, -111.683, -7),
      new Location("Fort Worth Tex.", 32.717, -97.317, -6),
      new Location("Fresno Calif.", 36.733, -119.800, -8),
      new Location("Grand Junction Colo.", 39.083, -108.550, -7),
      new Location("Grand Rapids Mich.", 42.967, -85.667, -5),
      new Location("Honolulu Hawaii", 21.300, -157.833, -10),
      new Location("Hot Springs Ark.", 34.517, -93.050, -6),
      new Location("Houston Tex.", 29.750, -95.350, -6),
      new Location("Idaho Falls Idaho", 43.500, -112.017, -7),
      new Location("Indianapolis Ind.", 39.767, -86.167, -5),
      new Location("Jackson Miss.", 32.333, -90.200, -6),
      new Location("Jacksonville Florida", 30.367, -81.667, -5),
      new Location("Juneau Alaska", 58.300, -134.400, -9),
      new Location("Kansas City Missouri", 39.100, -94.583, -6),
      new Location("Key West Florida", 24.550, -81.800, -5),
      new Location("Kingston Ont. Can.", 44.250, -76.500, -5),
      new Location("Klamath Falls Ore.", 42.167, -121.733, -8),
      new Location("Knoxville Tenn.", 35.950, -83.933, -5),
      new Location("Las Vegas Nev.", 36.167, -115.200, -8),
      new Location("Lewiston Idaho", 46.400, -117.033, -8),
      new Location("Lihue Kauai Hawai", 21.983, -159.383, -10),
      new Location("Lincoln Neb.", 40.833, -96.667, -6),
      new Location("London Ont. Can.", 43.033, -81.567, -5),
      new Location("Long Beach Calif.", 33.767, -118.183, -8),
      new Location("Los Angeles Calif.", 34.050, -118.250, -8),
      new Location("Louisville Kent.", 38.250, -85.767, -5),
      new Location("Manchester N.Hampsh", 43.000, -71.500, -5),
      new Location("Memphis Tenn.", 35.150, -90.050, -6),
      new Location("Miami Florida", 25.767, -80.200, -5),
      new Location("Milwaukee Wis.", 43.033, -87.917, -6),
      new Location("Minneapolis Minn.", 44.983, -93.233, -6),
      new Location("Mobile Ala.", 30.700, -88.050, -6),
      new Location("Montgomery Ala.", 32.350, -86.300, -6),
      new Location("Montpelier Vermont", 44.250, -72.533, -5),
      new Location("Montreal Que. Can.", 45.500, -73.583, -5),
      new Location("Moose Jaw Sask. Can.", 50.617, -105.517, -6),
      new Location("Nashville Tenn.", 36.167, -86.783, -6),
      new Location("Nelson B.C. Can.", 49.500, -117.283, -8),
      new Location("Newark N.J.", 40.733, -74.167, -5),
      new Location("New Haven Conn.", 41.317, -72.917, -5),
      new Location("New Orleans Louis.", 29.950, -90.067, -6),
      new Location("New York N.Y.", 40.783, -73.967, -5),
      new Location("Nome Alaska", 64.417, -165.500, -9),
      new Location("Oakland Calif.", 37.800, -122.267, -8),
      new Location("Oklahoma City Okla.", 35.433, -97.467, -6),
      new Location("Omaha Neb.", 41.250, -95.933, -6),
      new Location("Ottawa Ont. Can.", 45.400, -75.717, -5),
      new Location("Philadelphia Pennsylv.", 39.950, -75.167, -5),
      new Location("Phoenix Ariz.", 33.483, -112.067, -7),
      new Location("Pierre S.Dac.", 44.367, -100.350, -6),
      new Location("Pittsburgh Pennsylv.", 40.450, -79.950, -5),
      new Location("Portland Maine", 43.667, -70.250, -5),
      new Location("Portland Ore.", 45.517, -122.683, -8),
      new Location("Providence Rhode Isl.", 41.833, -71.400, -5),
      new Location("Quebec Que. Can.", 46.817, -71.183, -5),
      new Location("Raleigh N.Car", 35.767, -78.650, -5),
      new Location("Reno Nev.", 39.500, -119.817, -8),
      new Location("Richfield Utah", 38.767, -112.083, -7),
      new Location("Richmond Virg.", 37.550, -77.483, -5),
      new Location("Roanoke Virg.", 37.283, -79.950, -5),
      new Location("Sacramento Calif.", 38.583, -121.500, -8),
      new Location("Saint Helena Mont.", 46.583, -112.033, -7),
      new Location("St. John New Brunsw Can.", 45.300, -66.167, -4),
      new Location("St. Louis Missouri", 38.583, -90.200, -6),
      new Location("Salt Lake City Utah", 40.767, -111.900, -7),
      new Location("San Antonio Tex.", 29.383, -98.550, -6),
      new Location("San Diego Calif.", 32.700, -117.167, -8),
      new Location("San Francisco Calif.", 37.783, -122.433, -8),
      new Location("San Jose Calif.", 37.333, -121.883, -8),
      new Location("San Juan P.Rico", 18.500, -66.167, -4),
      new Location("Santa Fe N.Mex", 35.683, -105.950, -7),
      new Location("Savannah Georgia", 32.083, -81.083, -5),
      new Location("Seattle Wash.", 47.617, -122.333, -8),
      new Location("Shreveport Louis.", 32.467, -93.700, -6),
      new Location("Sioux Falls S.Dac.", 43.550, -96.733, -6),
      new Location("Sitka Alaska", 57.167, -135.250, -9),
      new Location("Spokane Wash.", 47.667, -117.433, -8),
      new Location("Springfield Ill.", 39.800, -89.633, -6),
      new Location("Springfield Mass.", 42.100, -72.567, -5),
      new Location("Springfield Missouri", 37.217, -93.283, -6),
      new Location("Syracuse N.Y.", 43.033, -76.133, -5),
      new Location("Tampa Florida", 27.950, -82.450, -5),
      new Location("Thule Greenl.", 77.483, -69.317, -5),
      new Location("Toledo Ohio", 41.650, -83.550, -5),
      new Location("Toronto Ont. Can.", 43.667, -79.400, -5),
      new Location("Tulsa Okla.", 36.150, -95.983, -6),
      new Location("Vancouver B.C. Can.", 49.217, -123.100, -8),
      new Location("Victoria B.C. Can.", 48.417, -123.350, -8),
      new Location("Virginia Beach Virg.", 36.850, -75.967, -5),
      new Location("Washington D.C.", 38.883, -77.033, -5),
      new Location("Wichita Kan.", 37.717, -97.283, -6),
      new Location("Wilmington N.Car", 34.233, -77.950, -5),
      new Location("Winnipeg Man. Can.", 49.900, -97.117, -6),
   };

   /**
    * Leaves under the sixth continent node, in the order written here.
    */
   private static final Location [] locationsSouthAmerica = {
      new Location("Antofagasta Chile", -23.667, -70.383, -5),
      new Location("Arequipa Peru", -16.417, -71.533, -5),
      new Location("Belem Brazil", -1.450, -48.483, -3),
      new Location("Bogota Colombia", 4.6, -74.083, -5),
      new Location("Brasilia Brazil", -15.117, -47.917, -3),
      new Location("Buenos Aires Argent.", -34.667, -58.500, -4),
      new Location("Caracas Venezuela", 10.500, -66.933, -4),
      new Location("Cayenne Fr. Guiana", 4.933, -52.333, -3),
      new Location("Chihuahua Mexico", 28.667, -106.100, -7),
      new Location("Comodoro Argentina", -45.833, -67.500, -5),
      new Location("Cordoba Argentina", -31.417, -64.183, -4),
      new Location("Cuiaba Brazil", -15.600, -56.100, -4),
      new Location("Easter Island Chile", -27.083, -109.333, -7),
      new Location("Georgetown Guyana", 6.8, -58.167, -4),
      new Location("Guadalajara Mexico", 20.667, -103.333, -7),
      new Location("Guantanamo Cuba", 20.15, -75.233, -5),
      new Location("Guatemala City Guatemala", 14.633, -90.517, -6),
      new Location("Guayaquil Ecuador", -2.167, -79.833, -5),
      new Location("Ilheus Brazil", -14.833, -39.100, -3),
      new Location("Iquitos Peru", -3.85, -73.217, -5),
      new Location("Havana Cuba", 23.133, -82.367, -5),
      new Location("Lima Peru", -12.050, -77.050, -5),
      new Location("Managua Nicaragua", 12.100, -86.300, -6),
      new Location("Manaus Brazil", -3.100, -60.000, -4),
      new Location("Merida Venezuela", 8.400, -71.133, -5),
      new Location("Mexico-City Mexico", 19.400, -99.150, -7),
      new Location("Montevideo Uruguay", -34.883, -56.183, -4),
      new Location("Panama City Panama", 8.950, -79.500, -5),
      new Location("Port au Prince Haiti", 18.533, -72.333, -5),
      new Location("Porto Velho Brazil", -8.750, -63.900, -4),
      new Location("Recife Brazil", -8.100, -34.883, -2),
      new Location("Rio de Janeiro Brazil", -22.900, -43.233, -3),
      new Location("Santarem Brazil", -2.433, -54.683, -4),
      new Location("Sao Paulo Brazil", -23.533, -46.617, -3),
      new Location("Tijuana Mexico", 32.533, -117.017, -8),
      new Location("Valparaiso Brazil", -21.267, -50.900, -3),
      new Location("Veracruz Mexico", 19.200, -96.133, -6),

   };

   /**
    * Per-continent arrays in the same order as CONTINENTS. The constructor walks this array and
    * uses each position as a child index of the root. It therefore must not be longer than
    * CONTINENTS, or getChild would be asked for a continent node that does not exist.
    */
   private static final Location [][] locationsAll = {
      locationsAfrica,
      locationsAsia,
      locationsAustralia,
      locationsEurope,
      locationsNorthAmerica,
      locationsSouthAmerica
   } ;

   /**
    * Builds the tree and then selects a default location. That selection reaches locationReceiver
    * through setLocation before this constructor returns, so the receiver must already be able to
    * handle the call.
    */
   public PnlLocations(ILocationReceiver locationReceiver) {
      // JPanel's no-argument constructor gives the panel a FlowLayout, which initComponents then
      // replaces with its own.
      super();
      // The receiver is stored before any selection can fire, because the default selection below
      // calls it during construction.
      _locationReceiver = locationReceiver;
      // Passing true lets the root hold children. Continents are added to it directly, after the
      // model and tree already exist.
      _top = new DefaultMutableTreeNode( TREE_TITLE, true );
      // The model must exist before initComponents, since the JTree is created from it there.
      _treeModel = new DefaultTreeModel( _top );
      // This also registers the selection listener, so it must run before setSelectionPath below
      // for the default location to reach the receiver.
      initComponents();

      // Nodes are added directly to DefaultMutableTreeNode rather than through the model's
      // insertNodeInto, so no model events are fired. That works here only because it happens
      // before the root is expanded or anything is selected.
      insertContiments(_top, CONTINENTS);
      // Row 0 is the root while the root is visible, as it is by default in a JTree. The path is
      // saved so the root can be expanded after the leaves are in place.
      TreePath rootPath = jtrLocationTree.getPathForRow(0);

      // Running index into the root's children. For example, the third array (locationsAustralia)
      // lands under child 2, "Australia & Polynesia".
      int idx = 0;
      for (Location[] locations : locationsAll ) {
         // The cast holds because every child of _top is a DefaultMutableTreeNode created by
         // insertContiments.
         insertLocations( (DefaultMutableTreeNode)  _treeModel.getChild(_top, idx++), locations);
      }
      // continent 3 is Europe
      DefaultMutableTreeNode europe= (DefaultMutableTreeNode) _treeModel.getChild(_top,  3);
      // child 45 of Europe ("Munich Germ.") is selected at startup
      jtrLocationTree.expandPath(rootPath) ;
      // With single selection, a click replaces the previous selection, so each click produces at
      // most one newly selected node for the handler.
      jtrLocationTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      // Shows expand handles on the continent nodes, which are the root's children, so they can be
      // opened with one click.
      jtrLocationTree.setShowsRootHandles(true);
      // The path must list the actual node objects from root to leaf. _top, then the Europe node,
      // then its child at index 45 produces the Europe leaf chosen at startup.
      TreePath path = new TreePath(new Object[] {
         _top,
            europe, _treeModel.getChild(europe, 45)
      });

      // Selecting the path fires the listener, so jtrLocationTree_ValueChanged runs now and calls
      // the receiver before the constructor returns. JTree expands the collapsed Europe node so
      // that the selected leaf can be shown.
      jtrLocationTree.setSelectionPath(path);
      // Scrolls the tree so the default leaf is in view, even though the Europe list is long.
      jtrLocationTree.scrollPathToVisible(path);
   }
   
   /**
    * Creates the tree and scroll pane, sets fonts and sizes, and connects the resize and selection
    * listeners to the private handlers below. It expects _treeModel to be set already.
    */
   private void initComponents() { 
      // Created before the tree but filled only at the end, by setViewportView.
      scrpLocation = new JScrollPane();
      // The tree shares _treeModel, so any nodes added later under _top appear in this view.
      jtrLocationTree = new JTree(_treeModel);

    // Style 0 is Font.PLAIN. Every font in this panel is plain Arial; only the sizes differ.
    setFont(new Font("Arial", 0, 11));
        setPreferredSize(new Dimension(240, 300));
        // Each size change of the panel calls PnlLocations_ComponentResized, which resizes the
        // scroll pane to follow it.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                PnlLocations_ComponentResized(evt);
            }
        });

        // Centered flow with a 5-pixel horizontal gap and a 10-pixel vertical gap. The resize
        // handler's margins are subtracted from the panel size to fit within these gaps.
        setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));

        // With no border on the scroll pane, the tree's blue line border is the only visible
        // frame.
        scrpLocation.setBorder(null);
        scrpLocation.setFont(new Font("Arial", 0, 10));
        // Starting size before any resize event. After the first resize, the handler replaces it
        // with values taken from the panel's actual size.
        scrpLocation.setPreferredSize(new Dimension(230, 300));

        // Line border drawn around the tree itself inside the viewport.
        jtrLocationTree.setBorder(BorderFactory.createLineBorder(Color.blue));
        jtrLocationTree.setFont(new Font("Arial", 0, 12));
        jtrLocationTree.setToolTipText("select an observing  location.");
        // Every cell of the tree is drawn by LocationTreeCellRenderer, whether it is the root, a
        // continent or a leaf.
        jtrLocationTree.setCellRenderer(new LocationTreeCellRenderer() );
        // Every selection change, including the programmatic ones from the constructor and from
        // clearSelection, goes through jtrLocationTree_ValueChanged.
        jtrLocationTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                jtrLocationTree_ValueChanged(evt);
            }
        });

        // The tree becomes the scrolled view, so lists longer than the pane's height can be
        // scrolled.
        scrpLocation.setViewportView(jtrLocationTree);

        add(scrpLocation);

    }

   /**
    * Sizes the scroll pane from the panel's current size. For example, a 240 by 300 panel gives a
    * 230 by 275 scroll pane.
    */
   private void PnlLocations_ComponentResized(ComponentEvent evt) {
      
      // JComponent.setVisible revalidates the panel when visibility changes, so hiding and
      // re-showing around the size change makes FlowLayout place the scroll pane again at its new
      // preferred size.
      setVisible(false);
      int w = getWidth();
      int h = getHeight();
      
      // Width minus 10 covers the two 5-pixel horizontal gaps that FlowLayout puts on either side.
      // Height minus 25 covers the two 10-pixel vertical gaps plus 5 more pixels.
      scrpLocation.setPreferredSize( new Dimension(w -10, h-25 ) );

      // Showing the panel again schedules the layout and repaint that apply the new size.
      setVisible(true);
    }

   /**
    * Single listener for tree selection. Only a Location leaf updates the cached fields and calls
    * the receiver; any other selection leaves the fields and the receiver untouched.
    */
   private void jtrLocationTree_ValueChanged(TreeSelectionEvent evt) {
      // Returns the node at the end of the selected path, or null when nothing is selected.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) jtrLocationTree.getLastSelectedPathComponent();
      // Null comes from clearSelection or from deselecting. In that case there is nothing to
      // report, and the cached values keep the previous location.
      if (node == null) return ;
      Object userObject = node.getUserObject();
      // The root and continent nodes hold String user objects, so only leaves built by
      // insertLocations pass this check.
      if ( userObject instanceof Location) {
         Location loc = ( Location)userObject ;
         // The fields are updated before the receiver is called, so a receiver that reads these
         // protected fields during setLocation sees the new values.
         _longitude = loc.geoLongitude;
         _latitude = loc.geoLatitude;
         _timeZone = loc.timeZone;
         // The receiver gets the Location object itself from the leaf, not a copy of its fields.
         _locationReceiver.setLocation( loc ) ;
      } 
   }

   /**
    * Deselects the current node. The selection event that follows finds no node and returns, so
    * the receiver is not told and the cached coordinates stay as they were.
    */
   protected void  clearSelection() {
      // Clearing fires a TreeSelectionEvent only if something was selected.
      jtrLocationTree.clearSelection();
   }

   /**
    * Appends one node per label under top, in array order, so each label's array index becomes its
    * child index.
    */
   private static void insertContiments(DefaultMutableTreeNode top, String[] contiments) {

      for (String c : contiments ) {
         // Passing true lets each continent node accept Location leaves in the next step.
         DefaultMutableTreeNode node = new DefaultMutableTreeNode(c, true ) ;
         top.add(node);
      }
   }

   /**
    * Appends one leaf per Location under the given continent node, in array order. An empty array
    * leaves the continent with no children.
    */
   private static void insertLocations( DefaultMutableTreeNode top, Location[] locations) {

      for (Location l: locations) {
         // Passing false makes the node refuse children, which fixes every Location as a leaf of
         // its continent.
         DefaultMutableTreeNode node = new DefaultMutableTreeNode( l, false ) ;
         top.add(node);
      }
   }
     
}
