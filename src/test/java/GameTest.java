import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Shared setup for the tests: keeps the resource files, the theme and standard output, and finds,
 * clicks and closes the game's windows.
 */
abstract class GameTest {

    static final Path SETTINGS = Path.of("resource/settings.dat");
    static final Path HIGHSCORES = Path.of("resource/highscores.dat");

    private byte[] settings, highscores;
    /** The classes whose threads run a level */
    private static final Set<String> LEVEL = Set.of("Player", "Enemies", "UpdateScreen", "Counter", "Animation");

    private boolean runGame;
    private String themePath;
    private PrintStream console;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void keep() throws IOException {
        settings = Files.readAllBytes(SETTINGS);
        highscores = Files.exists(HIGHSCORES) ? Files.readAllBytes(HIGHSCORES) : null;
        Files.deleteIfExists(HIGHSCORES);
        themePath = Option.path;
        runGame = PlayField.runGame;
        console = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void putBack() throws Exception {
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof PlayField) {
                player((PlayField) frame).run = false;
            }
            SwingUtilities.invokeAndWait(frame::dispose);
        }
        // Stops the levels, wakes their threads to see it and waits for them to end
        PlayField.runGame = false;
        waitFor("the levels to stop", () -> {
            final List<Thread> left = threadsIn(LEVEL);
            left.forEach(Thread::interrupt);
            return left.isEmpty();
        });
        PlayField.runGame = runGame;
        System.setOut(console);
        Option.path = themePath;
        Files.write(SETTINGS, settings);
        Files.deleteIfExists(HIGHSCORES);
        if (highscores != null) {
            Files.write(HIGHSCORES, highscores);
        }
    }

    /** The threads that are running code of these classes */
    static List<Thread> threadsIn(Set<String> classes) {
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> classes.contains(f.getClassName())))
                .map(Map.Entry::getKey).toList();
    }

    /** What the game has printed since the test began */
    String out() {
        return out.toString();
    }

    /** Polls until done, failing after a generous timeout */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        final long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /** Waits for a showing window of the given type */
    static <T extends Frame> T showing(Class<T> type) throws InterruptedException {
        waitFor(type.getName(), () -> shown(type).findAny().isPresent());
        return type.cast(shown(type).findFirst().orElseThrow());
    }

    static Stream<Frame> shown(Class<? extends Frame> type) {
        return Arrays.stream(Frame.getFrames()).filter(f -> type.isInstance(f) && f.isShowing());
    }

    /** Every component of a type inside a container */
    static <T extends Component> List<T> all(Container in, Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /** Clicks the button with this text on the event thread */
    static void click(Container in, String text) throws Exception {
        final JButton button = all(in, JButton.class).stream()
                .filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Starts a level the way Password and Player do */
    static PlayField play(char[] level, int nr, int lives, int score) throws InterruptedException {
        PlayField.runGame = true;
        final PlayField field = new PlayField(level, nr, lives, score);
        final Player p = player(field);
        waitFor("the player to land", () -> p.yPos % 40 == 5);
        return field;
    }

    /** A level of 15 rows, the last of them the floor; the rows given are padded and walled at both ends */
    static char[] level(String... rows) {
        final StringBuilder s = new StringBuilder("####################");
        for (int i = rows.length; i < 13; i++) {
            s.append("#                  #");
        }
        for (String row : rows) {
            s.append('#').append(String.format("%-18s", row)).append('#');
        }
        return s.append("####################").toString().toCharArray();
    }

    static Player player(PlayField field) {
        return (Player) hidden(PlayField.class, "pl", field);
    }

    /** The tune that PlayMidi loops */
    static Object tune() {
        return hidden(PlayMidi.class, "midiLoop", null);
    }

    static void setTune(Object tune) throws ReflectiveOperationException {
        final Field midiLoop = PlayMidi.class.getDeclaredField("midiLoop");
        midiLoop.setAccessible(true);
        midiLoop.set(null, tune);
    }

    private static Object hidden(Class<?> type, String name, Object of) {
        try {
            final Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The strings that a component's paintComponent draws */
    static List<String> drawn(Component c) throws ReflectiveOperationException {
        final Graphics2D g = mock(Graphics2D.class);
        final Method paint = c.getClass().getMethod("paintComponent", Graphics.class);
        paint.setAccessible(true);
        paint.invoke(c, g);
        return mockingDetails(g).getInvocations().stream().filter(i -> i.getMethod().getName().equals("drawString"))
                .map(i -> (String) i.getArgument(0)).toList();
    }

    static List<String> labels(Container in) {
        return all(in, JLabel.class).stream().map(JLabel::getText).toList();
    }

    /** The files of the pictures on a screen */
    static List<String> icons(Container in) {
        return all(in, JLabel.class).stream().map(JLabel::getIcon).filter(i -> i instanceof ImageIcon)
                .map(i -> ((ImageIcon) i).getDescription()).toList();
    }

    /** Presses or releases a key on the level's own key listeners */
    static void key(PlayField field, int code, boolean down) {
        final KeyEvent e = new KeyEvent(field, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code,
                KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : field.getKeyListeners()) {
            if (down) {
                l.keyPressed(e);
            } else {
                l.keyReleased(e);
            }
        }
    }

    /** Types Enter in a text field */
    static void enter(JTextField field) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (KeyListener l : field.getKeyListeners()) {
                l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
            }
        });
    }

    /** Holds a key until done */
    static void hold(PlayField field, int code, String what, BooleanSupplier done) throws InterruptedException {
        key(field, code, true);
        try {
            waitFor(what, done);
        } finally {
            key(field, code, false);
        }
    }

    /** Holds a key until there, and then for at least one more second of the level's clock */
    static void pushFor(PlayField field, int code, String what, BooleanSupplier there)
            throws InterruptedException {
        hold(field, code, what, there);
        final int time = field.counter.getTime();
        hold(field, code, what, () -> field.counter.getTime() > time + 1);
    }
}
