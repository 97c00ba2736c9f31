/**
 * Counts whole seconds on its own thread, started by the constructor, for as long as
 * PlayField.runGame stays true; getTime reads the count.
 */
final class Counter implements Runnable {
	private int time;

	public Counter() {
		final Thread count = new Thread(this);
		count.start();
	}

	public void run() {
		while (PlayField.runGame) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				System.out.println("Could not sleep");
			}
			time++;
		}
	}

	public int getTime() {
		return time;
	}

}
