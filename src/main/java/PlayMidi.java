import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Plays a certain midi-file as a repeating loop.
 */
final class PlayMidi implements Runnable {

    /** Path to the specific midi-file */
    private final String midi; 
    /** Actual clip in the program, only one at a time */
    private static AudioClip midiLoop; 

    /** 
     * Constructor that starts playing the file asked for
     * @param midi : The midi to play
     */
    public PlayMidi(String midi) {
	// Names are relative to data/midi/, so "3.mid" resolves to data/midi/3.mid.
	this.midi = "data/midi/" + midi; // Builds the midi with data/midi/
	final Thread play = new Thread(this); // Creates a thread that runs run()
	play.start(); // Start thread, loading and playing the file in run()
    }

    public void run() {
	// The stop and replace happen on the new thread, one tune at a time, so each tune stops the one
	// before it.
	synchronized (PlayMidi.class) {
	    if (midiLoop != null)
		midiLoop.stop(); // Stop the sound if it plays
	    midiLoop = load(midi); // Load file in specified path
	    midiLoop.loop(); // Play
	}

	// The thread waits one second before ending; the clip keeps looping after the thread is gone.
	final int sleepLength = 1000; // Pause before the thread ends
	try {
	    Thread.sleep(sleepLength);
	} catch (InterruptedException e) {
	    e.printStackTrace();
	}
    }

    /** 
     * Loads a clip, for PlayMidi and PlaySound
     * @param path : The file to load
     * @return The clip of that file
     */
    static AudioClip load(String path) {
	final File file = new File(path);
	
	// A missing file is only reported; loading still goes ahead.
	if (!file.exists()) { // Check if file exists, otherwise shows an error
	    System.out.println("Could not find: " + path);
	}
	URL url = null; // Points to a specific file
	try {
	    url = file.toURL(); // Gives URL to the file
	} catch (MalformedURLException e) { // Check if that works
	    e.printStackTrace();
	}
	return Applet.newAudioClip(url); // Load file in specified path
    }
}
