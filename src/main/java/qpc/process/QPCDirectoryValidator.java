/*
 * Returns the paths, with forward slashes, of the .qt files in a directory that the native library
 * loads with result 0; a null, empty or unlistable directory gives an empty list.
 */
package qpc.process;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QPCDirectoryValidator {

	public static List<String> validateDirectory(String directory) {

		List<String> result = new ArrayList<String>();
		if (directory == null || directory.equalsIgnoreCase("")) {
			return result;
		}
		File folder = new File(directory);
		File[] listOfFiles = folder.listFiles();
		if (listOfFiles == null) {
			return result;
		}
		QPCDLLIntegrator lib = new QPCDLLIntegrator();
		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				String filename = listOfFiles[i].getName();
				directory = directory.replace("\\", "/");
				if (filename.endsWith(".qt")) {
					int value = lib.load_file(directory + "/" + filename);
					if (value == 0) {
						result.add(directory + "/" + filename);
					}

					// Each trace is closed after its trial load unless the code is
					// QPC_ERR_INVALID_TRACE_FILE, for which only the running flag is reset.
					if (value != QPCErrorConstants.QPC_ERR_INVALID_TRACE_FILE) {

						lib.close();

					} else {
						QPCDLLIntegrator.running = false;
					}
				}
			}
		}
		return result;

	}
}
