/*
 * Checks the rules the features rest on: level files, password lookup and entry, Back buttons, the
 * high score table, the theme setting, and how the player and enemies move. The movement tests
 * build small levels with GameTest.level, which puts the given rows at the bottom of a 20 by 15
 * grid above the floor, so a row's first character lands in column 1; with 40-pixel tiles a player
 * standing on row r has y = r * 40 + 5.
 */
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_SPACE;
import static java.lang.Integer.parseInt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The rules that the features rest on.
 */
class RulesTest extends GameTest {

    @Test
    void loaderReadsThreeHundredCellsOrOpensHighscore() throws Exception {
        final char[] level = Loader.getLevel(1);
        // 300 cells are 20 columns by 15 rows; 13 * 20 + 1 is row 13, column 1, and 13 * 20 + 18
        // is the last open column of that row.
        assertEquals(300, level.length);
        assertEquals('@', level[13 * 20 + 1]);
        assertEquals('D', level[13 * 20 + 18]);
        // An unreadable level gives null, prints the path it tried and opens the High window.
        assertNull(Loader.getLevel(99));
        assertTrue(out().contains("Could not read: levels/99.txt"));
        showing(High.class);
    }

    @Test
    void passwordsComeInGroupsOfFive() {
        // Levels 5 and 9 share a password and 10 starts the next one; 4 and 200 have none.
        assertEquals("comegetsome", Password.getPassword(5));
        assertEquals("comegetsome", Password.getPassword(9));
        assertEquals("golddigger", Password.getPassword(10));
        assertEquals("strong", Password.getPassword(199));
        assertEquals("(no password)", Password.getPassword(4));
        assertEquals("(no password)", Password.getPassword(200));
    }

    @Test
    void wrongPasswordsStayAndEnterOrGoToOpenALevel() throws Exception {
        final Password screen = new Password();
        final JTextField entry = all(screen, JTextField.class).get(0);
        // golddigger is right, but levels/10.txt is not there
        for (String wrong : List.of("wrong", "", "GoToX", "golddigger")) {
            entry.setText(wrong);
            click(screen, "Try Password");
        }
        assertTrue(screen.isShowing());
        assertFalse(shown(PlayField.class).findAny().isPresent());
        entry.setText("GoTo2");
        enter(entry);
        assertEquals(2, showing(PlayField.class).level);
    }

    @Test
    void backReturnsToTheMenu() throws Exception {
        for (JFrame screen : List.of(new Password(), new High(), new Option(), new Help())) {
            click(screen, "Back");
            assertFalse(screen.isDisplayable());
            showing(CloneRunner.class).dispose();
        }
    }

    @Test
    void highScoresKeepTheTenBestInOrder() throws Exception {
        // With no table file every row holds 0, so 1 qualifies and 0 does not.
        assertTrue(HighScore.newHighscore(1));
        assertFalse(HighScore.newHighscore(0));
        assertEquals("Empty          00000".repeat(10), HighScore.getTable());
        assertTrue(out().contains("Can't find resource/highscores.dat"));
        HighScore.insertScore("low", 100);
        HighScore.insertScore("high", 300);
        HighScore.insertScore("mid", 200);
        assertTrue(HighScore.getTable().startsWith("high           00300mid            00200low            00100Empty"));
        // Eight scores of 400 push out low and the empty rows, keeping ten rows with high and mid
        // last.
        for (int i = 0; i < 8; i++) {
            HighScore.insertScore("x", 400);
        }
        assertEquals("x              00400".repeat(8) + "high           00300mid            00200",
                Files.readString(HIGHSCORES));
        // The lowest kept score is now mid's 200 and must be beaten, so 200 fails and 201
        // qualifies.
        assertFalse(HighScore.newHighscore(200));
        assertTrue(HighScore.newHighscore(201));
    }

    @Test
    void theThemeFileChoosesThePictures() throws Exception {
        Files.writeString(SETTINGS, "EASTERN_THEME=YES");
        Option.setThemePath();
        assertEquals("easter/", Option.path);
        Files.writeString(SETTINGS, "EASTERN_THEME=NO");
        Option.setThemePath();
        assertEquals("", Option.path);
        Files.delete(SETTINGS);
        Option.path = "easter/";
        Option.setThemePath();
        assertEquals("", Option.path);
        assertTrue(Files.exists(SETTINGS));
    }

    @Test
    void spaceJumpsOnlyFromAPlatformAndHigherWhileHeld() throws Exception {
        final PlayField field = play(level("@"), 1, 5, 0);
        final Player p = player(field);
        key(field, VK_SPACE, true);
        key(field, VK_SPACE, false);
        // top waits for the landing and returns the highest point reached.
        final int tap = top(p);
        key(field, VK_SPACE, true);
        // Space stays down until the landing, and that jump must peak over 50 pixels higher than a
        // tap.
        final int held = top(p);
        key(field, VK_SPACE, false);
        assertTrue(held < tap - 50, "held " + held + ", tapped " + tap);
        key(field, VK_SPACE, true);
        key(field, VK_SPACE, false);
        // A tap once the player is above 515 may not lift the peak more than 5 pixels past a jump
        // tapped from the floor.
        waitFor("the player in the air", () -> p.yPos < 515);
        key(field, VK_SPACE, true);
        key(field, VK_SPACE, false);
        assertTrue(top(p) >= tap - 5);
    }

