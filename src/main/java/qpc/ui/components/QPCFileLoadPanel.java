/*
 * Panel strip that shows the current trace directory and a button for choosing a new one. On
 * construction it scans the working directory with QPCDirectoryValidator and passes the resulting
 * list to the QPCTable. A button click opens a chooser, rescans the chosen directory and reloads
 * the table. The file list and the full directory path are static, so every instance shares them.
 * The label usually shows the path shortened by QPCUtilities.fixDirectoryText, while the tooltip
 * and directoryCompletePath keep the full path.
 */
package qpc.ui.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import qpc.process.QPCDirectoryValidator;
import qpc.process.QPCFont;
import qpc.process.QPCUtilities;

/**
 * This is a panel for file loading action
 * 
 *
 */
public class QPCFileLoadPanel extends JPanel  
{
	static final long serialVersionUID = 4L;

	/**
	 * Background image, loaded once in initComponents and stretched to 720 by 60 in
	 * paintComponent.
	 */
	private Image img;
	
	/**
	 * Buttons
	 */
	private JButton loadButton;
	
	/**
	 * Labels
	 */
	private JLabel fileLoaded;
	/**
	 * Shows the loaded directory, usually in the shortened form; the full path is kept in its
	 * tooltip and in directoryCompletePath.
	 */
	private JLabel directory;
	
	/**
	 * QPCTable
	 */
	private QPCTable table;
	
	/**
	 * QPCFont
	 */
	private QPCFont font;
	
	/**
	 * List of loaded files in the directory
	 */
	private static List<String> files = new ArrayList<String>();
	
	/**
	 * Selected Directory
	 */
	private static String directoryCompletePath = "";
	
	/**
	 * Specifies current mode, whether it is analyze or present mode.
	 */
	private int mode=1;
	
	/**
	 * Specifies last selected file by fil chooser for load trace option.
	 */
	private File lastSelection=new File(".");
	
	public QPCFileLoadPanel() 
	{
		initComponents();
	}
	
	/**
	 * Mode 1 gives a visible select button with four state icons, and any other value hides the
	 * button. The table must be set before initComponents runs, because that method already passes
	 * the startup file list to it.
	 */
	public QPCFileLoadPanel(QPCTable table, int mode) 
	{
		this.table=table;
		this.mode=mode;
		initComponents();
	}
 
