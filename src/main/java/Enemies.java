/**
 * Moves every enemy in the array one pixel per roughly 15 ms tick on a thread started by the
 * constructor, after waiting in 50 ms steps for the field to finish loading. Each live enemy steps
 * in its current direction, then asks Enemy's edge tests at the new position whether to turn
 * around.
 */
final class Enemies implements Runnable {
	final Enemy[] enemy;
	private final PlayField fi;

	public Enemies(PlayField field, int nrOfEnemies) {
		this.fi = field;
		enemy = new Enemy[nrOfEnemies];
		final Thread update = new Thread(this);
		update.start();
	}

	public void run() {
		while (fi.loading) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				System.out.println("Could not sleep");
			}
		}
		while (PlayField.runGame) {
			for (final Enemy aEnemy : enemy) {
				if (aEnemy.alive) {
					if (aEnemy.goingRight) {
						aEnemy.xPos++;
						if (Enemy.turnLeft(aEnemy.xPos, aEnemy.yPos, fi))
							aEnemy.goingRight = false;
					} else {
						aEnemy.xPos--;
						if (Enemy.turnRight(aEnemy.xPos, aEnemy.yPos, fi))
							aEnemy.goingRight = true;
					}
				}
			}
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				System.out.println("Could not sleep");
			}
		}
	}
}
