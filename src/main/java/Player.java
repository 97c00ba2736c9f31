/*
 * Simulates the player character on a grid of 40-pixel tiles, keeping position in hundredths of a
 * pixel so that small speeds add up across ticks. The constructor starts a thread whose loop waits
 * for the field to finish loading, then runs about every 8 ms: collisions() handles pickups,
 * hazards, enemies and the exit, then gravity, jump thrust, friction and input adjust the speeds,
 * and newXPos() then newYPos() move the player and snap it against '#' tiles. Key handlers such as
 * left(), right() and jump() only set flags or speeds that this loop reads on its next tick. Death
 * resets the position; finishing a level or running out of lives replaces the PlayField.
 */
import java.io.File;

public final class Player extends Animation implements Runnable {

    private int liv, ySpeed, xSpeed;
    /**
     * xPos and yPos are whole pixels for drawing; internXPos and internYPos are the same position
     * times 100, which is what physics and collisions use.
     */
    int xPos, yPos, internXPos, internYPos;
    private int timeInAir;
    private boolean right;
    boolean left;
    private boolean powerJump;
    private final PlayField fi;
    Animation die;
    private int graceSteps = 0;
    /**
     * Set by die(); the run loop then holds for 500 ms once and makes the player visible again.
     */
    private boolean pause = false;
    /**
     * Set on the last death or on reaching the exit; it ends the run loop right after collisions()
     * returns.
     */
    private boolean quitLevel = false;

    public Player(PlayField f, int lives) {
        super("player", 0, 0, 0);
        this.fi = f;
        liv = lives;
        ySpeed = 0;
        xSpeed = 0;

        // Physics runs on its own thread, so the constructor returns at once.
        Thread gravitation = new Thread(this);
        gravitation.start();
    }

