import java.applet.AudioClip;

/**
 * Plays a certain sound-file once.
 */
final class PlaySound implements Runnable {

    /** Path to the specific sound-file */
    private final String sound; 

    /** 
     * Constructor that starts playing the file asked for
     * @param sound : The sound to play
     */
    public PlaySound(String sound) {
	// Names are relative to data/sound/, so "PEEP.WAV" resolves to data/sound/PEEP.WAV.
	this.sound = "data/sound/" + sound; // Builds the sound with data/sound/
	final Thread play = new Thread(this); // Creates a thread that runs run()
	play.start(); // Start thread, loading and playing the file in run()
    }

    public void run() {
	// A clip of its own, so an effect never stops the midi loop.
	final AudioClip soundClip = PlayMidi.load(sound); // Load file in specified path
	soundClip.play(); // Play once

	// The thread waits one second before ending, so the clip is held while it plays.
	final int sleepLength = 1000; // Pause before the thread ends
	try {
	    Thread.sleep(sleepLength);
	} catch (InterruptedException e) {
	    e.printStackTrace();
	}
    }
}
