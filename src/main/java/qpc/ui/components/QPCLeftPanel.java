package qpc.ui.components;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import qpc.process.QPCUtilities;

/** 
 * Custom Panel for Left side of GUI
 * 
 *
 */ 
public class QPCLeftPanel extends JPanel  
{
	static final long serialVersionUID = 5L;

	/**
	 * Image for Panel
	 */
    private Image img;
    
    /**
     * QPC LOGO. Brand name for Company, company's logo.
     */ 
    private Image logo;
  
    private ImageIcon icon;
    private QPCUtilities utilities=new QPCUtilities();

    /**
     * Constructor
     */
    public QPCLeftPanel() 
    {
    	// Images are resolved from QPCLookAndFeel.imagelocation at construction, so the theme must
    	// already be installed.
    	icon=new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"left_panel.png"));
    	img = icon.getImage();
    	logo=new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"logo.png")).getImage();
	}
 
    public void paintComponent(Graphics g)
    {
    	// The background stretches to the panel size, while the logo always keeps a fixed 188x74
    	// box at (23,30).
    	g.drawImage(img,0,0,getWidth(),getHeight(),this); 
    	g.drawImage(logo, 23, 30, 188, 74, this);
    }
 
}
