package vn.belnevio.moneymoney.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import vn.belnevio.moneymoney.screens.DirectedGame;
import vn.belnevio.moneymoney.screens.GameScreen;
import vn.belnevio.moneymoney.screens.transitions.ScreenTransitionFade;

/**
 * The application: loads the stores and fades the game screen in. The platform's start hands it
 * the ActionResolver that shows messages.
 */
public class GameBase extends DirectedGame {
    private static GameBase game;
    private final ActionResolver actionResolver;

    public GameBase(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
        // ShowMessage and manualDispose reach only the most recently built GameBase; calling
        // either before one is built throws a NullPointerException.
        game = this;
    }

    @Override
    public void create() {
        Stores.getInstance().load();
        // The back key is caught so the game handles it rather than the platform closing the
        // activity.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // On this first setScreen there is no current screen, so the game screen fades in from
        // black over 0.75 seconds.
        setScreen(new GameScreen(this), new ScreenTransitionFade(0.75f));
    }

    public static void ShowMessage(CharSequence text) {
        game.actionResolver.showToast(text);
    }

    /**
     * Disposes the screen and the GL objects before the app ends, so that the dispose() that
     * follows the exit finds nothing left to dispose.
     */
    public static void manualDispose() {
        game.dispose();
    }
}
