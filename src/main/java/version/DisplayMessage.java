/*
 * Prints which launcher script the user should start the application with, chosen by the operating
 * system name.
 */
package version;

public class DisplayMessage {
	

	public static void main(String[] args) {
		
		String OsName = System.getProperty("os.name");
		try
		{
			// An os.name starting with Windows gets the batch-file hint; every other system gets
			// the Bash hint.
			if(OsName.startsWith("Windows"))
				System.out.println("Please launch the application using Bat file");
			else
				System.out.println("Please launch the application using Bash file");			
			
		}
		catch (Exception e)
		{
		}
	}
	
}
