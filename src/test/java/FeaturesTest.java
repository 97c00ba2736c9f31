/*
 * Drives the game the way a player would, through CloneRunner.main, menu buttons, key events on a
 * PlayField, and the PlaySound and PlayMidi constructors, then checks windows, fields, printed
 * lines and resource files. Each test inherits GameTest's lifecycle: the settings and highscore
 * files are saved and put back, standard output is captured for out(), and afterwards every frame
 * is disposed and level threads are interrupted until none is left. Game threads run beside the
 * test, so each expected state is polled through waitFor, showing, hold or pushFor rather than
 * read once.
 */
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_N;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_SPACE;
import static java.awt.event.KeyEvent.VK_Y;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.applet.AudioClip;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * One test for each thing the game does, started the way a player starts it.
 */
class FeaturesTest extends GameTest {

    @Test
    void startReadsTheThemeAndOpensTheMenuWithItsTune() throws Exception {
        // Written before main runs so the theme is read at start.
        Files.writeString(SETTINGS, "EASTERN_THEME=YES");
        // Clearing the static midiLoop means the later wait passes only if this start began a
        // tune, not one left from an earlier test.
        setTune(null);
        CloneRunner.main(new String[0]);
        final CloneRunner menu = showing(CloneRunner.class);
        assertEquals("easter/", Option.path);
        // Compared as a list, so the order of the buttons counts as well as their labels.
        assertEquals(List.of("Start New Game", "Password", "Highscore", "Change Theme", "Help", "Quit Game"),
                all(menu, JButton.class).stream().map(JButton::getText).toList());
        waitFor("the menu tune", () -> tune() != null);
    }

    @Test
    void startNewGameOpensLevelOne() throws Exception {
        setTune(null);
        click(new CloneRunner(), "Start New Game");
        final PlayField field = showing(PlayField.class);
        assertEquals(1, field.level);
        assertEquals(5, player(field).nrOfLives());
        assertEquals(0, field.totalScore);
        assertEquals(4, field.coinsLeft());
        waitFor("the level tune", () -> tune() != null);
    }

    @Test
    void playerRunsJumpsAndStopsAtWallsWhileEnemiesWalk() throws Exception {
        // play sets PlayField.runGame, builds the level directly and returns once the player's
        // yPos is 5 past a multiple of 40, that is, standing on a tile.
        final PlayField field = play(Loader.getLevel(2), 2, 5, 0);
        final Enemy enemy = field.enemies.enemy[0];
        // Once the first enemy heads right, its x must be below 600, the left edge of column 15
        // with 40-pixel tiles.
        waitFor("the enemy to turn at the wall", () -> enemy.goingRight);
        assertTrue(enemy.xPos < 15 * 40);
        final Player p = player(field);
        // hold presses the key on the field's own listeners, polls, and releases it in a finally
        // block even when the wait times out.
        hold(field, VK_RIGHT, "a run to the right", () -> p.xPos > 100);
        // pushFor keeps pushing for over one more second of the level clock after reaching the
        // wall, so the exact 40 checked next shows the wall stops the player rather than that he
        // was passing it.
        pushFor(field, VK_LEFT, "the left wall", () -> p.xPos < 60);
        assertEquals(40, p.xPos);
        // Released once y is below 460, 65 pixels above the floor height 525, which is 13 * 40 +
        // 5.
        hold(field, VK_SPACE, "a jump", () -> p.yPos < 460);
        waitFor("the landing", () -> p.yPos == 525);
    }

    @Test
    void coinsAreTakenAndSpringsThrowThePlayerUp() throws Exception {
        final PlayField field = play(Loader.getLevel(3), 3, 5, 0);
        final Player p = player(field);
        // Taken before the pickup so the test still holds this coin's Animation after its cell is
        // cleared.
        final Animation coin = field.animArr[3][13];
        // Captured now; one of these threads dying later marks the end of the coin's loop.
        final List<Thread> loops = threadsIn(Set.of("Animation"));
        hold(field, VK_RIGHT, "the coin", () -> field.coinsLeft() == 1);
        assertEquals(' ', field.objectArr[3][13]);
        // The coin's endless loop ends when its vanishing frames begin, not after them
        waitFor("the coin's first loop to end", () -> loops.stream().anyMatch(t -> !t.isAlive()));
        // Still visible at that moment, so the animation outlives its loop.
        assertTrue(coin.isVisible);
        // Once x reaches 180 a single tap must throw the player above y 300, over 225 pixels above
        // the floor.
        hold(field, VK_RIGHT, "the spring", () -> p.xPos >= 180);
        key(field, VK_SPACE, true);
        key(field, VK_SPACE, false);
        waitFor("the spring to throw the player", () -> p.yPos < 300);
    }

