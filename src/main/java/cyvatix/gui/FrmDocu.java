/*
 * Shows the HTML guide that sits next to this class in a read-only editor pane and follows links
 * clicked inside it. A static counter allows one window at a time: the constructor shows the frame
 * only when the counter is zero and the page loads, and windowClosed resets the counter. Before a
 * clicked link is followed, its connection is probed. Mailto links are ignored, frame links go to
 * the HTML document, and any other link replaces the page. Load and connection failures are shown
 * in dialogs.
 */
package cyvatix.gui;

import cyvatix.Const;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Displays the html-documentation (docs/index.html).
 */
public class FrmDocu extends javax.swing.JFrame {

	private JEditorPane edpDocu;
    private JScrollPane scrpDocu;

    /**
     * Shared by all instances. It is 1 while a window is open and returns to 0 only when that
     * window is closed.
     */
    public static int frmDocuInstances = 0;
    
    //error messages
    private static final String SND_BUG_REP    = "Send a bug report to the mail address given in the release notes.";
    private static final String INVALID_PATH   = "The path of CyvaTix\' documentation is not valid or does not exist.\n"
                                                 +SND_BUG_REP;
    private static final String ERR_MSG_TITLE  = "CyvaTix documentation";
    //
    private static final String NO_CONNECTION  = "The connection to the selected link could not be opened.\n"
                                                 +"There may be no internet connection,\n"
                                                 +"or the target of the link may not exist,\n"
                                                 +"or it is not allowed to access an external target,\n"
                                                 +"or CyvaTix was started as an applet.";

    //////////////////////////////////////////////////////
    public FrmDocu() 
    {
        //only one instance at a time
        if (frmDocuInstances<=0)
        {
            // The components must exist before setPage below uses edpDocu.
            initComponents();
            this.setSize(850,700);
            // Resolved relative to this class's package, i.e. cyvatix/gui/images/Help24.gif.
            URL aIcnUrl = getClass().getResource(Const.REL_IMAGE_PATH+"Help24.gif");
            
            try //icon
            {
            	// If the icon resource is missing, this catch lets the frame keep its default
            	// icon.
            	this.setIconImage(new ImageIcon(aIcnUrl).getImage());
            }
            catch (NullPointerException err)
            {}

            // Resolves to cyvatix/gui/docs/index.html; if it is absent, setPage fails with
            // IOException and the path shows as "(null)".
            URL urlDoc = getClass().getResource("docs/index.html");
            
            try
            {
                edpDocu.setPage(urlDoc);
                // The counter is set only after the page loads, so a failed load leaves it at 0
                // and a later attempt can still open a window.
                frmDocuInstances=1;
                setVisible(true);
            }
            catch (IOException ioErr)
            {
                String sUrl = "(null)";
                if (urlDoc!=null)
                    sUrl = urlDoc.toString();
                
                JOptionPane.showMessageDialog(null, INVALID_PATH+"\n\n Path="+sUrl, ERR_MSG_TITLE, JOptionPane.ERROR_MESSAGE);
                // The frame is discarded without being shown, and the counter stays 0.
                dispose();
            }
        } //one instance
        else
        {
            // Another window is already open, so this new frame is discarded and the open one
            // stays.
            dispose();
        }
    }
    //////////////////////////////////////////////////////

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        scrpDocu = new JScrollPane();
        edpDocu = new JEditorPane();

		// Closing is handled by FrmDocu_Closing, which disposes the frame; the windowClosed event
		// that follows resets the instance counter.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Guide to CyvaTix");
        setFont(new java.awt.Font("Arial", 0, 11));
        setMinimumSize(new java.awt.Dimension(400, 300));
        addWindowListener(new java.awt.event.WindowAdapter() 
        {
        	public void windowClosed(java.awt.event.WindowEvent evt) 
        	{
        		FrmDocu_Closed(evt);
        	}

        	public void windowClosing(java.awt.event.WindowEvent evt) 
        	{
        		FrmDocu_Closing(evt);
        	}
        });

        getContentPane().setLayout(new java.awt.BorderLayout(5, 5));
        scrpDocu.setBorder(null);
        scrpDocu.setFont(new java.awt.Font("Arial", 0, 11));
        scrpDocu.setPreferredSize(new java.awt.Dimension(20, 10));
        edpDocu.setBorder(null);
        // The pane is read-only, so a click on a link fires a hyperlink event; an editable pane
        // does not fire these.
        edpDocu.setEditable(false);
        edpDocu.setFont(new java.awt.Font("Arial", 0, 11));
        edpDocu.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent evt) {
                edpDocu_HyperLinkUpdate(evt);
            }
        });

        scrpDocu.setViewportView(edpDocu);

        getContentPane().add(scrpDocu, java.awt.BorderLayout.CENTER);

        // pack sizes the frame to its components, and the constructor then sets the final 850 by
        // 700 size.
        pack();
    }

    //////////////////////////////////////////////////////

    private void edpDocu_HyperLinkUpdate(javax.swing.event.HyperlinkEvent evt)
    {
        // Only clicks are handled; entering or leaving a link is ignored.
        if (evt.getEventType()==HyperlinkEvent.EventType.ACTIVATED)
        {
            URL url = evt.getURL();
            String sProtoc = url.getProtocol();
            //mail links are ignored
            if (sProtoc.equals("mailto"))
            {
                return;
            }

            //test the connection
            try
            {
                // Connecting first checks that the target can be reached. An unreachable link gets
                // a warning and leaves the current page shown.
                URLConnection urlConn = url.openConnection();
                urlConn.connect();
            }
            catch(Exception err)
            {
                String sTxt = NO_CONNECTION+"\n\n"+"Url: "+url.toString();
                JOptionPane.showMessageDialog(null, sTxt, ERR_MSG_TITLE, JOptionPane.WARNING_MESSAGE);
                return;
            }

            JEditorPane pane = (JEditorPane) evt.getSource();
            // A link aimed at a frame inside a frameset is loaded by the document into that frame
            // instead of replacing the whole page.
            if (evt instanceof HTMLFrameHyperlinkEvent)
            {
                HTMLFrameHyperlinkEvent  evtFrame = (HTMLFrameHyperlinkEvent)evt;
                HTMLDocument doc = (HTMLDocument)pane.getDocument();
                doc.processHTMLFrameHyperlinkEvent(evtFrame);
            } 
            else
            {
                try
                {
                    pane.setPage(url);
                }
                catch (Exception err)
                {
                    //error dialog
                    JOptionPane.showMessageDialog(null, err.getMessage(), "CyvaTix documentation", JOptionPane.ERROR_MESSAGE);
                }
            } //else
        }
    } //hyperLinkUpdate

    //////////////////////////////////////////////////////

    /** Closes the dialog */
    private void FrmDocu_Closing(java.awt.event.WindowEvent evt)
    {
        dispose();
    }

    //////////////////////////////////////////////////////

    private void FrmDocu_Closed(java.awt.event.WindowEvent evt)
    {
        // Resetting the counter here, after the window is gone, lets the next constructor call
        // open a new window.
        frmDocuInstances = 0;
    }
    //////////////////////////////////////////////////////

}
