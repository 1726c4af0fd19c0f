/*
 * Radio button that replaces the default look with theme images for its unselected, hover and
 * selected states and uses QPCFont's twelve font, with black text in classic mode.
 */
package qpc.ui.components;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

import qpc.process.QPCFont;

/**
 * Customized QPCRadioButton
 * 
 *     
 *
 */
public class QPCRadioButton extends JRadioButton 
{
	static final long serialVersionUID = 8L;

	/**
	 * Fonts
	 */
	private QPCFont 	font;
	
	/**
	 * Constructor
	 */
	public QPCRadioButton() 
	{
		initComponents();
	}
	
	/**
	 * Constructor
	 */
	public QPCRadioButton(String text) 
	{
		super(text);
		initComponents();
	}
	
	/**
	 * Initialize all the components
	 */
	public void initComponents()
	{
		font			=	new QPCFont();
		// Icon paths are read from QPCLookAndFeel.imagelocation at construction, so the theme must
		// be set before any button is created.
		setIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"radio_bt_inactive.png")));
		setRolloverIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"radio_bt_hover.png")));
		setSelectedIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"radio_bt_active.png")));
		setFont(font.getFontTwelve());
		if(QPCLookAndFeel.classic)
			setForeground(Color.BLACK);
	}

}