	/**
	 * Initialize all the components
	 */
	public void initComponents() 
	{
		// Absolute layout: each child is placed with setBounds, and the 720 by 90 preferred size
		// leaves room for the button at y 64 below the 60-pixel background.
		setLayout(null);
		setPreferredSize(new Dimension(720,90));
		font		=	new QPCFont();
		// The image path depends on QPCLookAndFeel.imagelocation, so the theme must be chosen
		// before this panel is built.
		img			=	new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"file_load_panel.png")).getImage();
		
		fileLoaded	=	new JLabel("Directory Loaded :");
		fileLoaded.setFont(font.getFontFourteen());
		fileLoaded.setBounds(25, 15, 130, 30);
		add(fileLoaded);
		
		directory	=	new JLabel();
		directory.setFont(font.getFontFourteen());
		directory.setBounds(165, 15, 385, 30);
		add(directory);
		
		if(QPCLookAndFeel.classic)
		{
			fileLoaded.setForeground(Color.WHITE);
			directory.setForeground(Color.WHITE);
		}
		else
		{
			fileLoaded.setForeground(new Color(67,227,0));
			directory.setForeground(new Color(157,206,136));
		}
		
		loadButton	=	new JButton("");
		loadButton.setPreferredSize(new Dimension(158,26));
		loadButton.setBorder(BorderFactory.createEmptyBorder());
		if(mode==1)
		{
			loadButton.setIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"select_bt.png")));
			loadButton.setRolloverIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"select_bt_hover.png")));
			loadButton.setPressedIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"select_bt_pressed.png")));
			loadButton.setDisabledIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"select_bt_disabled.png")));
		}
		else 
		{
			loadButton.setIcon(new ImageIcon(getClass().getResource("/qpc/theme2/load_data_button.png")));
			loadButton.setVisible(false);
		}
		loadButton.setBounds(0,64, 158,26 );
		loadButton.setOpaque(false);
		add(loadButton);
		
		File f=new File(".");
		String path=f.getAbsolutePath();
		// Trims the trailing separator and dot from the working directory path. For example, in
		// /home/u/app/. the last dot is the final character, and cutting one character more gives
		// /home/u/app.
		String validatePath=path.substring(0, path.lastIndexOf(".")-1);
		
		try
		{
			files=QPCDirectoryValidator.validateDirectory(validatePath);
		
			// The label first holds the canonical path, so the tooltip and directoryCompletePath
			// get the full text; only after that is the visible text shortened.
			directory.setText(f.getCanonicalPath());
			directory.setToolTipText(directory.getText());
			directoryCompletePath=directory.getText();
			directory.setText(QPCUtilities.fixDirectoryText(directory.getText()));
			// Skipped while QPCTable.loading is set, so no second load starts while one is
			// running. Any exception from validation or from the table is swallowed, and the label
			// stays as far as it got.
			if(!QPCTable.loading)
				table.loadFileInfo(files,0);
		}
		catch (Exception exception)
		{
			
		}

		loadButton.addActionListener(new ActionListener() 
		{	
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				buttonAction();
			}
		});
		 
	}
	
	/**
	 * Enables and Disables Load Data button
	 * 
	 * @param keyIsLoaded
	 */
	public void enableLoadButton(boolean keyIsLoaded)
	{
		loadButton.setEnabled(keyIsLoaded);
	}
	
	/**
	 * Returns the JButton instance
	 * @return
	 */
	public JButton getLoadButton()
	{
		return loadButton;
	}

	/**
	 * It performs load data button action
	 */
	public void buttonAction() 
	{
		// Does nothing while the button is disabled. A cancelled chooser (false) leaves the file
		// list and the table untouched.
		if(loadButton.isEnabled())
		{
			if(loadTraceAction())
			{
				// The rescan uses the full path that loadTraceAction just stored.
				// directoryCompletePath is then refreshed from the label, which still holds the
				// same unshortened path, before the label is shortened.
				files=QPCDirectoryValidator.validateDirectory(directoryCompletePath);
				directoryCompletePath=directory.getText();
				directory.setText(QPCUtilities.fixDirectoryText(directory.getText()));
				
				try 
				{
					if(!QPCTable.loading)
					  table.loadFileInfo(files,0);
				}
				catch (Exception exception) 
				{
					
				}
			}
		}
	}
	
	/**
	 * Paints the Component
	 */
	public void paintComponent(Graphics g) 
	{
		// Paints only the background image, stretched to 720 by 60 from the top-left corner.
		g.drawImage(img, 0, 0, 720, 60, this);
	}	
		
	/**
	 * Gets the List of Files in the directory
	 * @return
	 */
	public List<String> getFileList()
	{
		// Rescans the current directory on every call and replaces the shared list, whereas
		// getLoadedFiles returns the last scan without touching the disk.
		files=QPCDirectoryValidator.validateDirectory(directoryCompletePath);	
		return files;
	}
	
	/**
	 * Gets the List of Loaded Files
	 * @return
	 */
	public List<String> getLoadedFiles()
	{
		return files;
	}
	
	/**
	 * It shows filechooser dialog and lets you select trace directory
	 * 
	 * @return
	 */
	public boolean loadTraceAction() 
	{
		// The wait cursor covers the modal dialog, and both exits set it back to the default.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	     
		// Opens at the previous selection, which starts as the working directory.
		JFileChooser	fc	=	new JFileChooser(lastSelection);
	 
		fc.setFileFilter(new FileFilter() 
		{
		
			@Override
			public boolean accept(File file) {
				// Directories stay listed so the user can navigate; plain files are listed only if
				// they end in .qt, compared case-insensitively.
				if(file.isDirectory())
					return true;
				return    file.getName().toLowerCase().endsWith(".qt"); 
						 
			}
		@Override
			public String getDescription() 
			{
			return "QT files";
		}
	});
		
	// Both files and directories can be picked; a picked .qt file stands for its parent directory.
	fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	fc.setApproveButtonText("Select Trace Directory");
	fc.setDialogTitle("Select Trace Directory");
	
     
		int ret = fc.showOpenDialog(this);
		if (ret == JFileChooser.APPROVE_OPTION) {
			File f=new File(".");
			try
			{
				if(fc.getSelectedFile().isDirectory())
				{
					f=fc.getSelectedFile();
					lastSelection=fc.getSelectedFile();
				}
				else
				{
					f=fc.getSelectedFile().getParentFile();
					lastSelection=fc.getSelectedFile();
				}
			}
			catch (Exception e) 
			{
			}
			// The full path goes into the shared field and the label without shortening, because
			// the caller shortens the label after rescanning. Clearing analysisCompleted marks any
			// earlier analysis as not done for the new directory.
			directoryCompletePath=f.getAbsolutePath();
			directory.setText(f.getAbsolutePath());
			directory.setToolTipText(directory.getText());
			QPCProgressPanel.analysisCompleted=false;
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return true;
		}
		else
		{
			
			// On cancel the label goes back to the shortened form of the previously stored path.
			directory.setText(QPCUtilities.fixDirectoryText(directoryCompletePath));
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return false;
	}
		
	/**
	 * It shows selected trace directory information 
	 * @param files
	 * @param row
	 */
	public void showSelectedTrace(List<String> files,int row)
	{
		// Shows the entry at row without shortening; row must be a valid index into files, or get
		// throws.
		directory.setText(files.get(row));
	}
	
	/**
	 * It gets selected trace directory information 
	 * @return
	 */
	public String getPath()
	{
		// Returns whatever the label shows: the shortened text after a load, or a full entry after
		// showSelectedTrace.
		return directory.getText();
	}
}
