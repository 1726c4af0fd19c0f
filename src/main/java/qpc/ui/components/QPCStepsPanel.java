package qpc.ui.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import qpc.process.QPCFont;
import qpc.ui.constatnts.QPCConstants;

/**
 * A class to provide informations about the analyzer, presenter and the panel for chart panels.
 *
 */
public class QPCStepsPanel {
	static final long serialVersionUID = 8L;
	/**
	 * stepspanel is the component callers add through getStepsPanel; this class itself is not a
	 * JPanel.
	 */
	private JPanel stepspanel; // The main panel contains 3 lable panels.
	private JPanel m_analyzerlabel;
	private JPanel m_presenterlabel;
	private JPanel m_chartLabel;
	private static final Color titlecolor = new Color(255, 255, 255);
	private static final Color classictitle = new Color(2, 157, 182);
	public QPCFont font;

	public QPCStepsPanel() {
		initComponents();
	}

	public void initComponents() {
		stepspanel = new JPanel();
		// With zero gaps, each 249-wide child fills the 249-wide row, so the three stack
		// vertically: 3 × 50 = 150, the preferred height.
		stepspanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		stepspanel.setOpaque(false);
		stepspanel.setPreferredSize(new Dimension(249, 150));
		// font must exist before the three inner panels are built, because their initComponents
		// read it for the titles.
		font = new QPCFont();
		m_analyzerlabel = new AnalyzerLabelPanel();
		m_presenterlabel = new PresenterLabelPanel();
		m_chartLabel = new ChartLabelPanel();
		// The analyzer label panel is set to active by default.
		updateStatus(QPCConstants.analyzer, 1);
		// Add 3 panels of the analyzer, presenter and charts respectly.
		stepspanel.add(m_analyzerlabel);
		stepspanel.add(m_presenterlabel);
		stepspanel.add(m_chartLabel);
	}

	public JPanel getStepsPanel() {
		return stepspanel;
	}

	/**
	 * Update the status of the analyzer, presenter and chart label panel
	 *
	 * @param step        The selected step: 3 analyzer, 4 presenter, 5 charts.
	 * @param labelstatus The panel status which is ACTIVE(1) or NORMAL(2).
	 */
	public void updateStatus(int step, int labelstatus) {
		// Only the panel for step gets labelstatus, and the other two are set to NORMAL(2). A step
		// matching none of the constants changes nothing. The casts rely on each field holding the
		// inner class it was created as.
		if (step == QPCConstants.analyzer) {
			((AnalyzerLabelPanel) m_analyzerlabel).updateStatus(labelstatus);
			((PresenterLabelPanel) m_presenterlabel).updateStatus(2);
			((ChartLabelPanel) m_chartLabel).updateStatus(2);
		}
		if (step == QPCConstants.presenter) {
			((AnalyzerLabelPanel) m_analyzerlabel).updateStatus(2);
			((PresenterLabelPanel) m_presenterlabel).updateStatus(labelstatus);
			((ChartLabelPanel) m_chartLabel).updateStatus(2);

		}
		if (step == QPCConstants.charts) {
			((AnalyzerLabelPanel) m_analyzerlabel).updateStatus(2);
			((PresenterLabelPanel) m_presenterlabel).updateStatus(2);
			((ChartLabelPanel) m_chartLabel).updateStatus(labelstatus);
		}
	}

	public JPanel getAnalyzerPanel() {
		return m_analyzerlabel;
	}

	public JPanel getPresenterPanel() {
		return m_presenterlabel;
	}

	public JPanel getChartsPanel() {
		return m_chartLabel;
	}

	class ChartLabelPanel extends JPanel {
		static final long serialVersionUID = 17L;
		//The panel states
		private boolean labelstatus = false;
		//The images of the ACTICE and the NORMAL states
		private Image activeImage;
		private Image normalImage;

		private JLabel title;

		//The constructor
		public ChartLabelPanel() {
			initComponents();
		}

