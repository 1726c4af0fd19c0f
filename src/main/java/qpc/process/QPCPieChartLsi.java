/*
 * Builds JFreeChart pie charts that compare read and write totals, either from two counts or by
 * summing two maps of counts. Both getChart overloads put their values under the keys "Read" and
 * "Write" and pass the dataset to createChart, which styles the labels, sections and legend.
 */
package qpc.process;

import java.awt.Color;
import java.awt.GradientPaint;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;

import qpc.ui.components.QPCLookAndFeel;
import qpc.ui.constatnts.QPCColor;

public class QPCPieChartLsi {

	private static QPCFont font = new QPCFont();

	/**
	 * Creates the read/write pie chart.
	 *
	 * @param dataset
	 *            a dataset.
	 *
	 * @return The chart.
	 */
	private static JFreeChart createChart(final PieDataset dataset,
                                          String title) {

		// No title, with a legend and tooltips but no URL links.
		JFreeChart chart = ChartFactory.createPieChart(null, // title
				dataset, // data
				true, // include legend
				true, false);

		PiePlot plot = (PiePlot) chart.getPlot();
		plot.setForegroundAlpha(1.0f);
		// 90 degrees starts the first section at the top of the circle.
		plot.setStartAngle(90);
		plot.setLabelLinksVisible(false);
		plot.setLabelGap(0);
		plot.setLabelFont(font.getFontTwelve());
		plot.setLabelPaint(Color.WHITE);
		// {0} is the section key and {2} its percentage, so a label reads like "Read (60%)".
		plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} ({2})"));
		plot.setLabelOutlinePaint(null);
		plot.setLabelShadowPaint(null);
		plot.setLabelBackgroundPaint(new Color(0, 0, 0, 0));
		// Simple labels are drawn inside the sections, which is why they are white, with no links,
		// outlines or backgrounds.
		plot.setSimpleLabels(true);
		plot.setBaseSectionOutlinePaint(Color.WHITE);
		plot.setBaseSectionPaint(Color.WHITE);
		plot.setSectionOutlinesVisible(true);
		plot.setOutlineStroke(null);
		plot.setShadowPaint(null);

		plot.setBackgroundAlpha(1.0f);
		plot.setBackgroundPaint(null);

		chart.setBackgroundImageAlpha(1.0f);
		plot.setForegroundAlpha(1.0f);
		GradientPaint mygrad = new GradientPaint(0, 0, new Color(24, 24, 24),
				0, 0, new Color(83, 83, 83));

		// These keys must match the dataset keys set in getChart for the colours to apply.
		plot.setSectionPaint("Read", QPCColor.chart_read);
		plot.setSectionPaint("Write", QPCColor.chart_write);

		plot.setCircular(true);
		plot.setInteriorGap(0.10);
		plot.setLegendItemShape(PiePlot.DEFAULT_LEGEND_ITEM_BOX);
		chart.getLegend().setPosition(RectangleEdge.RIGHT);
		chart.getLegend().setFrame(BlockBorder.NONE);
		chart.getLegend().setBackgroundPaint(mygrad);
		chart.getLegend().setItemPaint(new Color(39, 194, 0));

		chart.getLegend().setItemFont(font.getFontTwelve());
		// This replaces the gradient set above: the classic look gets a transparent legend and the
		// other look a dark grey one.
		if (QPCLookAndFeel.classic) {
			chart.getLegend().setBackgroundPaint(QPCColor.transparent);
		} else {
			chart.getLegend().setBackgroundPaint(new Color(61, 61, 61));
		}
		return chart;

	}

	public static JFreeChart getChart(double read_count, double write_count) {
		DefaultPieDataset dataset = new DefaultPieDataset();
		dataset.setValue("Read", read_count);
		dataset.setValue("Write", write_count);

		return createChart(dataset, "");

	}

	public static JFreeChart getChart(Map<String, Long> readHash,
                                      Map<String, Long> writeHash) {
		DefaultPieDataset dataset = new DefaultPieDataset();
		long readtotal = 0;
		long writetotal = 0;

		// Example: read values 3 and 5 give readtotal 8; empty maps give a total of 0.
		for (String k : readHash.keySet()) {
			readtotal += readHash.get(k);
		}

		for (String k : writeHash.keySet()) {
			writetotal += writeHash.get(k);
		}

		dataset.setValue("Read", readtotal);
		dataset.setValue("Write", writetotal);

		return createChart(dataset, "Read and Write Mix Pie Chart");
	}

}
