package version;

/*
 * Java version checker
 * Usage: java JavaCheck
 * Passed: Exit code 0
 * Failed: Exit code 2
 */
public class JavaCheck {
	public static void main(String arg[]) {
		String v = System.getProperty("java.version");
		// The minimum accepted is 1.6, so "1.6.0_45" passes.
		int mReq = 1;
		int mnReq = 6;
		boolean pass = false;
		String[] parts = v.split("[.-]");

		// A missing or non-numeric part throws here and counts as a failure.
		try {
			// Versions from 9 on report the major number first ("9.0.1", "11")
			if ((Integer.parseInt(parts[0]) > mReq) || ((Integer.parseInt(parts[0])>= mReq) && (Integer.parseInt(parts[1]) >= mnReq))) { pass = true; } else { pass = false; }
		}
		catch (Exception e) { pass = false; }

		if (pass) { System.exit(0); } else { System.exit(2); }
	}
}
