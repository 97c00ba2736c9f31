import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Loads a level from file into a char[] array
 */
final class Loader {

    private static BufferedReader infile;

    /**
     * Reads the specified level into an array and returns it
     * @param levelNr - The level wanted
     * @return An array with the level
     */
    static char[] getLevel(int levelNr){

	// The level file is levels/<levelNr>.txt; each line is appended to one flat buffer, so line
	// breaks carry no meaning.
	final String filnamn = "levels/" + levelNr + ".txt";
	String str;
	char[] bana;
	int plats = 0;

	try {
	    infile = new BufferedReader(new FileReader(filnamn));
	    // 300 cells are 15 rows of 20. A longer file overflows the buffer and exits the program; a
	    // shorter one leaves the remaining cells as '\0'.
	    bana = new char[300];
	    while ((str = infile.readLine()) != null){
		for ( int x = 0; x < str.length(); x++){
		    try {
			bana[plats] = str.charAt(x);
		    }
		    catch (Exception e) {
			System.out.println("Wrong dimensions of level: " + filnamn);
			System.exit(0);
		    }
		    plats++;
		}
	    }
	} catch (IOException e) {
	    System.out.println("Could not read: " + filnamn);
	    // On a read failure a High window is opened and null is returned, so callers must handle a
	    // null level.
	    new High();
	    return null;
	}
	finally {
		try {
			// If the FileReader could not be opened, infile is null here or still holds the
			// previous reader; the catch below absorbs either case.
			infile.close();
		} catch (Exception e) {
			System.out.println("Could not close level-file");
			e.printStackTrace();
		}
	}
	return bana;

    }

}
