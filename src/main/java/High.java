/*
 * Shows the high score screen in two forms. The score constructor asks HighScore whether the score
 * qualifies; if so it offers a name field and an OK button, otherwise it shows the score and the
 * current table. OK or Enter stores the name with the score and replaces this frame with the
 * view-only form from the no-argument constructor, which reads the updated table. Back in either
 * form reopens the main menu and disposes this frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

final class High extends JFrame {
	/**
	 * Score passed in by the caller; okButton stores it alongside the typed name.
	 */
	private int score;

	public High(int scoreIn) {
		super("Clone Runner Highscore");
		score = scoreIn;

		setSize(800, 600);
		setLayout(new BorderLayout());
		setResizable(false);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLocationRelativeTo(null);

		// Creates the top picture
		JLabel title = new JLabel();
		title.setIcon(new ImageIcon("data/" + Option.getThemePath() + "highscore.jpg"));
		getContentPane().add(title, BorderLayout.NORTH);

		// Creates the left side picture
		JLabel border = new JLabel();
		border.setIcon(new ImageIcon("data/" + Option.getThemePath() + "border.jpg"));

		// Creates the right side picture
		JLabel border2 = new JLabel();
		border2.setIcon(new ImageIcon("data/" + Option.getThemePath() + "border.jpg"));

		// Adds the borders
		getContentPane().add(border, BorderLayout.WEST);
		getContentPane().add(border2, BorderLayout.EAST);

		// Creates the Center area
		JLabel centerArea = new JLabel();
		centerArea.setLayout(new BoxLayout(centerArea, BoxLayout.Y_AXIS));
		centerArea.setOpaque(true);
		if (Option.getThemePath().equals("")) {
			centerArea.setBackground(Color.black);
		} else {
			centerArea.setBackground(new Color(253, 247, 5));
		}

		// The table panel is built in both branches but only added when the score does not
		// qualify.
		final HighScore scorings = new HighScore(HighScore.getTable());
		final JButton okej = new JButton("OK");
		// Column count 1 sets only the preferred width; the maximum size set below lets BoxLayout
		// stretch it up to 350 by 25.
		final JTextField scoreEnter = new JTextField(1);
		scoreEnter.setBackground(new Color(22, 54, 45));
		scoreEnter.setForeground(new Color(111, 141, 245));
		scoreEnter.setFont(new Font("Monospaced", Font.BOLD, 20));

		// A score of 0 never qualifies, and with no stored file any positive score does, as
		// decided in HighScore.newHighscore.
		if (HighScore.newHighscore(score)) {
			JLabel sctext = new JLabel("New Highscore, your score: " + score);
			if (Option.getThemePath().equals("")) {
				sctext.setForeground(Color.white);
			} else {
				sctext.setForeground(new Color(0, 140, 0));
			}
			centerArea.add(sctext);
			centerArea.add(Box.createVerticalStrut(2));
			scoreEnter.setMaximumSize(new Dimension(350, 25));
			centerArea.add(scoreEnter);
			centerArea.add(Box.createVerticalStrut(3));
			centerArea.add(okej);
			centerArea.add(Box.createVerticalStrut(3));

		} else {
			JLabel sctext = new JLabel("Your score: " + score);
			if (Option.getThemePath().equals("")) {
				sctext.setForeground(Color.white);
			} else {
				sctext.setForeground(new Color(0, 140, 0));
			}
			centerArea.add(sctext);
			centerArea.add(Box.createVerticalStrut(2));
			centerArea.add(scorings);
			centerArea.add(Box.createVerticalStrut(3));
		}

		final JButton back = new JButton("Back");
		centerArea.add(back);

		// One local class acts as both button listener and key listener on the name field, so
		// Enter and OK share okButton.
		final class SaveListener implements ActionListener, KeyListener {

			public final void actionPerformed(ActionEvent event) {
				if (event.getSource() == back) {
					new CloneRunner();
					dispose();
				}
				if (event.getSource() == okej) {
					okButton(scoreEnter);
				}
			}

			public void keyTyped(KeyEvent e) {
				final int keyChar = e.getKeyChar();
				// getKeyChar returns the typed character, and VK_ENTER equals the newline
				// character, so this matches Enter in keyTyped.
				if (keyChar == KeyEvent.VK_ENTER)
					// Enter
					okButton(scoreEnter);
			}

			public void keyPressed(KeyEvent e) {

				// Cutting to 14 characters on both press and release keeps the field short while
				// typing; insertScore pads names to 15 columns, so 14 leaves at least one space
				// before the score.
				if (scoreEnter.getText().length() > 14) {
					scoreEnter.setText(scoreEnter.getText().substring(0, 14));
				}
			}

			public void keyReleased(KeyEvent e) {
				if (scoreEnter.getText().length() > 14) {
					scoreEnter.setText(scoreEnter.getText().substring(0, 14));
				}
			}
		}

		final SaveListener listener = new SaveListener();
		scoreEnter.addKeyListener(listener);
		back.addActionListener(listener);
		okej.addActionListener(listener);

		centerArea.add(Box.createVerticalStrut(5));
		getContentPane().add(centerArea, BorderLayout.CENTER);

		setVisible(true);
	}

	/**
	 * View-only form: the same frame and colours, the stored table and a Back button, with no
	 * score entry.
	 */
	public High() {
		super("Clone Runner Highscore");
		setSize(800, 600);
		setLayout(new BorderLayout());
		setResizable(false);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLocationRelativeTo(null);

		// Creates the top picture
		JLabel title = new JLabel();
		title.setIcon(new ImageIcon("data/" + Option.getThemePath() + "highscore.jpg"));
		getContentPane().add(title, BorderLayout.NORTH);

		// Creates the left side picture
		JLabel border = new JLabel();
		border.setIcon(new ImageIcon("data/" + Option.getThemePath() + "border.jpg"));

		// Creates the right side picture
		JLabel border2 = new JLabel();
		border2.setIcon(new ImageIcon("data/" + Option.getThemePath() + "border.jpg"));

		// Adds the borders
		getContentPane().add(border, BorderLayout.WEST);
		getContentPane().add(border2, BorderLayout.EAST);

		// Creates the Center area
		JLabel centerArea = new JLabel();
		centerArea.setLayout(new BoxLayout(centerArea, BoxLayout.Y_AXIS));
		centerArea.setOpaque(true);
		if (Option.getThemePath().equals("")) {
			centerArea.setBackground(Color.black);
		} else {
			centerArea.setBackground(new Color(253, 247, 5));
		}

		final HighScore scorings = new HighScore(HighScore.getTable());

		centerArea.add(scorings);

		final JButton back = new JButton("Back");
		centerArea.add(back);

		final class SaveListener implements ActionListener {

			public void actionPerformed(ActionEvent event) {
				if (event.getSource() == back) {
					new CloneRunner();
					dispose();
				}
			}
		}

		final SaveListener listener = new SaveListener();
		back.addActionListener(listener);

		centerArea.add(Box.createVerticalStrut(5));
		getContentPane().add(centerArea, BorderLayout.CENTER);

		setVisible(true);
	}

	private void okButton(JTextField scoreEnter) {
		String namnet;
		// Trims again so a name over 14 characters never reaches insertScore, whose padding needs
		// the length to be at most 15.
		if (scoreEnter.getText().length() > 14)
			namnet = scoreEnter.getText().substring(0, 14);
		else
			namnet = scoreEnter.getText();

		// The score is written before the new High frame is created, so the view-only table it
		// reads already includes this entry.
		HighScore.insertScore(namnet, score);
		new High();
		dispose();
	}

}
