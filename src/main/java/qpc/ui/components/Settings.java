/*
 * Builds a settings panel with a theme page and a cache page, each laid out with absolute bounds
 * over a shared background image. The theme page lists two theme names in a combo box, with the
 * active one chosen by QPCLookAndFeel.classic, and its Apply button passes the chosen name to
 * QPCLookAndFeel.saveMode. The cache page holds three numeric fields. These are checked on focus
 * loss and by validateValues before its Apply button sends the numbers to a QPCDLLIntegrator and
 * hides QPCDashBoardPanel.settingsDialog. QPCSimpleMain.expert decides at build time whether the
 * cache page appears as a second tab, and two window-wide key bindings later add or remove that
 * tab, or show or hide the two internal-command rows in expert mode.
 */
package qpc.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import qpc.json.QPCOEMUtilities;
import qpc.process.QPCDLLIntegrator;
import qpc.process.QPCFont;
import qpc.process.QPCUtilities;
import qpc.ui.screens.QPCSimpleMain;

public class Settings extends JPanel {

    /**
     * Supplies the twelve- and fourteen-point fonts used by the labels, fields and buttons.
     */
    private QPCFont font;
    /**
     * Theme page; it is shown in every layout, either alone or as the first tab.
     */
    private JPanel theme;
    /**
     * Cache page; it appears only as the second tab of the tabbed pane.
     */
    private JPanel cachesettings;

    /**
     * Cache-size row: caption, an error label that validateValues shows or hides, and the editable
     * field, which starts at "0".
     */
    private JLabel cachesize;
    private JLabel invalidcache;
    private JTextField cachevalue;

    /**
     * First internal-command row, built and validated the same way as the cache-size row.
     */
    private JLabel param1;
    private JLabel invalidparam1;
    private JTextField param1value;

    private JLabel internalparam2;
    private JLabel invalidparam2;
    private JTextField internalparam2value;
    
    /**
     * The first button saves the theme choice, and the second sends the cache page values.
     */
    private JButton apply;
    private JButton applycache;
    /**
     * Starts empty; the cache Apply handler sets its colour to success or invalid.
     */
    private JLabel result;
    private JTextPane text;
    /**
     * Index 0 always holds theme2 and index 1 holds theme1, whichever is current; savemode and
     * getMode depend on that order.
     */
    private JComboBox cb;
    
    /**
     * Background drawn by every SettingsPanel, scaled to the panel size.
     */
    private Image img;
    private ImageIcon themeicon;
    private ImageIcon cacheicon;
    
    /**
     * Last cache size applied; invalid cache input reverts to it, and being static it is shared by
     * every Settings instance.
     */
    private static int cacheval=0;
             
    private QPCUtilities qpc;
    
    private static final Color invalid = new Color(255, 128, 64);
    private static final Color success = new Color(0, 255, 0);
    private static final Color textcolor = new Color(255, 255, 255);
    
      /**
       * Accepts one to nine digits only, so a match is at most 999999999 and fits an int; "12"
       * passes, while "-1", "" and "1234567890" fail.
       */
      private final  String integerValidator = "^[0-9]{1,9}$" ;
      private final  String param2validator = "[0]*" ;
      private final  String logvalidator = "^[01234]{1}$" ;

    /**
     * Rebuilt on each addConfigurationAlso call, so earlier tab panes are discarded.
     */
    private JTabbedPane tabs;
    
    public Settings() {
        initComponents();
    }
    
    /**
     * Called once from the constructor. It builds both pages, attaches the listeners and key
     * bindings, and picks the initial layout, then hides the internal-command rows as its last
     * step.
     */
    public void initComponents() {
    
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(400, 300));
        
