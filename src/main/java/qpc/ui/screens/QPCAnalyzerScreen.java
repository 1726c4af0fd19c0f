/*
 * Assembles the main analysis screen from a file-load panel, a data table, a progress panel, an
 * info label, a live clock and two navigation buttons, laid out with GroupLayout over a stretched
 * background image. All building happens once, in initComponents, which the constructor calls. The
 * file-load panel is handed the table so it can work on it. The remaining public methods mostly
 * pass straight through to the three panels, so the owning window can read analysis state, file
 * lists and the selected trace, and can switch buttons on or off.
 */
package qpc.ui.screens;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

import qpc.process.QPCDateTime;
import qpc.process.QPCFont;
import qpc.ui.components.QPCFileLoadPanel;
import qpc.ui.components.QPCLookAndFeel;
import qpc.ui.components.QPCProgressPanel;
import qpc.ui.components.QPCTable;
import qpc.ui.constatnts.QPCColor;

/**
 * This class is QPCAnalyzerScreen, the Main QPC screen. It handles tasks such
 * as loading files and starting operations.
 * 
 * @see javax.swing.JPanel
 * 
 */
public class QPCAnalyzerScreen extends JPanel {

	static final long serialVersionUID = 1L;

	/** Panel to Select Input files **/
	private QPCFileLoadPanel fileloadpanel;

	/** Panel to View input data in table **/
	private QPCTable datapanel;

	/** Panel to display progress **/
	private QPCProgressPanel progresspanel;

	/** Button to go to the Presenter **/
	private JButton presenter;

	/** Button to go to the Charts **/
	private JButton charts;

	/** Output information showing label **/
	private JLabel info;

	/** Show current date and Time **/
	private JLabel timestamp;

	/** background Image **/
	private Image img;

	/** Font to display in UI **/
	private QPCFont font;

	/** Constructor Call **/
	public QPCAnalyzerScreen() {

		initComponents();
	}

