package qpc.process;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QPCDirectoryValidator {

	public static List<String> validateDirectory(String directory) {

		List<String> reslut = new ArrayList<String>();
		if (directory == null || directory.equalsIgnoreCase("")) {
			return reslut;
		}
		File folder = new File(directory);
		File[] listOfFiles = folder.listFiles();
		if (listOfFiles == null) {
			return reslut;
		}
		QPCDLLIntegrator lib = new QPCDLLIntegrator();
		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				String filename = listOfFiles[i].getName();
				directory = directory.replace("\\", "/");
				if (filename.endsWith(".qt")) {
					int value = lib.load_file(directory + "/" + filename);
					if (value == 0) {
						reslut.add(directory + "/" + filename);
					}

					if (value != 3) {

						lib.close();

					} else {
						QPCDLLIntegrator.running = false;
					}
				}
			}
		}
		return reslut;

	}
}
