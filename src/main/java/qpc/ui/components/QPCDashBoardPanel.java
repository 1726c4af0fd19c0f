/*
 * Draws a dashboard strip over a stretched background image, with a settings icon, a help icon and
 * an About label aligned to the right, each of which opens something when clicked. The owner frame
 * and both dialogs are static, so constructing a new panel replaces them for every instance. Each
 * dialog is reused across clicks, and only its content and properties are reset before it is shown
 * again.
 */
package qpc.ui.components;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import qpc.process.QPCFont;
import qpc.process.QPCUtilities;
import qpc.process.QPCWebBrowser;

public class QPCDashBoardPanel extends JPanel{

	static final long serialVersionUID = 3L;
	private Image img;
	private ImageIcon helpicon;
	private ImageIcon settingsicon;
	private JLabel settings;
	private JLabel aboutUs;
	private JLabel help;
	private QPCFont font;
	private static JFrame owner;
	private static JDialog dialog;
	public static JDialog settingsDialog;
	/**
	 * A single Settings panel lasts as long as this panel, so values shown in it persist between
	 * openings, and getButton and save act on that same instance.
	 */
	private final Settings set = new Settings();

	public QPCDashBoardPanel(JFrame owner){
		QPCDashBoardPanel.owner=owner;
		dialog = new JDialog(QPCDashBoardPanel.owner);
		settingsDialog= new JDialog(QPCDashBoardPanel.owner);
		initComponents();
	}

	public void initComponents(){
		this.setLayout(new FlowLayout(FlowLayout.RIGHT,20,25));
		this.setPreferredSize(new Dimension(765,70));
		img = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"dashboard.png")).getImage();
		helpicon = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"about_us.png"));
		settingsicon=new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"settings_icon.png"));
		font = new QPCFont();

		settings = new JLabel(settingsicon, JLabel.LEADING);
		settings.setPreferredSize(new Dimension(35, 45));
		settings.setHorizontalAlignment(JLabel.LEFT);
		settings.setToolTipText("Settings");

		aboutUs = new JLabel("About",JLabel.TRAILING);
		if(QPCLookAndFeel.classic)
		{
			aboutUs.setForeground(Color.GRAY);
		}
		else
		{
		aboutUs.setForeground(Color.WHITE);
		}
		aboutUs.setFont(font.getFontFourteen());
		aboutUs.setPreferredSize(new Dimension(50, 35));
		aboutUs.setHorizontalAlignment(JLabel.LEFT);

		help= new JLabel(helpicon, JLabel.TRAILING);
		help.setPreferredSize(new Dimension(35, 45));
		help.setHorizontalAlignment(JLabel.LEFT);
		help.setToolTipText("Help");
		help.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				try{
					File directory = new File ("." );
					// The help page is looked up under GuiDataFiles/Help in the process working
					// directory, not on the classpath. Any failure to open it is silently dropped.
					String url = "file:///"+directory.getCanonicalPath()+"/GuiDataFiles/Help/index.html";
					QPCWebBrowser.openURL(url);
				}catch(Exception ex){
				}
			}
		});

		aboutUs.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				showDisclaimer();
			}
		});

		settings.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				showSettings();
			}
		});

		this.add(settings);
		this.add(help);
		this.add(aboutUs);
	}


	/**
	 * Only the image is painted, stretched to the current size, so it fills the whole strip.
	 */
	@Override
	public void paintComponent(Graphics g) {
		g.drawImage(img,0,0, getWidth(),getHeight(), this);
	}
	public void showDisclaimer(){
		if(dialog.isVisible()){
			dialog.setFocusable(true);
			dialog.setAlwaysOnTop(true);
		}
		// Each call replaces the content with a fresh disclaimer panel in non-startup mode, so the
		// accept and decline buttons never appear here. Because the dialog is modal, setVisible
		// blocks until the dialog is closed.
		dialog.setContentPane(new QPCDisclaimerPanel(false,null,null));
		dialog.setIconImage(helpicon.getImage());
		dialog.setTitle("About us");
		dialog.setFont(font.getFontTwelve());
		dialog.setSize(720, 500);
		dialog.setLocationRelativeTo(QPCUtilities.getMainFrame());
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		dialog.setVisible(true);
	} 
	public void showSettings(){
		if(settingsDialog.isVisible()){
			settingsDialog.setFocusable(true);
			settingsDialog.setAlwaysOnTop(true);
		}
		// Unlike the About dialog, this one reinstalls the same Settings instance instead of
		// building a new one, and it is centred on the owner frame rather than the main frame.
		settingsDialog.setContentPane(set);
		settingsDialog.setIconImage(settingsicon.getImage());
		settingsDialog.setTitle("Settings");
		settingsDialog.setFont(font.getFontTwelve());
		settingsDialog.setSize(400, 300);
		settingsDialog.setLocationRelativeTo(owner);
		settingsDialog.setResizable(false);
		settingsDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		settingsDialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		settingsDialog.setVisible(true);
	}
	public JButton getButton(){		
		return set.getButton();

	}
   public void save(){
	  set.savemode();
	}
}
