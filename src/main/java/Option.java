/*
 * Shows an 800x600 options window that switches between two themes and stores the choice in a
 * settings file. The static path holds the current theme's folder prefix, which this window and
 * other screens put after "data/" to load their images. setThemePath reloads path from the file,
 * and writeTheme overwrites the file. Choosing a theme writes the file, reloads path, then opens a
 * new Option window and disposes this one, so the images load again in the new theme; Back reopens
 * CloneRunner instead.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/** 
 * Loads the options-screen.
 */
final class Option extends JFrame implements ActionListener {

    /**
     * Holds "" for the default theme and "easter/" for the Eastern one, and stays "" until
     * setThemePath reads the file.
     */
    static String path = ""; // The "directory" of the current theme
    private static final File settings = new File("resource/settings.dat"); // Stores the info of current theme

    /** The bottons that changes theme */
    private final JButton påsk, vanligt;

    /** Builds and shows the options-screen */
    public Option() {

	super("Options");
	påsk = new JButton("Change to Eastern theme");
	vanligt = new JButton("Change to CloneRunner theme");
	boolean easternOn;

	this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	this.setSize(800, 600);
	this.setResizable(false);
	setLocationRelativeTo(null);

	// On first run the file is created with the default setting; otherwise easternOn comes from
	// path in memory, not from the file.
	if (!settings.exists()) {
	    easternOn = false;
	    writeTheme("EASTERN_THEME=NO");
	} else {
	    easternOn = getThemePath().equals("easter/");
	}

	JLabel title = new JLabel();
	title.setIcon(new ImageIcon("data/" + getThemePath() + "theme.jpg"));
	getContentPane().add(title, BorderLayout.NORTH);

	JLabel border = new JLabel();
	border.setIcon(new ImageIcon("data/" + getThemePath() + "border.jpg"));
	JLabel border2 = new JLabel();
	border2.setIcon(new ImageIcon("data/" + getThemePath() + "border.jpg"));
	getContentPane().add(border, BorderLayout.WEST);
	getContentPane().add(border2, BorderLayout.EAST);

	JLabel centerArea = new JLabel();
	centerArea.setLayout(new GridLayout(6, 1, 30, 30));
	centerArea.setOpaque(true);
	// An empty path means the default theme, which gets a black panel; the Eastern theme gets a
	// yellow one.
	if (getThemePath().equals("")) {
	    centerArea.setBackground(Color.black);
	} else {
	    centerArea.setBackground(new Color(253, 247, 5));
	}
	centerArea.add(new JLabel(""));
	vanligt.addActionListener(this);
	// The button for the theme already in use is disabled, so only the other theme can be picked.
	if (!easternOn) {
	    vanligt.setEnabled(false);
	}
	centerArea.add(vanligt);
	påsk.addActionListener(this);
	if (easternOn) {
	    påsk.setEnabled(false);
	}
	centerArea.add(påsk);
	centerArea.add(new JLabel(""));
	final JButton back = new JButton("Back");
	back.addActionListener(this);
	centerArea.add(back);
	centerArea.add(new JLabel(""));
	this.add(centerArea);

	this.setVisible(true);

    }


    /**
     * Buttons are told apart by their label text, so changing a label means changing the matching
     * string here.
     */
    public final void actionPerformed(ActionEvent e) {
	
	// if Back is pushed, the game re-opens

	if (e.getActionCommand().equals("Back")) {
	    new CloneRunner();
	    this.dispose();
	}

	// The two theme-buttons, used for changing theme
	
	if (e.getActionCommand().equals("Change to CloneRunner theme")) {
	    writeTheme("EASTERN_THEME=NO");
	    // setThemePath must run before new Option(), because the new window builds its image paths
	    // from path.
	    setThemePath();
	    påsk.setEnabled(true);
	    vanligt.setEnabled(false);
	    new Option();
	    this.dispose();
	}

	if (e.getActionCommand().equals("Change to Eastern theme")) {
	    writeTheme("EASTERN_THEME=YES");
	    setThemePath();
	    påsk.setEnabled(false);
	    vanligt.setEnabled(true);
	    new Option();
	    this.dispose();
	}

    }

    /**
     * Writes in "settings.dat" the current theme
     */
    private static void writeTheme(String s) {

	FileOutputStream fos = null;

	try {
	    fos = new FileOutputStream(settings);
	    fos.write(s.getBytes());
	} catch (IOException ie) {
	    System.out.println("Could not write to file: "
		    + "resource/settings.dat");
	    System.exit(0);
	} finally {
	    try {
		fos.close();
	    } catch (Exception ex) {
		System.out.println("Could not file: resource/settings.dat");
		ex.printStackTrace();
	    }
	}

    }

    /**
     * Sets the path from the settings-file
     */
    static void setThemePath() {

	FileInputStream fis = null;
	byte[] byteTable;
	String set;

	if (!settings.exists()) {
	    writeTheme("EASTERN_THEME= NO");
	    path = "";
	    return;
	}

	try {
	    fis = new FileInputStream(settings);
	    // Reads at most 17 bytes, the length of "EASTERN_THEME=YES". For "EASTERN_THEME=NO" only
	    // 16 bytes are filled and the last stays zero, so the comparison fails and the default
	    // theme is chosen.
	    byteTable = new byte[17];
	    fis.read(byteTable);
	    set = new String(byteTable);
	    if (set.equals("EASTERN_THEME=YES")) {
		path = "easter/";
	    } else {
		path = "";
	    }
	} catch (Exception fe) {
	    System.out.println("Could not read resource/settings");
	    fe.printStackTrace();
	    return;
	} finally {
	    try {
		fis.close();
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	}

    }	

    static void setPath() {
	path = getThemePath();
    }
 
    /**
     * Returns the path for the current theme
     * @return The current path
     */
    static String getThemePath() {
	return path;
    }

}
