package qpc.ui.components;

import com.sun.java.swing.plaf.windows.WindowsProgressBarUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicProgressBarUI;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.ui.RectangleInsets;

import qpc.json.QPCReport;
import qpc.json.QPCVD;
import qpc.process.CacheHitLineChart;
import qpc.process.Data;
import qpc.process.QPCBarChartLsi;
import qpc.process.QPCDLLIntegrator;
import qpc.process.QPCFont;
import qpc.process.QPCPieChartLsi;
import qpc.ui.constatnts.QPCColor;

/**
 * A class which contains 2 chart panels with progress bar
 * The left chart panel contains line chart.
 * The right chart panel contains pie chart and information labels.
 *
 */

public class QPCSimpleModeChartPanel extends JPanel {

	static final long serialVersionUID = 7L;

	// The chart panel 2 instances which contains 2 charts.
	private ChartBackGroundPanel rightchartpanel;
	private ChartBackGroundPanel leftchartpanel;

	// The labels which contain texts related to the chart panels.
	private JLabel chartLabel;
	private JLabel responseTitle;
	private JLabel responseResult;
	private JLabel workloadtitle;
	private JLabel workloadresult;
	private JLabel insufficient;
	private JLabel value;
	private JLabel hot;
	private JLabel cachehit;
	private JLabel cachehitvalue;

	private Image background;
	private Image chartBg;
	private Image pieChartBg;
	private Image leftHeader;    // The image of the title of the left chart panel
	private Image rightHeader;   // The image of the title of the workload chart
	private Image arrow;         // The arrow image drawn on the left chart panel
	private QPCFont font;
	/**
	 * Written in drawCharts and read in ChartBackGroundPanel.paint to decide whether the arrow is
	 * drawn.
	 */
	private boolean draw = false;
	private Data data;
	private JProgressBar progressbar = new JProgressBar();  // The progress bar.
	private JLabel title = new JLabel("CACHE HITS AND FILLS");


	/**
	 * The constructor of QPCSimpleModeChartPanel
	 */
	public QPCSimpleModeChartPanel() {
		initComponents();
	}

