/*
 * Builds a one-category 3D bar chart that overlays two cylinders in the same Storage slot: a green
 * gradient for the first value and a faint translucent grey for the second. Each value gets its
 * own dataset and its own renderer, so the two bars are drawn as separate layers. Axes, gridlines,
 * legend and backgrounds are all turned off so that only the cylinders show.
 */
package qpc.process;

import demo.CylinderRenderer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.math.BigInteger;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.GradientBarPainter;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.GradientPaintTransformType;
import org.jfree.ui.StandardGradientPaintTransformer;

public class QPCCylinderChart {
    
    public static JFreeChart getChart(BigInteger i, BigInteger j) {
        
        DefaultCategoryDataset ds1 = new DefaultCategoryDataset();
        ds1.addValue(i, "S2", "Storage");

        DefaultCategoryDataset ds3 = new DefaultCategoryDataset();
        ds3.addValue(j, "S2", "Storage");
        
        // The chart is created with no data because the two datasets are attached to the plot
        // afterwards.
        JFreeChart chart = ChartFactory.createBarChart3D(
            "", // chart title
            "", // domain axis label
            "", // range axis label
            null, // data
            PlotOrientation.VERTICAL, // the plot orientation
            false, // legend
            false, // tooltips
            false // urls
        );
        
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        // Indexes 0 and 1 pair each dataset with the renderer set at the same index below.
        plot.setDataset(0, ds1);
        plot.setDataset(1, ds3);

        CylinderRenderer renderer1 = new CylinderRenderer();
        CylinderRenderer renderer3 = new CylinderRenderer();
        
        // The gradient runs from white to green over 5 units and is laid out horizontally by the
        // transformer.
        renderer1.setSeriesPaint(0, new GradientPaint(0.0f, 0.0f, Color.white, 5.0f, 5.0f, Color.green));
        
        renderer1.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));        
        renderer1.setBarPainter(new GradientBarPainter());
        
        renderer1.setDrawBarOutline(true);
        renderer1.setSeriesOutlinePaint(0, Color.WHITE);
        
        // Alpha fading from 120 to 20 makes this second bar mostly see-through.
        renderer3.setSeriesPaint(0, new GradientPaint(0.0f, 0.0f, new Color(218, 218, 218, 120), 0.0f, 0.0f, new Color(218, 218, 218, 20)));
        
        renderer3.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
        
        renderer3.setDrawBarOutline(true);
        renderer3.setSeriesOutlinePaint(0, Color.WHITE);
        
        renderer3.setBarPainter(new GradientBarPainter());

        
        plot.setRenderer(0, renderer1);
        plot.setRenderer(1, renderer3);
        
        chart.setBorderVisible(true);
        chart.getPlot().setOutlineVisible(false);
        
        plot.getRangeAxis().setVisible(false);
        plot.getDomainAxis().setVisible(false);
        plot.setRangeGridlinesVisible(false);
        // Null paint with zero alpha leaves the plot and chart transparent over whatever component
        // holds them.
        plot.setBackgroundPaint(null);
        plot.setBackgroundAlpha(0.0f);
        chart.setBackgroundPaint(null);
        chart.setBackgroundImageAlpha(1.0f);
        return chart;
    }
    
}
