/*
 * Builds the bar charts of this package with JFreeChart. The two-double getChart draws one series
 * that compares a current value with a predicted value, using QPCBarRenderer and 14-point fonts.
 * The map-based getChart overloads turn per-size request counts into a READ series, a WRITE series
 * or both, over ten fixed size buckets. They hand the dataset to createCategoryBarChart for shared
 * styling and then set the range axis label from the caller's text. In both the two-value chart
 * and the shared styling, axis text color and legend background follow QPCLookAndFeel.classic.
 */
package qpc.process;

import java.awt.Color;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

import qpc.ui.components.QPCLookAndFeel;
import qpc.ui.constatnts.QPCColor;

public class QPCBarChartLsi {
    /**
     * Font holder replaced on each call of the two-value getChart.
     */
    private static QPCFont font;
    
    public static JFreeChart getChart(double current, double predicted) {
        
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        // Both bars belong to the single series iops. Current and Predicted are the two
        // categories, shown left to right in the order they are added.
        dataset.addValue(current, "iops", "Current");
        dataset.addValue(predicted, "iops", "Predicted");

        JFreeChart chart = ChartFactory.createBarChart(
                "", 
                "",        
                "Percentage",           
                dataset,                  
                PlotOrientation.VERTICAL, 
                true,                     
                true,                     
                true                    
                );
        font = new QPCFont();
        

        CategoryPlot plot = chart.getCategoryPlot();
        chart.getPlot().setBackgroundImageAlpha(1.0f);
        chart.getPlot().setBackgroundPaint(null);
        chart.setBackgroundImageAlpha(1.0f);
        
        plot.setBackgroundImageAlpha(1.0f);
        plot.setRangeGridlinesVisible(false);
        plot.setOutlineVisible(false);
        
        plot.getDomainAxis().setTickLabelFont(font.getFontFourteen());
        plot.getDomainAxis().setLabelFont(font.getFontFourteen());

        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setTickLabelsVisible(true);
        // Integer tick units keep the range tick labels at whole numbers.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        
        rangeAxis.setTickLabelFont(font.getFontFourteen());
        rangeAxis.setLabelFont(font.getFontFourteen());
        
        // The legend is hidden, so this position, margin and item styling only show if it is made
        // visible later.
        chart.getLegend().setPosition(RectangleEdge.RIGHT);
        chart.getLegend().setVisible(false);
        chart.getLegend().setMargin(new RectangleInsets(15, 50, 110, 15));
        chart.getLegend().setFrame(BlockBorder.NONE);
        chart.getLegend().setItemPaint(new Color(39,194,0));
        chart.getLegend().setItemFont(font.getFontTwelve());
        
        if(QPCLookAndFeel.classic) chart.getLegend().setBackgroundPaint(QPCColor.transparent); else chart.getLegend().setBackgroundPaint(new Color(61, 61, 61));
        
        if(!QPCLookAndFeel.classic){
            plot.getDomainAxis().setTickLabelPaint(Color.WHITE);
            plot.getDomainAxis().setLabelPaint(new Color(100, 198, 43));
            rangeAxis.setTickLabelPaint(Color.WHITE);
            rangeAxis.setLabelPaint(Color.WHITE);
        }else{
            plot.getDomainAxis().setTickLabelPaint(Color.BLACK);
            plot.getDomainAxis().setLabelPaint(Color.BLACK);
            rangeAxis.setTickLabelPaint(Color.BLACK);
            rangeAxis.setLabelPaint(Color.BLACK);
        }
        ((BarRenderer)plot.getRenderer()).setShadowVisible(false);
        // The plot's default renderer is replaced with QPCBarRenderer at index 0. Outline, bar
        // painter and shadow are set on this new renderer object, because settings made on the
        // previous renderer object do not carry over to it.
        QPCBarRenderer renderer = new QPCBarRenderer();
        renderer.setDrawBarOutline(false);

        plot.setRenderer(0, renderer);
        renderer.setBarPainter(new StandardBarPainter());
        renderer.setShadowVisible(false);
        // A background alpha of zero leaves the plot area fully transparent.
        plot.setBackgroundAlpha(0.0f);
        
        return chart;
    }
    