        // Resolved through the class loader relative to QPCLookAndFeel.imagelocation; img is
        // shared by both pages via SettingsPanel.paintComponent.
        img = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "settingsBg.png")).getImage();
        themeicon = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "ThemeIcon.PNG"));
        cacheicon = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "CacheIcon.PNG"));
        
        font = new QPCFont();
        qpc = new QPCUtilities();
        
        theme = new SettingsPanel();
        cachesettings = new SettingsPanel();
        text = new JTextPane();
        // SettingsPanel has a null layout, so setBounds decides placement and size; the preferred
        // size alone would not place the pane.
        text.setPreferredSize(new Dimension(320,30));
        text.setOpaque(false);
        text.setBounds(40, 40, 320, 30);
        theme.add(text);
        text.setEditable(false);
        // Passing false to setParagraphAttributes merges the 0.3 line spacing into the existing
        // attributes instead of replacing them.
        SimpleAttributeSet att = new SimpleAttributeSet();
        StyleConstants.setLineSpacing(att, 0.3f);
        text.setParagraphAttributes(att, false);
        text.setFont(font.getFontTwelve());
        
               
        cb = new JComboBox();
        // The "(Current)" suffix marks the active theme; for example, classic puts "(Current)" on
        // theme1 at index 1.
        if (QPCLookAndFeel.classic) {
            cb.addItem(QPCOEMUtilities.theme2);
            cb.addItem(QPCOEMUtilities.theme1 + "(Current)");            
        } else {
            cb.addItem(QPCOEMUtilities.theme2 + "(Current)");
            cb.addItem(QPCOEMUtilities.theme1);                 
        }
        cb.setFont(font.getFontFourteen());
        cb.setBounds(125, 100, 150, 30);
        theme.add(cb);
        
        // A combo box selects its first added item by default. Together with this call, the
        // preselected entry is the one not marked Current: index 0 when classic, index 1
        // otherwise.
        if (!QPCLookAndFeel.classic) {
            text.setForeground(new Color(244,244,244));
            cb.setSelectedIndex(1);
        }
        
        text.setText("Select the theme and restart the application");
        
        cachesize = new JLabel("Custom Cache Size(GB)");
        cachesize.setFont(font.getFontFourteen());
        cachesize.setForeground(textcolor);
        cachesize.setBounds(25, 30, 170, 25);
        cachesettings.add(cachesize);
        
        cachevalue = new JTextField("0");
        cachevalue.setOpaque(false);
        cachevalue.setFont(font.getFontFourteen());
        cachevalue.setBounds(200, 28, 175, 25);
        cachesettings.add(cachevalue);
        
        invalidcache = new JLabel("Invalid Catche Size");
        invalidcache.setFont(font.getFontTwelve());
        invalidcache.setForeground(invalid);
        invalidcache.setBounds(200, 50, 175, 15);
        invalidcache.setVisible(false);
        cachesettings.add(invalidcache);
        
        // On focus loss, text that fails the pattern reverts to cacheval. Valid text hides the
        // error label and enables applycache once all three fields pass validateValues.
        cachevalue.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (!cachevalue.getText().matches(integerValidator)) {

                    cachevalue.setText(String.valueOf(cacheval));
                    
                }else{
                    
                    invalidcache.setVisible(false);
                    if(validateValues())
                        applycache.setEnabled(true);
                    
                }
                
            }
            
            // Moves the selection start to the beginning of the text when the field gains focus.
            public void focusGained(FocusEvent e) {
                cachevalue.setSelectionStart(0);
            }

        });
        
        param1 = new JLabel("Internal Command 1");
        param1.setFont(font.getFontFourteen());
        param1.setForeground(textcolor);
        param1.setBounds(25, 75, 150, 25);
        cachesettings.add(param1);
        
        param1value = new JTextField("0");
        param1value.setOpaque(false);
        param1value.setFont(font.getFontFourteen());
        param1value.setBounds(200, 73, 175, 25);
        cachesettings.add(param1value);
        
        invalidparam1 = new JLabel("Invalid Value");
        invalidparam1.setFont(font.getFontTwelve());
        invalidparam1.setForeground(invalid);
        invalidparam1.setBounds(200, 95, 175, 15);
        invalidparam1.setVisible(false);
        cachesettings.add(invalidparam1);
        
        // Unlike the cache field, invalid input here reverts to "0", not to a previously applied
        // value.
        param1value.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (!param1value.getText().matches(integerValidator)) {

                    param1value.setText("0");
                    
                }else{
                    
                    invalidparam1.setVisible(false);
                    if(validateValues())
                        applycache.setEnabled(true);
                    
                }
                
            }
            
            public void focusGained(FocusEvent e) {
                param1value.setSelectionStart(0);
            }
           
        });
        
        internalparam2 = new JLabel("Internal Command 2");
        internalparam2.setFont(font.getFontFourteen());
        internalparam2.setForeground(textcolor);
        internalparam2.setBounds(25, 120, 175, 25);
        cachesettings.add(internalparam2);
        
        internalparam2value = new JTextField("0");
        internalparam2value.setOpaque(false);
        internalparam2value.setBounds(200, 118, 175, 25);
        internalparam2value.setFont(font.getFontFourteen());
        cachesettings.add(internalparam2value);
        
        invalidparam2 = new JLabel("Invalid Value");
        invalidparam2.setFont(font.getFontTwelve());
        invalidparam2.setForeground(invalid);
        invalidparam2.setBounds(200, 140, 175, 15);
        invalidparam2.setVisible(false);
        cachesettings.add(invalidparam2);
        
        // Same focus handling as the first command field: invalid text becomes "0", and valid text
        // may enable applycache.
        internalparam2value.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                
                if (!internalparam2value.getText().matches(integerValidator)) {

                    internalparam2value.setText("0");
                                        
                }else{
                    
                    invalidparam2.setVisible(false);
                    if(validateValues())
                        applycache.setEnabled(true);
                    
                }
                
            }
            
            public void focusGained(FocusEvent e) {
                internalparam2value.setSelectionStart(0);
            }
            
        });
        
        apply = new JButton("Apply");
        apply.setFont(font.getFontFourteen());
        apply.setBounds(150, 200, 100, 20);
        apply.setBorder(BorderFactory.createEmptyBorder());
        theme.add(apply);
        
        applycache = new JButton("Apply");
        applycache.setFont(font.getFontFourteen());
        applycache.setBounds(125, 200, 100, 20);
        applycache.setBorder(BorderFactory.createEmptyBorder());
        cachesettings.add(applycache);
        
        result = new JLabel("");
        result.setFont(font.getFontTwelve());
        result.setBounds(50, 225, 300, 15);
        result.setHorizontalAlignment(SwingConstants.CENTER);
        cachesettings.add(result);
        
        // In classic mode the captions also turn black; otherwise they keep the white textcolor
        // and only the see-through fields turn black.
        if (QPCLookAndFeel.classic) {
            param1value.setForeground(Color.BLACK);
            cachesize.setForeground(Color.BLACK);
            cachevalue.setForeground(Color.BLACK);
            internalparam2.setForeground(Color.BLACK);
            internalparam2value.setForeground(Color.BLACK);
            param1.setForeground(Color.BLACK);
        } else {
            param1value.setForeground(Color.BLACK);
            cachevalue.setForeground(Color.BLACK);
            internalparam2value.setForeground(Color.BLACK);
        }
        
        // The handler re-runs validateValues and sends nothing if any field fails. Init parameters
        // are sent before the cache size, and a parse failure skips both calls and keeps the old
        // cacheval. The dialog is hidden on success and on parse failure alike.
        applycache.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                if (validateValues()) {
                    try {
                        QPCDLLIntegrator dll = new QPCDLLIntegrator();
                        dll.setInitParameters(Integer.parseInt(param1value.getText()),
                                Integer.parseInt(internalparam2value.getText()));
                        cacheval = Integer.parseInt(cachevalue.getText());
                        dll.setCacheSize(cacheval);
                        
                        // On success, the two command fields are cleared back to "0", and only the
                        // cache size stays shown.
                        param1value.setText("0");
                        internalparam2value.setText("0");
                        result.setForeground(success);
                    } catch (NumberFormatException ex) {
                        result.setForeground(invalid);
                    }
                    // Rewrites the cache field in its parsed form; for example, "007" is stored as
                    // 7 and displayed as "7".
                    cachevalue.setText(String.valueOf(cacheval));
                    QPCDashBoardPanel.settingsDialog.setVisible(false);
                }
            }
        
        });
        
        // These are application-wide look-and-feel defaults, so they also reach tabbed panes
        // created later elsewhere, and they must be set before tabs is built here.
        UIManager.getDefaults().put("TabbedPane.contentBorderInsets", new Insets(0, 0, 0, 0));
        UIManager.getDefaults().put("TabbedPane.tabsOverlapBorder", true);
        
        // Without expert mode the cache page is added as a tab. In expert mode the tab already
        // exists, so only the internal-command rows are shown.
        AbstractAction addallaction = new AbstractAction("ADD ALL") {
            public void actionPerformed(ActionEvent e) {
                if(!QPCSimpleMain.expert){
                    addConfigurationAlso();
                }else{
                    showorhideInternalParams(true);
                }
            }
            
        };
        
        // Reverse of the ADD ALL action: it drops the cache tab, or in expert mode hides the
        // command rows.
        AbstractAction removeconfiguration = new AbstractAction("REMOVE CONFIG") {
            public void actionPerformed(ActionEvent e) {
                if(!QPCSimpleMain.expert)
                    removeConfiguration();
                else
                    showorhideInternalParams(false);
            }
            
        };
        
        // Hidden shortcuts: Ctrl+Shift+S shows the extra settings, Ctrl+Shift+H hides them
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
        KeyStroke key2 = KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
        
        // The action names must match the strings bound in the input map. WHEN_IN_FOCUSED_WINDOW
        // fires the keys while any component in this window has focus.
        this.getActionMap().put("ADD ALL", addallaction);
        this.getActionMap().put("REMOVE CONFIG", removeconfiguration);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, "ADD ALL");
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key2, "REMOVE CONFIG");
        
        // Same tab construction as addConfigurationAlso. setTabComponentAt replaces the first
        // tab's header with a plain icon label.
        if(QPCSimpleMain.expert){
            tabs = new JTabbedPane();
            tabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
            tabs.addTab("", themeicon, theme);
            tabs.addTab("", cacheicon, cachesettings);
            tabs.setBackgroundAt(0, Color.BLUE);
            tabs.setTabComponentAt(0, new JLabel(themeicon));
            add(tabs);
        }else{
            add(theme);
        }
        
        apply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                savemode();
            }
            
        });
        
        // Applies in every mode, so the cache page first shows only the cache-size row until ADD
        // ALL in expert mode.
        showorhideInternalParams(false);
        
    }
    
    /**
     * removeAll drops whatever is shown, whether the theme page or an earlier tab pane. validate
     * and repaint are needed because the hierarchy changes after the panel is already displayed.
     */
    public void addConfigurationAlso(){
        removeAll();
        tabs = new JTabbedPane();
        tabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        tabs.addTab("", themeicon, theme);
        tabs.addTab("", cacheicon, cachesettings);
        tabs.setBackgroundAt(0, Color.BLUE);
        tabs.setTabComponentAt(0, new JLabel(themeicon));
        add(tabs);
        validate();
        repaint();
    }
    
    /**
     * The cache page keeps its field values while detached, so adding the tab again shows them
     * unchanged.
     */
    public void removeConfiguration(){
        removeAll();
        add(theme);
        validate();
        repaint();
    }
    
    /**
     * Toggles only the captions and fields of the two command rows, not their error labels.
     */
    public void showorhideInternalParams(boolean enable){
        param1.setVisible(enable);
        param1value.setVisible(enable);
        internalparam2.setVisible(enable);
        internalparam2value.setVisible(enable);
        validate();
        repaint();
    }
    
    /**
     * Locks the cache field while QPCProgressPanel.progresscompleted is nonzero; a value of 0
     * makes it editable again.
     */
    public void enableorDisableCache(){
        if(QPCProgressPanel.progresscompleted!=0)
            cachevalue.setEnabled(false);
        else
            cachevalue.setEnabled(true);
    }
    
    /**
     * Exposes the theme Apply button so callers can attach their own listeners alongside savemode.
     */
    public JButton getButton() {
        return apply;
    }
    
    /**
     * Maps the combo index to a bare theme name without the "(Current)" suffix: 0 gives theme2,
     * and any other index gives theme1.
     */
    public void savemode() {
        String theme = "";
        if (cb.getSelectedIndex() == 0) {
            theme = QPCOEMUtilities.theme2;
        } else {
            theme = QPCOEMUtilities.theme1;
        }
        
        QPCLookAndFeel.saveMode(theme);
        
    }
    
    /**
     * Same index-to-name mapping as savemode, but without saving anything.
     */
    public String getMode() {
        String theme = "";
        if (cb.getSelectedIndex() == 0) {
            theme = QPCOEMUtilities.theme2;
        } else {
            theme = QPCOEMUtilities.theme1;
        }
        return theme;
    }
    
    /**
     * Non-static inner class so paintComponent can reach the outer img; the null layout is what
     * lets the outer setBounds calls place children.
     */
    class SettingsPanel extends JPanel {
        public SettingsPanel() {
            initComponents();
        }

        public void initComponents() {
            setLayout(null);
            setPreferredSize(new Dimension(400, 300));
        }

        /**
         * Draws img stretched to the current size without calling super, so no default background
         * fill is painted beneath it; children are painted afterwards as usual.
         */
        public void paintComponent(Graphics g) {
            g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
        }
    }
    
    /**
     * Delegates unchanged to the deprecated Component.hide.
     */
    @Override
    public void hide() {
        super.hide();
    }
    
    /**
     * Checks all three fields without stopping early, so every error label is updated in one call.
     * For example, cache "abc", command 1 "5" and command 2 "" show two error labels and return
     * false.
     */
    public boolean validateValues() {
        boolean valid = true;
        if (!cachevalue.getText().matches(integerValidator)) {
            invalidcache.setVisible(true);
            valid = false;
        } else {
            try {
                Integer.parseInt(cachevalue.getText());
            } catch (Exception ex) {
                invalidcache.setVisible(true);
                valid = false;
            }

            invalidcache.setVisible(false);
        }

        if (!param1value.getText().matches(integerValidator)) {
            invalidparam1.setVisible(true);
            valid = false;
        } else {
            invalidparam1.setVisible(false);
        }

        if (!internalparam2value.getText().matches(integerValidator)) {
            invalidparam2.setVisible(true);
            valid = false;
        } else {
            invalidparam2.setVisible(false);
        }
        
        return valid;
    }
}
