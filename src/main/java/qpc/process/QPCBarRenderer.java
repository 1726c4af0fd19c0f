/*
 * Bar renderer that colours bars by category column rather than by series.
 */
package qpc.process;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer;

import qpc.ui.components.QPCLookAndFeel;

public class QPCBarRenderer extends BarRenderer{
    @Override
    public Paint getItemPaint(final int row, final int column){               
        // Column 0 depends on the look-and-feel flag; all later columns share one fixed colour.
        if(column == 0){
            if(QPCLookAndFeel.classic) return new Color(20,159,18); else return new Color(192, 192, 192);
        } else {
            return new Color(176,84,5);
        }
    }
}