    /**
     * Puts both directions in one dataset, with READ added first so it is series 0. Passing true
     * to createCategoryBarChart then paints READ orange and WRITE blue. Categories keep the order
     * added, from <512B up to 1G>, so bars run left to right by size. The range axis label Count
     * is replaced with graphwrite.
     */
    public static JFreeChart getChart(Map<String, Long> rMap, Map<String, Long> wMap, String graphwrite) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        
        // Map keys must match these bucket names exactly. A bucket that is missing from the map
        // makes Map.get return null, and null is passed as that bar's value.
        dataset.addValue(rMap.get("<512B"), "READ", "<512B");
        dataset.addValue(rMap.get("512B_4K"), "READ", "512B_4K");
        dataset.addValue(rMap.get("4K_16K"), "READ", "4K_16K");
        dataset.addValue(rMap.get("16K_64K"), "READ", "16K_64K");
        dataset.addValue(rMap.get("64K_256K"), "READ", "64K_256K");
        dataset.addValue(rMap.get("256K_512K"), "READ", "256K_512K");
        dataset.addValue(rMap.get("512K_16M"), "READ", "512K_16M");
        dataset.addValue(rMap.get("16M_256M"), "READ", "16M_256M");
        dataset.addValue(rMap.get("256M_1G"), "READ", "256M_1G");
        dataset.addValue(rMap.get("1G>"), "READ", "1G>");

        dataset.addValue(wMap.get("<512B"), "WRITE", "<512B");
        dataset.addValue(wMap.get("512B_4K"), "WRITE", "512B_4K");
        dataset.addValue(wMap.get("4K_16K"), "WRITE", "4K_16K");
        dataset.addValue(wMap.get("16K_64K"), "WRITE", "16K_64K");
        dataset.addValue(wMap.get("64K_256K"), "WRITE", "64K_256K");
        dataset.addValue(wMap.get("256K_512K"), "WRITE", "256K_512K");
        dataset.addValue(wMap.get("512K_16M"), "WRITE", "512K_16M");
        dataset.addValue(wMap.get("16M_256M"), "WRITE", "16M_256M");
        dataset.addValue(wMap.get("256M_1G"), "WRITE", "256M_1G");
        dataset.addValue(wMap.get("1G>"), "WRITE", "1G>");
        
        JFreeChart chart = createCategoryBarChart(dataset, true);
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.getRangeAxis().setLabel(graphwrite);

