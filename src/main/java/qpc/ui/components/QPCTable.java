/*
 * Shows trace file metadata in a six-column Swing table inside a transparent scroll pane, painting
 * its own 30-pixel row backgrounds either as a classic image look or as flat theme colors.
 * loadFileInfo clears the rows and the parallel fileSize and disk lists, asks QPCDLLIntegrator to
 * load each path, and appends a row through displayData for each path it accepts. In the analyzer
 * view every path whose load returns 0 becomes a row; otherwise only the path at the requested
 * index is shown. The static selectedIndex ties the chosen row to getDiskType, and the static
 * validfiles list holds the accepted paths in row order.
 */
package qpc.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import qpc.process.QPCDLLIntegrator;
import qpc.process.QPCFont;
import qpc.process.TableFileHeader;
import qpc.ui.constatnts.QPCColor;

public class QPCTable extends javax.swing.JPanel {

    static final long serialVersionUID = 9l;
    private final Object[] columnNames = {"Name", "Creation Time", "Trace Duration", "Description", "Analysis Time", "Storage Type"};
    private QPCFont font;
    private Image img, classicSelected;
    private Icon tablesep;
    private JScrollPane pane;
    private boolean analyzerScreen;
    /**
     * Replaced on each analyzer load and shared by all instances; entry i is the path shown in row
     * i.
     */
    private static List<String> validfiles = new ArrayList<>();
    /**
     * Written by loadFileInfo and getSelectedTrace; getDiskType uses it as the index into disk.
     */
    public static int selectedIndex;
    public static String selectedPath;
    public static int currentIndex = 0;
    /**
     * Top y of the highlight band, recomputed on every paint as selected row × 30; with no
     * selection getSelectedRow gives -1, so the band starts at -30, above the visible area.
     */
    private int drawx;
    /**
     * True only while loadFileInfo rebuilds the rows.
     */
    public static boolean loading = false;
    /**
     * fileSize and disk run parallel to the rows: entry i comes from row i's fileinfo[6] and
     * fileinfo[5], and both are reset together with the rows.
     */
    private List<String> fileSize = new ArrayList<>();
    private List<String> disk = new ArrayList<>();
    
    public QPCTable(boolean analyzerScreen) {
        this.analyzerScreen = analyzerScreen;
        initComponents();
    }