    @Test
    void spikesTakeALifeAndPutThePlayerBackAtTheStart() throws Exception {
        final PlayField field = play(Loader.getLevel(2), 2, 5, 0);
        final Player p = player(field);
        hold(field, VK_RIGHT, "the spikes", () -> p.nrOfLives() == 4);
        // The player reappears at the start cell: x 40 in column 1 and y 525 on the floor row.
        waitFor("the player back at @", () -> p.isVisible && p.xPos == 40 && p.yPos == 525);
    }

    @Test
    void finishingALevelOpensTheNextWithLivesAndScoreCarried() throws Exception {
        // Three lives and 100 points go in so the next level can show both were carried over.
        final PlayField field = play(Loader.getLevel(1), 1, 3, 100);
        final Player p = player(field);
        hold(field, VK_RIGHT, "the coin on the floor", () -> field.coinsLeft() == 3);
        hold(field, VK_LEFT, "the left wall", () -> p.xPos == 40);
        key(field, VK_RIGHT, true);
        // Up the three ledges, one coin on each
        for (int coins = 2; coins >= 0; coins--) {
            // Each ledge is 80 pixels, two tiles, above the last: with 2 coins left the top is
            // 445, with 1 it is 365, with 0 it is 285; copies are taken because the lambda needs
            // effectively final values.
            final int left = coins, top = 445 - 80 * (2 - coins);
            hold(field, VK_SPACE, "the ledge at " + top, () -> field.coinsLeft() == left && p.yPos == top);
        }
        // Right is still held, so the player walks on into the door and the window is disposed.
        waitFor("the door", () -> !field.isDisplayable());
        final PlayField next = showing(PlayField.class);
        assertEquals(2, next.level);
        assertEquals(3, player(next).nrOfLives());
        // Only growth past 100 is checked, since the level score depends on the time taken.
        assertTrue(next.totalScore > 100);
        assertTrue(out().contains("Level 1 Completed, Level time: "));
        assertTrue(out().contains(", Total score: " + next.totalScore));
    }

    @Test
    void losingTheLastLifeShowsTheScoreFromTheStartOfTheLevel() throws Exception {
        final PlayField field = play(Loader.getLevel(2), 2, 1, 42);
        hold(field, VK_RIGHT, "the spikes", () -> player(field).nrOfLives() == 0);
        final High high = showing(High.class);
        // The score shown is the 42 carried in, not one including anything earned on this level.
        assertTrue(labels(high).contains("New Highscore, your score: 42"));
        waitFor("the level to close", () -> !field.isDisplayable());
    }

    @Test
    void escapeAsksAndYReturnsToTheMenu() throws Exception {
        final PlayField field = play(Loader.getLevel(1), 1, 5, 0);
        key(field, VK_ESCAPE, true);
        // drawn calls paintComponent on a mock Graphics2D and returns each string passed to
        // drawString.
        assertTrue(drawn(all(field, UpdateScreen.class).get(0)).contains("Exit to main Menu?"));
        key(field, VK_N, true);
        assertFalse(field.aboutToExit);
        // A second Escape withdraws the question, so the Y after it leaves the level open.
        key(field, VK_ESCAPE, true);
        key(field, VK_ESCAPE, true);
        key(field, VK_Y, true);
        assertTrue(field.isDisplayable());
        key(field, VK_ESCAPE, true);
        key(field, VK_Y, true);
        showing(CloneRunner.class);
        assertFalse(field.isDisplayable());
        assertFalse(PlayField.runGame);
        assertFalse(player(field).run);
    }

    @Test
    void statusBarShowsTimeLivesCoinsLevelAndPassword() throws Exception {
        final PlayField first = play(Loader.getLevel(1), 1, 3, 0);
        hold(first, VK_RIGHT, "a coin", () -> first.coinsLeft() == 3);
        // Polled until the clock passes zero because the pattern below rejects a time of 0.
        waitFor("a second", () -> first.counter.getTime() > 0);
        final List<String> bar = drawn(all(first, UpdateScreen.class).get(0));
        assertTrue(bar.get(0).matches("Time: [1-9][0-9]*"));
        assertEquals(List.of("Lives: 3", "Coins left: 3", "Level: 1", " No password for this level"),
                bar.subList(1, 5));
        final PlayField fifth = play(Loader.getLevel(5), 5, 5, 0);
        assertTrue(drawn(all(fifth, UpdateScreen.class).get(0))
                .containsAll(List.of("Level: 5", "Password for lv 5: comegetsome")));
    }