        return chart;
    }
    
    
    
    /**
     * Builds a chart for one direction: READ when val is true and WRITE otherwise. Passing val on
     * makes the single series at index 0 orange for READ and blue for WRITE, the same colors the
     * two-series chart uses. graphRead becomes the range axis label in either case.
     */
    public static JFreeChart getChart(Map<String, Long> map, QPCChartView v, String graphRead, boolean val) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        
        if(val) {
            dataset.addValue(map.get("<512B"), "READ", "<512B");
            dataset.addValue(map.get("512B_4K"), "READ", "512B_4K");
            dataset.addValue(map.get("4K_16K"), "READ", "4K_16K");
            dataset.addValue(map.get("16K_64K"), "READ", "16K_64K");
            dataset.addValue(map.get("64K_256K"), "READ", "64K_256K");
            dataset.addValue(map.get("256K_512K"), "READ", "256K_512K");
            dataset.addValue(map.get("512K_16M"), "READ", "512K_16M");
            dataset.addValue(map.get("16M_256M"), "READ", "16M_256M");
            dataset.addValue(map.get("256M_1G"), "READ", "256M_1G");
            dataset.addValue(map.get("1G>"), "READ", "1G>");           
        } else {
            dataset.addValue(map.get("<512B"), "WRITE", "<512B");
            dataset.addValue(map.get("512B_4K"), "WRITE", "512B_4K");
            dataset.addValue(map.get("4K_16K"), "WRITE", "4K_16K");
            dataset.addValue(map.get("16K_64K"), "WRITE", "16K_64K");
            dataset.addValue(map.get("64K_256K"), "WRITE", "64K_256K");
            dataset.addValue(map.get("256K_512K"), "WRITE", "256K_512K");
            dataset.addValue(map.get("512K_16M"), "WRITE", "512K_16M");
            dataset.addValue(map.get("16M_256M"), "WRITE", "16M_256M");
            dataset.addValue(map.get("256M_1G"), "WRITE", "256M_1G");
            dataset.addValue(map.get("1G>"), "WRITE", "1G>");
        }

        JFreeChart chart = createCategoryBarChart(dataset, val);
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.getRangeAxis().setLabel(graphRead);

        return chart;
    }
    
    /**
     * Shared styling for the request-size charts. With val true, series 0 is orange and series 1
     * is blue; with val false the colors swap, so a WRITE-only dataset (one series, val false) is
     * drawn blue.
     */
    public static JFreeChart createCategoryBarChart(DefaultCategoryDataset dataset, boolean val) {
        JFreeChart barChart = ChartFactory.createBarChart(
        "", 
        "IO Request Size",        
        "Count",           
        dataset,                  
        PlotOrientation.VERTICAL, 
        true,                     
        false,                     
        false                    
        );
        
        QPCFont font = new QPCFont();
        
        CategoryPlot plot = (CategoryPlot) barChart.getPlot();
        plot.setRangeGridlinesVisible(false);
        plot.setDomainGridlinesVisible(false);
        if(val){
            plot.getRenderer().setSeriesPaint(0, new Color(230,107,13));
            plot.getRenderer().setSeriesPaint(1, new Color(26,164,218));
        }else{
            plot.getRenderer().setSeriesPaint(0, new Color(26,164,218));
            plot.getRenderer().setSeriesPaint(1, new Color(230,107,13));
        }
        
        // The cast holds because createBarChart installs a BarRenderer. The flat
        // StandardBarPainter and disabled shadow apply to every series it draws.
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setBarPainter(new StandardBarPainter());
        
        renderer.setShadowVisible(false);

        plot.setOutlineVisible(false);
        
        plot.getRangeAxis().setTickLabelFont(font.getFontTwelvePlain());
        plot.getRangeAxis().setLabelFont(font.getFontTwelvePlain());
        plot.getDomainAxis().setTickLabelFont(font.getFontTwelvePlain());
        plot.getDomainAxis().setLabelFont(font.getFontTwelvePlain());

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
        
        // Tilts the ten bucket labels 45 degrees upward.
        plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);

        // The title is the empty string, so this font and paint only show if a title is set later.
        barChart.getTitle().setFont(font.getFontSixteen());
        barChart.getTitle().setPaint(new Color(100, 198, 43));
        barChart.getPlot().setBackgroundImageAlpha(1.0f);
        barChart.getPlot().setBackgroundPaint(null);
        barChart.setBackgroundImageAlpha(1.0f);

        barChart.getLegend().setPosition(RectangleEdge.RIGHT);
        barChart.getLegend().setBackgroundPaint(Color.BLACK);
        barChart.getLegend().setFrame(BlockBorder.NONE);
        barChart.getLegend().setItemPaint(new Color(39,194,0));
        barChart.getLegend().setItemFont(font.getFontTwelve());
        
        // Replaces the black legend background set above, giving a transparent legend in classic
        // mode and dark gray (61, 61, 61) otherwise.
        if(QPCLookAndFeel.classic) barChart.getLegend().setBackgroundPaint(QPCColor.transparent); else barChart.getLegend().setBackgroundPaint(new Color(61, 61, 61));
        
        
        return barChart;
    }
}
