/**
 * An Animation with end frame 0, so no frame thread runs until setAnimation, plus direction and
 * alive flags. The static tests map pixels to 40-pixel tiles and report a turn when the tile under
 * the leading edge isn't '#' or the tile at it is.
 */
final class Enemy extends Animation {
	boolean goingRight; // is the enemy going left(false) or roight(true)
	boolean alive = true; // if the enemy is alive or not
	boolean cantDie = false;

	public Enemy(int startX, int startY, boolean startToRight, String enemyType, int nrOfPics) {
		super(enemyType, nrOfPics, 50, 0);

		if (enemyType.equals("ienemy"))
			cantDie = true;
		goingRight = startToRight;
		xPos = startX;
		yPos = startY;
	}

	static boolean turnRight(int xPos, int yPos, PlayField fi) {
		return fi.objectArr[xPos / 40][yPos / 40 + 1] != '#'
				|| fi.objectArr[xPos / 40][yPos / 40] == '#';
	}

	static boolean turnLeft(int xPos, int yPos, PlayField fi) {
		return fi.objectArr[(xPos + 30) / 40][yPos / 40 + 1] != '#'
				|| fi.objectArr[(xPos + 30) / 40][yPos / 40] == '#';
	}

}
