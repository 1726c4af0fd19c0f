/*
 * Builds the results screen shown after an analysis. It paints a stretched background image behind
 * four rows: a status label and clock, a summary box, a chart panel, and three image buttons.
 * drawCharts asks the chart panel for a report once per setting of a static flag and hands that
 * report to the summary box, which shows the recommendation and a clickable contact message. The
 * save button renders the panel into a JPEG and zips it together with any same-named .html and
 * .csv files beside the current input file. The back and charts buttons are exposed through
 * getters so outside code wires their actions, and a Swing timer refreshes the clock every second.
 */
package qpc.ui.screens;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import qpc.json.QPCReport;
import qpc.process.QPCDateTime;
import qpc.process.QPCFont;
import qpc.process.QPCUtilities;
import qpc.process.QPCWebBrowser;
import qpc.ui.components.QPCLookAndFeel;
import qpc.ui.components.QPCSimpleModeChartPanel;
import qpc.ui.components.QPCTable;
import qpc.ui.constatnts.QPCColor;

public class QPCPresenterScreen extends JPanel {
    static final long serialVersionUID = 2L;

    private QPCTable datapanel;
    private SummaryPanel summary;
    private QPCSimpleModeChartPanel chartPanel;
    private JPanel recommendationpanel;
    private JButton analyzer;
    private JButton save;
    private JButton charts;
    private JLabel info;
    private JLabel timestamp;
    private ImageIcon infoIcon;
    private Image img;
    private QPCFont font;
    /**
     * Static, so one flag is shared by every instance; drawCharts clears it, and charts are drawn
     * again only after other code sets it back to true.
     */
    public static boolean drawcharts = true;

    public QPCPresenterScreen() {
        initComponents();
    }

