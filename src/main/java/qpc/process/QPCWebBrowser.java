/*
 * Opens a URL in the desktop browser by starting a helper process, with a dialog if starting it
 * throws.
 */
package qpc.process;

import javax.swing.JOptionPane;

public class QPCWebBrowser {

	/**
	 * Hands the URL to the desktop's browser
	 */
	public static void openURL(String url) {
		String osName = System.getProperty("os.name");
		try {
			// Windows uses rundll32's URL handler; every other OS name goes to xdg-open.
			if (osName.startsWith("Windows"))
				new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", url).start();
			else
				new ProcessBuilder("xdg-open", url).start();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(QPCUtilities.getMainFrame(), "Unable to open " + url);
		}
	}
}
