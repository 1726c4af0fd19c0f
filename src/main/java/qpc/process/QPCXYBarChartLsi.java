/*
 * Builds two JFreeChart bar charts of read and write request counts, both styled the same way.
 * createChart draws the series as narrow bars on a numeric x axis and, in hit mode, adds a tooltip
 * that pairs the two series item by item. createChart2 copies the first seven y values of each
 * series into fixed size categories for a category bar chart. Both methods choose text colours
 * from QPCLookAndFeel.classic when they are called, so changing that flag only affects charts
 * built afterwards.
 */
package qpc.process;

import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

import qpc.ui.components.QPCLookAndFeel;
import qpc.ui.constatnts.QPCColor;

public class QPCXYBarChartLsi {


	/**
	 * Series are added in a set order because every later paint call picks a series by index. In
	 * hit mode write becomes series 0 and read becomes series 1, and neither is checked for null,
	 * including inside the tooltip. Otherwise a null series is skipped, so when only write is
	 * given it becomes series 0.
	 */
	public static JFreeChart createChart(final XYSeries read, final XYSeries write, boolean hitMode) {

		XYSeriesCollection dataset = new XYSeriesCollection();
		if (hitMode){
			dataset.addSeries(write);
			dataset.addSeries(read);
		}else{
			if (read!=null){
				dataset.addSeries(read);
			}
			if (write!=null){
				dataset.addSeries(write);
			}
	
		}
		// XYBarDataset gives each bar a width of 0.20 x units centred on its x value, so x values
		// 1 and 2 give bars from 0.9 to 1.1 and from 1.9 to 2.1. The false flag requests a numeric
		// domain axis rather than a date axis, and the NumberAxis cast below relies on that.
		JFreeChart chart = ChartFactory.createXYBarChart("", "Bucket Size", false,
				"Count", new XYBarDataset(dataset, 0.20), PlotOrientation.VERTICAL, true, true, true);

		QPCFont font = new QPCFont();
		final XYPlot plot = (XYPlot) chart.getPlot();
		plot.setRangeGridlinesVisible(false);
		plot.setDomainGridlinesVisible(false);
		plot.getDomainAxis().setAutoRange(true);
		
		// Colours depend only on whether read is non-null. Orange goes to index 0 and blue to
		// index 1, or blue goes to index 0 when read is absent. In hit mode write sits at index 0,
		// so write is drawn orange.
		if (read!=null){
		plot.getRenderer().setSeriesPaint(0, new Color(230, 107, 13));
		plot.getRenderer().setSeriesPaint(1, new Color(26, 164, 218));
		}else{
			plot.getRenderer().setSeriesPaint(0, new Color(26, 164, 218));
		}
		
		XYBarRenderer renderer = (XYBarRenderer) plot.getRenderer();

		renderer.setBarPainter(new StandardXYBarPainter());
		renderer.setShadowVisible(false);
		          
		        if (hitMode){
		          renderer.setBaseToolTipGenerator(
		          new XYToolTipGenerator() {
		        	  
		        	  // The dataset and series arguments are ignored. The item index reads the x
		        	  // value and access count from read and the hit count from write, so the two
		        	  // series are matched by position and must each hold every plotted item.
		        	  public String generateToolTip(XYDataset dataset,
		        	   int series, int item )
		        	  {
		        	    // Generate a tooltip label string here
		         	return "<html>LBA Range:"+String.valueOf(read.getX(item))+ "<br>AccessCount:" + String.valueOf(read.getY(item)) + 
		        			 "<br>Hit Count:" + String.valueOf(write.getY(item))+"</html>";
		        	
		        	  
		        	  }
		        });
		          } 
		        
		        
		        
		         plot.getRangeAxis().setTickLabelFont(font.getFontTwelvePlain());
		        plot.getRangeAxis().setLabelFont(font.getSerifFont());
		        
		        plot.getDomainAxis().setTickLabelFont(font.getFontTwelvePlain());
		        plot.getDomainAxis().setLabelFont(font.getFontTwelvePlain());
		         
		         // The classic theme gets black axis text and any other theme gets white.
		         if(QPCLookAndFeel.classic){
		        	 
		        	 plot.getRangeAxis().setTickLabelPaint(Color.BLACK);
		        	 plot.getRangeAxis().setLabelPaint(Color.BLACK);
		            
		        	 plot.getDomainAxis().setTickLabelPaint(Color.BLACK);
		        	 plot.getDomainAxis().setLabelPaint(Color.BLACK);
		         }else{
		        	 
		        	 plot.getRangeAxis().setTickLabelPaint(Color.WHITE);
		        	 plot.getRangeAxis().setLabelPaint(Color.WHITE);
		             
		        	 plot.getDomainAxis().setTickLabelPaint(Color.WHITE);
		        	 plot.getDomainAxis().setLabelPaint(Color.WHITE);
		         }
		 plot.setOutlineVisible(false);

		// Including zero keeps the axis starting at 0 even when every x value lies far from it.
		NumberAxis axis = (NumberAxis) plot.getDomainAxis();
		axis.setAutoRangeIncludesZero(true);
		axis.setMinorTickCount(10);

		chart.getTitle().setFont(font.getFontSixteen());
		chart.getTitle().setPaint(new Color(100, 198, 43));

		chart.getPlot().setBackgroundImageAlpha(1.0f);
		// A null background paint leaves the plot area unfilled, so whatever is behind the chart
		// shows through.
		chart.getPlot().setBackgroundPaint(null);
		chart.setBackgroundImageAlpha(1.0f);

		// The black legend background set here is replaced by the theme check below, which alone
		// decides the final colour.
		chart.getLegend().setPosition(RectangleEdge.RIGHT);
		chart.getLegend().setBackgroundPaint(Color.BLACK);
		chart.getLegend().setFrame(BlockBorder.NONE);
		chart.getLegend().setItemPaint(new Color(39, 194, 0));
		chart.getLegend().setItemFont(font.getFontTwelve());
		
		if(QPCLookAndFeel.classic){
			chart.getLegend().setBackgroundPaint(QPCColor.transparent);
			}else{
			chart.getLegend().setBackgroundPaint(new Color(61,61,61));
			}
		
		return chart;
	}

		
		
