/*
 * Builds and runs the application's main window: a fixed-size frame with a left column (the steps
 * navigation panel above a tooltip panel), a dashboard strip and a right panel that swaps between
 * the analyzer screen and the presenter screen. Startup runs from main, which reads an optional
 * log level, to the launcher on the event dispatch thread, which installs the look and feel,
 * builds the frame (left invisible) and shows a disclaimer window that is given the frame.
 * Listeners on the analyzer's trace table, its progress button and the step panels keep the chart
 * and presenter buttons, and the hand or default cursors, in line with two facts: whether the
 * selected trace file exists, and whether a ".qr" file sits beside it. The static state in
 * QPCTable (valid files, selected index) and in QPCProgressPanel (completion flags) is read and
 * written by all of these listeners. Closing and restarting ask for confirmation when an operation
 * is in progress.
 */
package qpc.ui.screens;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import qpc.json.QPCOEMUtilities;
import qpc.process.AppVersion;
import qpc.process.QPCDLLIntegrator;
import qpc.process.QPCFont;
import qpc.process.QPCUtilities;
import qpc.ui.components.QPCDashBoardPanel;
import qpc.ui.components.QPCDisclaimerPanel;
import qpc.ui.components.QPCLeftPanel;
import qpc.ui.components.QPCLookAndFeel;
import qpc.ui.components.QPCProgressPanel;
import qpc.ui.components.QPCStepsPanel;
import qpc.ui.components.QPCTable;
import qpc.ui.components.QPCToolTipPanel;
import qpc.ui.constatnts.QPCConstants;

/**
 * 
 * <code>QPCSimpleMain</code> is the main class of the application.It provides 
 * event-handling capabilities in combination with inbuilt and custom components 
 * and used to deploy the application.
 *
 *
 */
public class QPCSimpleMain extends javax.swing.JFrame {
    /**
     * Buttons taken from the two screens during construction; the suffix names the screen that
     * owns the button, so analyzerButton_Presenter lives on the presenter screen and leads back to
     * the analyzer.
     */
    private JButton analyzerButton_Presenter;
    private JButton presenterButton_Analyzer;
    private JButton chartButton_Presenter;
    private JButton chartbutton_Analyzer;
    public static boolean expert=false;
    /**
     * Defaults to 3 and is overwritten by main when a -loglevel argument is followed by a parsable
     * integer.
     */
    public static int level=3;
    private QPCAnalyzerScreen analyzerScreen;
    private QPCPresenterScreen presenterScreen;
    private QPCStepsPanel stepspanel;
    private QPCDashBoardPanel dashboard;
    private JPanel leftPanel;
    private JPanel navigationPanel;
    private JPanel tooltipPanel;
    private JPanel rightPanel;
    /**
     * Content pane of the frame, held at a fixed 1014x708 and repainted after each swap of the
     * right panel.
     */
    private static JPanel mainPanel;
    private static Image iconImage;
    /**
     * Assigned by the launcher and handed both to QPCUtilities and to the disclaimer panel, which
     * gives those parts the frame that stays invisible after construction.
     */
    private static JFrame mainFrame;
    /**
     * Analysis output for the selected trace, rebuilt by the listeners as the trace path up to its
     * last dot plus ".qr", e.g. "traces/run1.trc" becomes "traces/run1.qr". The path must contain
     * a dot, because lastIndexOf returns -1 otherwise and substring(0, -1) throws.
     */
    private File qrFile;
    private static QPCFont qpcFont;
    private QPCUtilities utilities;
    /**
     * Shared cursor instances that the listeners reuse for the step panels' hand or default
     * cursor.
     */
    private static Cursor handcursor=new Cursor(Cursor.HAND_CURSOR);
    private static final Cursor defaultcursor=new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Queued on the event dispatch thread by main. The look and feel is installed before the frame
     * is built so that the new components are created under it. The frame is registered with
     * QPCUtilities before the disclaimer window is shown.
     */
    static Runnable launcher = new Runnable() {
        public void run() {
            QPCLookAndFeel.install();
            mainFrame = new QPCSimpleMain();
            QPCUtilities.setMainFrame(mainFrame);
            launchSplashScreen();
        }
    };
    
