/*
 * Boots the game on the headless backend before each test and stops it after, giving tests helpers
 * to run code on the loop thread, wait for conditions, tap world points and lay out the board.
 * Setup mocks GL so shader and framebuffer checks pass, and the overridden create swaps in mocked
 * graphics and audio before the real create runs. Afterwards the loop must end within five seconds
 * and no exception may have escaped it.
 */
package vn.belnevio.moneymoney.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import org.junit.After;
import org.junit.Before;
import org.mockito.stubbing.Answer;

import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import vn.belnevio.moneymoney.object.Coin;
import vn.belnevio.moneymoney.util.Constants;
import vn.belnevio.moneymoney.util.PoolManager;

/**
 * Runs GameBase, as the launchers build it, on libGDX's headless backend: a 480x800 screen, GL and
 * sounds mocked. Test code runs on the game's loop thread through onLoop.
 */
abstract class HeadlessGame {
    /**
     * Read on every getWidth and getHeight call through the stubs below, so a test can change the
     * size at run time and tap scales with it.
     */
    final int[] screen = {480, 800};
    final List<CharSequence> messages = new CopyOnWriteArrayList<CharSequence>();
    final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
    GL20 gl;
    GameBase game;
    Thread loop;
    GameLogic logic;

    @Before
    public void start() throws Throwable {
        gl = mock(GL20.class);
        // Writes 1 into the status buffer, the third argument, so compile and link queries report
        // success.
        Answer<Void> succeeded = invocation -> {
            invocation.<IntBuffer>getArgument(2).put(0, 1);
            return null;
        };
        // Nonzero handles, since GL uses 0 to mean creation failed.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(succeeded).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(succeeded).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        Gdx.gl = Gdx.gl20 = gl;
        game = new GameBase(messages::add) {
            @Override
            public void create() {
                // create runs on the loop thread, so this captures it for stop and assertEnded,
                // and exceptions escaping it land in crashes.
                loop = Thread.currentThread();
                loop.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
                // Delegates to the headless graphics for everything but the size, which follows
                // screen.
                Gdx.graphics = mock(Graphics.class, delegatesTo(Gdx.graphics));
                doAnswer(invocation -> screen[0]).when(Gdx.graphics).getWidth();
                doAnswer(invocation -> screen[1]).when(Gdx.graphics).getHeight();
                Gdx.audio = mock(Audio.class);
                when(Gdx.audio.newSound(any())).thenAnswer(invocation -> mock(Sound.class));
                // each test starts with sound on, whatever an earlier run saved
                Gdx.app.getPreferences(Constants.PREFERENCES).putBoolean("sound", true).flush();
                // Called last so the real setup sees the mocked graphics, audio and saved sound
                // setting.
                super.create();
            }
        };
        new HeadlessApplication(game);
        // Posted runnables run after create on the loop thread, so waiting here also waits until
        // setup has finished.
        onLoop(() -> logic = GameLogic.getInstance());
    }

    @After
    public void stop() throws Throwable {
        if (loop.isAlive()) {
            onLoop(() -> logic.backPress());
        }
        assertEnded();
        // Compared with an empty list so a failure prints every crash.
        assertEquals(Arrays.asList(), crashes);
    }

    void assertEnded() throws InterruptedException {
        loop.join(5000);
        assertFalse(loop.isAlive());
    }

    void onLoop(Runnable job) throws Throwable {
        FutureTask<Void> task = new FutureTask<Void>(job, null);
        Gdx.app.postRunnable(task);
        try {
            // Throws TimeoutException after five seconds if the loop stalls.
            task.get(5, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Rethrows the job's own error, so a failed assertion on the loop reports as itself.
            throw e.getCause();
        }
    }

    void await(BooleanSupplier condition) throws Throwable {
        boolean[] met = {false};
        // Polls the condition on the loop thread every 20 ms until it holds or five seconds pass;
        // the lambda writes its result into the array.
        for (long end = System.nanoTime() + 5000000000L; !met[0] && System.nanoTime() < end; Thread.sleep(20)) {
            onLoop(() -> met[0] = condition.getAsBoolean());
        }
        assertTrue(met[0]);
    }

    /**
     * Touches the screen pixel where the world point is drawn: the view is centred on the origin
     * and keeps the screen's aspect, so one scale serves both axes.
     */
    boolean tap(float x, float y) {
        // With viewportWidth 480 the scale is 1, so world (0, 0) maps to pixel (240, 400) and
        // world y 100 to pixel y 300, as screen y grows downward.
        float scale = screen[0] / WorldRenderer.camera.viewportWidth;
        return logic.multiplexer.touchDown(Math.round(screen[0] / 2f + x * scale), Math.round(screen[1] / 2f - y * scale), 0, 0);
    }

    boolean tapCell(int row, int column) {
        Vector2 cell = logic.position[row][column];
        // Aims 40 world units right of and above the cell's position rather than at its corner.
        return tap(cell.x + 40, cell.y + 40);
    }

    Coin coin(int row, int column) {
        return PoolManager.getInstance().getCoinByKey(logic.matrix[row][column]);
    }

    Sound sound(String name) {
        return Stores.getInstance().getSound(name);
    }

    TextureAtlas.AtlasRegion region(String name) {
        return Stores.getInstance().getObjectStores().get(name);
    }

    /**
     * Lays the board out from rows of R, G, B, $ (bag) and . (empty), bottom row first, and stops
     * the new rows.
     */
    void board(String... rows) {
        logic.taskAddCoin.cancel();
        PoolManager pool = PoolManager.getInstance();
        pool.freeAll();
        for (int i = 0; i < logic.numOfRow; i++) {
            for (int j = 0; j < logic.numCoinInRow; j++) {
                // Missing rows, short rows and unknown characters all leave the cell empty.
                char c = i < rows.length && j < rows[i].length() ? rows[i].charAt(j) : '.';
                Coin coin = c == 'R' ? pool.getRedCoin() : c == 'G' ? pool.getGreenCoin()
                        : c == 'B' ? pool.getBlueCoin() : c == '$' ? pool.getBagCoin() : null;
                logic.matrix[i][j] = coin == null ? null : coin.getKey();
                if (coin != null) {
                    coin.position.set(logic.position[i][j]);
                    // The limit is set to the coin's own y, and the coin is added to the input
                    // multiplexer so taps reach it.
                    coin.setLimitY(coin.position.y);
                    coin.setAddMore(false);
                    coin.setMatrixX(i);
                    coin.setMatrixY(j);
                    logic.multiplexer.addProcessor(coin);
                }
            }
        }
    }

    /**
     * Fills every row but the top one, then lets a new row rise so that the top row fills.
     */
    void fillTopRow() {
        String[] rows = new String[logic.numOfRow - 1];
        Arrays.fill(rows, "RGBRGBRGB");
        board(rows);
        // Runs one rising step directly, as board cancelled the scheduled one.
        logic.taskAddCoin.run();
    }

    void endGame(long score) {
        fillTopRow();
        // Sets the score, then runs one countdown step directly with the top row full.
        logic.score = score;
        logic.taskCountDown.run();
    }
}
