import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

/**
 * Represents a level in the game. It contains all objects, and uses the pl (Player)-object
 */

final class PlayField extends JFrame implements KeyListener {

    /** Which level is this? -> its number */
    final int level;

    /** The total score at the start of this level */
    final int totalScore; 

    /** char[][] version of the array */
    final char[][] objectArr = new char[20][25];
    /** Array of all dynamic objects in the level */
    final Animation[][] animArr = new Animation[20][25];

    /** All enemies in the level */
    final Enemies enemies; 

    /** If the level is loading */
    boolean loading = true; 

    /** If this level is done or not */
    boolean levelCompleted = false;

    /** If exit is evoked */
    boolean aboutToExit = false;

    /** (Digital) count-object for score and lives representing */
    final Counter counter;

    /** Set to false to stop the running game */
    static boolean runGame = true;

    /** Start position for the player */
    int gubbeXStart, gubbeYStart;

    /** The exitdoor */
    private int exitX, exitY;

    /** The Gubbe */
    private final Player pl;

    /** The left number on the counter. That represents how many coins is left */
    private int coinsLeft;

    /** 
     * Constructor
     * @param ban Character array for the whole game
     * @param levelNr The level-number
     * @param lives How many extra lives that were got from password/score
     * @param score The score you have after the last level
     */
    public PlayField(char[] ban, int levelNr, int lives, int score) {

	// super makes this class a subclass of JFrame. Calls JFrame's constructor, making our game a "JFrame"
	super("Clone Runner");

	level = levelNr; // Sets local level to the given level, from the constructor
	this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); // Closing the window exits the program
	this.setSize(800, 600); // Sets its size to 800x600
	setLocationRelativeTo(null); // Is put in the middle of the screen
	this.setResizable(false); // Cant be changed
	this.addKeyListener(this); // Binds keys to this PlayField
	totalScore = score; // assign parameter score to the object's integer totalScore
	pl = new Player(this, lives); // creates the Player object, "pl", on this PlayField with the given number of lives
	final Container pane = getContentPane(); // The content pane of this window
	// A null layout lets the screen be placed at absolute pixel coordinates.
	pane.setLayout(null); 
	counter = new Counter();
	int nrOfEnemies = 0; 
	// Enemies are counted first so the Enemies array can be sized before the grid is read.
	for (char aBan : ban) {
	    if (aBan == 'E' || aBan == 'e' || aBan == 'i' || aBan == 'I') // Represents each enemy
		nrOfEnemies++;
	}
	enemies = new Enemies(this,nrOfEnemies); // Create instance "enemies": An object of the type "Enemies", with this level and nrOfEnemies as constructor

	for (int i = 0; i < ban.length; i++) { // Looping through the level-array - so it sets all objects
	    // Index 47 becomes column 7 and row 2, which is pixel (280, 80).
	    objectArr[i%20][i/20] = ban[i]; // Sets every object in the char[][]-array
	    switch (ban[i]) { // Depends on each char represents
		case '*' : // Coin
		    final Animation coin = new Animation("coin", 8, 180, 2);
		    coin.xPos = (i%20)*40;
		    coin.yPos = (i/20)*40;
		    // Every coin is counted here, so the exit opens only after all of them are collected.
		    coinsLeft++;
		    animArr[i%20][i/20] = coin;
		    break;
		case '@' : // Player start
		    pl.xPos = (i%20)*40;
		    pl.yPos = (i/20)*40;
		    // Internal positions are kept in hundredths of a pixel; column 3 becomes 120 px, which
		    // is 12000 internally.
		    pl.internXPos = ((i%20)*40)*100;
		    pl.internYPos = ((i/20)*40)*100;
		    gubbeXStart = ((i%20)*40)*100;
		    gubbeYStart = ((i/20)*40)*100;
		    break;
		// If the level has more than one 'D', only the last one is stored as the exit.
		case 'D' : // Exit
		    final Animation dorr = new Animation("port", 2, 0, 0); // An exit is just a closed door switching to special open door
		    dorr.xPos = (i%20)*40;
		    dorr.yPos = (i/20)*40;
		    exitX = (i%20);
		    exitY = (i/20);
		    animArr[i%20][i/20] = dorr;
		    break;
		case 'E' : // Enemy, direction flag set
		    // Enemies fill the array from the end, so the count drops back to 0 once the grid is
		    // read.
		    nrOfEnemies --;
		    // Enemies are drawn 5 px lower than their tile top.
		    enemies.enemy[nrOfEnemies] = new Enemy((i%20)*40, ((i/20))*40+5, true, "enemy", 5);
		    break;
		case 'e' : // Enemy, direction flag cleared
		    nrOfEnemies --;
		    enemies.enemy[nrOfEnemies] = new Enemy((i%20)*40, ((i/20)*40+5), false, "enemy", 5);
		    break;
		case 'I' : // "ienemy", direction flag set
		    nrOfEnemies --;
		    enemies.enemy[nrOfEnemies] = new Enemy((i%20)*40, ((i/20)*40+5), true, "ienemy", 0);
		    break;
		case 'i' : // "ienemy", direction flag cleared
		    nrOfEnemies --;
		    enemies.enemy[nrOfEnemies] = new Enemy((i%20)*40, ((i/20)*40+5), false, "ienemy", 0);
		    break;
		case 'L' : // Extra life
		    final Animation life = new Animation("life", 4, 500, 0);
		    life.xPos = (i%20)*40;
		    life.yPos = (i/20)*40;
		    animArr[i%20][i/20] = life;
		    break;
		case 'B' : // Bouncing pad
		    final Animation bounce = new Animation("bounce", 7, 50, 0);
		    bounce.xPos = (i%20)*40;
		    bounce.yPos = (i/20)*40;
		    animArr[i%20][i/20] = bounce;
		    break;
	    }
	}