    @Test
    void thePlayerLandsOnPlatformsAndStopsAtWalls() throws Exception {
        // The player starts on row 9 and lands on the platform in row 10 at 9 * 40 + 5 = 365; row
        // 13 has a wall in column 10, x 400.
        final PlayField field = play(level("@", "###", "", "", "         #"),
                1, 5, 0);
        final Player p = player(field);
        assertEquals(365, p.yPos);
        pushFor(field, VK_LEFT, "the left wall", () -> true);
        assertEquals(40, p.xPos);
        pushFor(field, VK_RIGHT, "the wall on the floor", () -> p.xPos > 350 && p.yPos == 525);
        // He drops off the platform to the floor and stops at 370, 30 pixels short of the wall at
        // 400.
        assertEquals(370, p.xPos);
    }

    @Test
    void stompingKillsAPlainEnemyButNotASpikyOneOrOneMetFromTheSide() throws Exception {
        final PlayField side = play(level("@    e"), 1, 5, 0);
        waitFor("the enemy to walk into the player", () -> player(side).nrOfLives() == 4);
        assertTrue(side.enemies.enemy[0].alive);
        // The player drops from column 2 of row 10 onto the E walled in below him; the enemy dies
        // and no life is lost.
        final PlayField plain = play(level(" @", "", "", "#E#"), 1, 5, 0);
        waitFor("the stomp", () -> !plain.enemies.enemy[0].alive);
        assertEquals(5, player(plain).nrOfLives());
        final PlayField spiky = play(level(" @", "", "", "#I#"), 1, 5, 0);
        waitFor("the spiky enemy to kill", () -> player(spiky).nrOfLives() == 4);
        assertTrue(spiky.enemies.enemy[0].alive);
    }

    @Test
    void enemiesTurnAtTheEndsOfAPlatform() throws Exception {
        // The E starts above a platform over columns 6 to 8, x 240 to 359; it must turn both ways
        // while its x stays within 239 to 330.
        final PlayField field = play(level("      E", "     ###", "", "@"),
                1, 5, 0);
        final Enemy enemy = field.enemies.enemy[0];
        final int[] range = {enemy.xPos, enemy.xPos};
        for (boolean right : new boolean[] {false, true}) {
            waitFor("a turn", () -> {
                range[0] = Math.min(range[0], enemy.xPos);
                range[1] = Math.max(range[1], enemy.xPos);
                return enemy.goingRight == right;
            });
        }
        assertTrue(range[0] >= 239 && range[1] <= 330, range[0] + " to " + range[1]);
    }

    @Test
    void heartsAddALifeAndTheDoorOpensAfterTheLastCoin() throws Exception {
        final PlayField field = play(level("@L D *"), 5, 5, 1000);
        final Player p = player(field);
        // Running right passes the L, which adds a life, and the closed door, and takes the last
        // coin.
        hold(field, VK_RIGHT, "the coin past the closed door", () -> field.coinsLeft() == 0);
        assertEquals(6, p.nrOfLives());
        hold(field, VK_LEFT, "the open door", () -> out().contains("Level 5 Completed"));
        final Matcher line = Pattern.compile("Level time: (\\d+), Level score: (\\d+), Total score: (\\d+)")
                .matcher(out());
        assertTrue(line.find());
        final int score = parseInt(line.group(2));
        // The level score is 300 minus the level time and is added to the 1000 carried in.
        assertEquals(300 - parseInt(line.group(1)), score);
        assertEquals(1000 + score, parseInt(line.group(3)));
        // After the last level the total goes to the high score table
        assertTrue(labels(showing(High.class)).contains("New Highscore, your score: " + (1000 + score)));
        // levelScore is private and static, so it is called by reflection with a null target: a
        // time of 299 gives 1, 300 gives 0.
        final Method levelScore = Player.class.getDeclaredMethod("levelScore", int.class);
        levelScore.setAccessible(true);
        assertEquals(1, levelScore.invoke(null, 299));
        assertEquals(0, levelScore.invoke(null, 300));
    }

    /** The highest point of a jump, once the player is back on the floor */
    private static int top(Player p) throws InterruptedException {
        // waitFor samples every 10 ms, so the result is the highest sampled point, not the exact
        // peak; the callers compare with margins.
        final int[] top = {p.yPos};
        waitFor("the landing", () -> {
            top[0] = Math.min(top[0], p.yPos);
            return top[0] < 525 && p.yPos == 525;
        });
        return top[0];
    }
}