		public void initComponents() {
			setLayout(null);
			setPreferredSize(new Dimension(249, 50));
			//Initialize 2 images
			normalImage = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "charts_menu.png")).getImage();
			activeImage = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "charts_menu_selected.png")).getImage();
			title = new JLabel("Charts");
			title.setForeground(titlecolor);
			title.setBounds(60, 4, 100, 40);
			title.setFont(font.getFontSixteen());
			add(title);
		}

		/**
		 * Update the label's status and the label's color
		 *
		 * @param steps the status for the label panel state
		 *              which is ACTIVE(1) or NORMAL(2)
		 */
		public void updateStatus(int steps) {
			// Any value other than 1 counts as NORMAL. Only in the classic look does the title
			// turn blue on activation; otherwise it keeps the white it was given when last set to
			// normal.
			if (steps == 1) {
				if (QPCLookAndFeel.classic) {
					title.setForeground(classictitle);  //set label as blue
				}
				labelstatus = true;  //activate
			} else {
				title.setForeground(titlecolor);  // set label as white
				labelstatus = false;         //normal
			}
			repaint();
		}

		//paint the state panel and the title
		public void paintComponent(Graphics g) {
			// The chosen image is stretched to the panel's current size. super.paintComponent is
			// not called, so the image alone forms the background.
			if (labelstatus) {
				g.drawImage(activeImage, 0, 0, getWidth(), getHeight(), this);
			} else {
				g.drawImage(normalImage, 0, 0, getWidth(), getHeight(), this);
			}
		}
	}

	//Same as ChartLabelPanel.
	//It will contain the images and the label for the
	//presenter panel.
	class PresenterLabelPanel extends JPanel {
		static final long serialVersionUID = 17L;
		private JLabel title;
		//The panel states
		private boolean labelstatus = false;
		//The images of the ACTICE and the NORMAL states
		private Image activeImage;
		private Image normalImage;

		//The constructor
		public PresenterLabelPanel() {
			initComponents();
		}

		public void initComponents() {
			setLayout(null);
			setPreferredSize(new Dimension(249, 50));
			//Initialize 2 images
			activeImage = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "steps_active_presenter.png")).getImage();
			normalImage = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "steps_panel_presenter.png")).getImage();
			title = new JLabel("Presenter");
			title.setForeground(titlecolor);
			title.setBounds(60, 4, 100, 40);
			title.setFont(font.getFontSixteen());
			add(title);
		}

		/**
		 * Update the label's status and the label's color
		 * <p>
		 * steps status:the status for the label panel state
		 * which is ACTIVE(1) or NORMAL(2)
		 */
		public void updateStatus(int steps) {
			if (steps == 1) {
				if (QPCLookAndFeel.classic) {
					title.setForeground(classictitle);
				}
				labelstatus = true;
			} else {
				title.setForeground(titlecolor);
				labelstatus = false;
			}
			repaint();
		}

		//paint the state panel and the title
		public void paintComponent(Graphics g) {
			if (labelstatus) {
				g.drawImage(activeImage, 0, 0, getWidth(), getHeight(), this);
			} else {
				g.drawImage(normalImage, 0, 0, getWidth(), getHeight(), this);
			}
		}
	}

	//Like ChartLabelPanel, with a hand cursor and not opaque.
	//It will contain the images and the label for the
	//analyzer panel.
	class AnalyzerLabelPanel extends JPanel {
		static final long serialVersionUID = 16L;
		private JLabel title;
		//The panel states
		private boolean labelstatus = false;
		//The images of the ACTICE and the NORMAL states
		private Image activeImage;
		private Image normalImage;

		//The constructor
		public AnalyzerLabelPanel() {
			initComponents();
		}

		public void initComponents() {
			setLayout(null);
			setCursor(new Cursor(Cursor.HAND_CURSOR));
			setPreferredSize(new Dimension(249, 50));
			// Not opaque, so the parent shows through wherever the images are transparent.
			setOpaque(false);
			//Initialize 2 images
			activeImage = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "steps_active_analyzer.png")).getImage();
			normalImage = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "steps_panel_analyzer.png")).getImage();
			title = new JLabel("Analyzer");
			title.setForeground(titlecolor);
			title.setBounds(60, 4, 100, 40);
			title.setFont(font.getFontSixteen());
			add(title);
		}

		/**
		 * Update the label's status and the label's color
		 * <p>
		 * labelstatus:the status for the label panel state
		 * which is ACTIVE(1) or NORMAL(2)
		 */
		public void updateStatus(int labelstatus) {
			if (labelstatus == 1) {
				this.labelstatus = true;
				if (QPCLookAndFeel.classic) {
					title.setForeground(classictitle);
				}
			} else {
				title.setForeground(titlecolor);
				this.labelstatus = false;
			}
			repaint();
		}

		//paint the state panel and the title
		public void paintComponent(Graphics g) {
			if (labelstatus) {
				g.drawImage(activeImage, 0, 0, getWidth(), getHeight(), this);
			} else {
				g.drawImage(normalImage, 0, 0, getWidth(), getHeight(), this);
			}
		}
	}
}