    /**
     * creates a new main class object QPCSimpleMain
     */
    public QPCSimpleMain() {
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialise the form.
     */
    private void initComponents(){
    	
        utilities = new QPCUtilities();
        mainPanel = new JPanel();
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/qpc/theme2/titlebar_icon.png"));
        iconImage = icon.getImage();
        qpcFont = new QPCFont();
        
        // The screens are created before their buttons are fetched, and the steps panel before
        // navigationPanel is taken from it.
        stepspanel = new QPCStepsPanel();
        presenterScreen = new QPCPresenterScreen();
        analyzerScreen = new QPCAnalyzerScreen();
        dashboard = new QPCDashBoardPanel(QPCSimpleMain.this);
        leftPanel = new QPCLeftPanel();
        navigationPanel = stepspanel.getStepsPanel();
        tooltipPanel = new QPCToolTipPanel();
        rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        // The analyzer screen is the first right-hand view; only changeRightPanelToPresenter
        // places the presenter screen here.
        rightPanel.add(analyzerScreen,BorderLayout.CENTER);
        presenterButton_Analyzer = analyzerScreen.getPresenterButton();
        chartbutton_Analyzer = analyzerScreen.getChartButton();
        analyzerButton_Presenter = presenterScreen.getAnalyzerButton();
        chartButton_Presenter = presenterScreen.getChartButton();
        // The chart controls on the steps panel and on both screens start hidden, and nothing in
        // this class shows them again. The analyzer's chart button still matters through its
        // enabled flag, which gates changeRightPanelToAnalyzer and the charts step cursor.
        stepspanel.getChartsPanel().setVisible(false);
        chartbutton_Analyzer.setVisible(false);
        chartButton_Presenter.setVisible(false);
        // A fixed 1014x708 panel: the left column takes 249 of the width, and the dashboard plus
        // the right panel share the rest. The frame below is not resizable.
        mainPanel.setMaximumSize(new java.awt.Dimension(1014, 708));
        mainPanel.setMinimumSize(new java.awt.Dimension(1014, 708));
        mainPanel.setPreferredSize(new java.awt.Dimension(1014, 708));
        
        leftPanel.setPreferredSize(new java.awt.Dimension(249, 708));
        
        // Both children of the left column stretch to its width. Vertically, the steps panel sits
        // 154 px from the top, then a gap of at least 135 px that can grow pushes the tooltip
        // panel to the bottom.
        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
        		leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tooltipPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(navigationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        leftPanelLayout.setVerticalGroup(
        		leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, leftPanelLayout.createSequentialGroup()
                    .addGap(154, 154, 154)
                    .addComponent(navigationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 135, Short.MAX_VALUE)
                    .addComponent(tooltipPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // The left column is kept at its preferred width with no gap, followed by one column in
        // which the dashboard and the right panel are stacked.
        mainPanelLayout.setHorizontalGroup(
        		mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addComponent(leftPanel, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(dashboard, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(rightPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(0, Short.MAX_VALUE)));
        
        // The right panel prefers 638 px of height below the dashboard and may grow. The left
        // column is held at 708 px, the full panel height.
        mainPanelLayout.setVerticalGroup(
        		mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addComponent(dashboard, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)
                    .addComponent(rightPanel, GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE))
                .addComponent(leftPanel, GroupLayout.PREFERRED_SIZE, 708, GroupLayout.PREFERRED_SIZE));
        
        // The presenter screen's analyzer button goes back to the analyzer view.
        // changeRightPanelToAnalyzer still does nothing unless the analyzer's chart button is
        // enabled.
        analyzerButton_Presenter.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent evt) {
                changeRightPanelToAnalyzer();
            }
        });

        // The presenter opens only when this button is enabled and the analyzer reports a file
        // index of 0 or more. The same two checks guard the presenter step below.
        presenterButton_Analyzer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (presenterButton_Analyzer.isEnabled() && analyzerScreen.getFileIndex()>=0) {

                    changeRightPanelToPresenter();
                }
            }
        });
        
