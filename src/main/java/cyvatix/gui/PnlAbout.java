/*
 * Builds and shows a modal About dialog. The constructor first builds the component tree through
 * initComponents. It then scales a bundled image into the picture label and fills the two release
 * labels from Const. Last, it wraps the panel in a modal JDialog centred on the parent. Because
 * setVisible on a modal dialog blocks, the constructor returns only after the user closes the
 * dialog.
 */
package cyvatix.gui;

import cyvatix.Const;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * 1) Optical:
 *    All Panel components have prefered size to have that cosmetic impression that
 *    they fit to each other when seen from distance. The main panel keeps the preferred
 *    size and can not be changed in size. No accessor methods are offered for size
 *    manipulation.
 *    Fonts are treated with the size of 11 pt.
 *
 */
public class PnlAbout extends JPanel
{
   /* Swing components */
   private JLabel lblImageAbout;

   private JPanel pnlAboutText;
   private JLabel lblProductRelease;
   private JLabel lblJavaRelease;
   private JLabel lblCopyRight;
   private JLabel lblVendor;
   private JLabel lblContact;
   private JLabel lblWeb;
   private JTextField txtWeb;
   private JTextField txtDescription;

   /**
    * Window that hosts this panel. It is created, packed and shown entirely inside the
    * constructor, so each new PnlAbout opens its own dialog.
    */
   private JDialog _dialog;
   /**
    * Used both to scale the image and as the label's preferred size, so the label is exactly as
    * large as its icon.
    */
   private static final int IMG_WIDTH  = 200;
   private static final int IMG_HEIGHT = 200;

   public PnlAbout(JFrame parent) {
      // Must run first, because the following lines use labels that initComponents creates;
      // calling it later would fail with a NullPointerException.
      initComponents();

      Toolkit   kit   = Toolkit.getDefaultToolkit();
      // getResource resolves the relative name against this class's package directory on the
      // classpath.
      Image     image = kit.getImage(this.getClass().getResource("images/epicycles.jpg"));
      // Always scales to 200 by 200, so a source that is not square gets stretched rather than
      // cropped.
      Image     abImg = image.getScaledInstance(IMG_WIDTH, IMG_HEIGHT, Image.SCALE_DEFAULT);
      lblImageAbout.setPreferredSize(new Dimension(IMG_WIDTH, IMG_HEIGHT));
      lblImageAbout.setIcon(new ImageIcon(abImg, "Epicycles"));

      // The product label is 180 px wide and the Java label 190 px, so a longer version string is
      // cut off with an ellipsis.
      lblProductRelease.setText("CyvaTix release " + Const.VERSION);
      lblJavaRelease.setText("Java " + Const.JRE_VERSION);

      // The last argument, true, makes the dialog modal, which blocks input to the parent window
      // while it is open.
      _dialog = new JDialog(parent, "About CyvaTix", true);
      _dialog.getContentPane().add(this);
      // pack fits the dialog to the panel's preferred size, whatever the window decorations take.
      // With resizing disabled, layout changes need that size revisited.
      _dialog.pack();
      // Centring uses the dialog's size, so it has to come after pack.
      _dialog.setLocationRelativeTo(parent);
      _dialog.setResizable(false);
      // Closing the window disposes it, which frees its native resources; nothing reuses this
      // dialog afterwards.
      _dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      _dialog.setVisible(true);  // blocking: no further actions processed here now.
   }

