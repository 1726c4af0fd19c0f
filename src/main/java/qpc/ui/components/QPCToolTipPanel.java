/*
 * Fixed 249×170 tooltip panel that stacks a 35-pixel title bar over a 135-pixel read-only text
 * area, each painting a theme image or, in classic look, a flat classic_blue fill. The font helper
 * must exist before the inner panels are built, since their initComponents read it. Title and text
 * can be replaced through updateTitle and updateToolTipContent; the text starts with a usage hint.
 */
package qpc.ui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import qpc.process.QPCFont;
import qpc.ui.constatnts.QPCColor;

public class QPCToolTipPanel extends JPanel{
    static final long serialVersionUID = 10l;
    private QPCFont font;
    private ToolTipHeader header; 
    private ToolTipContent content;
    public QPCToolTipPanel(){
        initComponents();
    }
    public void initComponents(){
        setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        setPreferredSize(new Dimension(249,170));
         setOpaque(false);
        // Created before the header and content because both read font while building; reversing
        // the order would throw a NullPointerException.
        font=new QPCFont();
        header=new ToolTipHeader();
        content=new ToolTipContent();
        add(header);
        add(content);
        
    }
    class ToolTipHeader extends JPanel{
        
        static final long serialVersionUID = 11l;
        private JLabel title;
        private Image img ;
        public ToolTipHeader(){
            img = new ImageIcon(getClass().getResource("/qpc/theme2/tooltip_header.png")).getImage();
            initComponents();
        }
        
        public void initComponents(){
            // Null layout, so the title is placed only by setBounds at (10, 8).
            setLayout(null);
            setPreferredSize(new Dimension(249,35));
            title=new JLabel("Tool Tip");
            title.setFont(font.getFontFourteen());
            title.setForeground(new Color(255,255,255));
            title.setBounds(10, 8, 100, 25);
            add(title);
        }
        
        public void updateTitle(String text){
            title.setText(text);
        }
        
        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (!QPCLookAndFeel.classic) {
                g.drawImage(img, 0, 0, getWidth(), getHeight(),this);
            } else {
                g.setColor(QPCColor.classic_blue);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        }
    }
    class ToolTipContent extends JPanel{
        
        static final long serialVersionUID = 13l;
        private JTextPane text;
        private Image img;
        public ToolTipContent(){
            img = new ImageIcon(getClass().getResource("/qpc/theme2/tooltip_content.png")).getImage();
            initComponents();
        }
        
        public void initComponents(){
            // Null layout: setBounds decides the text area's place, leaving a 5-pixel margin
            // inside the 249×135 panel, and its preferred size is not used for layout.
            setLayout(null);
            setPreferredSize(new Dimension(249,135));
            setOpaque(false);
            text=new JTextPane();
            text.setPreferredSize(new Dimension(220,120));
            text.setOpaque(false);
            text.setBounds(5,5,239, 125);            
            add(text);
            text.setEditable(false);
            SimpleAttributeSet textFormat = new SimpleAttributeSet();
            // Adds 30% of the line height between lines; passing false merges this into the
            // existing paragraph attributes instead of replacing them.
            StyleConstants.setLineSpacing(textFormat, 0.3f);
            text.setParagraphAttributes(textFormat, false);
            text.setFont(font.getFontTwelve());
            text.setForeground(new Color(244,244,244));
            // Disabling the pane stops focus and selection, and giving the disabled text the same
            // color as the foreground keeps its look unchanged.
            text.setDisabledTextColor(new Color(244,244,244));
            text.setEnabled(false);
            text.setText("Load the profiled data and run the analyzer. Use presenter button to see the summary and work load characteristics.");
        }
        
        public void updateToolTipContent(String content){
            text.setText(content);
        }
        
        @Override
        public void paintComponent(Graphics g){
            super.paintComponent(g);
            if (!QPCLookAndFeel.classic) {
                g.drawImage(img,0,0,getWidth(),getHeight(),this);
            } else {
                g.setColor(QPCColor.classic_blue);
                // Classic look fills all but the bottom 30 pixels, which stay see-through because
                // the panel is not opaque.
                g.fillRect(0, 0, getWidth(), getHeight() - 30);
            }
        }
    }
    
}
