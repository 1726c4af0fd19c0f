/*
 * Holds the application's main frame and offers path helpers for display and for checking that the
 * selected trace file exists.
 */
package qpc.process;

import java.io.File;

import javax.swing.JFrame;

import qpc.ui.components.QPCTable;

public class QPCUtilities {

	public static String fixDirectoryText(String text) {

		String path = text.replace("\\", "/");
		if (path.length() < 50) {
			return path;
		} else {

			// Leading segments are dropped one at a time until the path is under 50 characters or
			// one segment is left, which is returned whole.
			String[] parts = path.split("/");
			while (parts.length != 1) {
				path = path.substring(parts[0].length() + 1, path.length());
				if (path.length() < 50) {
					return path;
				}

				parts = path.split("/");
			}

		}

		return path;

	}

	public static JFrame mainframe;

	public static void setMainFrame(JFrame frame) {
		mainframe = frame;
	}

	public static JFrame getMainFrame() {
		return mainframe;
	}

	public static boolean checkFileExist() {
		String filePath = "";
		try {
			filePath = QPCTable.getValidFiles().get(QPCTable.selectedIndex);
		} catch (Exception e) {
			// no valid selection: the empty path is checked instead
		}
		File file = new File(filePath);

		return file.exists();
	}
}
