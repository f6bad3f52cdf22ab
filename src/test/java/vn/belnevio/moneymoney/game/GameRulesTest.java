/*
 * Checks four board rules on the live headless game, each body run on the loop thread through
 * onLoop: how many rows rise, how columns close up to the left, when the countdown stops, and
 * whether the pool reuses freed coins. Each test lays its own board first, since board frees every
 * coin and cancels the rising rows.
 */
package vn.belnevio.moneymoney.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;

import vn.belnevio.moneymoney.object.Coin;
import vn.belnevio.moneymoney.util.PoolManager;

/**
 * The board rules that the jobs rest on.
 */
public class GameRulesTest extends HeadlessGame {

    @Test
    public void twoRowsRiseWhileTheTallestColumnIsUnderFour() throws Throwable {
        onLoop(() -> {
            board("RGBRGBRGB");
            logic.taskAddCoin.run();
            // One laid row plus the two risen ones fill rows 0 to 2, so row 3 stays empty.
            assertNotNull(logic.matrix[2][0]);
            assertNull(logic.matrix[3][0]);
        });
    }

    @Test
    public void columnsShiftLeftIntoEmptyColumnsDuringTheCountdown() throws Throwable {
        onLoop(() -> {
            fillTopRow();
            String[] rows = new String[logic.numOfRow];
            // Only the third column holds coins, so one run of the task must move every coin two
            // columns left onto column 0's place.
            Arrays.fill(rows, "..R");
            board(rows);
            logic.taskRunLeft.run();
            for (int i = 0; i < logic.numOfRow; i++) {
                assertEquals(logic.position[i][0], coin(i, 0).position);
                assertNull(logic.matrix[i][2]);
            }
        });
    }

    @Test
    public void theCountdownStopsWhenTheTopRowClears() throws Throwable {
        onLoop(() -> {
            fillTopRow();
            // One row left means the top row is empty again when update runs.
            board("RGB");
            logic.update(0);
            assertFalse(logic.taskCountDown.isScheduled());
            assertFalse(logic.taskRunLeft.isScheduled());
            assertEquals(-1000000, logic.countDownBar.position.x, 0);
        });
    }

    @Test
    public void aFreedCoinIsHandedOutAgain() throws Throwable {
        onLoop(() -> {
            // Freeing everything first means the next red coin comes from a known pool state.
            PoolManager.getInstance().freeAll();
            Coin coin = PoolManager.getInstance().getRedCoin();
            coin.free();
            assertSame(coin, PoolManager.getInstance().getRedCoin());
        });
    }
}
