package qpc.ui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import qpc.json.QPCOEMUtilities;
import qpc.process.AppVersion;
import qpc.process.QPCFont;
import qpc.process.QPCUtilities;
import qpc.ui.constatnts.QPCColor;

public class QPCDisclaimerPanel extends JPanel{

	static final long serialVersionUID = 1328783450L;
	public Image img;
	private JTextPane text;
	private QPCFont font;
	private Image logo;
	private JLabel title;
	private JLabel copyright;
	private boolean startup =false;
	private JLabel accept ;
	private JLabel decline ;
	private JCheckBox checkbox;
	private JFrame mainframe;
	private JWindow splashScreen;
	private JScrollPane scrollpane ;
	private QPCUtilities utilities;
	
	/**
	 * mainframe and splashScreen are used only by the startup buttons, so a caller passing false
	 * may give null for both, as the dashboard does.
	 */
	public QPCDisclaimerPanel(boolean startup,JFrame mainframe, JWindow splashScreen){
		this.startup = startup;
		this.mainframe = mainframe;
		this.splashScreen = splashScreen;
		initComponents();
	}

	public void initComponents(){
		utilities = new QPCUtilities();
		if(startup){
			this.setPreferredSize(new Dimension(720,550));
			this.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		}
		else{
			this.setPreferredSize(new Dimension(720,450));
		}
		this.setLayout(null);
		img = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "blue_main_bg.png")).getImage();
		font = new QPCFont();
		
		text = new JTextPane();
		// Outside the classic theme the text pane, scroll pane and viewport are all non-opaque, so
		// the background image shows behind the disclaimer. In classic mode the text pane stays
		// opaque.
		if(!QPCLookAndFeel.classic)
		{
		    text.setOpaque(false);
		}
		scrollpane = new JScrollPane(text);
		scrollpane.setOpaque(false);
		scrollpane.getViewport().setOpaque(false);
		scrollpane.setWheelScrollingEnabled(true);
		scrollpane.setBounds(20, 100, 680, 300);
		this.add(scrollpane);	
		logo = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "logo.png")).getImage();
		title = new JLabel(QPCOEMUtilities.title+ AppVersion.getVersion());
		title.setFont(font.getFontTwentySix());
		title.setBounds(20, 40, 460, 30);
		if(QPCLookAndFeel.classic)
		{
			title.setForeground(QPCColor.chart_read);
		}
		else
		{
		title.setForeground(new Color(141,212,83));
		}
		this.add(title);

		copyright = new JLabel(QPCOEMUtilities.copyright);
		if(startup)
			copyright.setBounds(250, 500, 470, 20);
		else
			copyright.setBounds(250, 420, 470, 20);

		copyright.setFont(font.getFontFourteen());
		this.add(copyright);	

		
		text.setEditable(false);
		text.setContentType("text/html");		
		//creates simple text style
        SimpleAttributeSet para = new SimpleAttributeSet();
        //set line spacing in the style
        StyleConstants.setLineSpacing(para, 0.2f);
        //set style to all paragraphs in the document.
        text.setParagraphAttributes(para, false);
		text.setFont(font.getFontFourteen());
		text.setForeground(new Color(164,213,255));
		text.setText(readFile());
		// Moving the caret to 0 after setText keeps the scroll pane at the top of the document
		// rather than wherever the caret ended up.
		text.setCaretPosition(0);
		if(startup){
			loadStartUpComponents();
		}
	}

	public void loadStartUpComponents(){

		accept = new JLabel(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"button_accept.png")));
		accept.setBounds(240, 420, 133, 70);
		accept.setOpaque(false);
		this.add(accept);
		decline = new JLabel(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"button_decline.png")));
		decline.setBounds(380, 420, 133, 70);
		decline.setOpaque(false);
		this.add(decline);

		accept.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The listener uses both mainframe and splashScreen, so a startup-mode caller must
				// pass both as non-null.
				QPCDisclaimerPanel.this.setVisible(false);
				splashScreen.setVisible(false);
				mainframe.setVisible(true);
			}
		});

		decline.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Declining ends the whole JVM with status 0.
				System.exit(0);
			}
		});

		checkbox = new JCheckBox("Do not show this on start up again.");
		checkbox.setBounds(20, 470, 300, 30);
		checkbox.setFont(font.getFontFourteen());
		checkbox.setOpaque(false);
	}

	@Override
	public void paintComponent(Graphics g) {
		g.drawImage(img,0,0, getWidth(),getHeight(), this);
		g.setColor(Color.WHITE);
		// In classic mode an 85 pixel white band is painted across the top. The logo is drawn
		// after the band so it stays on top of it.
		if(QPCLookAndFeel.classic){
			g.fillRect(0, 0, getWidth(), 85);
		}
		g.drawImage(logo, 500, 11, 188, 74, this);
	}

	/**
	 * Lines are joined with no separator, so line breaks in the source disappear. An IOException
	 * stops reading and returns whatever was collected, which may be an empty string.
	 */
	public String readFile(){
		String r = "";
		try{
			DataInputStream in;
			in = new DataInputStream(getClass().getResourceAsStream("/qpc/theme2/disclaimer.htm"));
			BufferedReader fin  = new BufferedReader(new InputStreamReader(in));
			String str;
			while((str = fin.readLine())!=null){
				r=r+str;
			}
			fin.close();
		}catch(IOException ex){
		}
		return r;
	}

}