	final UpdateScreen screen = new UpdateScreen(ban, level, animArr, enemies, pl, this, counter); // A UpdateScreen is created; a new play-screen. 

	screen.setBounds(0, 0, 800, 600); // The size of the given screen
	pane.add(screen); // Put the UpdateScreen on top of the JFrame
	// Level 1 plays 0.mid, level 10 plays 2.mid and level 100 plays 0.mid again. The other levels
	// keep the tune already playing.
	if (level%5 == 0 || levelNr == 1) { // The first level and every fifth level start a new tune
	    String midi = (level/5)%20 + ".mid";
	    new PlayMidi(midi);
	}

	try { 
	    Thread.sleep(50); // Short pause before the level is shown
	} catch (InterruptedException e) {
	    System.out.println("Could not sleep");
	}

	// The loading flag is cleared only after the pause, just before the window is shown.
	loading = false; // Loaded
	this.setVisible(true); // Show it

    }

    public void keyTyped(KeyEvent e) {}

    /**
     * Defines which action depends on which key is pressed
     */
    public void keyPressed(KeyEvent e) {
	int key = e.getKeyCode(); // The code of the pressed key
	if (key == KeyEvent.VK_SPACE) // Calls Player to jump
	    pl.jump(this); 
	if (key == KeyEvent.VK_LEFT) // Calls Player to go left
	    pl.left();
	if (key == KeyEvent.VK_RIGHT) // Calls Player to go right
	    pl.right();
	if (key == KeyEvent.VK_ESCAPE) // Shows exit-navication or removes it (toggle)
	    aboutToExit = !aboutToExit;
	// Y and N only act while the exit prompt is toggled on with Escape.
	if (key == KeyEvent.VK_Y && aboutToExit) { // If menu is on and pressing Y - goes back to the main menu
	    // Stopping threads
	    pl.run = false;
	    // Both the player thread flag and the static game flag are cleared so that running loops
	    // stop.
	    runGame = false;
	    new CloneRunner();
	    new PlayMidi("menu.mid");
	    dispose();
	}
	if (key == KeyEvent.VK_N && aboutToExit) // If N is pressed during the exit-menu - it continues the game instead
	    aboutToExit = false;
    }

    /**
     * Defines the actions done when a key is released.
     */
    public void keyReleased(KeyEvent e) {
	int key = e.getKeyCode();
	if (key == KeyEvent.VK_SPACE)
	    pl.notJump();
	if (key == KeyEvent.VK_LEFT)
	    pl.notLeft();
	if (key == KeyEvent.VK_RIGHT)
	    pl.notRight();
    }

    /**
     * Reduces the number of coins left for the player to get.
     * Executes when the player gets a coin.
     * If no more are left, the exit opens
     */
    void reduceCoins(){
	new PlaySound("PEEP.WAV");
	coinsLeft--;
	// The levelCompleted check stops the door from opening twice if the count keeps falling.
	if (coinsLeft == 0 && !levelCompleted) {
	    try {
		levelCompleted = true;
		// If no 'D' was found, exitX and exitY stay 0, the door lookup there fails, and the game
		// exits.
		animArr[exitX][exitY].setAnimation(1, 2, 1000, 0);
		new PlaySound("EXIT1.WAV");
	    }catch (Exception e){
		System.out.println("This level has no exit door!");
		System.out.println("levels/" + level + ".txt");
		System.exit(0);
	    }
	}

    }

    /**
     * Returns the number of coins the player has left to get
     * @return How many coins the player has left to get
     */
    int coinsLeft() {
	return coinsLeft;
    }

}