    /**
     * The cell renderers are made transparent so the backgrounds painted in paintComponent show
     * through under the text.
     */
    private JTable dataTable = new JTable(0, 6) {
        static final long serialVersionUID = 19L;

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
            Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(false);
                ((JComponent) c).setToolTipText((String) (getValueAt(rowIndex, vColIndex)));
                // Column 3 (Description) adds the file size of the same row to its tooltip; if
                // fileSize has no entry for the row, the exception is ignored and the plain value
                // stays as the tooltip.
                if(vColIndex==3) {
                    try {
                        ((JComponent) c).setToolTipText("<html>" + (String) (getValueAt(rowIndex, vColIndex)) + "<br>"+"FileSize:" + fileSize.get(rowIndex)+"</html>");
                    } catch(Exception e) {
                    
                    }
                
                }
               
               
            }
            // The cast fails for any component that is not a JTextField, and the exception is
            // ignored, so only text field components are made read-only.
            try {
                ((JTextField)c).setEditable(false);
            } catch(Exception e) {
            
            }
            return c;
        }

        @Override
        public void paintComponent(Graphics g) {
            // Rows are 30 pixels high, so selected row 2 is highlighted from y = 60.
            drawx = getSelectedRow() * 30;
            if (QPCLookAndFeel.classic) {
                // Each row gets a 29-pixel image band and a 1-pixel white line under it; for row 1
                // the image covers y 30 to 58 and the line sits at y 59.
                for (int i = 0; i < getRowCount(); i++) {
                    g.drawImage(img, 0, i * 30, getWidth(), 29, null);
                    g.setColor(Color.WHITE);
                    g.fillRect(0, i * 30 + 29, getWidth(), 1);
                }
                // The highlight is drawn only on the analyzer screen, the one mode where
                // loadFileInfo leaves row selection enabled.
                if (analyzerScreen) {
                    g.drawImage(classicSelected, 0, drawx, getWidth(), 30, null);
                }
            } else {
                for (int i = 0; i < getRowCount(); i++) {  // painting the cell background
                    g.setColor(QPCColor.table_background);
                    g.fillRect(0, i * 30, getWidth(), 29);

                    g.setColor(QPCColor.table_separator);
                    g.fillRect(0, i * 30 + 29, getWidth(), 1);
                }
                if (analyzerScreen) {
                    g.setColor(QPCColor.table_highlight);
                    g.fillRect(0, drawx, getWidth(), 30);
                }
            }
            // The superclass paints last so the cell text lands on top of the custom backgrounds.
            super.paintComponent(g);
        }
    };
    
    /**
     * Starts empty with the six column names; cells are never editable.
     */
    TableModel model = new DefaultTableModel((Object[][]) null, columnNames) {
        static final long serialVersionUID = 9l;
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    /**
     * intiailizes the components
     */
    public void initComponents() {
        if (analyzerScreen) {
            this.setPreferredSize(new Dimension(750, 330));
            /* Analyzer panel specifications */
        } else {
            this.setPreferredSize(new Dimension(750, 60));
            /* Profiler panel specifications */
        }
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.setOpaque(false);
        img = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "table_head.png")).getImage();
        tablesep = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "tableSep.png"));
        classicSelected = new ImageIcon(getClass().getResource(QPCLookAndFeel.imagelocation + "table_selected.png")).getImage();
        font = new QPCFont();
        // configureTable runs on the six columns created by the JTable(0, 6) constructor, before
        // the named model is set.
        configureTable(dataTable);
        dataTable.setModel(model);
        dataTable.setRowSelectionAllowed(true);
        if (QPCLookAndFeel.classic) {
            dataTable.setSelectionForeground(Color.BLACK);
            dataTable.setForeground(Color.GRAY);
        } else {
            dataTable.setSelectionForeground(new Color(67, 221, 0));
            dataTable.setForeground(QPCColor.text_mild_white);
        }
        dataTable.setPreferredScrollableViewportSize(new Dimension(720, 100));
        pane = new JScrollPane(dataTable);
        /* Adding table to ScrollPane */
        pane.setOpaque(false);
        pane.setBackground(Color.BLACK);
        pane.setBorder(BorderFactory.createEmptyBorder());
        pane.setPreferredSize(new Dimension(720, 300));
        // No horizontal scroll bar; the column widths are capped to fit the 720-pixel table.
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pane.getViewport().setOpaque(false);
        // Backing store scrolling repaints from an offscreen copy rather than blitting, which
        // keeps the custom transparent painting consistent while scrolling.
        pane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
        pane.setViewportBorder(BorderFactory.createEmptyBorder());

        this.add(pane);
    }

    /**
     * returns the content table panel
     * @return dataTable
     */
    public JTable getTable() {
        return dataTable;
    }

    /**
     * Appends a row with the given file info to the table
     * @param fileinfo
     */
    public void displayData(Object[] fileinfo) {
        // Expects at least seven values: indexes 0 to 5 fill the cells, 5 is also kept as the disk
        // type and 6 as the file size for the Description tooltip. The preferred height grows by
        // one row, e.g. 3 existing rows give 120 pixels, so the scroll pane sees the new extent.
        int row = dataTable.getRowCount();
        fileSize.add((String)fileinfo[6]);
        disk.add((String)fileinfo[5]);
        dataTable.setPreferredSize(new Dimension(720, (row + 1) * 30));
        ((DefaultTableModel) dataTable.getModel()).insertRow(dataTable.getRowCount(), fileinfo);
        validate();
        repaint();
    }

    /**
     * Configuring table according to components specifications
     * @param table
     */
    public void configureTable(JTable table) {
        table.setPreferredSize(new Dimension(720, 30));
        table.setPreferredSize(new Dimension(0, 0));
        // The header uses the HeaderCellRenderer below for every column, with reordering off so
        // column indexes stay fixed.
        table.getTableHeader().setDefaultRenderer(new HeaderCellRenderer());
        table.getTableHeader().setBackground(new Color(2, 157, 182));
        table.getTableHeader().setForeground(new Color(2, 157, 182));
        table.getTableHeader().setPreferredSize(new Dimension(720, 30));
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setForeground(Color.WHITE);
        table.setOpaque(false);
        table.setFocusable(false);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setCellSelectionEnabled(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowHeight(30);
        // A 15-pixel margin separates the columns; columns 0 to 4 are capped, and column 5
        // (Storage Type) takes the remaining width.
        table.getColumnModel().setColumnMargin(15);
        table.getColumnModel().getColumn(0).setMaxWidth(100);
        table.getColumnModel().getColumn(1).setMaxWidth(155);
        table.getColumnModel().getColumn(2).setMaxWidth(80);
        table.getColumnModel().getColumn(3).setMaxWidth(230);
        table.getColumnModel().getColumn(4).setMaxWidth(155);
        table.setFont(font.getFontTwelve());
        table.setDragEnabled(false);
        
    }

    /**
     * loading the file and updating the table with data
     * @param paths
     */
    public void loadFileInfo(List<String> paths, int Selectedindex) {
        // Rows are removed from the last one backward, and the preferred height resets to zero so
        // displayData can grow it again.
        loading = true;
        fileSize = new ArrayList<>();
        disk = new ArrayList<>();
        while (dataTable.getRowCount() > 0) {
            ((DefaultTableModel) dataTable.getModel()).removeRow(dataTable.getRowCount() - 1);
        }
        dataTable.setPreferredSize(new Dimension(0, 0));
        QPCDLLIntegrator dll = new QPCDLLIntegrator();
        if (paths.size() > 0) {
            if (analyzerScreen) {
                validfiles = new ArrayList<>(); // stores information of valid files.
                for (int i = 0; i < paths.size(); i++) {
                    // A load result of 0 marks a usable file; it is closed again before its header
                    // is read for the row.
                    int validfile = dll.load_file(paths.get(i));
                    if (validfile == 0) {
                        dll.close();
                        validfiles.add(paths.get(i));
                        displayData(TableFileHeader.getData(paths.get(i)));
                    }
                }
                dataTable.setRowSelectionAllowed(true);
                if (!validfiles.isEmpty()) {
                    // An index past the end is clamped to the last valid row: with 3 valid files,
                    // index 4 becomes 2 and row 2 is selected. With no valid files nothing is
                    // selected.
                    if (Selectedindex >= validfiles.size()) {
                        Selectedindex = validfiles.size() - 1;
                        dataTable.setRowSelectionInterval(validfiles.size() - 1, validfiles.size() - 1);
                    } else {
                        dataTable.setRowSelectionInterval(Selectedindex, Selectedindex);
                    }
                }

            } else {
                // An index outside paths throws, and the last path is shown instead; the stored
                // selectedIndex keeps the requested value.
                try {
                    displayData(TableFileHeader.getData(paths.get(Selectedindex)));
                } catch (Exception e) {
                    displayData(TableFileHeader.getData(paths.get(paths.size() - 1)));
                }
                dataTable.setRowSelectionAllowed(false);
            }
        }
        loading = false;
        // Stored even when paths is empty, in which case the table stays empty.
        selectedIndex = Selectedindex;
   

    }

    /**
     * Returns the shared list itself, as filled by the last analyzer load.
     */
    public static List<String> getValidFiles() {
        return validfiles;
    }

    /**
     * Returns the disk type of the row at selectedIndex, or null when that index has no entry.
     */
    public String getDiskType() {
        try {
            return disk.get(selectedIndex);
        } catch(Exception e) {
        
        }
       
        return null;
    }
    
    /**
     * Only a selected row above 0 is returned as is; row 0, no selection (-1) and an empty table
     * all give 0. selectedIndex is updated to match.
     */
    public int getSelectedTrace() {
        if (dataTable.getRowCount()>0) {
            if(dataTable.getSelectedRow()>0) {
                selectedIndex = dataTable.getSelectedRow();
                return dataTable.getSelectedRow();
            }
            selectedIndex = 0;
            return 0;
        } else {
            selectedIndex = 0;
            return selectedIndex;
        }

    }

    /**
     * A single panel is reused for every header cell; each call relabels it, padding the text with
     * two spaces.
     */
    class HeaderCellRenderer extends JPanel implements TableCellRenderer {

        static final long serialVersionUID = 1326457850L;
        private JLabel label = new JLabel();

        public HeaderCellRenderer() {
            setOpaque(true);
            setLayout(new BorderLayout());
            add(label, BorderLayout.CENTER);
            label.setHorizontalAlignment(SwingConstants.LEFT);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            label.setText("  " + value.toString());
            label.setForeground(QPCColor.text_mild_white);
            // In classic mode columns 0 to 4 get a 2-pixel right border tiled with the tableSep
            // icon, separating them; the last column gets none.
            if (QPCLookAndFeel.classic & column < 5) {
                label.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 2, tablesep));
            } else {
                label.setBorder(null);
            }
            label.setFont(font.getFontTwelve());
            return this;
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (QPCLookAndFeel.classic) {
                g.setColor(QPCColor.classic_blue);
                g.fillRect(0, 0, 720, 30);
            } else {
                // Each header cell paints the full 720×30 fill or image from its own origin,
                // clipped to its width.
                g.drawImage(img, 0, 0, 720, 30, null);
            }
        }
    }
}
