/*
 * Runs the analyzer behind a start/stop button and reports its progress. A click starts
 * analyserThread, which loads the file selected in QPCTable into the QPCDLLIntegrator and starts
 * the analyzer with the storage type and option taken from the DAS radio buttons. The thread then
 * polls progress once a second and pushes bar and time updates to the event thread. A run ends at
 * 100 percent, on an analyzer or progress error, or when a stop click interrupts it. Each of these
 * exits resets progresscompleted and run, and initButton brings back the start icon and prepares a
 * new thread.
 */
package qpc.ui.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicProgressBarUI;

import qpc.json.QPCError;
import qpc.json.QPCProgress;
import qpc.process.QPCDLLIntegrator;
import qpc.process.QPCDateTime;
import qpc.process.QPCFont;
import qpc.process.QPCUtilities;
import qpc.ui.constatnts.QPCColor;
import qpc.ui.constatnts.QPCConstants;

/**
 * Progress Panel for displaying progress bar, analyze/present button and analyze using DAS.
 *  
 *
 */
public class QPCProgressPanel extends JPanel 
{
	static final long serialVersionUID = 6L;

    /**
	 * QPCDLLIntegrator
	 */
	final  QPCDLLIntegrator dll=new QPCDLLIntegrator();
	
	/**
	 * GUI components
	 */
	
	private   JButton button;
	/**
	 * Shows the time left, formatted by QPCDateTime.convertToTime with "sec" appended; it is
	 * cleared whenever a run is reset.
	 */
	private   JLabel  remainingTime;
	private   JLabel  analysetype;
	private   JProgressBar progressBar;
	/**
	 * DAS choices, hidden until enableDASButtons(true) is called; getStorageType uses their
	 * visibility to pick das over san.
	 */
	private   JRadioButton dasxd; 
	private   JRadioButton dasnmr;
	private   ButtonGroup dasgroup;
	
	/**
	 * QPCFont
	 */
	private  QPCFont font;

	/**
	 * state is true from a start click until the next initButton. run is true while idle, so a
	 * click starts a run, and false while a run is active, so the next click stops it.
	 */
	private   boolean state;
	private   boolean run=true;
	
	/**
	 * Public variables to display progress and time remaining.
	 */
	public static boolean analysisCompleted=false;
	/**
	 * Written by the worker thread and read inside the invokeLater runnables, so the event thread
	 * shows whatever value was stored last.
	 */
	public static int progresscompleted;
	
	public static long timeremaining;
	
	/**
	 * Specifies mode for present or analyze mode.
	 */
	private int mode;
	
	/**
	 * Set true when a run ends through success, an analyzer error, a progress error or a stop
	 * click.
	 */
	public static boolean completed=false;
	
	/**
	 * Replaced by a new Thread on each initButton call, because a Thread object can be started
	 * only once.
	 */
	private   Thread analyserThread;
	
	Runnable analyserrun=new Runnable() 
	{	

		@Override
		public void run() 
		{
			// Cleared at the start so a finished flag from an earlier run does not carry into this
			// one.
			analysisCompleted=false;
			//load_file is called before startAnalyzer
			dll.load_file(QPCTable.getValidFiles().get(QPCTable.selectedIndex));
			// Any non-zero status counts as failure: the integrator is closed, the flags are
			// reset, and an error dialog is shown before the button is reinitialised.
			int status=dll.startAnalyzer(getStorageType(),getOption());
			if(status!=0)
			{
				dll.close();
				run=true;
				progresscompleted = 0;
				completed=true;
				SwingUtilities.invokeLater(new Runnable() 
				{
					@Override
					public void run() 
					{
						JOptionPane.showMessageDialog(QPCUtilities.getMainFrame(), "Internal error");
						initButton();
					}
				});
				return;
			}
			QPCProgress	progress;
			try
			{
				// getProgress returns text that QPCProgress parses; if this first parse fails, a
				// default QPCProgress drives the loop instead.
				progress=new QPCProgress(dll.getProgress());
			}
			catch (Exception e) 
			{
				progress=new QPCProgress();
			}
			// Assigns and tests in one step, so the bar shows the value just read. For example, 40
			// sets the bar to 40, the thread sleeps one second and then polls again.
			while( (progresscompleted	=	progress.getProgress()) <=100)
			{
				timeremaining			=	progress.getTimeRemaining();
				try
				{
					// Swing components are only touched on the event thread, so each update is
					// queued with invokeLater.
					SwingUtilities.invokeLater(new Runnable() 
					{	
						@Override
						public void run() 
						{
							progressBar.setValue(progresscompleted);
							remainingTime.setText(QPCDateTime.convertToTime(timeremaining)+"sec");
						}
					});
					Thread.sleep(1000);
				
					// Exactly 100 ends the run with a success dialog; this check comes after the
					// one-second sleep, so the bar shows 100 first.
					if(progress.getProgress() == 100)
					{
						analysisCompleted = true;
						progresscompleted	=	0;
						run=true;
						completed = true;
						dll.close();
						SwingUtilities.invokeLater(new Runnable() {
							
							@Override
							public void run() {
								JOptionPane.showMessageDialog(QPCUtilities.getMainFrame(), "Analysis completed successfully.");
								initButton();
							}
						});
						return;
					}
				} 
				catch (InterruptedException e) 
				{
					// Reached when stopAction interrupts the sleep. The stop click has already
					// closed the integrator, so only the label and counters are reset here.
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							remainingTime.setText("");
						}
					});
					run=true;
					progresscompleted=0;
					return;
				}
				