   /**
    * This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents() {
      lblImageAbout = new JLabel();
      pnlAboutText = new JPanel();
      lblProductRelease = new JLabel();
      lblJavaRelease = new JLabel();
      lblCopyRight = new JLabel();
      lblVendor = new JLabel();
      lblContact = new JLabel();
      lblWeb = new JLabel();
      txtWeb = new JTextField();
      txtDescription = new JTextField();

      setFont(new Font("Arial", 0, 11));
      // The FlowLayout with 10 px gaps fits the 200 px image and the 270 px text panel on one row
      // exactly (10+200+10+270+10 = 500). The 400 px description field wraps to a second row, and
      // 5+200+5+50+5 = 265 fits within the 270 px height.
      setPreferredSize(new java.awt.Dimension(500, 270));
      setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

      lblImageAbout.setFont(new Font("Arial", 0, 11));
      lblImageAbout.setFocusable(false);
      lblImageAbout.setPreferredSize(new Dimension(IMG_WIDTH, IMG_HEIGHT));
      add(lblImageAbout);

      // Uses the default 5 px FlowLayout gaps. The 180 and 190 px release labels cannot share a
      // row (5+180+5+190+5 = 385 > 270), the 255 px labels each take a row, and "Web:" plus the
      // field fill one row exactly (5+35+5+220+5 = 270). The resulting six 20 px rows need 155 px
      // of the 160 px height.
      pnlAboutText.setPreferredSize(new java.awt.Dimension(270, 160));
      pnlAboutText.setLayout(new FlowLayout(FlowLayout.LEFT));

      lblProductRelease.setFont(new Font("Arial", 0, 11));
      lblProductRelease.setFocusable(false);
      lblProductRelease.setPreferredSize(new java.awt.Dimension(180, 20));
      lblProductRelease.setRequestFocusEnabled(false);
      lblProductRelease.setVerifyInputWhenFocusTarget(false);
      pnlAboutText.add(lblProductRelease);

      lblJavaRelease.setFont(new Font("Arial", 0, 11));
      lblJavaRelease.setFocusable(false);
      lblJavaRelease.setPreferredSize(new java.awt.Dimension(190, 20));
      lblJavaRelease.setRequestFocusEnabled(false);
      lblJavaRelease.setVerifyInputWhenFocusTarget(false);
      pnlAboutText.add(lblJavaRelease);

      lblCopyRight.setFont(new Font("Arial", 0, 11));
      lblCopyRight.setText("Copyright:  (c) 2007 Alex Sample");
      lblCopyRight.setFocusable(false);
      lblCopyRight.setPreferredSize(new java.awt.Dimension(255, 20));
      lblCopyRight.setRequestFocusEnabled(false);
      lblCopyRight.setVerifyInputWhenFocusTarget(false);
      pnlAboutText.add(lblCopyRight);

      lblVendor.setFont(new Font("Arial", 0, 11));
      lblVendor.setText("Vendor:  A. Sample");
      lblVendor.setFocusable(false);
      lblVendor.setPreferredSize(new java.awt.Dimension(255, 20));
      lblVendor.setRequestFocusEnabled(false);
      lblVendor.setVerifyInputWhenFocusTarget(false);
      pnlAboutText.add(lblVendor);

      lblContact.setFont(new Font("Arial", 0, 11));
      lblContact.setText("Contact:  alex.sample@mail.example");
      lblContact.setFocusable(false);
      lblContact.setPreferredSize(new java.awt.Dimension(255, 20));
      lblContact.setVerifyInputWhenFocusTarget(false);
      pnlAboutText.add(lblContact);

      lblWeb.setFont(new Font("Arial", 0, 11));
      lblWeb.setText("Web:");
      lblWeb.setFocusCycleRoot(true);
      lblWeb.setPreferredSize(new java.awt.Dimension(35, 20));
      lblWeb.setVerifyInputWhenFocusTarget(false);
      pnlAboutText.add(lblWeb);

      // A text field that cannot be edited still lets the user select and copy its text, which a
      // JLabel does not allow.
      txtWeb.setEditable(false);
      txtWeb.setFont(new Font("Arial", 0, 11));
      txtWeb.setHorizontalAlignment(SwingConstants.LEFT);
      txtWeb.setText(" http://planetarium.example/");
      // With no border, the field looks like plain text next to the "Web:" label.
      txtWeb.setBorder(null);
      txtWeb.setPreferredSize(new java.awt.Dimension(220, 20));
      pnlAboutText.add(txtWeb);

      add(pnlAboutText);

      txtDescription.setEditable(false);
      txtDescription.setFont(new Font("Arial", 0, 11));
      txtDescription.setText("A virtual planetarium showing planets observed from another planet.");
      txtDescription.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("CheckBoxMenuItem.selectionBackground")), "Description:", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", 0, 11), Color.blue));
      txtDescription.setPreferredSize(new java.awt.Dimension(400, 50));
      add(txtDescription);
   }


}