		/**
		 * Each non-null series must hold at least seven items, because items 0 to 6 are read by
		 * position and mapped to labels from 0.5K to 32K, doubling at each step. Their x values
		 * are not used. Read values go under the row key READ and write values under WRITE.
		 */
		public static JFreeChart createChart2(final XYSeries read, final XYSeries write) {

			XYSeriesCollection dataset = new XYSeriesCollection();
			
			DefaultCategoryDataset dataset1 = new DefaultCategoryDataset();
			if(read!=null){
				dataset.addSeries(read);
				dataset1.addValue(read.getY(0), "READ","0.5K");
				dataset1.addValue(read.getY(1), "READ","1K");
				dataset1.addValue(read.getY(2), "READ","2K");
				dataset1.addValue(read.getY(3), "READ","4K");
				dataset1.addValue(read.getY(4), "READ","8K");
				dataset1.addValue(read.getY(5), "READ","16K");
				dataset1.addValue(read.getY(6), "READ","32K");
			}
			if(write!=null){
				dataset.addSeries(write);
				dataset1.addValue(write.getY(0), "WRITE","0.5K");
				dataset1.addValue(write.getY(1), "WRITE","1K");
				dataset1.addValue(write.getY(2), "WRITE","2K");
				dataset1.addValue(write.getY(3), "WRITE","4K");
				dataset1.addValue(write.getY(4), "WRITE","8K");
				dataset1.addValue(write.getY(5), "WRITE","16K");
				dataset1.addValue(write.getY(6), "WRITE","32K");
			}
			
			
			// The legend is turned on and tooltips and URLs are turned off, unlike in createChart.
			JFreeChart chart = ChartFactory.createBarChart("", "Aligned IO Request Size", "Count", dataset1,
					PlotOrientation.VERTICAL, true, false, false);

			QPCFont font = new QPCFont();
			final CategoryPlot plot = (CategoryPlot) chart.getPlot();
			plot.setRangeGridlinesVisible(false);
			plot.setDomainGridlinesVisible(false);
			
			
			// With both series present, READ is row 0 in orange and WRITE is row 1 in blue. With
			// read missing, WRITE becomes row 0 and keeps the blue.
			if (read!=null){
			plot.getRenderer().setSeriesPaint(0, new Color(230, 107, 13));
			plot.getRenderer().setSeriesPaint(1, new Color(26, 164, 218));
			}else{
				plot.getRenderer().setSeriesPaint(0, new Color(26, 164, 218));
				plot.getRenderer().setSeriesPaint(1, new Color(230, 107, 13));
				
			}
			
			BarRenderer renderer = (BarRenderer) plot.getRenderer();
			renderer.setBarPainter(new StandardBarPainter());
			renderer.setShadowVisible(false);
			plot.setOutlineVisible(false);
			
			 plot.getRangeAxis().setTickLabelFont(font.getFontTwelvePlain());
		        plot.getRangeAxis().setLabelFont(font.getFontTwelvePlain());
		        
		        plot.getDomainAxis().setTickLabelFont(font.getFontTwelvePlain());
		        plot.getDomainAxis().setLabelFont(font.getFontTwelvePlain());
		         
		         if(QPCLookAndFeel.classic){
		        	 
		        	 plot.getRangeAxis().setTickLabelPaint(Color.BLACK);
		        	 plot.getRangeAxis().setLabelPaint(Color.BLACK);
		            
		        	 plot.getDomainAxis().setTickLabelPaint(Color.BLACK);
		        	 plot.getDomainAxis().setLabelPaint(Color.BLACK);
		         }else{
		        	 
		        	 plot.getRangeAxis().setTickLabelPaint(Color.WHITE);
		        	 plot.getRangeAxis().setLabelPaint(Color.WHITE);
		             
		        	 plot.getDomainAxis().setTickLabelPaint(Color.WHITE);
		        	 plot.getDomainAxis().setLabelPaint(Color.WHITE);
		         }
			 

			chart.getTitle().setFont(font.getFontSixteen());
			chart.getTitle().setPaint(new Color(100, 198, 43));

			chart.getPlot().setBackgroundImageAlpha(1.0f);
			chart.getPlot().setBackgroundPaint(null);
			chart.setBackgroundImageAlpha(1.0f);

			chart.getLegend().setPosition(RectangleEdge.RIGHT);
			chart.getLegend().setBackgroundPaint(Color.BLACK);
			chart.getLegend().setFrame(BlockBorder.NONE);
			chart.getLegend().setItemPaint(new Color(39, 194, 0));
			chart.getLegend().setItemFont(font.getFontTwelve());
			
			if(QPCLookAndFeel.classic){
				chart.getLegend().setBackgroundPaint(QPCColor.transparent);
				}else{
				chart.getLegend().setBackgroundPaint(new Color(61,61,61));
				}
			return chart;
		}

	}