				try
				{
					//To check if dll had thrown error message 
					progress= new QPCProgress(dll.getProgress());
					
				}
				catch (Exception e) 
				{
					// A response that fails to parse as progress is read again as a QPCError,
					// whose message is shown before the loop breaks.
					final QPCError 		error		=	new QPCError(dll.getProgress()); 
					dll.close();
					run=true;
					progresscompleted	=	0;
					completed=true;
					SwingUtilities.invokeLater(new Runnable() 
					{	
						@Override
						public void run() 
						{
							JOptionPane.showMessageDialog(QPCUtilities.getMainFrame(), error.getErrorMessage());
							initButton();
						}
					});
					break;
				}
			}
		}
	};

	/**
	 * Constructor
	 * 
	 * @param mode
	 */
	public QPCProgressPanel(int mode)
	{
		this.mode = mode;
		initComponents();
	}

	/**
	 * Initialize all the components
	 */
	public void initComponents()
	{
		// Absolute layout: the bar, button, radios and labels are each placed with setBounds.
		setLayout(null);
		
		setPreferredSize(new Dimension(720, 70));

		setOpaque(false);

		font			   = new QPCFont();
		progressBar 	   = new JProgressBar();
				
		progressBar.setSize(new Dimension(540, 24));
		progressBar.setBorderPainted(true);
		progressBar.setOpaque(false);
		// The custom UI sets the percentage text colour: white over the filled part, and black in
		// classic mode or white otherwise over the unfilled part.
		progressBar.setUI(new BasicProgressBarUI() 
		{ 
			@Override 
			protected Color getSelectionForeground() 
			{ 
				return Color.WHITE; 
			} 
			
			@Override 
			protected Color getSelectionBackground() 
			{ 
				if(QPCLookAndFeel.classic)
					return Color.BLACK;
				return Color.WHITE; 
			} 
		});
		
		if(!QPCLookAndFeel.classic)
		{
			progressBar.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
		}
		else
		{
			progressBar.setBorder(BorderFactory.createLineBorder(QPCColor.classic_blue,1));
		}
		
		progressBar.setStringPainted(true);
		progressBar.setPreferredSize(new Dimension(540,22));
		progressBar.setBounds(160, 25, 540, 24);
		add(progressBar);
		
		button			   = new JButton();
		button.setBorder(BorderFactory.createEmptyBorder());
		button.setBounds(0, 25, 126, 26);
		// Starts disabled and stays that way until other code enables it through getButton.
		button.setEnabled(false);
		add(button);
		
		dasxd = new QPCRadioButton("Nytro XD");
		dasxd.setOpaque(false);
		dasxd.setBounds(105,0,80,16);
		add(dasxd);

		dasnmr = new QPCRadioButton("Nytro MR");
		dasnmr.setOpaque(false);
		dasnmr.setBounds(195,0,90,16);
		add(dasnmr);
		
		dasgroup = new ButtonGroup();
		dasgroup.add(dasxd);
		dasgroup.add(dasnmr);
		
		// XD is the default option, and the group keeps exactly one of the two buttons selected.
		dasxd.setSelected(true);
		
		dasxd.setVisible(false);
		dasnmr.setVisible(false);

		analysetype 	   = new JLabel("Analyze using");
		analysetype.setFont(font.getFontFourteen());
		analysetype.setForeground(new Color(161,219,255));
		analysetype.setBounds(5, 0, 100, 15);
		
		remainingTime 	   = new JLabel("");
		remainingTime.setFont(font.getFontFourteen());
		remainingTime.setForeground(new Color(161,219,255));
		remainingTime.setBounds(600, 55, 100, 15);
		
		dasxd.setForeground(new Color(161,219,255));
		dasnmr.setForeground(new Color(161,219,255));
		
		if(QPCLookAndFeel.classic)
		{
			remainingTime.setForeground(QPCColor.classic_blue);
			analysetype.setForeground(QPCColor.classic_blue);
			
			dasxd.setForeground(QPCColor.classic_blue);
			dasnmr.setForeground(QPCColor.classic_blue);
		}
		
		add(remainingTime);

		add(analysetype);
		analysetype.setVisible(false);

		// initButton sets the start icon and creates the first analyzer thread, so it must run
		// before any click.
		initButton();
		
		button.addMouseListener(new MouseAdapter() 
		{  
			@Override
			public void mouseClicked(MouseEvent e) 
			{ 
				// run decides what a click does: true starts a new analysis, false stops the
				// current one.
				if(button.isEnabled())
				{
					if(run)
					{
						run=false;
						state=true;
						buttonAction();
					}
					else
					{
						run=true;
						button.setCursor(new Cursor(Cursor.WAIT_CURSOR));
						// The analyzer is stopped and the integrator closed before stopAction
						// interrupts the thread, which then leaves through its
						// InterruptedException path.
						dll.stopAnalyzer();
						progressBar.setValue(0);
						remainingTime.setText("");
						button.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						dll.close();
						completed=true;
						stopAction();
						initButton();
					}
				}
			}
		});

	}
	
	/**
	 * It gets Storage Type
	 * @return
	 */
	public String getStorageType()
	{
		// Either radio being visible means DAS was enabled through enableDASButtons.
		if(dasxd.isVisible()||dasnmr.isVisible())
			return QPCConstants.das;
		return QPCConstants.san;
	}
	
	/**
	 * It gets Option
	 * @return
	 */
	public int getOption()
	{
		
		// Returns dasnmr whenever XD is not selected; because XD starts selected, dasxd is the
		// default.
		if(dasxd.isSelected())
		return QPCConstants.dasxd;
		else
			return QPCConstants.dasnmr;
	}
	
	/**
	 * Initialize button 
	 */
	public void initButton()
	{
		// Mode 1 shows the analyzer icons and clears the bar and time label; other modes only set
		// the presenter icon. Both branches leave state false.
		if(mode==1)
		{
			state=false;
			button.setIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"start_analyzer.png")));
			button.setRolloverIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"start_analyzer_hover.png")));
			button.setPressedIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"start_analyzer_pressed.png")));
			button.setDisabledIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"start_analyzer_disabled.png")));
			progressBar.setValue(0);	
			remainingTime.setText("");
		}
		else
		{
			state=false;
			button.setIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"start_presenter.png")));
		}		
		// A fresh thread lets the next start call start() again after a run has finished or been
		// stopped.
		analyserThread = new Thread(analyserrun);
	}
	
	/**
	 * It gets button
	 * 
	 * @return
	 */
	public  JButton getButton()
	{
		return button;
	}
	
	/**
	 * It enables DAS buttons
	 * @param enable
	 */
	public void enableDASButtons(boolean enable)
	{
		dasxd.setVisible(enable);
		dasnmr.setVisible(enable);
		this.analysetype.setVisible(enable);
		this.repaint();
	}
	
	/**
	 * It gets state
	 * @return
	 */
	public  boolean getState()
	{
		return state;
	}
	
	/**
	 * It perform stop functionality
	 */
	public void stopAction()
	{
		// Only a live thread is interrupted, and the following initButton supplies a fresh thread
		// for the next start.
		if(analyserThread.isAlive())
		{
		analyserThread.interrupt();
		initButton();
	}
		else
			return;
	}
	
	/**
	 * It checks for analysis completion
	 * @return
	 */
	public boolean getAnalysisCompleted()
	{
		return analysisCompleted;
	}
	
	/**
	 * It perform button action.
	 */
	public  void buttonAction()
	{
		
		// Starts only when QPCUtilities.checkFileExist succeeds; otherwise state and run are reset
		// so the next click tries to start again.
		if(QPCUtilities.checkFileExist())
		{
			if(mode==1)
			{
				button.setIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"stop_analyzer.png")));
				button.setRolloverIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"stop_analyzer_hover.png")));
				button.setPressedIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"stop_analyzer_pressed.png")));
			}
			else
			{
				button.setIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation+"stop_presenter.png")));
			}
			// Starts the thread prepared by initButton; starting it a second time without
			// initButton would throw IllegalThreadStateException.
			analyserThread.start();
		}
		else
		{			
			state=false;
			run=true;
		}
	}

}