    /**
     * Every component must exist before the GroupLayout groups below reference it, so creation
     * comes first and layout last.
     */
    private void initComponents() {

        this.setPreferredSize(new Dimension(765, 638));

        infoIcon = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "info_icon.png"));
        img = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "right_panel.png")).getImage();

        font = new QPCFont();

        info = new JLabel("Process Completed", infoIcon, SwingConstants.LEFT);

        // Only this second label is kept and laid out, so the status row starts with no text and
        // no icon.
        info = new JLabel("");
        info.setIconTextGap(10);
        info.setFont(font.getFontFourteen());

        timestamp = new JLabel();
        timestamp.setFont(font.getFontTwelve());

        // The classic theme has a light background and gets gray and blue text; the other theme
        // uses a white timestamp on its darker image.
        if (QPCLookAndFeel.classic) {
            timestamp.setForeground(Color.GRAY);
            info.setForeground(QPCColor.classic_blue);
        } else {
            timestamp.setForeground(Color.WHITE);
            info.setForeground(QPCColor.border);
        }

        // The timer started at the end of this method has zero initial delay, so this text is
        // replaced by the timer's own format almost at once.
        timestamp.setText(QPCDateTime.getDateAndTime());

        // The table is created here but not placed in this layout; callers reach it through
        // getDataPanel.
        datapanel = new QPCTable(false);

        // Each button shows an image for its normal, hover and pressed states; the empty border
        // leaves only the image visible.
        analyzer = new JButton();
        analyzer.setIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "back_to_analyzer.png")));
        analyzer.setRolloverIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "back_to_analyzer_hover.png")));
        analyzer.setPressedIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "back_to_analyzer_pressed.png")));
        analyzer.setBorder(BorderFactory.createEmptyBorder());

        save = new JButton();
        save.setIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "save_bt.png")));
        save.setRolloverIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "save_bt_hover.png")));
        save.setPressedIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "save_bt_pressed.png")));
        save.setBorder(BorderFactory.createEmptyBorder());

        charts = new JButton();
        charts.setIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "go_to_charts.png")));
        charts.setRolloverIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "go_to_charts_hover.png")));
        charts.setPressedIcon(new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "go_to_charts_pressed.png")));
        // These preferred sizes act as fixed sizes, because the layout gives each button
        // PREFERRED_SIZE as both minimum and maximum.
        charts.setPreferredSize(new Dimension(80, 26));
        charts.setBorder(BorderFactory.createEmptyBorder());

        analyzer.setPreferredSize(new Dimension(100, 26));
        save.setPreferredSize(new Dimension(58, 26));

        // Only the save button is wired here; the analyzer and charts buttons get their listeners
        // from outside code through the getters.
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                saveAction();
            }
        });

        summary = new SummaryPanel();
        chartPanel = new QPCSimpleModeChartPanel();

        recommendationpanel = new JPanel();
        recommendationpanel.setPreferredSize(new Dimension(0, 0));
        recommendationpanel.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // Horizontally there are 20 px on the left and 25 px on the right. In the button row a gap
        // of at least 463 px can stretch, which pushes the charts button to the right edge with a
        // 9 px inset. The summary and chart panels span the full width. The info label grows from
        // 555 px, and the timestamp stays at a fixed 147 px.
        layout.setHorizontalGroup(layout
        .createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(analyzer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(save, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 463, Short.MAX_VALUE)
                                .addComponent(charts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(9, 9, 9))
                                .addComponent(summary, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(chartPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(info, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
                                        .addGap(18, 18, 18)
                                        .addComponent(timestamp, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)))
                                        .addGap(25, 25, 25)));

        // Vertically the clock row sits at the top, with the summary and chart panels at their
        // preferred heights below it. A stretchable gap of at least 172 px then keeps the three
        // buttons, aligned on their bottom edges, at the foot of the panel.
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(timestamp)
                                .addComponent(info))
                                .addGap(20, 20, 20)
                                .addComponent(summary, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(chartPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 172,Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(charts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(analyzer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(save, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap()));

        // The pattern gives an abbreviated month, a two-digit day, a comma with a space on each
        // side, a four-digit year and 24-hour time with seconds.
        final SimpleDateFormat timeFormat = new SimpleDateFormat("MMM dd , yyyy HH:mm:ss");
        final ActionListener clockListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Date dt = new Date();
                String time = timeFormat.format(dt);
                timestamp.setText(time);
            }
        };
        // A javax.swing.Timer fires on the event dispatch thread, so updating the label from its
        // listener follows Swing's threading rule.
        final Timer t = new Timer(1000, clockListener);
        t.setInitialDelay(0);
        t.start();
    }

    /**
     * Passes this whole screen, so the saved image shows everything the user currently sees.
     */
    public void saveAction() {
        getScreenShot(this);
    }

    public JButton getChartButton() {
        return charts;
    }

    public QPCTable getDataPanel() {
        return datapanel;
    }

    /**
     * super.paintComponent is not called; the image is stretched to the current width and height,
     * so it covers the whole background before the children are painted.
     */
    public void paintComponent(Graphics g) {
        g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
    }

    public JButton getAnalyzerButton() {
        return analyzer;
    }

    /**
     * The first call clears the flag, asks the chart panel to draw and return its report, and
     * passes that report to the summary box. Any later call does nothing until the flag is set
     * again.
     */
    public void drawCharts() {
        if (drawcharts) {
            drawcharts = false;
                QPCReport report = chartPanel.drawCharts();
                summary.loadInfo(report);	
        }
    }

    /**
     * Summary box placed under the clock row: a recommendation pane and a contact pane positioned
     * by hand over a themed background image.
     */
    class SummaryPanel extends JPanel {

        static final long serialVersionUID = 1326457850L;
        private JTextPane text;
        private JLabel link;
        private JTextPane contact;
        private QPCFont font;
        private Image img;
        private Image header;
        private QPCUtilities utilities;

        /**
         * loadInfo chooses between this message and the next one. The anchor in each message makes
         * the contact pane fire a hyperlink event.
         */
        private final String saveAndContact =   "<html><body><b><font size=\"4\" face=\"calibri\" color=\"gray\">Save the results and contact your &nbsp;&#160;<FONT face=\"calibri\" color=\"#f48022 \" size=\"4\" ><a href=\"http://www.acme.example/contact-sales\">Acme Sales</a></FONT>&nbsp;&#160;Representative to learn more about the Nytro Products.</font></b></body></html>";
        private final String contactOnly =   "<html><body><b><font size=\"4\" face=\"calibri\" color=\"gray\">Contact your &nbsp;&#160;<FONT face=\"calibri\" color=\"#f48022 \" size=\"4\" ><a href=\"http://www.acme.example/contact-sales\">Acme Sales</a></FONT>&nbsp;&#160;Representative to learn more about the Nytro Products.</font></b></body></html>";
        private final String recaptureOrContact =   "<html><body><b><font size=\"4\" face=\"calibri\" color=\"gray\">Please re-capture longer trace for analysis or contact your &nbsp;&#160;<FONT face=\"calibri\" color=\"#f48022 \" size=\"4\" ><a href=\"http://www.acme.example/contact-sales\">Acme Sales</a></FONT>&nbsp;&#160;Representative to learn more about the Nytro Products.</font></b></body></html>";
		
        public SummaryPanel() {
            initComponents();
        }

        public void initComponents() {
            utilities=new QPCUtilities();
            this.setPreferredSize(new Dimension(720, 185));
            // With a null layout each child must receive explicit bounds: the recommendation pane
            // sits at y 45 and the contact pane at y 140, inside the 720 by 185 preferred size.
            this.setLayout(null);
            this.setOpaque(false);
            font = new QPCFont();

            // The header image is loaded only for the non-classic theme, and paintComponent draws
            // it only in that same branch, so the null header in the classic theme is never drawn.
            if (QPCLookAndFeel.classic) {
                img = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "summary_grid_bg.png")).getImage();
            } else {
                img = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "recommendation_grid_bg.png")).getImage();
                header = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "summary_header.png")).getImage();
            }

            text = new JTextPane();
            text.setPreferredSize(new Dimension(700, 100));
            text.setOpaque(false);
            text.setBounds(20, 45, 700, 80);
            // One attribute set gives both text panes the same extra line spacing.
            SimpleAttributeSet attrs = new SimpleAttributeSet();	
            StyleConstants.setLineSpacing(attrs, 0.2f);	
            text.setParagraphAttributes(attrs,false);
            add(text);	

            link = new JLabel("<html><a href>Acme Nytro XD</a></html>");
            link.setBounds(600, 20, 100, 15);
            link.setFont(font.getFontFourteen());
            link.setForeground(QPCColor.text_sky_blue);
            link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            contact = new JTextPane();
            // HTML content lets the message's anchor render as a link. A JEditorPane only fires
            // hyperlink events while it is not editable, which is why setEditable(false) is needed
            // for the listener below.
            contact.setContentType("text/html");
            contact.setFont(font.getFontFourteen());
            contact.setEditable(false);
            contact.setForeground(new Color(164, 213, 255));
            contact.setBounds(20, 140, 700, 50);
            contact.setOpaque(false);
            // This second call replaces the color set a few lines above; colors written in the
            // message markup override both.
            contact.setForeground(Color.WHITE);
            contact.setParagraphAttributes(attrs,false);
            add(contact);

            contact.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    // Only a click (ACTIVATED) opens the browser; hover enter and exit events are
                    // ignored.
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

                        QPCWebBrowser.openURL(e.getURL().toString());
                    }
                }
            });

            // The content type must be HTML before loadInfo calls setText, or the markup would be
            // shown as literal text.
            text.setContentType("text/html");
            text.setFont(font.getFontFourteen());
            text.setForeground(Color.WHITE);
            text.setEditable(false);
            text.setFont(font.getFontFourteen());
            text.setForeground(new Color(164, 213, 255));

            text.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

                        QPCWebBrowser.openURL(e.getURL().toString());
                    }
                }
            });
        }

        /**
         * The recommendation is wrapped in bold size-5 markup: black on the classic background,
         * white on the other. The recommendation is inserted as it is, so any markup inside it is
         * rendered too. The save prompt appears only when the improvement is above zero and expert
         * mode is on; an improvement of 0 or below, or non-expert mode, shows the plain contact
         * message.
         */
        public void loadInfo(QPCReport report) {

            if (QPCLookAndFeel.classic) {
                text.setText("<html><body><b><font size=\"5\" face=\"calibri\" color=\"black\">"+report.getRecommendation()+"</font></b></body></html>");
            } else {
                text.setText("<html><body><b><font size=\"5\" face=\"calibri\" color=\"white\">"+report.getRecommendation()+"</font></b></body></html>");
            }

            contact.setVisible(true);

            if (report.getImprovement() >0 && QPCSimpleMain.expert) {		
                contact.setText(saveAndContact);
            } else {
                contact.setText(contactOnly);
            }
        }

        /**
         * The classic background stretches over the whole panel. Otherwise the background starts
         * at y 15 and is 170 px tall, which leaves a top strip where the header is drawn at (10,
         * 0) in its natural size.
         */
        @Override
        public void paintComponent(Graphics g) {

            if (QPCLookAndFeel.classic) {
                g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
            } else {
                g.drawImage(img, 0, 15, getWidth(), 170, this);
                g.drawImage(header, 10, 0, header.getWidth(this), header.getHeight(this), this);
            }
        }
    }

    /**
     * Suggests a zip name taken from the current input file and shows a save dialog. After
     * approval it renders the panel to a JPEG and writes that image, then any matching .html and
     * .csv files, as entries of the chosen zip.
     */
    public void getScreenShot(JPanel panel) {

        File file = new File(".");
        
        JFileChooser chooser = new JFileChooser(file);

        // The current input path comes from QPCTable's static file list at currentIndex, with
        // backslashes turned into forward slashes. The suggested name drops the extension and adds
        // .zip, so "C:/traces/run1.bin" becomes "C:/traces/run1.zip". A path with no dot makes
        // substring throw.
        String currentfilepath=QPCTable.getValidFiles().get(QPCTable.currentIndex);
        currentfilepath=currentfilepath.replace("\\", "/");
        String file_name=currentfilepath.substring(0,currentfilepath.lastIndexOf('.'));
        file_name=file_name.replace("\\", "/");
        File f = new File(file_name+".zip");

        // The filter only adds a choice to the dialog; whatever name the user types is used as it
        // is, and .zip is not appended.
        chooser.addChoosableFileFilter(new ZipSaveFilter());
        chooser.setSelectedFile(f);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            f = chooser.getSelectedFile();
            // Only the top-left 765 by 600 pixels are captured, so any part of the panel below 600
            // px is cut off. paint also renders the child components into the image.
            BufferedImage bi = new BufferedImage(765, 600, BufferedImage.TYPE_INT_RGB);
            panel.paint(bi.getGraphics());

            currentfilepath=currentfilepath.replace("\\", "/");


            // Keeps the file name without its folder but with its trailing dot. For example,
            // "C:/traces/run1.bin" gives "run1.", and the entries become run1.jpeg, run1.html and
            // run1.csv.
            String imfile_name=currentfilepath.substring(currentfilepath.lastIndexOf("/")+1,currentfilepath.lastIndexOf(".")+1);
            File image = null;
            ZipOutputStream out = null;
            BufferedInputStream origin = null;
            try {

                // the image waits in a temporary file, not beside the user's own files
                image = File.createTempFile("qpc", ".jpeg");
                // TYPE_INT_RGB has no alpha channel, which suits the JPEG writer.
                ImageIO.write(bi, "jpeg", image);
                out = new ZipOutputStream(new BufferedOutputStream(
                        new FileOutputStream(f)));
                // One 1000-byte buffer serves all three copies; each loop writes only the count
                // actually read, so a short final read adds no stale bytes.
                byte data[] = new byte[1000];
                int count;

                origin = new BufferedInputStream(new FileInputStream(image), 1000);
                ZipEntry entry = new ZipEntry(imfile_name+"jpeg");
                out.putNextEntry(entry);

                while ((count = origin.read(data, 0, 1000)) != -1) {
                    out.write(data, 0, count);
                }
                out.closeEntry();
                origin.close();


                // The HTML report is looked for beside the input file under the same base name.
                // Its entry is added only if a regular file exists there; otherwise the zip holds
                // just the image and perhaps the CSV.
                String csvpath = currentfilepath.substring(0,currentfilepath.lastIndexOf(".")) + ".html";
                File fileObject = new File(csvpath);
                if (fileObject.isFile()) {

                    origin = new BufferedInputStream(new FileInputStream(csvpath), 1000);
                    entry = new ZipEntry(imfile_name+ "html");
                    out.putNextEntry(entry);

                    while ((count = origin.read(data, 0, 1000)) != -1) {
                        out.write(data, 0, count);
                    }
                    out.closeEntry();
                    origin.close(); 
                } 

                out.flush();

                //            csv

                csvpath = csvpath.substring(0,csvpath.lastIndexOf(".")) + ".csv";
                // The CSV path is built from the HTML path by swapping its extension, so it also
                // points beside the input file.
                fileObject = new File(csvpath);
                if (fileObject.isFile()) {

                    origin = new BufferedInputStream(new FileInputStream(csvpath), 1000);
                    entry = new ZipEntry(imfile_name+ "csv");
                    out.putNextEntry(entry);

                    while ((count = origin.read(data, 0, 1000)) != -1) {
                        out.write(data, 0, count);
                    }
                    out.closeEntry();
                    origin.close(); 
                }
                out.flush();
                // Closing the stream writes the zip's central directory; a zip without it cannot
                // be opened.
                out.close();
            }catch(Exception e){
                // Any failure in the try block, including I/O and path errors, ends in this single
                // message naming the chosen path.
                JOptionPane.showMessageDialog(this, "Unable to save " + f.getPath());
            } finally {
                // Streams already closed on the normal path are closed again here; an IOException
                // at this point is ignored so the temp file cleanup still runs.
                try {
                    if (origin != null) origin.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                }
                // The temporary JPEG is deleted whether or not the zip was written.
                if (image != null) image.delete();
            }
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            repaint();
        }		
    }

    /**
     * Dialog filter: directories pass so the user can browse into them, and files pass only if
     * their name ends in exactly ".zip" or ".ZIP"; other spellings such as ".Zip" are hidden.
     */
    class ZipSaveFilter extends FileFilter {

        public boolean accept(File pathname) {

            if (pathname.isDirectory()) {
                return true;
            }
            String filename = pathname.getName();
            return (filename.endsWith(".zip") || filename.endsWith(".ZIP"));
        }

        public String getDescription() {
            return ("*.zip,*.ZIP");
        }
    }
}
