/*
 * Keeps the top-ten list in a 200-byte text file of ten 20-character rows, each a space-padded
 * 15-character name followed by a 5-digit zero-padded score, ordered from the highest score.
 * getTable reads the file, writing a default table of "Empty" rows first when it is missing;
 * newHighscore tests a score against the rows; insertScore splices a new row in and rewrites the
 * file through writeScore. As a panel, it paints whatever table string it was given.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JPanel;

final class HighScore extends JPanel {

	private static final String filnamn = "resource/highscores.dat";
	private final String list;

	public HighScore(String highScoreList) {
		list = highScoreList;
	}

	/**
	 * This can be changed to show what font the ScoreList should have
	 */
	private final Font textFont = new Font("Monospaced", Font.BOLD, 16);

	// The method for putting "stuff" on the panel
	@Override
	public final void paintComponent(Graphics comp) {

		final Graphics2D comp2D = (Graphics2D) comp;
		Color textColor;
		if (Option.getThemePath().equals("")) {
			textColor = new Color(200, 200, 2);
			comp2D.setColor(Color.black);
		} else {
			comp2D.setColor(new Color(253, 247, 5));
			textColor = new Color(0, 140, 0);
		}
		comp2D.fillRect(0, 0, 800, 600);
		comp2D.setColor(textColor);
		comp2D.setFont(textFont);
		for (int i = 0; i < 10; i++) {
			if (i != 9)
				comp2D.drawString((i + 1) + ". " + list.substring(i * 20, (i * 20) + 20), 40, 40 + (i * 35));
			else
				comp2D.drawString((i + 1) + ". " + list.substring(i * 20, (i * 20) + 14)
						+ list.substring((i * 20) + 15, (i * 20) + 20), 40, 40 + (i * 35));

		}

	}

	public static boolean newHighscore(int score) {

		FileInputStream input = null;

		if (score == 0)
			return false;

		try {
			final File file = new File(filnamn);
			if (file.exists()) {
				input = new FileInputStream(file);
				final byte[] byteTable = new byte[200];
				input.read(byteTable);
				final String nameScore = new String(byteTable);
				for (int i = 0; i < 10; i++) {
					// The score field of row i is characters 15+i*20 to 19+i*20; a score qualifies
					// if it beats any row or the row holds 00000.
					if (score > Integer.parseInt(nameScore.substring(15 + i * 20, 15 + i * 20 + 5)) || Integer.parseInt(nameScore.substring(15 + i * 20, 15 + i * 20 + 5)) == 0)
						return true;
				}
				return false;
			} else {
				// No file yet means an empty table, so any nonzero score qualifies.
				return true;
			}
		} catch (IOException e) {
			System.out.println("Could not read: " + filnamn);
			System.exit(0);
		} finally {
			try {
				input.close();
			} catch (Exception e) {
				System.out.println("Could not close file: " + filnamn);
				e.printStackTrace();
			}
		}
        return true;
    }

	static void insertScore(String name, int score) {
		final String sco = String.valueOf(score);
		final String empty = "               ";
		final String zeros = "00000";
		// For name "Ann" and score 420 the entry is "Ann", 12 spaces, "00" and "420", 20
		// characters in all.
		final String entry = name + empty.substring(0, 15 - name.length()) + zeros.substring(0, 5 - sco.length()) + sco;
		String table = getTable();
		int rowScore;
		int i = 0;
		boolean run = true;
		while (run) {
			// Reaching past row 10 means the score beat no row, and the file is left unchanged.
			if (i >= 10)
				return;
			rowScore = Integer.parseInt(table.substring(15 + i * 20, 20 + i * 20));
			if (Integer.parseInt(entry.substring(15, 20)) > rowScore || rowScore == 0) {
				// Inserting before row i pushes later rows down and makes the string 220
				// characters; the cut below drops the old tenth row.
				table = table.substring(0, i * 20) + entry + table.substring(i * 20);
				run = false;
			}
			i++;
		}
		table = table.substring(0, 200);
		writeScore(table);
	}

	static String getTable() {
		FileInputStream input = null;
		try {
			final File file = new File(filnamn);
			// A missing file is replaced by the default table before it is opened for reading.
			if (!file.exists()) {
				System.out.println("Can't find " + filnamn);
				clearScore();
			}
			input = new FileInputStream(file);
			final byte[] byteTable = new byte[200];
			input.read(byteTable);
			return new String(byteTable);
		} catch (IOException e) {
			System.out.println("Could not read: " + filnamn);
			e.printStackTrace();
			System.exit(0);
		} finally {
			try {
				input.close();
			} catch (Exception e) {
				System.out.println("Could not close: " + filnamn);
				e.printStackTrace();
			}
		}

        return null;
    }

	private static void clearScore() {
		final String table = "Empty          00000Empty          00000Empty          00000Empty          00000Empty          00000Empty          00000Empty          00000Empty          00000Empty          00000Empty          00000";
		writeScore(table);
	}

	private static void writeScore(String s) {
		FileOutputStream output = null;
		final File file = new File(filnamn);
		// The file is deleted and recreated so the new table replaces it entirely.
		file.delete();
		try {
			file.createNewFile();
			output = new FileOutputStream(file);
			output.write(s.getBytes());
		} catch (IOException e) {
			System.out.println("Could not read: " + filnamn);
			System.exit(0);
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				System.out.println("Could not close: " + filnamn);
				e.printStackTrace();
			}
		}
	}

}
