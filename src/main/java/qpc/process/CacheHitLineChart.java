/*
 * Builds a styled JFreeChart line chart of cache hit and fill rates over time. createChart puts
 * the caller's series at index 0 and the fills series taken from Data at index 1. It then sets
 * colors, strokes, fonts and axis ranges, and chooses black or white axis text from
 * QPCLookAndFeel.classic. The automatic legend is replaced with fixed Hits and Fills entries, and
 * each built chart is also kept in the static chart field, replacing the previous one.
 */
package qpc.process;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

import qpc.ui.components.QPCLookAndFeel;
import qpc.ui.constatnts.QPCColor;

public class CacheHitLineChart {
    /**
     * Holds the chart from the latest createChart call; it is shared by all callers and
     * overwritten on each call.
     */
    public static JFreeChart chart;
    
    public static JFreeChart createChart(XYSeries series, String stringTS, Data data, JFrame parent) {
        
        QPCFont qfont = new QPCFont();
        
        XYSeriesCollection dataset = new XYSeriesCollection();
        // The order of these two series fixes the renderer indexes used below: index 0 is the
        // passed series and index 1 is the fills series, so the paints, strokes and fixed legend
        // entries depend on this order.
        dataset.addSeries(series);
        dataset.addSeries(data.getFillsData());

        chart = ChartFactory.createXYLineChart("", // chart title
                stringTS, // domain axis label
                "Cache Rate(%)", // range axis label
                dataset, // data
                PlotOrientation.VERTICAL, // orientation
                true, // include legend
                true, // tooltips
                true // urls
                );
        
        XYPlot plot = (XYPlot) chart.getPlot();
        
        plot.getRenderer().setSeriesPaint(0, QPCColor.chart_write);
        plot.getRenderer().setSeriesPaint(1, QPCColor.chart_read);

        plot.getRenderer().setSeriesStroke(0, new BasicStroke(2.0f));
        plot.getRenderer().setSeriesStroke(1, new BasicStroke(2.0f));

        
        plot.getRangeAxis().setTickLabelFont(qfont.getFontTwelve());
        plot.getRangeAxis().setLabelFont(qfont.getSerifBold());
        plot.getDomainAxis().setTickLabelFont(qfont.getFontTwelve());
        plot.getDomainAxis().setLabelFont(qfont.getFontTwelve());
        
        plot.setOutlineVisible(false);

        // The cast holds because createXYLineChart builds a NumberAxis for the domain. Not forcing
        // zero lets the axis span only the times present, e.g. 500 to 900 instead of 0 to 900.
        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        domainAxis.setAutoRangeIncludesZero(false);
        domainAxis.setMinorTickCount(10);
        
        plot.setInsets(new RectangleInsets(0, 0, 0, 15));
        
        ((NumberAxis)plot.getRangeAxis()).setAutoRangeIncludesZero(false);
        ((NumberAxis)plot.getRangeAxis()).setLabelInsets(new RectangleInsets(0, 0, 0, -1));

        // Axis tick labels and axis titles are black under the classic look and feel and white
        // otherwise.
        if(QPCLookAndFeel.classic){
            plot.getRangeAxis().setTickLabelPaint(Color.BLACK);
            plot.getRangeAxis().setLabelPaint(Color.BLACK);
            plot.getDomainAxis().setTickLabelPaint(Color.BLACK);
            plot.getDomainAxis().setLabelPaint(Color.BLACK);
        }else {
            plot.getRangeAxis().setTickLabelPaint(Color.WHITE);
            plot.getRangeAxis().setLabelPaint(Color.WHITE);
            plot.getDomainAxis().setTickLabelPaint(Color.WHITE);
            plot.getDomainAxis().setLabelPaint(Color.WHITE);
        }
        
        // The chart title is the empty string, so this font and paint only show if a title is set
        // later.
        chart.getTitle().setFont(qfont.getFontSixteen());
        chart.getTitle().setPaint(QPCColor.chart_title);
        chart.getPlot().setBackgroundImageAlpha(1.0f);
        chart.getPlot().setBackgroundPaint(null);
        chart.setBackgroundImageAlpha(1.0f);

        chart.getLegend().setPosition(RectangleEdge.BOTTOM);
        chart.getLegend().setBackgroundPaint(Color.BLACK);
        chart.getLegend().setFrame(BlockBorder.NONE);
        chart.getLegend().setItemPaint(QPCColor.legend_item);
        chart.getLegend().setItemFont(qfont.getFontTwelve());
        
        
        // This replaces the black legend background set above, so the legend ends up transparent
        // in classic mode and dark gray (61, 61, 61) otherwise.
        if(QPCLookAndFeel.classic) chart.getLegend().setBackgroundPaint(QPCColor.transparent); else chart.getLegend().setBackgroundPaint(new Color(61, 61, 61));
        
        plot.getDomainAxis().addChangeListener(new AxisChangeListener(){

            @Override
            public void axisChanged(AxisChangeEvent ace) {
            }
            
        });
        
        // The fixed legend items replace the ones JFreeChart would derive from the dataset. Each
        // shows a 10 by 10 square swatch in the same paint as series 0 and series 1, labelled Hits
        // and Fills.
        LegendItemCollection items = new LegendItemCollection();
        Rectangle rect = new Rectangle(10,10);
        items.add(new LegendItem("Hits", null, null, null, rect, QPCColor.chart_write));
        items.add(new LegendItem("Fills", null, null, null, rect, QPCColor.chart_read));

        plot.setFixedLegendItems(items);
        
        return chart;
    }
    
}
