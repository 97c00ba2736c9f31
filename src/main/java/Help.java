/*
 * Builds the help window with the menu's layout: title and border images, then a vertical centre
 * column holding a panel that paints the help text and a Back button that reopens the main menu
 * and disposes this frame. Background and text colours depend on whether the theme path is empty,
 * the same test the other screens use.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class Help extends JFrame {
	public Help() {
		super("Clone Runner Help");
		setSize(800, 600);
		setLayout(new BorderLayout());
		setResizable(false);
		// Closing the window ends the whole program, as on every screen here.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLocationRelativeTo(null);
		
		
		//Creates the top picture
		JLabel title = new JLabel();
		title.setIcon(new ImageIcon("data/" + Option.getThemePath() + "help.jpg"));
		getContentPane().add(title, BorderLayout.NORTH);
		
		//Creates the left side picture
		JLabel border = new JLabel();
		border.setIcon(new ImageIcon("data/" + Option.getThemePath() + "border.jpg"));
		
		//Creates the right side picture
		JLabel border2 = new JLabel();
		border2.setIcon(new ImageIcon("data/" + Option.getThemePath() + "border.jpg"));

		//Adds the borders
		getContentPane().add(border, BorderLayout.WEST);
		getContentPane().add(border2, BorderLayout.EAST);
		
		
		//Creates the Center area with all the buttons
		JLabel centerArea = new JLabel();
		centerArea.setLayout(new BoxLayout(centerArea, BoxLayout.Y_AXIS));
		centerArea.setOpaque(true);
		if (Option.getThemePath().equals("")){
			centerArea.setBackground(Color.black);
		} else {
			centerArea.setBackground(new Color(253, 247, 5));
		}
		// Vertical struts set fixed gaps above the text, below it and below the button.
		centerArea.add(Box.createVerticalStrut(10));
		

		// Local panel that paints its own background over an 800 by 600 rectangle, then the text,
		// so the colour behind the lines matches the theme.
		final class helptext extends JPanel {
			final Font textFont = new Font(	"Dialog", Font.BOLD, 12);
			final String[] text = {
					"In Clone Runner you control your character using the",
					"following controls:",
					"Left - Left arrow",
					"Right - Right arrow",
					"Jump - Space",
					"",
					"Your goal is to collect all the coins",
					"on the level and then head for the exit.",
					"In your way stand the clones. There are",
					"two types of clones. Regurlar clones which",
					"you can kill by stomping and the spikey",
					"clones which can't be killed. Also avoid",
					"the spikes on the floor. Heart containers can",
					"be collected to give you 1 more life.",
					"",
					"There are springs that you can use to make you",
					"jump higher. The faster you clear all levels",
					"the better score you get.",
					"A password is displayed every fifth level at",
					"the status bar in the top of the screen.",
					"",
					"Website: http://www.runnerstudio.example" };

			@Override
			public final void paintComponent(Graphics comp) {

				final Graphics2D comp2D = (Graphics2D) comp;
				// Empty theme path: black background with yellow text; otherwise yellow background
				// with green text.
				if (Option.getThemePath().equals("")){
					comp2D.setColor(Color.black);
				} else {
					comp2D.setColor(new Color(253, 247, 5));
				}
				comp2D.fillRect( 0, 0, 800, 600 );

				Color textColor;
				if (Option.getThemePath().equals("")){
					textColor = new Color(200, 200, 2);
				} else {
					textColor = new Color(0, 140, 0);
				}
				comp2D.setColor(textColor);
				comp2D.setFont(textFont);
				// Lines are drawn 15 pixels apart from baseline 15 at x 30; index 3 lands at y 60,
				// and the empty strings leave blank lines.
				for (int i = 0; i < text.length; i++) 
					comp2D.drawString(text[i], 30, 15 + (i * 15));
			}
		}
		final helptext hjalp = new helptext();
		centerArea.add(hjalp);
		centerArea.add(Box.createVerticalStrut(30));

		
		final JButton back = new JButton("Back");
		centerArea.add(back);
		centerArea.add(Box.createVerticalStrut(30));
		getContentPane().add(centerArea, BorderLayout.CENTER);

		final class SaveListener implements ActionListener {

			public final void actionPerformed(ActionEvent event) {
				// A fresh menu frame is opened before this one is disposed.
				if (event.getSource() == back) {
					new CloneRunner();
					dispose();
				}
			}
		} 

		ActionListener listener = new SaveListener();
		back.addActionListener(listener);

		setVisible(true);
	}

}
