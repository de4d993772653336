/*
 * Drives the real game end to end: launch calls StartScreen.main and picks out the newly created
 * frames, click and text find buttons and labels by their visible text, and every component access
 * goes through onEdt so it runs on the event dispatch thread. Each test starts without
 * highscorefile.txt and ends by closing any running game and disposing all frames, so timers and
 * windows do not leak into the next test. pickTen searches the dealt numbers for a selection that
 * adds up to 10.
 */
package cyletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Plays through StartScreen.main and the real buttons; the working directory is target/.
 */
public class CyleTorTest {

    private static final File HIGH_SCORE = new File("highscorefile.txt");
    private StartScreen start;
    private apple_game game;

    @Before
    public void noSavedScore() {
        HIGH_SCORE.delete();
    }

    @After
    public void closeWindows() throws Exception {
        onEdt(() -> {
            if (game != null && game.isVisible()) {
                // A WINDOW_CLOSING event, not dispose alone, runs the game's close handler, so its
                // timer stops.
                game.dispatchEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING));
            }
            for (Frame frame : Frame.getFrames()) {
                frame.dispose();
            }
            return null;
        });
    }

    @Test
    public void startWindowShowsTheSavedHighScore() throws Exception {
        save("42");
        launch();
        assertEquals("High Score: 42", onEdt(() -> text(start, "High Score")));
        save("abc");
        launch();
        assertEquals("High Score: 0", onEdt(() -> text(start, "High Score")));
        // On Linux, /proc/self/fd lists this process's open file descriptors; none may point at
        // the high score file, so reading it must have closed it.
        for (File open : new File("/proc/self/fd").listFiles()) {
            assertFalse(open.getCanonicalPath().endsWith(HIGH_SCORE.getName()));
        }
        HIGH_SCORE.delete();
        launch();
        assertEquals("High Score: 0", onEdt(() -> text(start, "High Score")));
    }

    @Test
    public void startGameOpensTheGameCountingDownFrom60() throws Exception {
        save("7");
        launch();
        click(start, "Start Game");
        onEdt(() -> {
            assertTrue(game.isVisible());
            assertFalse(start.isVisible());
            assertEquals("High Score: 7", text(game, "High Score"));
            assertEquals("Score: 0", text(game, "Score"));
            assertEquals("Time: 60", text(game, "Time"));
            return null;
        });
        Thread.sleep(1500);
        assertEquals("Time: 59", onEdt(() -> text(game, "Time")));
    }

    @Test
    public void checkScoresOnlyApplesThatAddUpTo10() throws Exception {
        launch();
        click(start, "Start Game");
        onEdt(() -> {
            List<JToggleButton> apples = find(game, JToggleButton.class);
            // A single apple holds 1 to 9, never 10, so this check must score nothing.
            apples.get(0).doClick();
            click(game, "Check");
            assertEquals("Score: 0", text(game, "Score"));
            assertTrue(apples.stream().noneMatch(JToggleButton::isSelected));
            int picked = pickTen();
            click(game, "Check");
            assertEquals("Score: " + picked, text(game, "Score"));
            assertTrue(apples.stream().noneMatch(JToggleButton::isSelected));
            return null;
        });
    }

    @Test
    public void closingTheGameStopsItsTimerAndKeepsOnlyABetterScore() throws Exception {
        launch();
        click(start, "Start Game");
        // The game started at 0, so picked is the whole score and is what endGame must save into
        // the deleted file.
        int picked = onEdt(() -> pickTen());
        click(game, "Check");
        closeGame();
        assertEquals(String.valueOf(picked), savedScore());
        String time = onEdt(() -> text(game, "Time"));
        // An unchanged time label after 1.5 seconds shows the closed game's timer has stopped.
        Thread.sleep(1500);
        assertEquals(time, onEdt(() -> text(game, "Time")));

        save("999");
        click(start, "Start Game");
        assertEquals("High Score: 999", onEdt(() -> text(game, "High Score")));
        // This score is far below 999, so closing must leave the stored 999 in place.
        onEdt(() -> pickTen());
        click(game, "Check");
        closeGame();
        assertEquals("999", savedScore());
    }

    @Test(timeout = 70000)
    public void theCountdownEndsTheGameAndTheNextStartsAt60() throws Exception {
        launch();
        click(start, "Start Game");
        int picked = onEdt(() -> pickTen());
        click(game, "Check");
        // Polls every 200 ms until the countdown has ended the game and shown the start screen
        // again.
        while (!onEdt(() -> start.isVisible())) {
            Thread.sleep(200);
        }
        assertFalse(onEdt(() -> game.isVisible()));
        assertEquals(String.valueOf(picked), savedScore());
        click(start, "Start Game");
        assertEquals("Time: 60", onEdt(() -> text(game, "Time")));
    }

    private void launch() throws Exception {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        StartScreen.main(new String[0]);
        // invokeAndWait returns only after events already queued on the event thread have run, so
        // windows main created there exist before frames are scanned.
        onEdt(() -> null);
        for (Frame frame : Frame.getFrames()) {
            // Comparing with the snapshot keeps frames left over from earlier launches from being
            // picked.
            if (!before.contains(frame) && frame instanceof StartScreen) {
                start = (StartScreen) frame;
            } else if (!before.contains(frame) && frame instanceof apple_game) {
                game = (apple_game) frame;
            }
        }
    }

    private void closeGame() throws Exception {
        onEdt(() -> {
            game.dispatchEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING));
            assertFalse(game.isVisible());
            assertTrue(start.isVisible());
            return null;
        });
    }

    /** Selects apples whose numbers add up to 10 and returns how many. */
    private int pickTen() {
        List<JToggleButton> ten = sumOf(find(game, JToggleButton.class), 0, 10);
        ten.forEach(JToggleButton::doClick);
        return ten.size();
    }

    /**
     * Depth-first subset search: tries each apple from index from onward, recurses on the
     * remaining total, and adds an apple only after the search below it succeeded, so the list is
     * built in reverse. Example with numbers 3, 9, 4, 3 and rest 10: 3 leaves 7, 9 is skipped as
     * too big, 4 leaves 3, the last 3 leaves 0, giving three apples. Returns null when no subset
     * reaches rest exactly.
     */
    private static List<JToggleButton> sumOf(List<JToggleButton> apples, int from, int rest) {
        if (rest == 0) {
            return new ArrayList<>();
        }
        for (int i = from; i < apples.size(); i++) {
            int number = Integer.parseInt(apples.get(i).getText());
            List<JToggleButton> found = number <= rest ? sumOf(apples, i + 1, rest - number) : null;
            if (found != null) {
                found.add(apples.get(i));
                return found;
            }
        }
        return null;
    }

    private static void click(Container window, String text) throws Exception {
        onEdt(() -> {
            find(window, AbstractButton.class).stream()
                    .filter(b -> b.getText().equals(text)).findFirst().get().doClick();
            return null;
        });
    }

    private static String text(Container window, String prefix) {
        return find(window, JLabel.class).stream()
                .filter(l -> l.getText().startsWith(prefix + ":")).findFirst().get().getText();
    }

    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Searches depth first in component order, so apples come back in grid order; a matching
        // component is not searched inside.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    private static void save(String firstLine) throws Exception {
        Files.write(HIGH_SCORE.toPath(), Arrays.asList(firstLine));
    }

    private static String savedScore() throws Exception {
        return Files.readAllLines(HIGH_SCORE.toPath()).get(0);
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        // invokeAndWait may not be called from the event thread itself, so nested calls run the
        // task directly.
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        // The FutureTask carries the task's result back, and future.get rethrows a failed
        // assertion wrapped in an ExecutionException.
        FutureTask<T> future = new FutureTask<>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }
}
