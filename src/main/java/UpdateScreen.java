/*
 * Draws the running level on a transparent Swing panel and repaints it from its own thread about
 * every 16 ms while PlayField.runGame is true. Each paint fills a background colour chosen from
 * the level number, then draws layers back to front: static tiles from the flat level array, the
 * 20 by 20 grid of animations, enemies, the player or its death animation, and last the status bar
 * and any exit prompt. The panel only reads state; Player, Enemies and PlayField change it on
 * their own threads.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

final class UpdateScreen extends JPanel implements Runnable {

    private static final String bad = "data/bad.gif";
    private static final String plattform = "data/plattform.gif";
    private final Icon taggar;
    private final Icon plattf;
    private final char[] objectArr;
    private final Animation animArr[][];
    private final Enemies enemies;
    private final Player p;
    private final Counter count;
    private final PlayField fi;
    static int nr;
    /**
     * The background colour, set once in the constructor from the level number.
     */
    Color col;

    public UpdateScreen(char[] level, int lv, Animation anim[][], Enemies e, Player player, PlayField fi, Counter counter) {
        this.animArr = anim;
        this.objectArr = level;
        this.enemies = e;
        p = player;
        this.fi = fi;
        count = counter;
        setOpaque(false);
        
        // Each block of 5 levels shares a colour, and the 20 colours repeat every 100 levels.
        // Example: level 7 gives 1 and level 103 gives 0.
        int bak = (lv / 5) % 20;
        switch (bak) {
            case 0:
                col = new Color(100 , 76, 3);
                break;
            case 1:
                col = new Color(110 , 5 , 99 );
                break;
             case 2:
                col = new Color(27 , 109, 40);
                break;
             case 3:
                col = new Color(80 , 80 , 80 );
                break;
                
             case 4:
                col = new Color(10 , 120, 204);
                break;
             case 5:
                col = new Color(33 , 129, 63 );
                break;              
            case 6:
            	col = new Color(19 , 5 , 5);
            	break;
             case 7:
            	col = new Color(205 , 130, 0);
            	break;
             case 8:
            	col = new Color(189 , 189 , 189 );
            	break;
            	
             case 9:
            	col = new Color(200 , 174, 31);
            	break;
             case 10:
            	col = new Color(112 , 149 , 87 );
            	break;              
            case 11:
            	col = new Color(177 , 203, 0);
            	break;
             case 12:
            	col = new Color(180 , 69 , 187);
            	break;              
            case 13:
            	col =  new Color(35 , 144, 135 );
            	break;
             case 14:
            	col = new Color(112 , 51, 67);
            	break;
             case 15:
            	col = new Color(38 , 83 , 106 );
            	break;
            	
             case 16:
            	col = new Color(0 , 133, 16);
            	break;
             case 17:
            	col = new Color(133 , 50, 0 );
            	break;              
            case 18:
            	col = new Color( 45 , 78 , 38  );
            	break;
            	
             case 19:
            	col = new Color( 32 , 32 ,  32 );
            	break;              

        }
        taggar = new ImageIcon(bad);
        plattf = new ImageIcon(plattform);
        // The repaint thread starts inside the constructor and exits at once if PlayField.runGame
        // is already false.
        Thread paint = new Thread(this);
        paint.start();
    }

    /**
     * Paint method, paints world, animations, players and informational text
     * within world.
     *
     * @param g Graphics context used to draw on.
     */
    @Override
    public void paintComponent(Graphics g) {
        Graphics2D comp2D = (Graphics2D) g;

        comp2D.setColor(col);
        // Clearing with the background colour covers the full 800 by 600 pixels before any layer
        // is drawn.
        comp2D.fillRect(0, 0, 800, 600);
        //**************************

        for (int i = 0; i < this.objectArr.length; i++) {

            // The level is read as 20 tiles per row: index i is drawn at column i % 20 and row i /
            // 20, each 40 pixels. Example: index 45 lands at (200, 80). Only '#' and '-' are drawn
            // here.
            if (objectArr[i] == '#') {
                plattf.paintIcon(this, g, (i % 20 * 40), (i / 20 * 40));
            } else if (objectArr[i] == '-') {
            	taggar.paintIcon(this, g, (i % 20 * 40), (i / 20 * 40));

             }
        }
    
        //**************************
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                // Empty grid slots are null, and each animation is drawn at its own pixel position
                // rather than at its grid slot.
                if (animArr[x][y] != null) {
                    if (animArr[x][y].isVisible) {
                        comp2D.drawImage(animArr[x][y].picture[animArr[x][y].current], animArr[x][y].xPos, animArr[x][y].yPos, this);
                    }
                }
            }
        }
        //**************************
        for (Enemy aEnemy : this.enemies.enemy) {
            if (aEnemy.isVisible) {
                comp2D.drawImage(aEnemy.picture[aEnemy.current], aEnemy.xPos, aEnemy.yPos, this);
            }
        }
        //**************************
        if (p.isVisible) {
            // The death animation is drawn only while the player is hidden, so the two never
            // appear together.
            comp2D.drawImage(p.picture[p.current], p.xPos, p.yPos, this);
        } else {
            if (p.die != null) {
                if (p.die.isVisible) {
                    comp2D.drawImage(p.die.picture[p.die.current], p.die.xPos, p.die.yPos, this);
                }
            }
        }
        //*******************************
        comp2D.setColor(Color.black);
        // The status bar is drawn after the level so it stays on top.
        comp2D.fillRect(5, 3, 500, 30);
        comp2D.setColor(new Color(200, 200, 2));
        comp2D.setFont(new Font("Dialog", Font.BOLD, 12));
        comp2D.drawString("Time: " + count.getTime(), 18, 20);
        comp2D.drawString("Lives: " + p.nrOfLives(), 80, 20);
        comp2D.drawString("Coins left: " + fi.coinsLeft(), 140, 20);
        comp2D.drawString("Level: " + fi.level, 220, 20);
        if (fi.level > 4) {
            // The password shown is the one for the most recent multiple of 5. Example: level 13
            // shows the password for level 10.
            comp2D.drawString("Password for lv " + ((fi.level / 5) * 5) + ": " + Password.getPassword(fi.level), 280, 20);
        } else {
            comp2D.drawString(" No password for this level", 280, 20);
        }
        // The exit prompt is drawn over everything while aboutToExit is set.
        if (fi.aboutToExit) {
            comp2D.setColor(Color.black);
            comp2D.fillRect(300, 225, 200, 100);
            comp2D.setColor(new Color(200, 200, 2));
            comp2D.setFont(new Font("Dialog", Font.BOLD, 20));
            comp2D.drawString("Exit to main Menu?", 310, 265);
            comp2D.drawString("Yes(y) / No(n)", 340, 300);
        }
    }
//end paint world

    /**
     * Paint world every 16 milliseconds.
     */
    @Override
    public void run() {
        while (PlayField.runGame) {
            // repaint() only queues a paint request on the Swing event thread, so paintComponent
            // runs there and not on this thread.
            repaint();
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                System.out.println("Could not sleep");
            }
        }
    }
}
