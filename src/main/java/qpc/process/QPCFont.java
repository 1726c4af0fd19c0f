/*
 * Supplies fonts derived from a TrueType font loaded from the classpath, in fixed sizes that are
 * bold except for the twenty-point and twelve-point plain variants.
 */
package qpc.process;

import java.awt.Font;
import java.io.InputStream;

public class QPCFont {


	private Font font;
	private int type = Font.BOLD;
	private String osString = "";
	private Font serif = new Font(Font.SERIF, Font.PLAIN, 12);

	public QPCFont() {

		initFont();

	}

	public void initFont() {
		try (InputStream in = getClass().getResourceAsStream("/qpc/font/calibri.ttf")) {
			// If any exception occurs, a named Calibri font is used and osString stays empty, so
			// the serif getters then return the logical serif font.
			font = Font.createFont(Font.TRUETYPE_FONT, in);

			osString = System.getProperty("os.name");

		} catch (Exception e) {

			font = new Font("Calibri", Font.BOLD, 12);
		}
	}

	public Font getFontTwentySix() {

		return font.deriveFont(type, 26f);
	}

	public Font getFontTwenty() {

		return font.deriveFont(Font.PLAIN, 20f);
	}

	public Font getFontSixteen() {

		return font.deriveFont(type, 16f);
	}

	public Font getFontFourteen() {

		return font.deriveFont(type, 14f);
	}

	public Font getFontTwelve() {

		return font.deriveFont(type, 12f);
	}

	public Font getFontTwelvePlain() {

		return font.deriveFont(Font.PLAIN, 12f);
	}

	public Font getFontTen() {

		return font.deriveFont(type, 10f);
	}

	public Font getFontEight() {
		return font.deriveFont(type, 8f);

	}

	public Font getSerifFont() {
		// Windows gets the loaded font at 12 points; other systems get the logical serif font.
		if (osString.contains("Windows") || osString.contains("Microsoft")) {
			return getFontTwelvePlain();
		}
		return serif;

	}

	public Font getSerifBold() {
		if (osString.contains("Windows") || osString.contains("Microsoft")) {
			return getFontTwelve();
		}
		return serif.deriveFont(Font.BOLD, 12);

	}

}
