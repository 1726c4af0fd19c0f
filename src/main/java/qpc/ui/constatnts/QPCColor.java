/*
 * Shared palette of fixed RGB colours, grouped by the screen layer that uses them, exposed as
 * public static constants so any UI class can read them without creating an instance.
 */
package qpc.ui.constatnts;

import java.awt.Color;

public class QPCColor {
	/** Text Layer Color **/
	public static final Color text_sky_blue = new Color(164, 213, 255);
	public static final Color text_mild_white = new Color(254, 254, 254);

	/** Border Layer Color **/
	public static final Color border = new Color(161, 219, 255);

	/** Table Layer Color **/
	public static final Color table_background = new Color(47, 67, 72);
	public static final Color table_separator = new Color(19, 44, 52);
	public static final Color table_highlight = new Color(63, 93, 102);

	/** Chart Layer Color **/
	public static final Color chart_read = new Color(230, 107, 13);
	public static final Color chart_write = new Color(26, 164, 218);
	public static final Color chart_title = new Color(100, 198, 43);
	public static final Color legend_paint = new Color(61, 61, 61);
	public static final Color legend_item = new Color(39, 194, 0);
	/**
	 * An alpha of 0 makes this colour fully see-through whatever its RGB values, so anything
	 * painted beneath it shows through.
	 */
	public static final Color transparent = new Color(0, 0, 0, 0);

	/** Presenter Layer Color **/
	public static final Color presenter_read = new Color(255, 91, 30);
	public static final Color presenter_write = new Color(0, 113, 113);

	/** Classic Text Color **/
	public static final Color classic_blue = new Color(2, 157, 182);
}
