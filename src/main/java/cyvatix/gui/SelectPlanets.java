/*
 * A Swing frame where the user picks one observing body from a list and ticks the bodies to
 * observe, then opens a PlanetsView for that choice with Start. The list index and the check box
 * index must match: list entry i is the i-th check box added to pnlPlanets, starting with 0 = Sun.
 * The fields _indObserver and _noSelectedPlanets are shared by the list listener and the check box
 * handler. Together they keep the count of ticked boxes, not counting the observer, at one or
 * more. Start turns that count into an index array, and every view it opens is disposed when this
 * frame closes.
 */
package cyvatix.gui;

import cyvatix.Const;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectPlanets extends JFrame implements ListSelectionListener {

	private JButton btnClose;
	private JButton btnStart;
	private JCheckBox chkEarth;
	private JCheckBox chkJupiter;
	private JCheckBox chkMars;
	private JCheckBox chkMercury;
	private JCheckBox chkNeptune;
	private JCheckBox chkPluto;
	private JCheckBox chkSaturn;
	private JCheckBox chkSun;
	private JCheckBox chkUranus;
	private JCheckBox chkVenus;
	private JList jlstObserver;
	private JPanel pnlObserver;
	private JPanel pnlPlanets;
	private JScrollPane scpnObserver;

	private URL _iconImgUrl;
	private int _indObserver;
	private int _noSelectedPlanets;
	private ArrayList<PlanetsView> _planetsViews = new ArrayList<PlanetsView>();

	/**
	 * Creates new SelectPlanets form.
	 */
	public SelectPlanets() {
		// The look and feel is set before initComponents so the components created there pick it
		// up; if it cannot be set, the default look and feel stays in use.
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			UIManager.put("OptionPane.messageFont", new Font("Arial", Font.PLAIN, 11));
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException
				| NullPointerException e) {
			// nothing to do - not supported look and feel is used
		}

		// The path is resolved relative to this class's package, and it must be set before
		// initComponents, which builds the frame icon from it.
		_iconImgUrl = getClass().getResource("images/Earth.jpg");

		initComponents();
		// This overrides the size computed by pack() at the end of initComponents, fixing the
		// frame at 230 x 350.
		setSize(230, 350);

		// earth as observer and all planets selected as default
		jlstObserver.getSelectionModel().addListSelectionListener(this);
		// The listener is already registered, so setSelectedIndices below fires valueChanged
		// synchronously. At that moment the previous and new observer are the same box, which may
		// bump _noSelectedPlanets.
		_indObserver = Const.DEF_IND_OBSERVER;
		int[] indices = new int[] { _indObserver };
		jlstObserver.setSelectedIndices(indices);
		((JCheckBox) pnlPlanets.getComponent(_indObserver)).setEnabled(false);

		// _noSelectedPlanets will be NOT-ZERO after default selections
		int componentCount = pnlPlanets.getComponentCount();
		// The counter is reset and recounted from the boxes, because valueChanged may have changed
		// it during the default selection above. With observer 3 and all ten boxes ticked, this
		// gives 9.
		_noSelectedPlanets = 0;
		for (int i = 0; i < componentCount; i++) {
			JCheckBox component = (JCheckBox) pnlPlanets.getComponent(i);
			if (i != _indObserver && component.isSelected()) {
				_noSelectedPlanets++;
			}
		}
		if (_noSelectedPlanets == 0) { // safety measure only
			int i;
			// A neighbour of the observer is ticked: the one before it if the observer is the last
			// box (observer 9 of 10 gives box 8), otherwise the one after it.
			if (_indObserver == componentCount - 1) {
				i = _indObserver - 1;
			} else {
				i = _indObserver + 1;
			}
			((JCheckBox) pnlPlanets.getComponent(i)).setSelected(true);
			_noSelectedPlanets = 1;
		}

		// pressing enter activates start button
		getRootPane().setDefaultButton(btnStart);
		// Start is the default button, so Enter triggers it; Close opts out of this in
		// initComponents.
		btnStart.requestFocusInWindow();
	}

	/**
	 * The application entry point
	 */
	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread, where Swing components are
		// meant to be created.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new SelectPlanets().setVisible(true);
			}
		});
	}

	/**
	 * Initializes the form.
	 */
	private void initComponents() {

		pnlObserver = new JPanel();
		scpnObserver = new JScrollPane();
		jlstObserver = new JList<String>(Const.planetNames);
		pnlPlanets = new JPanel();
		chkSun = new JCheckBox();
		chkMercury = new JCheckBox();
		chkVenus = new JCheckBox();
		chkEarth = new JCheckBox();
		chkMars = new JCheckBox();
		chkJupiter = new JCheckBox();
		chkSaturn = new JCheckBox();
		chkUranus = new JCheckBox();
		chkNeptune = new JCheckBox();
		chkPluto = new JCheckBox();
		btnClose = new JButton();
		btnStart = new JButton();

		// Closing the window disposes the frame, which fires windowClosed and so releases the open
		// views.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("CyvaTix");
		ImageIcon img = new ImageIcon(_iconImgUrl);
		setIconImage(img.getImage());
		setMinimumSize(new Dimension(230, 350));
		setName("SelectPlanets"); // NOI18N
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent evt) {
				SelectPlanets_WindowClosed(evt);
			}
		});

		getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));

		pnlObserver.setBackground(Color.white);
		pnlObserver.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor(
				"CheckBoxMenuItem.selectionBackground")), "Select Observer", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), Color.blue));
		pnlObserver.setPreferredSize(new Dimension(100, 240));

		scpnObserver.setBorder(null);
		scpnObserver.setPreferredSize(new Dimension(90, 210));

		jlstObserver.setFont(new Font("Arial", Font.PLAIN, 11));
		jlstObserver.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlstObserver.setToolTipText("select one planet as observing planet");
		// Each 20 px check box plus the 1 px vertical gap of pnlPlanets' FlowLayout gives rows 21
		// px apart, so each list cell sits beside its matching check box.
		jlstObserver.setFixedCellHeight(21);
		scpnObserver.setViewportView(jlstObserver);

		pnlObserver.add(scpnObserver);

		getContentPane().add(pnlObserver);

		pnlPlanets.setBackground(Color.white);
		pnlPlanets.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor(
				"CheckBoxMenuItem.selectionBackground")), "Select Planets", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), Color.blue));
		pnlPlanets.setToolTipText("select planets to be oberserved; observer is disabled.");
		pnlPlanets.setPreferredSize(new Dimension(100, 240));
		// A box 75 px wide with 5 px gaps fills 85 of the panel's 100 px, so no second box fits on
		// a row and each check box takes its own line.
		pnlPlanets.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

		chkSun.setBackground(Color.white);
		chkSun.setFont(new Font("Arial", Font.PLAIN, 11));
		chkSun.setSelected(true);
		chkSun.setText("Sun");
		chkSun.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkSun.setMargin(new Insets(0, 0, 0, 0));
		chkSun.setPreferredSize(new Dimension(75, 20));
		chkSun.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				chkPlanetsActionPerformed(evt);
			}
		});
		// The order in which boxes are added fixes their index in pnlPlanets; getComponent(i) in
		// the constructor, valueChanged and getSelectedPlanets depends on this order matching the
		// list.
		pnlPlanets.add(chkSun);

		chkMercury.setBackground(Color.white);
		chkMercury.setFont(new Font("Arial", Font.PLAIN, 11));
		chkMercury.setSelected(true);
		chkMercury.setText("Mercury");
		chkMercury.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkMercury.setMargin(new Insets(0, 0, 0, 0));
		chkMercury.setPreferredSize(new Dimension(75, 20));
		chkMercury.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				chkPlanetsActionPerformed(evt);
			}
		});
		pnlPlanets.add(chkMercury);

		chkVenus.setBackground(Color.white);
		chkVenus.setFont(new Font("Arial", Font.PLAIN, 11));
		chkVenus.setSelected(true);
		chkVenus.setText("Venus");
		chkVenus.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkVenus.setMargin(new Insets(0, 0, 0, 0));
		chkVenus.setPreferredSize(new Dimension(75, 20));
		chkVenus.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				chkPlanetsActionPerformed(evt);
			}
		});
		pnlPlanets.add(chkVenus);

		chkEarth.setBackground(Color.white);
		chkEarth.setFont(new Font("Arial", Font.PLAIN, 11));
		chkEarth.setSelected(true);
		chkEarth.setText("Earth");
		chkEarth.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Earth starts disabled as the observer; the constructor also disables whichever box sits
		// at Const.DEF_IND_OBSERVER.
		chkEarth.setEnabled(false);
		chkEarth.setMargin(new Insets(0, 0, 0, 0));
		chkEarth.setPreferredSize(new Dimension(75, 20));
		chkEarth.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				chkPlanetsActionPerformed(evt);
			}
		});
		pnlPlanets.add(chkEarth);

		chkMars.setBackground(Color.white);
		chkMars.setFont(new Font("Arial", Font.PLAIN, 11));
		chkMars.setSelected(true);
		chkMars.setText("Mars");
		chkMars.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkMars.setMargin(new Insets(0, 0, 0, 0));
		chkMars.setPreferredSize(new Dimension(75, 20));
		chkMars.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				chkPlanetsActionPerformed(evt);
			}
		});
		pnlPlanets.add(chkMars);

		chkJupiter.setBackground(Color.white);
		chkJupiter.setFont(new Font("Arial", Font.PLAIN, 11));
		chkJupiter.setSelected(true);
		chkJupiter.setText("Jupiter");
		chkJupiter.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkJupiter.setMargin(new Insets(0, 0, 0, 0));
		chkJupiter.setPreferredSize(new Dimension(75, 20));
		chkJupiter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				chkPlanetsActionPerformed(evt);
			}
		});
		pnlPlanets.add(chkJupiter);

		chkSaturn.setBackground(Color.white);
		chkSaturn.setFont(new Font("Arial", Font.PLAIN, 11));
		chkSaturn.setSelected(true);
		chkSaturn.setText("Saturn");
		chkSaturn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkSaturn.setMargin(new Insets(0, 0, 0, 0));
		chkSaturn.setPreferredSize(new Dimension(75, 20));
		chkSaturn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				chkPlanetsActionPerformed(evt);
			}
		});
		pnlPlanets.add(chkSaturn);

		chkUranus.setBackground(Color.white);
		chkUranus.setFont(new Font("Arial", Font.PLAIN, 11));
		chkUranus.setSelected(true);
		chkUranus.setText("Uranus");
		chkUranus.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkUranus.setMargin(new Insets(0, 0, 0, 0));
		chkUranus.setPreferredSize(new Dimension(75, 20));
		chkUranus.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				chkPlanetsActionPerformed(evt);
			}
		});
		pnlPlanets.add(chkUranus);

		chkNeptune.setBackground(Color.white);
		chkNeptune.setFont(new Font("Arial", Font.PLAIN, 11));
		chkNeptune.setSelected(true);
		chkNeptune.setText("Neptune");
		chkNeptune.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkNeptune.setMargin(new Insets(0, 0, 0, 0));
		chkNeptune.setPreferredSize(new Dimension(75, 20));
		chkNeptune.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				chkPlanetsActionPerformed(evt);
			}
		});
		pnlPlanets.add(chkNeptune);

		chkPluto.setBackground(Color.white);
		chkPluto.setFont(new Font("Arial", Font.PLAIN, 11));
		chkPluto.setSelected(true);
		chkPluto.setText("Pluto");
		chkPluto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkPluto.setMargin(new Insets(0, 0, 0, 0));
		chkPluto.setPreferredSize(new Dimension(75, 20));
		chkPluto.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				chkPlanetsActionPerformed(evt);
			}
		});
		pnlPlanets.add(chkPluto);

		getContentPane().add(pnlPlanets);

		btnClose.setFont(new Font("Arial", Font.PLAIN, 11));
		btnClose.setText("Close");
		btnClose.setToolTipText("stops CyvaTix and closes the form");
		btnClose.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		// Not default-capable, so Enter never triggers Close.
		btnClose.setDefaultCapable(false);
		btnClose.setPreferredSize(new Dimension(65, 20));
		btnClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});
		getContentPane().add(btnClose);

		btnStart.setFont(new Font("Arial", Font.PLAIN, 11));
		btnStart.setText("Start");
		btnStart.setToolTipText("start viewing the selected planets");
		btnStart.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		btnStart.setPreferredSize(new Dimension(65, 20));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnStartActionPerformed(evt);
			}
		});
		getContentPane().add(btnStart);

		// pack() lays the frame out at its preferred size; the constructor then replaces that size
		// with setSize.
		pack();
	}

	/**
	 * Form closing - release created source.
	 */
	private void SelectPlanets_WindowClosed(WindowEvent event) {
		// windowClosed runs after dispose(), both from the window's close control
		// (DISPOSE_ON_CLOSE) and from the Close button, so the views are released on either path.
		for (PlanetsView planetsView : _planetsViews) {
			// Each view started by Start is disposed with this frame.
			planetsView.dispose();
		}
		// Emptying the list drops the references to the disposed views.
		_planetsViews.clear();
	}

	/**
	 * Sum selected planets.
	 */
	private void chkPlanetsActionPerformed(ActionEvent event) {
		// Only enabled boxes fire here, so the disabled observer box never changes the count.
		JCheckBox source = (JCheckBox) event.getSource();
		if (source.isSelected()) {
			_noSelectedPlanets++;
		} else {
			if (_noSelectedPlanets < 2) {
				// Unticking the last observed box is undone by ticking it again, so the count
				// stays at 1. For example, with only Mars ticked, unticking Mars ticks it again.
				source.setSelected(true);
			} else {
				_noSelectedPlanets--;
			}
		}
	}

	/**
	 * Starts the viewing of the selected planets.
	 */
	private void btnStartActionPerformed(ActionEvent event) {
		int[] selectedPlanets = getSelectedPlanets();
		// The view receives the observer index and the ascending indices of the other checked
		// bodies, never including the observer. Every view started here is held in _planetsViews.
		PlanetsView planetsView = new PlanetsView(_indObserver, selectedPlanets);
		// Held so SelectPlanets_WindowClosed can dispose it; several views can be open at once.
		_planetsViews.add(planetsView);
		planetsView.setVisible(true);
	}

	/**
	 * Closes the form.
	 */
	private void btnCloseActionPerformed(ActionEvent event) {
		// dispose() fires windowClosed, which disposes the open views.
		dispose();
	}

	/**
	 * Changes observer planet.
	 * 
	 * Planets on form indexed 0 - 9, starting with 0 = Sun.
	 */
	@Override
	public void valueChanged(ListSelectionEvent event) {
		ListSelectionModel source = (ListSelectionModel) event.getSource();
		// Events while the selection is still adjusting are ignored, and so are events with an
		// empty selection, so getMinSelectionIndex never returns -1 for getComponent. Single
		// selection mode makes the minimum index the one selected row.
		if (event.getValueIsAdjusting() || source.isSelectionEmpty()) {
			return;
		}
		int minSelectionIndex = source.getMinSelectionIndex();
		JCheckBox previousObserver = (JCheckBox) pnlPlanets.getComponent(_indObserver);
		JCheckBox newObserver = (JCheckBox) pnlPlanets.getComponent(minSelectionIndex);

		// The old observer's box is enabled and counted again if ticked, and the new observer's
		// box is disabled and no longer counted.
		_indObserver = minSelectionIndex;
		previousObserver.setEnabled(true);
		newObserver.setEnabled(false);

		// if previous observer is on, _noSelectedPlanets will increase
		if (previousObserver.isSelected()) {
			// The old observer box is ticked, so it now counts as an observed body.
			_noSelectedPlanets++;
		}
		// if both, previous activated observer and new inactivated observer are selected, decrease _noSelectedPlanets or activate previous
		// observer
		if (newObserver.isSelected()) {
			// _noSelectedPlanets eventually increased in previous statement
			if (_noSelectedPlanets < 2) {
				// Example: only Mars is ticked (count 1), Earth is unticked and is the observer.
				// Choosing Mars adds nothing for Earth, and the count 1 is below 2, so Earth gets
				// ticked and the count stays 1. If Earth had been ticked, the count would have
				// gone to 2 and then dropped to 1.
				previousObserver.setSelected(true);
			} else {
				_noSelectedPlanets--;
			}
		}
	}

	// get indexes of selected planets not including indObserver
	private int[] getSelectedPlanets() {
		// The array length relies on _noSelectedPlanets matching the ticked non-observer boxes.
		// With observer 3 and all boxes ticked this gives length 9, filled as [0, 1, 2, 4, 5, 6,
		// 7, 8, 9] in ascending order.
		int[] selectedPlanets = new int[_noSelectedPlanets];
		int count = 0;
		int componentCount = pnlPlanets.getComponentCount();
		for (int i = 0; i < componentCount; i++) {
			JCheckBox component = (JCheckBox) pnlPlanets.getComponent(i);
			if (i != _indObserver && component.isSelected()) {
				selectedPlanets[count++] = i;
			}
		}
		return selectedPlanets;
	}

}
