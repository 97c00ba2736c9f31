/*
 * Builds the fixed-size main menu window: a title image, border images on both sides and a centre
 * grid of six buttons plus a credit label. One listener serves all the buttons by comparing the
 * event source; each choice except Quit opens another screen and disposes this frame, and Quit
 * ends the process. main sets the theme path before building the menu, since every image path and
 * colour here reads it, then starts the menu music.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

final class CloneRunner extends JFrame {

	// Creates the menu
	public CloneRunner() {

		// Should make the game menu
		super("Clone Runner");
		setSize(800, 600);
		setLayout(new BorderLayout());
		setResizable(false);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLocationRelativeTo(null);

		// Creates the top picture
		JLabel title = new JLabel();
		title.setIcon(new ImageIcon("data/" + Option.getThemePath() + "title.jpg"));
		getContentPane().add(title, BorderLayout.NORTH);

		// Creates the left side picture
		JLabel border = new JLabel();
		border.setIcon(new ImageIcon("data/" + Option.getThemePath() + "border.jpg"));

		// Creates the right side picture
		JLabel border2 = new JLabel();
		border2.setIcon(new ImageIcon("data/" + Option.getThemePath() + "border.jpg"));

		// Puts borders on east and west
		getContentPane().add(border, BorderLayout.WEST);
		getContentPane().add(border2, BorderLayout.EAST);

		// Creates the Center area with all the buttons
		JLabel choose = new JLabel();
		// Seven rows, one for each of the six buttons and one for the credit label.
		choose.setLayout(new GridLayout(7, 1, 30, 20));
		choose.setOpaque(true);
		// An empty theme path means the default theme, drawn on black; any other theme gets a
		// yellow background and green text.
		if (Option.getThemePath().equals("")) {
			choose.setBackground(Color.black);
		} else {
			choose.setBackground(new Color(253, 247, 5));
		}
		final JButton start = new JButton("Start New Game");
		choose.add(start);
		final JButton password = new JButton("Password");
		choose.add(password);
		final JButton high = new JButton("Highscore");
		choose.add(high);
		final JButton theme = new JButton("Change Theme");
		choose.add(theme);
		final JButton help = new JButton("Help");
		choose.add(help);
		final JButton quit = new JButton("Quit Game");
		choose.add(quit);

		JLabel madeBy = new JLabel("Game made by Erik Lindqvist & Jonas Berg");
		madeBy.setFont(new Font("Comic Sans MS", Font.PLAIN, 16));
		if (Option.getThemePath().equals("")) {
			madeBy.setForeground(Color.white);
		} else {
			madeBy.setForeground(new Color(0, 140, 0));
		}
		choose.add(madeBy);

		getContentPane().add(choose, BorderLayout.CENTER);

		setVisible(true);

		// Listener for al the buttons
		final class SaveListener implements ActionListener {

			public final void actionPerformed(ActionEvent event) {

				if (event.getSource() == quit) {
					System.exit(0);
				}
				if (event.getSource() == start) {
					// new GUI
					PlayField.runGame = true;

					// runGame is set first because the Counter, Enemies and Animation threads keep
					// looping only while it is true.
					new PlayField(Loader.getLevel(1), 1, 5, 0);
					dispose();
				}
				if (event.getSource() == help) {
					// help screen
					new Help();
					dispose();
				}

				if (event.getSource() == password) {
					// password screen
					new Password();
					dispose();
				}

				if (event.getSource() == high) {
					// high screen
					new High();
					dispose();
				}
				if (event.getSource() == theme) {
					new Option();
					dispose();
				}

			}
		} // end class SaveListener

		// A single listener instance is registered on all six buttons; actionPerformed tells them
		// apart by source.
		SaveListener listener = new SaveListener();
		start.addActionListener(listener);
		password.addActionListener(listener);
		high.addActionListener(listener);
		help.addActionListener(listener);
		quit.addActionListener(listener);
		theme.addActionListener(listener);

	}

	public static void main(String[] args) {
		// The theme path is set before any window is built, so images and colours resolve against
		// it.
		Option.setThemePath();
		new CloneRunner();
		new PlayMidi("menu.mid");
	}

}
