/*
 * Loads a numbered run of GIF frames from the theme's data folder and steps the current frame
 * index on a background thread while both run and PlayField.runGame hold. setAnimation picks a
 * frame range, delay and loop count and starts a new thread; earlier threads quit once they wake
 * and find they are no longer the latest. After a finite loop count the constructor's range and
 * delay come back and the loop stops, or the object hides itself if destroy is set.
 */
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

public class Animation implements Runnable {
	final Image[] picture;
	int current;
	int xPos, yPos;
	boolean run = true; // if the loop should run or not
	boolean destroy = false; // if the loop should destroy itself
	boolean isVisible = true; // if the object should be showen
	private final int orginalEndPicture, orginalSleepTime;
	private int sleepTime, startPicture, endPicture;
	private int loops = -1; // -1 = inf loops
	private volatile Thread loop; // the thread that runs the loop, the last one started

	public Animation(String picName, int nrOfPic, int sleep, int end) {
		orginalEndPicture = end;
		endPicture = end;
		orginalSleepTime = sleep;
		sleepTime = sleep;
		picture = new Image[nrOfPic + 1];
		this.current = 0;
		Toolkit kit = Toolkit.getDefaultToolkit();

		for (int i = 0; i <= nrOfPic; i++) {

			if (new File("data/" + Option.getThemePath() + picName + i + ".GIF").exists())
				picture[i] = kit.getImage("data/" + Option.getThemePath() + picName + i + ".GIF");
			else {
				System.out.println("Could not  find data/" + Option.getThemePath() + picName + i + ".gif");
				System.exit(0);
			}
		}
		// startPicture is still 0 here, so a thread starts only when end is above 0.
		if ((endPicture - startPicture) > 0) {
			loop = new Thread(this);
			loop.start();
		}
	}

	public void run() {
		int nrOfLoops = 0;
		while (run && PlayField.runGame) {

			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				System.out.println("Could not sleep");
			}
			if (loop != Thread.currentThread())
				return; // setAnimation has started a new loop
			if (current >= endPicture) {
				// loops holds the count minus one: a count of 2 gives 1, so the range plays,
				// nrOfLoops becomes 1, the range plays again, then everything resets.
				if (nrOfLoops >= loops && loops != -1) {
					if (destroy) {
						stop();
						return;
					}
					current = 0;
					startPicture = 0;
					endPicture = orginalEndPicture;
					sleepTime = orginalSleepTime;
					loops = -1;
					run = false;
				} else {
					nrOfLoops++;
				}
				current = startPicture;
				continue;
			}
			current++;
		}
	}

	private void stop() {
		run = false;
		isVisible = false;
	}

	final void setAnimation(int start, int end, int sleep, int loop) {
		run = false;
		sleepTime = sleep;
		loops = loop - 1;
		this.current = start;
		startPicture = start;
		endPicture = end;
		run = true;
		Thread newLoop = new Thread(this);
		this.loop = newLoop;
		newLoop.start();
	}
}