    @Test
    void aPasswordInAnyCaseOpensItsLevel() throws Exception {
        click(new CloneRunner(), "Password");
        final Password screen = showing(Password.class);
        // Mixed case is accepted for the password "comegetsome".
        all(screen, JTextField.class).get(0).setText("ComeGetSome");
        click(screen, "Try Password");
        assertEquals(5, showing(PlayField.class).level);
        assertFalse(screen.isDisplayable());
    }

    @Test
    void aBeatenScoreAsksForANameAndIsStoredInOrder() throws Exception {
        click(new CloneRunner(), "Highscore");
        showing(High.class);
        // keep() deleted the file, so opening the screen writes ten empty rows, each a
        // 15-character name and a 5-digit score.
        assertEquals("Empty          00000".repeat(10), Files.readString(HIGHSCORES));
        final High first = new High(200);
        all(first, JTextField.class).get(0).setText("Eve");
        click(first, "OK");
        final High second = new High(500);
        final JTextField name = all(second, JTextField.class).get(0);
        name.setText("A player named Bob");
        enter(name);
        // Rows are ordered by score, highest first, and the 18-character name is cut to its first
        // 15, "A player named ".
        assertTrue(Files.readString(HIGHSCORES).startsWith("A player named 00500Eve            00200Empty"));
        assertFalse(second.isDisplayable());
    }

    @Test
    void aChosenThemeIsWrittenAndKeptForTheNextStart() throws Exception {
        click(new CloneRunner(), "Change Theme");
        click(showing(Option.class), "Change to Eastern theme");
        assertEquals("EASTERN_THEME=YES", Files.readString(SETTINGS));
        final Option eastern = showing(Option.class);
        assertTrue(icons(eastern).contains("data/easter/theme.jpg"));
        // Clearing the path and calling setThemePath rereads the file just written, so the menu
        // opened by Back shows the Eastern title.
        Option.path = "";
        Option.setThemePath();
        click(eastern, "Back");
        assertTrue(icons(showing(CloneRunner.class)).contains("data/easter/title.jpg"));
        new Option();
        click(showing(Option.class), "Change to CloneRunner theme");
        assertEquals("EASTERN_THEME=NO", Files.readString(SETTINGS));
        assertTrue(icons(showing(Option.class)).contains("data/theme.jpg"));
    }

    @Test
    void helpShowsTheControls() throws Exception {
        click(new CloneRunner(), "Help");
        // The text panel is the JPanel whose class is declared inside Help.
        final JPanel text = all(showing(Help.class), JPanel.class).stream()
                .filter(c -> c.getClass().getEnclosingClass() == Help.class).findFirst().orElseThrow();
        assertTrue(drawn(text).containsAll(List.of("Left - Left arrow", "Right - Right arrow", "Jump - Space")));
    }

    @Test
    void aMissingSoundOrTuneIsReportedAndAPresentOneIsNot() throws Exception {
        // A mock AudioClip is set as the tune already looping; its stop() sleeps 200 ms before
        // returning.
        final AudioClip playing = mock(AudioClip.class);
        doAnswer(stop -> {
            Thread.sleep(200);
            return null;
        }).when(playing).stop();
        setTune(playing);
        new PlaySound("PEEP.WAV");
        new PlayMidi("menu.mid");
        new PlaySound("missing.WAV");
        new PlayMidi("missing.mid");
        // Missing files are reported with full paths, data/sound/ and data/midi/ put before the
        // names given.
        waitFor("the reports", () -> out().contains("Could not find: data/sound/missing.WAV")
                && out().contains("Could not find: data/midi/missing.mid"));
        assertFalse(out().contains("PEEP.WAV") || out().contains("menu.mid"));
        // Of two tunes started together, the second stops the first, not the tune before them
        verify(playing).stop();
    }

    @Test
    void quitGameEndsTheProgram() throws Exception {
        // The menu runs in a separate JVM with the same java binary and class path, so quitting
        // ends that process and not the test run.
        final Process menu = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Quit.class.getName()).inheritIO().start();
        try {
            // A false result means the process is still alive after 60 seconds; destroyForcibly in
            // finally keeps it from outliving the test.
            assertTrue(menu.waitFor(60, TimeUnit.SECONDS), "the program is still running");
            assertEquals(0, menu.exitValue());
        } finally {
            menu.destroyForcibly();
        }
    }

    /** Opens the menu in a program of its own and clicks Quit Game */
    static final class Quit {
        public static void main(String[] args) throws Exception {
            // Runs without GameTest's per-test setup, using only its static helpers.
            CloneRunner.main(args);
            click(showing(CloneRunner.class), "Quit Game");
        }
    }
}