	/**
	 * This method is responsible for displaying and orgnanizing all the
	 * components of QPCAnalyzerScreen.
	 */
	private void initComponents() {

		// The preferred width matches the bottom button row in the horizontal layout: 535 gap +
		// 100 presenter + 15 + 80 charts + 35 margin = 765.
		setPreferredSize(new Dimension(765, 638));

		// Every image here is located with Class.getResource under the prefix in
		// QPCLookAndFeel.imagelocation, so each named file must be reachable at that prefix when
		// the screen is built.
		img = new ImageIcon(
				this.getClass().getResource(
						QPCLookAndFeel.imagelocation + "right_panel.png"))
				.getImage();

		font = new QPCFont();

		info = new JLabel("");
		info.setIconTextGap(10);
		info.setFont(font.getFontFourteen());

		timestamp = new JLabel();
		timestamp.setFont(font.getFontTwelve());

		// The classic flag is read only here, during construction, so changing it later does not
		// recolour labels on a screen that already exists.
		if (QPCLookAndFeel.classic) {
			timestamp.setForeground(Color.GRAY);
			info.setForeground(QPCColor.classic_blue);
		} else {
			timestamp.setForeground(Color.WHITE);
			info.setForeground(QPCColor.border);
		}

		// Sets a first value at once; the clock timer below then replaces it with its own "MMM dd
		// , yyyy HH:mm:ss" format on its first tick.
		timestamp.setText(QPCDateTime.getDateAndTime());

		datapanel = new QPCTable(true);

		// The file-load panel receives the table, so the table must be created first; reordering
		// these two lines would pass a null table.
		fileloadpanel = new QPCFileLoadPanel(datapanel, 1);

		progresspanel = new QPCProgressPanel(1);

		presenter = new JButton();
		presenter.setIcon(new ImageIcon(this.getClass().getResource(
				QPCLookAndFeel.imagelocation + "go_to_presenter.png")));
		presenter.setRolloverIcon(new ImageIcon(this.getClass().getResource(
				QPCLookAndFeel.imagelocation + "go_to_presenter_hover.png")));
		presenter.setPressedIcon(new ImageIcon(this.getClass().getResource(
				QPCLookAndFeel.imagelocation + "go_to_presenter_pressed.png")));
		presenter.setDisabledIcon(new ImageIcon(this.getClass().getResource(
				QPCLookAndFeel.imagelocation + "go_to_presenter_disabled.png")));
		// Both navigation buttons start disabled and show their disabled icons; nothing in this
		// class enables them, so the owner must do it through getPresenterButton and
		// getChartButton.
		presenter.setEnabled(false);
		presenter.setPreferredSize(new Dimension(100, 26));
		presenter.setBorder(BorderFactory.createEmptyBorder());

		charts = new JButton();
		charts.setIcon(new ImageIcon(this.getClass().getResource(
				QPCLookAndFeel.imagelocation + "go_to_charts.png")));
		charts.setRolloverIcon(new ImageIcon(this.getClass().getResource(
				QPCLookAndFeel.imagelocation + "go_to_charts_hover.png")));
		charts.setPressedIcon(new ImageIcon(this.getClass().getResource(
				QPCLookAndFeel.imagelocation + "go_to_charts_pressed.png")));
		charts.setDisabledIcon(new ImageIcon(this.getClass().getResource(
				QPCLookAndFeel.imagelocation + "go_to_charts_disabled.png")));
		charts.setPreferredSize(new Dimension(80, 26));
		charts.setBorder(BorderFactory.createEmptyBorder());
		charts.setEnabled(false);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, everything sits 20 px from the left. The table has a fixed width of 718.
		// The file-load panel and the info label stretch (the label prefers 555), while the
		// timestamp stays at 147 with an 18 px gap before it and a 25 px right margin. The button
		// row is trailing-aligned behind a stretchable gap of at least 535.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGap(20, 20, 20)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createParallelGroup(
																GroupLayout.Alignment.LEADING)
																.addGroup(
																		layout.createSequentialGroup()
																				.addComponent(
																						datapanel,
																						GroupLayout.PREFERRED_SIZE,
																						718,
																						GroupLayout.PREFERRED_SIZE)
																				.addContainerGap())
																.addGroup(
																		GroupLayout.Alignment.TRAILING,
																		layout.createSequentialGroup()
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.TRAILING)
																								.addComponent(
																										fileloadpanel,
																										GroupLayout.Alignment.LEADING,
																										GroupLayout.DEFAULT_SIZE,
																										GroupLayout.DEFAULT_SIZE,
																										Short.MAX_VALUE)
																								.addGroup(
																										layout.createSequentialGroup()
																												.addComponent(
																														info,
																														GroupLayout.DEFAULT_SIZE,
																														555,
																														Short.MAX_VALUE)
																												.addGap(18,
																														18,
																														18)
																												.addComponent(
																														timestamp,
																														GroupLayout.PREFERRED_SIZE,
																														147,
																														GroupLayout.PREFERRED_SIZE)))
																				.addGap(25,
																						25,
																						25)))
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		progresspanel,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addContainerGap())))
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addContainerGap(535, Short.MAX_VALUE)
								.addComponent(presenter,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(15, 15, 15)
								.addComponent(charts, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(35, 35, 35)));
		// Vertically, the info label and timestamp share a baseline, then the file-load panel,
		// table and progress panel follow with 20 px gaps. A gap that prefers 302 px and can grow
		// pushes the two buttons to the bottom edge.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGap(20, 20, 20)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(info)
												.addComponent(timestamp))
								.addGap(20, 20, 20)
								.addComponent(fileloadpanel,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(20, 20, 20)
								.addComponent(datapanel,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(20, 20, 20)
								.addComponent(progresspanel,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED,
										302, Short.MAX_VALUE)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addComponent(
														charts,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														presenter,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

		/** update date and time **/
		final SimpleDateFormat timeFormat = new SimpleDateFormat(
				"MMM dd , yyyy HH:mm:ss");
		// The listener runs on the Swing event thread, because javax.swing.Timer fires there, so
		// it may update the label directly; the format object is shared but only ever used from
		// that thread.
		ActionListener clockListener = new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				Date currentTime = new Date();
				String currentTimeString = timeFormat.format(currentTime);
				timestamp.setText(currentTimeString);
			}
		};
		Timer timer = new Timer(1000, clockListener);
		// With no initial delay the first tick comes as soon as the timer starts, instead of one
		// second later.
		timer.setInitialDelay(0);
		timer.start();
	}

	/** Returns true when Analysis is completed else false **/
	public boolean isAnalysisDone() {
		// Analysis state is owned by the progress panel; this screen keeps no copy of it.
		return progresspanel.getAnalysisCompleted();
	}

	/** Retunrs the List of Files Loaded for Analyzing **/
	public List<String> getFileList() {
		// The names cross over: this method returns the panel's loaded files, while
		// getCurrentValidFiles below returns the panel's getFileList, which is also the list
		// loadFileInfo passes to the table.
		return fileloadpanel.getLoadedFiles();
	}

	public List<String> getCurrentValidFiles() {
		return fileloadpanel.getFileList();
	}

	/** Returns the index of the selected trace **/
	public int getFileIndex() {
		// The selected trace index is read from the table, not from the file-load panel.
		return datapanel.getSelectedTrace();
	}

	/** Updates the information label **/
	public void updateInfo(String state) {
		info.setText(state);
	}

	/** Returns the Table used to add File **/
	public QPCTable getTable() {
		return this.datapanel;
	}

	/** Enables and Disables the DAS Buttons of the Progress Panel **/
	public void enableDASOptions(boolean value) {
		progresspanel.enableDASButtons(value);
	}

	/** Return the Analysis button from Progress Panel **/
	public JButton getProgressButton() {
		return progresspanel.getButton();
	}

	/** Returns the state of the Progress Panel **/
	public boolean getProgressState() {
		return progresspanel.getState();
	}

	/** Loads the information of the current files into the table **/
	public void loadFileInfo() {
		// While QPCTable.loading is set, the call does nothing and is not queued, so a caller that
		// needs the refresh must call again once loading ends. The table's own selected trace is
		// passed back in with the file list.
		if (!QPCTable.loading) {
			datapanel.loadFileInfo(fileloadpanel.getFileList(),
					datapanel.getSelectedTrace());
		}
	}

	/** Enables and Disables Loads button of Files and Folder **/
	public void enableLoadButton(boolean value) {
		fileloadpanel.enableLoadButton(value);
	}

	/** Paints QPCAnalyzerScreen background image **/
	@Override
	public void paintComponent(Graphics g) {
		// The image is scaled to the panel's current width and height on every repaint, so it
		// follows the size of the panel.
		g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
	}

	/** Returns the Presenter Button **/
	public JButton getPresenterButton() {
		return this.presenter;
	}

	/** Returns the Charts Button **/
	public JButton getChartButton() {
		return this.charts;
	}
}