	/**
	 * Initialize all the components in the panel.
	 */
	public void initComponents() {
		// With a null layout, each child is placed only by its setBounds. A child without bounds
		// has zero size and is not seen.
		setLayout(null);
		setPreferredSize(new Dimension(720, 306));
		setOpaque(false);
		background = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "cahrt_grid_bg.png")).getImage();
		chartBg = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "lineChartGridBg.PNG")).getImage();
		pieChartBg = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "pieChartBG.PNG")).getImage();
		font = new QPCFont();
		leftHeader = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "avg_response_time_header.png")).getImage();
		rightHeader = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "workload_char_header.png")).getImage();
		arrow = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "arrow.png")).getImage();
		data = new Data();
		//Right chart panel
		rightchartpanel = new ChartBackGroundPanel(false);
		//Left chart panel
		leftchartpanel = new ChartBackGroundPanel(true);
		//Initialize and set the progress bar's UI
		progressbar.setPreferredSize(new Dimension(200, 15));
		progressbar.setUI(new WindowsProgressBarUI());
		progressbar.setBorderPainted(true);
		progressbar.setOpaque(false);
		// This UI replaces the one set above. Selection foreground is the text colour over the
		// filled part of the bar, and selection background is the text colour over the unfilled
		// part.
		progressbar.setUI(new BasicProgressBarUI() {

			protected Color getSelectionForeground() {
				return Color.WHITE;
			}

			protected Color getSelectionBackground() {
				if (QPCLookAndFeel.classic)
					return Color.BLACK;
				else
					return Color.WHITE;
			}
		});

		if (!QPCLookAndFeel.classic)
			progressbar.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		else
			progressbar.setBorder(BorderFactory.createLineBorder(QPCColor.classic_blue, 1));
		progressbar.setStringPainted(true);
		progressbar.setVisible(true);
		progressbar.setBounds(30, 170, 270, 15);
		leftchartpanel.add(progressbar);

		//labels which will be used in 2 chart panels
		chartLabel = new JLabel("with acceleration");
		chartLabel.setFont(font.getFontTwelve());
		chartLabel.setBounds(175, 240, 130, 15);
		if (QPCLookAndFeel.classic) {
			title.setFont(font.getFontFourteen());
			title.setBounds(15, 8, 260, 15);
			title.setForeground(Color.WHITE);
		} else {
			title.setFont(font.getFontFourteen());
			title.setBounds(30, 8, 260, 15);
			title.setForeground(Color.WHITE);
		}
		responseTitle = new JLabel("Average response time improvement:");
		responseTitle.setHorizontalAlignment(SwingConstants.LEFT);
		responseTitle.setFont(font.getFontFourteen());
		responseTitle.setBounds(20, 260, 250, 15);
		responseResult = new JLabel("");
		responseResult.setFont(new Font("Courier New", Font.BOLD, 14));
		responseResult.setHorizontalAlignment(SwingConstants.LEFT);
		responseResult.setBounds(280, 260, 60, 15);
		workloadtitle = new JLabel("Workload Mix:");
		workloadtitle.setFont(font.getFontFourteen());
		workloadtitle.setPreferredSize(new Dimension(155, 15));
		workloadtitle.setBounds(70, 240, 105, 15);
		workloadresult = new JLabel();
		workloadresult.setFont(new Font("Courier New", Font.BOLD, 14));
		workloadresult.setBounds(170, 240, 160, 15);
		hot = new JLabel("Hot Data Size:");
		hot.setFont(font.getFontFourteen());
		hot.setBounds(70, 260, 99, 15);
		value = new JLabel("");
		value.setFont(new Font("Courier New", Font.BOLD, 14));
		value.setBounds(170, 260, 95, 15);

		// Setting label's color and font
		if (QPCLookAndFeel.classic) {
			insufficient = new JLabel("<html><body><b><font size=\"5\" " +
					"face=\"calibri\" color=\"black\">" +
					"Due to insufficient trace " +
					"information, the percentage " +
					"improvement in the average " +
					"response time cannot be shown." +
					"</font></b></body></html>");
			responseResult.setForeground(QPCColor.chart_read);
			value.setForeground(QPCColor.chart_read);
			workloadresult.setForeground(QPCColor.chart_read);
		} else {
			insufficient = new JLabel("<html><body><b><font size=\"5\" " +
					"face=\"calibri\" color=\"white\">" +
					"Due to insufficient trace " +
					"information, the percentage " +
					"improvement in the average " +
					"response time cannot be shown." +
					"</font></b></body></html>");
			chartLabel.setForeground(Color.WHITE);
			responseTitle.setForeground(Color.WHITE);
			responseResult.setForeground(Color.YELLOW);
			hot.setForeground(Color.WHITE);
			value.setForeground(Color.YELLOW);
			workloadtitle.setForeground(Color.WHITE);
			workloadresult.setForeground(Color.YELLOW);
		}
		insufficient.setFont(font.getFontTwenty());
		insufficient.setBounds(50, 50, 230, 200);
		// Setting the left chart panel
		leftchartpanel.setBounds(0, 0, 340, 305);
		add(leftchartpanel);
		//Set the right chart panel
		rightchartpanel.setBounds(390, 0, 340, 305);
		add(rightchartpanel);
	}

	/**
	 * Each call starts a new thread; nothing limits or reuses them.
	 */
	private void executeUsingNonEDT(Runnable runnable) {
		new Thread(runnable).start();
	}

	/**
	 * Display the pie chart and the information labels
	 * on the right chart panel and start drawing the line chart
	 * on the left chart panel.
	 * Returns the report read from the selected file.
	 */
	public QPCReport drawCharts() {
		QPCDLLIntegrator manager = new QPCDLLIntegrator();
		manager.load_file(QPCTable.getValidFiles().get(QPCTable.selectedIndex));
		QPCVD vd = new QPCVD(manager.get_vd_info(0));
		// The manager is closed before load_file is called again for the report file.
		manager.close();
		String chartfile = QPCTable.getValidFiles().get(QPCTable.selectedIndex);
		// The report comes from a sibling file: the selected name with everything from its last
		// '.' replaced by ".qr", so "run1.trc" becomes "run1.qr". A name without a '.' makes
		// substring(0, -1) throw.
		manager.load_file(chartfile.substring(0, chartfile.lastIndexOf('.')) + ".qr");
		QPCReport qpcreport = new QPCReport(manager.get_headerInfo());
		manager.close();
		// Bar chart of the actual and the predicted IOPS percentages.

		JFreeChart chart = QPCBarChartLsi.getChart(qpcreport.getActualIOPSPercentage(),
				qpcreport.getPredictedIOPSPercentage());
		chart.setBackgroundImage(chartBg);
		// ChartPanel which  will receive the JFreeChart produced by the method getChart().
		ChartPanel barchartpanel = new ChartPanel(chart, false, false, false, false, true);
		barchartpanel.setBounds(215, 50, 120, 190);
		barchartpanel.setMouseZoomable(false);
		// The pie chart
		JFreeChart piechart = QPCPieChartLsi.getChart(qpcreport.getReadPercentage(), qpcreport.getWritePercentage());
		if (!QPCLookAndFeel.classic) {
			((PiePlot) piechart.getPlot()).setSectionPaint("Read", QPCColor.presenter_read);
			((PiePlot) piechart.getPlot()).setSectionPaint("Write", QPCColor.presenter_write);
		}
		((PiePlot) piechart.getPlot()).setForegroundAlpha(1.0f);
		((PiePlot) piechart.getPlot()).setInteriorGap(0.0);
		((PiePlot) piechart.getPlot()).setCircular(true, true);
		piechart.getLegend().setMargin(new RectangleInsets(0.0, 0.0, 0.0, 0.0));
		piechart.getLegend().setItemFont(font.getFontSixteen());
		piechart.getLegend().setVisible(false);
		piechart.setBackgroundImage(pieChartBg);
		// Remove both chart panels
		rightchartpanel.removeAll();
		leftchartpanel.removeAll();
		// Re-add the title and the progress bar to the left chart panel
		leftchartpanel.add(title);
		leftchartpanel.add(progressbar);
		// The bar chart and the improvement stay beside the line chart
		leftchartpanel.add(barchartpanel);
		leftchartpanel.add(responseTitle);
		leftchartpanel.add(responseResult);
		// Start the progress and the cache hits threads
		if (qpcreport.getHotSize() == 0) {
			executeUsingNonEDT(progress);
			executeUsingNonEDT(cachehitsRunnable);
			rightchartpanel.add(hot);
			rightchartpanel.add(value);
			draw = false;
		} else {
			rightchartpanel.add(hot);
			rightchartpanel.add(value);
			// The non-short-circuit & evaluates both getters; on booleans it gives the same result
			// as &&.
			if (qpcreport.getPredictedIOPSPercentage() == 0 & qpcreport.getImprovement() == 0) {
				draw = false;
				executeUsingNonEDT(progress);
				executeUsingNonEDT(cachehitsRunnable);
			} else {
				draw = true;
				executeUsingNonEDT(progress);
				executeUsingNonEDT(cachehitsRunnable);
			}
		}
		rightchartpanel.add(workloadtitle);
		rightchartpanel.add(workloadresult);
		ChartPanel piechartpanel = new ChartPanel(piechart, false, false, false, false, true);
		piechartpanel.setBounds(25, 38, 270, 190);
		rightchartpanel.add(piechartpanel);
		//setup the labels
		value.setText(qpcreport.getHotSize() + " " + qpcreport.getHotSizeUnit());

		// For an improvement of 3 the label reads "3X".
		responseResult.setText(String.valueOf(qpcreport.getImprovement()) + "X");
		workloadresult.setText(qpcreport.getIOPattern());

		// Children were added to a panel that may already be showing, so validate and repaint are
		// needed for them to appear.
		validate();
		repaint();
		return qpcreport;
	}

	// The progress bar's thread which run as long as the percentage is less than 100
	Runnable progress = new Runnable() {
		public void run() {
			// Data.progress is polled once a second, and the bar is updated on the event dispatch
			// thread, as Swing components require. The loop ends when progress reaches 100, when
			// sleep is interrupted, or on an Error. If Data.progress is already 100 or more at
			// start, the bar is never updated.
			while (Data.progress < 100) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progressbar.setValue(Data.progress);
					}
				});
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					break;
				} catch (java.lang.Error e) {
					return;
				}
			}
		}
	};
	//cachehitsRunnable reads the cache hits records and then draws the line chart
	Runnable cachehitsRunnable = new Runnable() {
		public void run() {
			try {
				// Reading the records can block, so it runs off the event dispatch thread, and the
				// chart is then built on that thread via invokeLater. If reading throws, the
				// exception is dropped and drawLineChart never runs, so the progress bar stays in
				// place.
				data.readHitsRecords(null, null, 2);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						drawLineChart();
					}
				});
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Draw the line chart on the left chart panel after the
	 * cache hits records have been read.
	 */
	public void drawLineChart() {
		// The line chart takes the progress bar's place. This must run on the event dispatch
		// thread, which cachehitsRunnable ensures through invokeLater.
		leftchartpanel.remove(progressbar);

		QPCDLLIntegrator manager = new QPCDLLIntegrator();
		manager.load_file(QPCTable.getValidFiles().get(QPCTable.selectedIndex));
		QPCVD vd = new QPCVD(manager.get_vd_info(0));
		manager.close();

		JFreeChart linechart = CacheHitLineChart.createChart(data.getHitsData(), "Time(Seconds)", data, null);
		linechart.setBackgroundImage(chartBg);
		ChartPanel linechartpanel = new ChartPanel(linechart, false, false, false, false, true);
		// The line chart spans x 5 to 215 (5 + 210), ending where the bar chart starts at x 215.
		linechartpanel.setBounds(5, 30, 210, 225);
		linechartpanel.setMouseZoomable(false);
		leftchartpanel.add(linechartpanel);
		leftchartpanel.repaint();
	}

	// The class for the chart panel
	class ChartBackGroundPanel extends JPanel {
		static final long serialVersionUID = 17L;
		//True for the left chart panel, false for the right one
		private boolean barchart = true;

		public ChartBackGroundPanel(boolean b) {
			barchart = b;
			initComponents();
		}

		public void initComponents() {
			setLayout(null);
			setOpaque(false);
			setPreferredSize(new Dimension(330, 300));
		}

		// Draw the background image and the title of the chart panel
		public void paint(Graphics g) {
			if (!QPCLookAndFeel.classic)
				g.drawImage(background, 0, 15, 330, 285, this);
			if (barchart) {
				if (QPCLookAndFeel.classic) {
					g.drawImage(leftHeader, 0, 0, leftHeader.getWidth(this), leftHeader.getHeight(this), this);
					g.drawImage(background, 0, 0, 330, 30, this);
					// draw is set in drawCharts, so the arrow shows or hides only on the next
					// repaint after that call.
					if (draw) {
						g.drawImage(arrow, 260, 70,
								arrow.getWidth(this),
								arrow.getHeight(this), this);
					}
				} else {
					g.drawImage(leftHeader, 20, 0, leftHeader.getWidth(this), leftHeader.getHeight(this), this);
					if (draw) {
						g.drawImage(arrow, 260, 70,
								arrow.getWidth(this),
								arrow.getHeight(this), this);
					}
				}
			} else {
				if (QPCLookAndFeel.classic)
					g.drawImage(rightHeader, 0, 0, rightHeader.getWidth(this), rightHeader.getHeight(this), this);
				else
					g.drawImage(rightHeader, 20, 0, rightHeader.getWidth(this), rightHeader.getHeight(this), this);
			}
			// The images are drawn before super.paint, so the child charts and labels appear on
			// top of them.
			super.paint(g);
		}
	}

}
