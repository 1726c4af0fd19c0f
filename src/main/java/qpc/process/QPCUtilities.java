package qpc.process;

import java.io.File;

import javax.swing.JFrame;

import qpc.ui.components.QPCTable;

public class QPCUtilities {

	public static String fixDirectoryText(String text) {

		String text1 = text.replace("\\", "/");
		if (text1.length() < 50) {
			return text1;
		} else {

			String[] set = text1.split("/");
			while (set.length != 1) {
				text1 = text1.substring(set[0].length() + 1, text1.length());
				if (text1.length() < 50) {
					return text1;
				}

				set = text1.split("/");
			}

		}

		return text1;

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