    /**
     * Run method used to handle gravity.
     */
    @Override
    public void run() {
        // Holds the loop until the PlayField finishes loading, so collisions() does not read the
        // level arrays early.
        while (fi.loading) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                System.out.println("Could not sleep");
            }
        }
        while (run) {
            if (pause) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    System.out.println("Could not sleep");
                }
                pause = false;
                isVisible = true;
            }
            collisions();
            if (quitLevel) {
                break;
            }
            // Gravity adds 10 per tick until the fall speed reaches about 500, which is five
            // pixels per tick.
            if (ySpeed < 500) {
                ySpeed += 10;
            }

            // While jump is held, the thrust of 15 outweighs gravity's 10, so the player keeps
            // gaining 5 of upward speed per tick. timeInAir stops this after 21 ticks; notJump()
            // or a ceiling can end it sooner.
            if (powerJump) {
                ySpeed -= 15;
                timeInAir++;
                if (timeInAir > 20) {
                    powerJump = false;
                }
            }

            // Friction moves xSpeed 20 toward zero each tick. Every change to xSpeed here is a
            // multiple of 20, so a released player stops at exactly 0.
            if (xSpeed > 0) {
                xSpeed -= 20;
            } else if (xSpeed < 0) {
                xSpeed += 20;
            }
            // Input adds 40 after friction has removed 20, a net gain of 20 per tick. Near the
            // top, 260 minus 20 gives 240, which is above 220 and is reset to 260, so the steady
            // top speed is 2.6 pixels per tick.
            if (right) {
                if (xSpeed <= 220) {
                    xSpeed += 40;
                } else {
                    xSpeed = 260;
                }
            } else if (left) {
                if (xSpeed >= -220) {
                    xSpeed -= 40;
                } else {
                    xSpeed = -260;
                }
            }
            // X is resolved before Y, so newYPos() probes its columns from the already updated
            // internXPos.
            internXPos = newXPos();
            internYPos = newYPos();

            // Integer division turns internal units into the whole pixels that UpdateScreen draws.
            xPos = internXPos / 100;
            yPos = internYPos / 100;
            try {
                Thread.sleep(8);
            } catch (InterruptedException e) {
                System.out.println("Could not sleep");
            }
        }
    }//end run

    /**
     * Method used to handle collisions. Calculates world borders (world and
     * internal world coordinates used) and collision depending on direction.
     */
    private void collisions() {

        // The hit box spans pixel offsets 1 to 29 across and 1 to 34 down; row1, row2, col1 and
        // col2 are the tiles under its corners, and rowExtra is the row at offset 10, used for
        // bouncers. Example: internYPos 40000 is y 400, which gives row1 10 and row2 10.
        int row1 = (internYPos / 100 + 1) / 40;
        int row2 = (internYPos / 100 + 34) / 40;
        int col1 = (internXPos / 100 + 1) / 40;
        int col2 = (internXPos / 100 + 29) / 40;
        int rowExtra = (internYPos / 100 + 10) / 40;

        if (ySpeed > 0) {

            // A 'B' tile bounces the player only while falling and while the bottom of the hit box
            // (y + 35) is still above the bottom of that tile's row. It sets an upward speed of
            // 800, four times a normal jump.
            if (fi.objectArr[col1][rowExtra] == 'B' && (rowExtra * 40 + 40 - (internYPos / 100 + 35)) > 0) {
                ySpeed = -800;
                new PlaySound("bounce.wav");
                fi.animArr[col1][rowExtra].setAnimation(1, 7, 70, 1);
            } else if (fi.objectArr[col2][rowExtra] == 'B' && (rowExtra * 40 + 40 - (internYPos / 100 + 35)) > 0) {
                ySpeed = -800;
                new PlaySound("bounce.wav");
                fi.animArr[col2][rowExtra].setAnimation(1, 7, 70, 1);
            }

        }

        // The else-if chain takes at most one coin per tick. Clearing the tile to ' ' stops the
        // same coin from being counted again while its animation plays out.
        if (fi.objectArr[col1][row1] == '*') {
            fi.objectArr[col1][row1] = ' ';
            fi.reduceCoins();
            fi.animArr[col1][row1].destroy = true;
            fi.animArr[col1][row1].setAnimation(3, 8, 90, 1);
        } else if (fi.objectArr[col1][row2] == '*') {
            fi.objectArr[col1][row2] = ' ';
            fi.reduceCoins();
            fi.animArr[col1][row2].destroy = true;
            fi.animArr[col1][row2].setAnimation(3, 8, 90, 1);
        } else if (fi.objectArr[col2][row1] == '*') {
            fi.objectArr[col2][row1] = ' ';
            fi.reduceCoins();
            fi.animArr[col2][row1].destroy = true;
            fi.animArr[col2][row1].setAnimation(3, 8, 90, 1);
        } else if (fi.objectArr[col2][row2] == '*') {
            fi.objectArr[col2][row2] = ' ';
            fi.reduceCoins();
            fi.animArr[col2][row2].destroy = true;
            fi.animArr[col2][row2].setAnimation(3, 8, 90, 1);
        }

        // Extra-life tiles follow the same one-per-tick pattern and add a life.
        if (fi.objectArr[col1][row1] == 'L') {
            fi.objectArr[col1][row1] = ' ';
            fi.animArr[col1][row1].destroy = true;
            fi.animArr[col1][row1].setAnimation(1, 4, 100, 1);
            liv++;
            new PlaySound("SOUND53.WAV");
        } else if (fi.objectArr[col1][row2] == 'L') {
            fi.objectArr[col1][row2] = ' ';
            fi.animArr[col1][row2].destroy = true;
            fi.animArr[col1][row2].setAnimation(1, 4, 100, 1);
            liv++;
            new PlaySound("SOUND53.WAV");
        } else if (fi.objectArr[col2][row1] == 'L') {
            fi.objectArr[col2][row1] = ' ';
            fi.animArr[col2][row1].destroy = true;
            fi.animArr[col2][row1].setAnimation(1, 4, 100, 1);
            liv++;
            new PlaySound("SOUND53.WAV");
        } else if (fi.objectArr[col2][row2] == 'L') {
            fi.objectArr[col2][row2] = ' ';
            fi.animArr[col2][row2].destroy = true;
            fi.animArr[col2][row2].setAnimation(1, 4, 100, 1);
            liv++;
            new PlaySound("SOUND53.WAV");
        }

        // Spikes kill only when the player is falling or at rest and the hit box has sunk into the
        // spike row, meaning y + 5 has passed the row's top. Example: spike row 10 starts at pixel
        // 400, so y must exceed 395; standing on top at y 365 puts row2 at 9, which is not a
        // spike.
        if (ySpeed >= 0 && (fi.objectArr[col1][row2] == '-'
                || fi.objectArr[col2][row2] == '-')
                && ((internYPos / 100 + 5) - row2 * 40) > 0) {
            die(fi);
        }

        // graceSteps counts down a short grace period after a stomp so the same overlap does not
        // kill the player.
        if (graceSteps > 0) {
            graceSteps--;
        }

        // Each live enemy is tested for a 30 by 30 pixel overlap with the player's pixel box.
        for (Enemy aEnemy : fi.enemies.enemy) {
            if (aEnemy.alive
                    && internXPos / 100 < aEnemy.xPos + 30
                    && internXPos / 100 + 30 > aEnemy.xPos
                    && internYPos / 100 < aEnemy.yPos + 30
                    && internYPos / 100 + 30 > aEnemy.yPos) {
                // A stomp needs the player falling or level, the enemy's top at least 20 pixels
                // below the player's top, and cantDie unset; any other overlap kills. During grace
                // ticks neither branch runs. Example: with player y 300, an enemy at y 322 is
                // stomped and one at y 315 kills.
                if (!(ySpeed >= 0
                        && aEnemy.yPos - internYPos / 100 >= 20
                        && !aEnemy.cantDie) && graceSteps == 0) {
                    die(fi);
                } else if (graceSteps == 0) {
                    aEnemy.alive = false;
                    aEnemy.destroy = true;
                    aEnemy.setAnimation(1, 5, 80, 1);
                    new PlaySound("SOUND18.WAV");
                    // The stomp bounces the player up with a small rebound.
                    ySpeed = -200;
                    graceSteps = 3;
                }
            }
        }

        //***********************************************************
        //exit
        if (fi.levelCompleted && fi.objectArr[(internXPos / 100 + 15) / 40][(internYPos / 100 + 17) / 40] == 'D') {
            // The exit triggers when the level is marked completed and the tile under the hit box
            // centre (x + 15, y + 17) is 'D'. The player is hidden and this loop is told to stop.
            isVisible = false;
            run = false;
            System.out.println("Level " + fi.level
                    + " Completed, Level time: " + fi.counter.getTime()
                    + ", Level score: " + levelScore(fi.counter.getTime())
                    + ", Total score: " + (fi.totalScore + levelScore(fi.counter.getTime())));
            int nextLevel = fi.level + 1;
            quitLevel = true;
            // The level score is 300 minus the level time, floored at 0. Example: a time of 120
            // adds 180 to the total.
            int tmpScore = fi.totalScore + levelScore(fi.counter.getTime());
            // Clearing runGame ends UpdateScreen's repaint loop, which checks the flag every 16
            // ms, before the field is disposed after the 500 ms sleep.
            PlayField.runGame = false;

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                System.out.println("Could not sleep");
            }
            fi.dispose();

            //test if more levels, if not end
            File next = new File("levels/" + nextLevel + ".txt");
            // A next level exists if levels/<n>.txt is present, and lives and the running score
            // carry into the new PlayField. Otherwise the final score goes to High and the menu
            // music starts.
            if (next.exists()) {
                PlayField.runGame = true;
                new PlayField(Loader.getLevel(nextLevel), nextLevel, liv, tmpScore);
            } else {
                new High(tmpScore);
                new PlayMidi("menu.mid");
            }
        }
    }

    /**
     * Method used to handle borders inside the world. internaXPos and
     * internalYPos is calculted according the worlds borders.
     *
     * @return the calculated internal Xposition of the player. Also handle
     * Xspeed in case of a collision.
     */
    private int newXPos() {
        // The rows probe the predicted position at vertical offsets 10 and 30, so a wall is
        // detected across most of the body.
        int row1 = ((internYPos + ySpeed) / 100 + 10) / 40;
        int row2 = ((internYPos + ySpeed) / 100 + 30) / 40;
        if (xSpeed >= 0) {
            // Moving right checks the column under the right edge (offset 30) and, on a '#', snaps
            // the player flush to that tile's left side with speed 0. Example: col 5 gives pixel x
            // 170, stored as 17000.
            int col = ((internXPos + xSpeed) / 100 + 30) / 40;
            if ((fi.objectArr[col][row1] == '#'
                    || fi.objectArr[col][row2] == '#')) {
                xSpeed = 0;
                return (col * 40 - 30) * 100;
            } else {
                return internXPos + xSpeed;
            }
        } else {
            // Moving left checks the column under the left edge and snaps flush to that tile's
            // right side at col * 40 + 40.
            int col = (internXPos + xSpeed) / 100 / 40;
            if ((fi.objectArr[col][row1] == '#'
                    || fi.objectArr[col][row2] == '#')) {
                xSpeed = 0;
                return (col * 40 + 40) * 100;
            } else {
                return internXPos + xSpeed;
            }
        }

    }

    /**
     * Method used to handle borders inside the world. internaXPos and the
     * internalYPos is calculted according the worlds borders.
     *
     * @return the calculated internal Yposition of the player. Also handle
     * Yspeed in case of a collision.
     */
    private int newYPos() {
        // The floor and ceiling probes use offsets 5 and 25, narrower than the 0 to 30 span of the
        // wall probe.
        int col1 = ((internXPos + xSpeed) / 100 + 25) / 40;
        int col2 = ((internXPos + xSpeed) / 100 + 5) / 40;
        if (ySpeed >= 0) {
            // Falling checks the row under the feet (offset 35) and lands flush at row * 40 - 35;
            // for example, row 10 gives y 365. The land sound plays only above speed 20, so
            // standing still, where gravity gives 10 each tick, stays silent.
            int row = ((internYPos + ySpeed) / 100 + 35) / 40;
            if ((fi.objectArr[col1][row] == '#'
                    || fi.objectArr[col2][row] == '#')) {
                if (ySpeed > 20) {
                    new PlaySound("land.WAV");
                }
                ySpeed = 0;
                return (row * 40 - 35) * 100;
            } else {
                return internYPos + ySpeed;
            }
        } else {
            // Rising checks the head row. A ceiling puts the top just below that tile and ends the
            // power jump so thrust stops pushing into it.
            int row = ((internYPos + ySpeed) / 100) / 40;
            if ((fi.objectArr[col1][row] == '#'
                    || fi.objectArr[col2][row] == '#')) {
                ySpeed = 0;
                powerJump = false;
                return (row * 40 + 40) * 100;
            } else {
                return internYPos + ySpeed;
            }
        }
    }

    /**
     * Set jump if collision and jump allowed.
     *
     * @param fi Used for world access .
     */
    void jump(PlayField fi) {
        // Uses the same floor probe as newYPos(), so a jump starts only when standing on '#'. It
        // sets an upward speed of 200 and starts the held-jump thrust that the run loop counts
        // with timeInAir.
        int col1 = ((internXPos + xSpeed) / 100 + 25) / 40;
        int col2 = ((internXPos + xSpeed) / 100 + 5) / 40;
        int row = ((internYPos + ySpeed) / 100 + 35) / 40;
        if (fi.objectArr[col1][row] == '#' || fi.objectArr[col2][row] == '#') {
            ySpeed = -200;
            timeInAir = 0;
            powerJump = true;
            new PlaySound("SWIPE2.WAV");

        }
    }

    /**
     * Death procedure. Removes a life, shows the death animation and sets the
     * player's position in the world to the start position of the level. When
     * no lives are left, waits about 500ms and ends the game.
     *
     * @param fi Used for level access.
     */
    private void die(PlayField fi) {

        new PlaySound("AF1_EEK.WAV");
        liv--;

        // The death animation is created on the first death and reused after that, placed at the
        // player's last pixel position.
        if (die == null) {
            die = new Animation("playerdie", 3, 80, 0);
            die.xPos = xPos;
            die.yPos = yPos;
            die.isVisible = true;
        } else {
            die.xPos = xPos;
            die.yPos = yPos;
            die.isVisible = true;
            isVisible = false;
        }
        die.destroy = true;
        die.setAnimation(0, 3, 80, 1);
        die.isVisible = true;
        isVisible = false;
        // pause makes the run loop hold for 500 ms on its next pass before the player is shown
        // again.
        pause = true;

        // With no lives left, this stops both loops, sends the total score so far to High and
        // disposes the field.
        if (liv == 0) {
            int tmpScore = fi.totalScore;
            quitLevel = true;
            run = false;
            PlayField.runGame = false;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                System.out.println("Could not sleep");
            }

            new High(tmpScore);
            new PlayMidi("menu.mid");
            fi.dispose();
        }

        // Respawns at the level's start, given in internal units, with no motion and no held
        // input, so a key held at death must be pressed again.
        internXPos = fi.gubbeXStart;
        internYPos = fi.gubbeYStart;
        right = false;
        left = false;
        xSpeed = 0;
        ySpeed = 0;
    }

    /**
     * Start moving left.
     *
     *
     */
    void left() {
        left = true;
    }

    /**
     * Start moving right.
     *
     *
     */
    void right() {
        right = true;
    }

    /**
     * Stop moving right.
     *
     *
     */
    void notRight() {
        right = false;
    }

    /**
     * Stop moving left.
     *
     *
     */
    void notLeft() {
        left = false;
    }

    /**
     * Stop jumping.
     *
     *
     */
    void notJump() {
        powerJump = false;
    }

    /**
     * Used to retrive number of lives left.
     *
     * @return the number of lives left.
     */
    int nrOfLives() {
        return liv;
    }

    /**
     * Returns 300 minus the time for times under 300 and 0 otherwise; for example, 299 gives 1,
     * and 300 or more gives 0.
     */
    private static int levelScore(int time) {
        if (time < 300) {
            return (300 - time);
        }
        return 0;
    }
}
