/*
 * Tests the game's jobs one by one on a game started as in GameBase, using the HeadlessGame
 * helpers such as onLoop, await, board, tap and tapCell. It covers the opening fade and first four
 * rows, the timing of new rows, clearing groups and the bag sound, the countdown that ends the
 * game, replay, the sound and exit buttons, the double back press, keeping the high score across
 * runs, and hit-testing after a resize.
 */
package vn.belnevio.moneymoney.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;

import java.util.Arrays;

import vn.belnevio.moneymoney.util.Constants;
import vn.belnevio.moneymoney.util.GamePreferences;

/**
 * One test a job of the game, from GameBase's start.
 */
public class GameJobsTest extends HeadlessGame {

    @Test
    public void startFadesInFourRowsOfCoinsRisingIntoCentredColumns() throws Throwable {
        // Cancelling the task that adds rows leaves only the first four rows, so the wait below
        // has a fixed target.
        onLoop(() -> logic.taskAddCoin.cancel());
        await(() -> {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < logic.numCoinInRow; j++) {
                    // Each coin must have risen exactly to its slot's position before the start is
                    // counted as done.
                    if (!coin(i, j).position.equals(logic.position[i][j])) {
                        return false;
                    }
                }
            }
            return true;
        });
        onLoop(() -> {
            for (int i = 4; i < logic.numOfRow; i++) {
                assertEquals(Arrays.asList(new String[logic.numCoinInRow]), Arrays.asList(logic.matrix[i]));
            }
            // Column 0 sits at -360 and column 8 at 280, which is 80 world units per column: (280
            // + 360) / 8 = 80.
            assertEquals(-360, logic.position[0][0].x, 0.01);
            assertEquals(280, logic.position[0][8].x, 0.01);
            assertEquals(0, logic.score);
            assertEquals(GamePreferences.instance.hightScore, logic.hightScore);
        });
        // A framebuffer bind shows that the opening fade drew through DirectedGame's frame
        // buffers.
        verify(gl, atLeastOnce()).glBindFramebuffer(eq(GL20.GL_FRAMEBUFFER), anyInt());
    }

    @Test
    public void newRowsRiseAfterThreeSecondsThenEveryOneAndAHalf() throws Throwable {
        long start = System.nanoTime();
        await(() -> logic.matrix[4][0] != null);
        double first = (System.nanoTime() - start) / 1e9;
        await(() -> logic.matrix[5][0] != null);
        // The first new row appears about 3 seconds in and the next about 1.5 seconds later; the
        // 0.4 second tolerance allows for the timing of the frame loop.
        assertEquals(3, first, 0.4);
        assertEquals(1.5, (System.nanoTime() - start) / 1e9 - first, 0.4);
    }

    @Test
    public void tappingAGroupOfThreeClearsItAndTheCoinsAboveFall() throws Throwable {
        onLoop(() -> {
            // Row 0 is where the coins come to rest. The three R cells at (0,0), (0,1) and (1,0)
            // touch, so tapping (0,0) clears them, one point each, and B falls from row 2 and G
            // from row 1 down into row 0.
            board("RRB", "RG", "B");
            String blue = logic.matrix[2][0];
            String green = logic.matrix[1][1];
            assertTrue(tapCell(0, 0));
            assertEquals(3, logic.score);
            verify(sound(Constants.SOUND_YES)).play();
            assertEquals(blue, logic.matrix[0][0]);
            assertEquals(green, logic.matrix[0][1]);
            assertNull(logic.matrix[1][0]);
            assertNull(logic.matrix[2][0]);
            // The coin now in cell (0,0) is headed for row 0's slot, so its fall stops at that
            // slot's y.
            assertEquals(logic.position[0][0].y, coin(0, 0).getLimitY(), 0);

            // The lone B at (0,2) has no match: the score stays 3, the coin stays, and the no
            // sound plays.
            assertTrue(tapCell(0, 2));
            assertEquals(3, logic.score);
            assertNotNull(logic.matrix[0][2]);
            verify(sound(Constants.SOUND_NO)).play();
        });
    }

    @Test
    public void clearingAGroupWithABagPlaysTheBagSound() throws Throwable {
        onLoop(() -> {
            board("RR$G", "BG");
            assertTrue(tapCell(0, 0));
            verify(sound(Constants.BAGSOUND)).play();
            verify(sound(Constants.SOUND_YES), never()).play();
            // The two R cells and the bag clear as a group of three: the score is either the plain
            // 3 or between 28 and 37.
            assertTrue(logic.score == 3 || logic.score >= 28 && logic.score <= 37);
            int coins = 0;
            for (String[] row : logic.matrix) {
                for (String key : row) {
                    coins += key == null ? 0 : 1;
                }
            }
            // Six coins were placed and three cleared, so three remain.
            assertEquals(3, coins);
        });
    }

    @Test
    public void aFilledTopRowEndsTheGameAfterTheCountdown() throws Throwable {
        onLoop(() -> {
            long best = logic.hightScore + 10;
            fillTopRow();
            // Filling the top row schedules the countdown, and its bar starts at the left edge, -w
            // / 2.
            assertTrue(logic.taskCountDown.isScheduled());
            assertEquals(-logic.w / 2, logic.countDownBar.position.x, 0);
            logic.score = best;
            // Running the task directly ends the game without waiting for the countdown.
            logic.taskCountDown.run();
            assertTrue(logic.finish);
            for (String[] row : logic.matrix) {
                assertEquals(Arrays.asList(new String[logic.numCoinInRow]), Arrays.asList(row));
            }
            verify(sound(Constants.SOUNDFINISH)).play();
            SpriteBatch batch = mock(SpriteBatch.class);
            logic.restart.render(batch);
            verify(batch).draw(region(Constants.REPLAY), logic.restart.position.x, logic.restart.position.y);
            assertEquals(best, logic.hightScore);
            // The new best score is kept in memory and also written to Preferences.
            assertEquals(best, Gdx.app.getPreferences(Constants.PREFERENCES).getLong("hightScore"));
        });
    }

    @Test
    public void replayStartsANewGameShowingTheHighScore() throws Throwable {
        onLoop(() -> {
            endGame(logic.hightScore + 5);
            long best = logic.hightScore;
            InputProcessor oldReplay = logic.restart;
            // Tapping the world origin hits the replay button, which show() centred there.
            assertTrue(tap(0, 0));
            // The screen and its three buttons, once each, then the coins of rows 0 to 3.
            assertFalse(logic.multiplexer.getProcessors().contains(oldReplay, true));
            assertEquals(4 + 4 * logic.numCoinInRow, logic.multiplexer.size());
            assertFalse(logic.finish);
            assertEquals(0, logic.score);
            assertEquals(best, logic.hightScore);
            for (int j = 0; j < logic.numCoinInRow; j++) {
                assertNotNull(logic.matrix[3][j]);
                assertNull(logic.matrix[4][j]);
            }
        });
    }

    @Test
    public void theSoundButtonSwitchesSoundAndItsPicture() throws Throwable {
        onLoop(() -> {
            board("RB");
            SpriteBatch batch = mock(SpriteBatch.class);
            // Tapping inside the button turns sound off; the tap on the single R that follows then
            // plays no sound.
            assertTrue(tap(logic.volume.position.x + 10, logic.volume.position.y + 10));
            logic.volume.render(batch);
            verify(batch).draw(region(Constants.VOICEOFF), logic.volume.position.x, logic.volume.position.y);
            assertTrue(tapCell(0, 0));
            verify(sound(Constants.SOUND_NO), never()).play();

            assertTrue(tap(logic.volume.position.x + 10, logic.volume.position.y + 10));
            logic.volume.render(batch);
            verify(batch).draw(region(Constants.VOICEON), logic.volume.position.x, logic.volume.position.y);
            assertTrue(tapCell(0, 1));
            // Once sound is back on, the no match tap on the single B plays its sound exactly
            // once.
            verify(sound(Constants.SOUND_NO), times(1)).play();
        });
    }

    @Test
    public void theExitButtonEndsTheApp() throws Throwable {
        onLoop(() -> assertTrue(tap(logic.close.position.x + 10, logic.close.position.y + 10)));
        assertEnded();
        // Empty object stores show that Stores was released when the app ended.
        assertTrue(Stores.getInstance().getObjectStores().isEmpty());
    }

    @Test
    public void backTwiceWithinThreeSecondsEndsTheApp() throws Throwable {
        // The first back, given as ESCAPE, only shows the message and leaves the loop running; a
        // BACK after it ends the app.
        onLoop(() -> logic.multiplexer.keyDown(Input.Keys.ESCAPE));
        assertEquals(Arrays.asList("tap again to exit!"), messages);
        assertTrue(loop.isAlive());
        onLoop(() -> logic.multiplexer.keyDown(Input.Keys.BACK));
        assertEnded();
    }

    @Test
    public void theHighScoreIsKeptBetweenRuns() throws Throwable {
        long[] best = {0};
        onLoop(() -> {
            best[0] = logic.hightScore + 7;
            endGame(best[0]);
        });
        stop();
        // Clearing the in-memory score before restarting shows that the value comes back from
        // Preferences.
        GamePreferences.instance.hightScore = 0;
        start();
        onLoop(() -> assertEquals(best[0], logic.hightScore));
    }

    @Test
    public void afterAResizeTheViewKeepsTheAspectAndTapsHitTheCoinUnderThem() throws Throwable {
        onLoop(() -> {
            board("...RRR");
            screen[0] = 400;
            // At 400 by 800 the aspect is 0.5, and the view becomes 640 by 1280, with 640 = 1280 ×
            // 0.5.
            game.resize(400, 800);
            assertEquals(640, WorldRenderer.camera.viewportWidth, 0.01);
            assertEquals(1280, WorldRenderer.camera.viewportHeight, 0.01);
            // The empty cell above misses, while the middle of the three R cells clears all three
            // for 3 points, so taps still land on the right cell after the resize.
            assertFalse(tapCell(1, 4));
            assertTrue(tapCell(0, 4));
            assertEquals(3, logic.score);
        });
    }
}