        // The step panels act as a second set of navigation controls: the analyzer step goes back,
        // and the presenter step uses the same gate as the presenter button.
        stepspanel.getAnalyzerPanel().addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                changeRightPanelToAnalyzer();
            }
        });
        
        stepspanel.getPresenterPanel().addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (presenterButton_Analyzer.isEnabled() && analyzerScreen.getFileIndex()>=0) {

                    changeRightPanelToPresenter();
                }
            }
        });
        
        // Re-evaluates the chosen trace each time the mouse is released on the table. If the
        // selected file exists, this enables charts and the progress button, switches the DAS-only
        // options by disk type, and enables the presenter only when the .qr file exists. Nothing
        // happens while the table is disabled.
        analyzerScreen.getTable().getTable().addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
            	
            	if(analyzerScreen.getTable().getTable().isEnabled()){
            		
            		analyzerScreen.getTable().getTable().repaint();

                    // A size difference between the screen's cached list and QPCTable's valid
                    // files means the directory changed since loading. The cache is reloaded and
                    // the user is asked to select the trace again.
                    if (analyzerScreen.getCurrentValidFiles().size() != QPCTable.getValidFiles().size()) {

                        analyzerScreen.loadFileInfo();
                        showDirectory();
                    }
                    if (analyzerScreen.getFileList().size()>0) {
                        String temporary="";
                        // If the selected trace cannot be looked up, temporary stays empty and the
                        // handler goes on to the existence check instead of ending.
                        try{
                        temporary=QPCTable.getValidFiles().get(analyzerScreen.getTable().getSelectedTrace());
                        }catch(Exception e){}
                        File temFile=new File(temporary);
                        if (temFile.exists()) {

                            // Makes the selection the current trace by copying selectedIndex into
                            // currentIndex.
                            QPCTable.currentIndex = QPCTable.selectedIndex;
                            chartbutton_Analyzer.setEnabled(true);
                            analyzerScreen.getProgressButton().setEnabled(true);
                            // The disk type is compared against QPCConstants.das ignoring case;
                            // null or any other value turns the DAS options off.
                            String diskType=analyzerScreen.getTable().getDiskType();
                            if(diskType!=null && diskType.equalsIgnoreCase(QPCConstants.das)){

                                analyzerScreen.enableDASOptions(true);

                            }else{

                                analyzerScreen.enableDASOptions(false);
                            }
                            
                            // The .qr file beside the trace marks a finished analysis. Its
                            // presence sets the presenter button, the shared analysisCompleted
                            // flag and the presenter step cursor together, so the three agree.
                            qrFile = new File(temporary.substring(0, temporary.lastIndexOf('.')) + ".qr");
                            
                            if(qrFile.isFile()){
                            	
                            	presenterButton_Analyzer.setEnabled(true);
                            	QPCProgressPanel.analysisCompleted=true;
                            	stepspanel.getPresenterPanel().setCursor(new Cursor(Cursor.HAND_CURSOR));
                            	
                            }else{
                            	
                            	QPCProgressPanel.analysisCompleted=false;
                            	presenterButton_Analyzer.setEnabled(false);
                            	stepspanel.getPresenterPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            	
                            }
                            
                            
                            if (chartbutton_Analyzer.isEnabled()) {

                                stepspanel.getChartsPanel().setCursor(new Cursor(Cursor.HAND_CURSOR));
                            }

                        } else {

                            // The selected file is gone from disk, so only a warning is shown; the
                            // button states are left as they were.
                            showFileWarningMessage();
                        }

                    } else {
                    	
                    	// With no files listed, charts are disabled and both step cursors are
                    	// reset. The presenter button itself is left unchanged here.
                    	chartbutton_Analyzer.setEnabled(false);
                    	stepspanel.getPresenterPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    	stepspanel.getChartsPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
            	}

            }
            @Override
            public void mousePressed(MouseEvent evt){

            	analyzerScreen.getTable().getTable().repaint();
            }
            

        });
        /**To show directory contents have been changed*/
        analyzerScreen.getProgressButton().addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            // Runs on every property change of the progress button, including its enabled changes,
            // so it fires often. It handles a finished analysis only inside the completed branch.
            public void propertyChange(java.beans.PropertyChangeEvent evt) {

                // completed is a one-shot flag; it is cleared before any other work, so each
                // completion is handled once no matter how many property changes follow.
                if (QPCProgressPanel.completed) {

                    QPCProgressPanel.completed = false;
                    analyzerScreen.getTable().getTable().setEnabled(true);

                    // When the file list size differs from the valid files, only the
                    // directory-changed notice is shown. Otherwise the .qr file of the selected
                    // trace decides the presenter button and analysisCompleted.
                    if(analyzerScreen.getFileList().size()>0){
                        if (analyzerScreen.getFileList().size() != QPCTable.getValidFiles().size()) {

                            showDirectory();

                        }else{

                        String temporary=QPCTable.getValidFiles().get(analyzerScreen.getTable().getSelectedTrace());
                        qrFile = new File(temporary.substring(0, temporary.lastIndexOf('.')) + ".qr");
                        
                        if(qrFile.isFile()){
                            presenterButton_Analyzer.setEnabled(true);
                            QPCProgressPanel.analysisCompleted=true;
                            // With a .qr present, the screen's file info is reloaded, after a
                            // directory-changed notice when the cached list size differs.
                            if (analyzerScreen.getCurrentValidFiles().size() != QPCTable.getValidFiles().size()) {

                                analyzerScreen.loadFileInfo();
                                showDirectory();
                            }
                            analyzerScreen.loadFileInfo();
                        }else{
                            presenterButton_Analyzer.setEnabled(false);
                            QPCProgressPanel.analysisCompleted=false;
                        }
                        if (chartbutton_Analyzer.isEnabled()) {
                            stepspanel.getChartsPanel().setCursor(handcursor);
                        }
                        }

                }else{

                    // A completion with no files listed clears analysisCompleted and resets both
                    // step cursors.
                    QPCProgressPanel.analysisCompleted=false;
                    stepspanel.getPresenterPanel().setCursor(defaultcursor);
                    stepspanel.getChartsPanel().setCursor(defaultcursor);
                }

                }
                // This part runs on every property change. When the selected trace exists, the
                // screen's progress state locks or unlocks the table and the load button. While in
                // progress, charts and the presenter are also disabled and analysisCompleted is
                // cleared.
                String tempfile="";
                try{
                tempfile=QPCTable.getValidFiles().get(QPCTable.selectedIndex);
                }catch(Exception e){}
                File temfile=new File(tempfile);
                if(temfile.exists()){
                if (!analyzerScreen.getProgressState()) {
                    
                    analyzerScreen.getTable().getTable().setEnabled(true);
                    analyzerScreen.enableLoadButton(true);
                } else {
                    
                	analyzerScreen.getTable().getTable().setEnabled(false);
                    analyzerScreen.enableLoadButton(false);
                    chartbutton_Analyzer.setEnabled(false);
                    QPCProgressPanel.analysisCompleted=false;
                    presenterButton_Analyzer.setEnabled(false);
                }
                }
            }
        });
        
        // Runs on any property change of the table, including the setEnabled calls made by the
        // other listeners. With files listed and the selected trace present, it derives the
        // presenter state again from the .qr file and enables charts, progress and load. With an
        // empty list it disables everything except the load button.
        analyzerScreen.getTable().getTable().addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
            	
            	if(analyzerScreen.getFileList().size()>0){
            		
            		String tempfile="";
                    try{
                    tempfile=QPCTable.getValidFiles().get(QPCTable.selectedIndex);
                    }catch(Exception e){}
                    File temfile=new File(tempfile);
                    if(temfile.exists()){
                // Starts from the first valid file and switches to selectedIndex only when that
                // index is below the size of the file list.
                String temporary=QPCTable.getValidFiles().get(0);
                if (QPCTable.selectedIndex < analyzerScreen.getFileList().size()) {
                    try{
                    temporary = QPCTable.getValidFiles().get(QPCTable.selectedIndex);
                    }catch(Exception e){}
                }
                
                qrFile = new File(temporary.substring(0, temporary.lastIndexOf('.')) + ".qr");
                
                if(qrFile.isFile()){
                	
                	QPCProgressPanel.analysisCompleted=true;
                	presenterButton_Analyzer.setEnabled(true);
                	stepspanel.getPresenterPanel().setCursor(new Cursor(Cursor.HAND_CURSOR));
                	
                }else{
                	
                	QPCProgressPanel.analysisCompleted=false;
                	presenterButton_Analyzer.setEnabled(false);
                	stepspanel.getPresenterPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                analyzerScreen.getProgressButton().setEnabled(true);
                chartbutton_Analyzer.setEnabled(true);
                stepspanel.getChartsPanel().setCursor(new Cursor(Cursor.HAND_CURSOR));
                analyzerScreen.enableLoadButton(true);
                //Enable storage options for DAS configurations
                String diskType=analyzerScreen.getTable().getDiskType();
                // DAS storage options follow the disk type of the selected row, the same rule used
                // in the mouse-release handler.
                if(diskType!=null && diskType.equalsIgnoreCase(QPCConstants.das))
                {
                    analyzerScreen.enableDASOptions(true);
                }else
                    analyzerScreen.enableDASOptions(false);
               }
            	}else{
            		QPCProgressPanel.analysisCompleted=false;
            		chartbutton_Analyzer.setEnabled(false);
            		presenterButton_Analyzer.setEnabled(false);
            		analyzerScreen.getProgressButton().setEnabled(false);
            		stepspanel.getPresenterPanel().setCursor(defaultcursor);
            		stepspanel.getChartsPanel().setCursor(defaultcursor);
            		analyzerScreen.enableLoadButton(true);
            		analyzerScreen.enableDASOptions(false);
            	}
            }
        });
        
        // Acts only while the progress button is enabled. For a missing trace it shows the warning
        // and, because showFileWarningMessage returns true, puts the screen back into selection
        // mode with charts, presenter and progress disabled. Otherwise the progress state decides
        // between locking the table during a run and unlocking it, with the presenter tied to the
        // .qr file.
        analyzerScreen.getProgressButton().addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent evt){
                if(analyzerScreen.getProgressButton().isEnabled()){
                    String tempfile=""; 
                    try{
                    tempfile=QPCTable.getValidFiles().get(QPCTable.selectedIndex);                   
                    }catch(Exception e){} 
                    File temfile=new File(tempfile);
                    if(!temfile.exists()){
                        if(showFileWarningMessage()){
                            
                            analyzerScreen.enableLoadButton(true);
                            analyzerScreen.getTable().getTable().setEnabled(true);
                            chartbutton_Analyzer.setEnabled(false);
                            presenterButton_Analyzer.setEnabled(false);
                            analyzerScreen.getProgressButton().setEnabled(false);
                        }
                        
                    }else{
                    if(analyzerScreen.getProgressState()){
                        
                        analyzerScreen.getTable().getTable().setEnabled(false);
                        chartbutton_Analyzer.setEnabled(false);
                        presenterButton_Analyzer.setEnabled(false);
                        
                    }else{
                        
                        chartbutton_Analyzer.setEnabled(true);
                        analyzerScreen.getTable().getTable().setEnabled(true);
                        
                        String temporary=QPCTable.getValidFiles().get(QPCTable.selectedIndex);
                        qrFile = new File(temporary.substring(0, temporary.lastIndexOf('.')) + ".qr");
                        if(qrFile.isFile()){

                            presenterButton_Analyzer.setEnabled(true);
                        }else{
                            presenterButton_Analyzer.setEnabled(false);
                        }
                    }
                }
            }
        }    
        });
        
        // DO_NOTHING_ON_CLOSE, set below, leaves closing to this handler. With progresscompleted
        // nonzero the user must confirm, and any answer other than yes keeps the window open. On
        // yes, or when no operation is in progress, the DLL integrator is shut down before the JVM
        // exits with status 0.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
            	//To kill the jvm
        		QPCDLLIntegrator dll=new QPCDLLIntegrator();
            	if(QPCProgressPanel.progresscompleted!=0){
            		
            		int option=JOptionPane.showConfirmDialog(rightPanel,
            				"Operation in progress. Are you sure you want to close the application?");
            		if(option==JOptionPane.YES_OPTION){
            			
            			dll.shutdown();
            			System.exit(0);
            		}
            	}else{
            		
            		dll.shutdown();
            		System.exit(0);
            	}

            }
        });
        
        // Saves the dashboard settings and hides its dialog before asking. Yes exits with status
        // 100, which differs from the 0 of a normal close. Any other answer disposes of the dialog
        // and brings the frame forward.
        dashboard.getButton().addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                
                dashboard.save();
                dashboard.settingsDialog.setVisible(false);
                int result=showConfirmDialog();
                if(result==JOptionPane.YES_OPTION){
                    
                    System.exit(100);
                }else{
                    
                    dashboard.settingsDialog.dispose();
                    bringToFront();
                }         
            }
        });
        
        // The frame stays invisible here; launchSplashScreen passes it to the disclaimer panel.
        // The centring uses the 1019x740 size set before pack, and pack then sizes the frame from
        // the main panel's preferred 1014x708 plus the window decorations.
        setContentPane(mainPanel);
        setIconImage(iconImage);
        setTitle(QPCOEMUtilities.title+ AppVersion.getVersion());
        setFont(qpcFont.getFontSixteen());
        setSize(1019, 740);
        setVisible(false);
        setResizable(false);
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setMaximizedBounds(new Rectangle(1019,740));
        setLocationRelativeTo(null);
        pack();
	} 
    
    
    
    
    /**
     * Returns true after the modal error dialog is closed, so the callers' if
     * (showFileWarningMessage()) branches run whenever a warning is shown.
     */
    public boolean showFileWarningMessage(){
        
            JOptionPane.showMessageDialog(this, "File does not exist", "Error", JOptionPane.ERROR_MESSAGE);
        return true;
        
    }
    
    /**
     * Shown by changeRightPanelToPresenter when the DLL integrator reports that an operation is
     * running.
     */
    public void showChartProgressMessage(){
        
        JOptionPane.showMessageDialog(this, "Chart operation is in progress. Please wait until it completes.");
        
    }
    
    /**
     * Shown when the list of valid files changed size after the directory was loaded.
     */
    public void showDirectory(){
        
        JOptionPane.showMessageDialog(this, "Directory contents changed.Please select the trace file again", "Info", JOptionPane.INFORMATION_MESSAGE);

    }
    
    /**
     * The analyzer's chart button, though hidden, acts as the gate: while it is disabled the call
     * does nothing. On a switch, the steps panel status is updated, the right panel is rebuilt
     * around the analyzer screen, and the static drawcharts flag is set to true.
     */
    public void changeRightPanelToAnalyzer(){
        
        if(chartbutton_Analyzer.isEnabled()){

            stepspanel.updateStatus(QPCConstants.analyzer, 1);
            rightPanel.removeAll();
            rightPanel.add(analyzerScreen,BorderLayout.CENTER);
            // validate lays out the newly added child after removeAll, and repainting mainPanel
            // redraws the swapped area.
            rightPanel.validate();
            mainPanel.repaint();
            QPCPresenterScreen.drawcharts=true;
        }
        
    }
    
    /**
     * Guards apply in order: the selected trace must exist (otherwise warn and disable the
     * presenter, charts, progress and step cursors), no DLL operation may be running, and loading
     * the .qr through the DLL must return 0. Only then are the charts drawn and the presenter
     * screen swapped in.
     */
    public void changeRightPanelToPresenter(){
        
        String temporary ="";
        try{
        temporary=QPCTable.getValidFiles().get(QPCTable.selectedIndex);
        }catch(Exception e){}
        if(!(new File(temporary)).exists()){
            showFileWarningMessage();
            presenterButton_Analyzer.setEnabled(false);
            chartbutton_Analyzer.setEnabled(false);
            analyzerScreen.getProgressButton().setEnabled(false);
            stepspanel.getPresenterPanel().setCursor(defaultcursor);
            stepspanel.getChartsPanel().setCursor(defaultcursor);
            
        }else{
        if(QPCDLLIntegrator.isRunning()){

            showChartProgressMessage();
            return;
        }else{
            
            QPCDLLIntegrator dll=new QPCDLLIntegrator();
            temporary=QPCTable.getValidFiles().get(QPCTable.selectedIndex);
            // A load_file result of 0 counts as success. Any other value clears the running flag,
            // shows the corrupted-file message and disables the presenter button.
            int result=dll.load_file(temporary.substring(0, temporary.lastIndexOf('.')) + ".qr");
            if(result==0){
                dll.close();
            stepspanel.updateStatus(QPCConstants.presenter, 1);

            presenterScreen.drawCharts();

            rightPanel.removeAll();
            rightPanel.add(presenterScreen,BorderLayout.CENTER);
            rightPanel.validate();
            mainPanel.repaint();

            
            }else{
            	
            	QPCDLLIntegrator.running=false;
                JOptionPane.showMessageDialog(this, "Corrupted analyzed file, re-run the analyzer again and verify the recommendations.");
                presenterButton_Analyzer.setEnabled(false);
            }
        }
    }
        
    }
    
    /**
     * Returns the JOptionPane answer. Only the wording depends on whether progresscompleted is
     * nonzero.
     */
    public int showConfirmDialog(){
        
        int option=0;
        
        if(QPCProgressPanel.progresscompleted!=0){

            option=JOptionPane.showConfirmDialog(this, "Operation in progress. Are you sure you want to restart the application?","Restart", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        }else{

            option=JOptionPane.showConfirmDialog(this, "Are you sure you want to restart the application?","Restart", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        }
        return option;
    }
    public void bringToFront(){
        
        this.toFront();
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
    	// Scans every argument for -loglevel followed by a value, and a later occurrence overrides
    	// an earlier one. For example, "-loglevel 5" sets level to 5. A non-numeric value leaves
    	// the previous level in place, and a trailing -loglevel with no value is skipped by the i
    	// + 1 check.
    	for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-loglevel") && (i + 1) < args.length) {
                try {
                	level = Integer.parseInt(args[i + 1]);
                } catch (Exception e) {
                }
            }
        }
        // Frame construction is deferred to the event dispatch thread through the launcher.
        SwingUtilities.invokeLater(launcher);

    }
    
    /**
     * Shows an undecorated 720x550 window centred on the screen size reported by the toolkit, e.g.
     * at (600, 265) on a 1920x1080 screen. It is kept above other windows, and its disclaimer
     * panel receives both the window and the invisible main frame.
     */
    static private void launchSplashScreen() { 
        final JWindow window = new JWindow(); 
        window.getContentPane().add(new QPCDisclaimerPanel(true,mainFrame,window)); 
        window.setSize(720, 550); 

        Dimension screenSize = Toolkit.getDefaultToolkit ().getScreenSize (); 
        int x = window.getSize ().width;
        int y = window.getSize ().height;
        window.setLocation ((screenSize.width - x)/2, (screenSize.height - y)/2);
        
       window.setAlwaysOnTop(true);
        
        window.setVisible(true);
    }  

}
