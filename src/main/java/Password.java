import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Tries a password, and if right, it loads those levels
 */
final class Password extends JFrame {

    /** All the password that exists in the game. Entry number i unlocks level (i+1)*5, so only every fifth level has a password!
     */
    private static final String[] allPasswords = {"comegetsome", "golddigger", "testthesky", "daddecsar", "weloveclones", "speakerbox", "twentyfour", "untilitsleeps", "dreamers", "nothing", "Adrienne", "Sorry", "runrunrun", "protection", "Elite", "Cowboys", "Purify", "London", "Domino", "Sonne", "Adios", "Salvation", "Dangerous", "Stupid", "Jackson", "Foolish", "sunstorm", "dynamite", "banana", "crazy", "wonder", "fighter", "liberate", "breathe", "survive", "monday", "2006-01-18", "night", "strong"};

    /** Constructor */
    public Password() {

	super("Clone Runner Password");

	setSize(800, 600);
	setResizable(false);
	setLayout(new BorderLayout());
	setDefaultCloseOperation(EXIT_ON_CLOSE);
	setLocationRelativeTo(null);

	JLabel title;
	title = new JLabel();
	title.setIcon(new ImageIcon("data/" + Option.getThemePath() + "password.jpg"));
	getContentPane().add(title, BorderLayout.NORTH);
	
	JLabel border = new JLabel();
	border.setIcon(new ImageIcon("data/" + Option.getThemePath() + "border.jpg"));
	JLabel border2 = new JLabel();
	border2.setIcon(new ImageIcon("data/" + Option.getThemePath() + "border.jpg"));
	getContentPane().add(border, BorderLayout.WEST);
	getContentPane().add(border2, BorderLayout.EAST);

	JLabel centerArea = new JLabel();
	centerArea.setLayout(new BoxLayout(centerArea, BoxLayout.Y_AXIS));
	centerArea.setOpaque(true);
	if (Option.getThemePath().equals("")) {
	    centerArea.setBackground(Color.black);
	} else {
	    centerArea.setBackground(new Color(253, 247, 5));
	}
	centerArea.add(Box.createVerticalStrut(10));
	JLabel passtext = new JLabel("Insert Password:");
	if (Option.getThemePath().equals("")) {
	    passtext.setForeground(Color.white);
	} else {
	    passtext.setForeground(new Color(0,140,0));
	}
	centerArea.add(passtext);
	centerArea.add(Box.createVerticalStrut(2));
	final JTextField passEnter = new JTextField(1);
	passEnter.setFont(new Font("Monospaced", Font.BOLD, 20));
	passEnter.setMaximumSize(new Dimension(350,25));
	passEnter.setForeground(new Color(111,141,245));
	passEnter.setBackground(new Color(22,54,45));
	centerArea.add(passEnter);
	centerArea.add(Box.createVerticalStrut(20));
	final JButton tryPass = new JButton("Try Password");
	centerArea.add(tryPass);
	centerArea.add(Box.createVerticalStrut(10));
	final JButton back = new JButton("Back");
	centerArea.add(back);

	centerArea.add(Box.createVerticalStrut(30));
	getContentPane().add(centerArea, BorderLayout.CENTER);


	class SaveListener implements ActionListener, KeyListener {

	    public void actionPerformed(ActionEvent event) {
		
		// One listener class serves both buttons and tells them apart by event source.
		if (event.getSource() == back) {
		    // Open game
		    new CloneRunner();
		    Password.this.dispose();
		}

		if (event.getSource() == tryPass) {
		    tryPassword(passEnter);
		}

	    }

	    public void keyTyped(KeyEvent e) {

		int keyChar = e.getKeyChar();
		// This compares the typed character with VK_ENTER, whose value is also the '\n' character.
		if (keyChar == KeyEvent.VK_ENTER) {
		    // If enter pushed - execute password action
		    tryPassword(passEnter);
		}

	    }

	    public void keyPressed(KeyEvent e) {

		// Input is held to 14 characters, which is room for "untilitsleeps" (13). The limit is
		// applied on both press and release so text that is pasted or repeated gets cut as well.
		if (passEnter.getText().length()>14) {
		    // If more than max letter -> delete text and reinsert string with 14 sign
		    passEnter.setText(passEnter.getText().substring(0,14));
		}

	    }

	    public void keyReleased(KeyEvent e) {

		if (passEnter.getText().length()>14) {
		    passEnter.setText(passEnter.getText().substring(0,14));
		}

	    }

	}

	// Add listeners to buttons and textfield
	back.addActionListener(new SaveListener());
	// Each registration gets its own listener instance; the instances share no state.
	tryPass.addActionListener(new SaveListener());
	centerArea.add(Box.createVerticalStrut(10));
	// The key listener is on the text field because that is where the typing happens.
	passEnter.addKeyListener(new SaveListener());

	setVisible(true);

    }

    /** Returns the password for the given level 
     * @param level - the password for the given level
     * @return - The password corresponding to the level
     */
    static String getPassword(int level) {
	try {
	    // Level 5 maps to index 0 and level 7 also maps to index 0. Levels below 5 give index -1
	    // and levels from 200 give an index past the end, and both return the fallback text.
	    return allPasswords[level/5 - 1];
	} catch(Exception e) {
	    return "(no password)";
	}
    }

    /** This is the method that controls if a written password is right.
     * And if it is, it loads the right levels.
     * @param passEnter the JTextField where the password is written.
     */
    private void tryPassword(JTextField passEnter) {

	// If text starts with GoTo, the rest is read as the number of the level to jump to.

	if (passEnter.getText().startsWith("GoTo")) {
	    try {
		// "GoTo12" jumps to level 12. A non-number, or a level with no file, plays the error sound
		// and then falls through to the normal password check.
		int lv = Integer.parseInt(passEnter.getText().substring(4));
		new PlaySound("ratt.WAV");
		// Levels 1 and multiples of 5 are skipped here because the PlayField constructor starts
		// their tune itself. Level 12 plays 2.mid and level 103 plays 0.mid, since tunes wrap
		// after 20.
		if (lv % 5 != 0 && lv != 1) {
		    String midi = (lv/5)%20 + ".mid";
		    new PlayMidi(midi);
		}
		// The flag is raised again in case an earlier game cleared it when the player exited to
		// the menu.
		PlayField.runGame = true;
		// A jump starts with 5 lives and a score of 0.
		new PlayField(Loader.getLevel(lv), lv, 5, 0);
		dispose();
		return;
	    } catch(Exception e){
		// Not a good string
		new PlaySound("fel.WAV");
	    }
	}

	// Matching ignores case, so "adrienne" unlocks the entry "Adrienne".
	String trythispass = passEnter.getText().toLowerCase();

	for (int i = 0; i < allPasswords.length; i++) {
	    // If the inserted password is right, and the level file exists (not every password has a level in the game)
	    if (trythispass.equals(allPasswords[i].toLowerCase()) &&
		    new File("levels/" + (i+1)*5 + ".txt").exists()) {
		new PlaySound("ratt.WAV");
		PlayField.runGame = true;
		new PlayField(Loader.getLevel((i+1)*5), (i+1)*5, 5, 0);
		dispose();
		return;
	    }
	}
	// Wrong password
	new PlaySound("fel.WAV");

    }


}
