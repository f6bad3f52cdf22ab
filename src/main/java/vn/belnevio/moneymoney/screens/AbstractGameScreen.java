/*
 * Base for game screens: keeps the DirectedGame, leaves most Screen callbacks abstract and gives
 * resume an empty default.
 */
package vn.belnevio.moneymoney.screens;

import com.badlogic.gdx.Screen;

import vn.belnevio.moneymoney.game.Stores;

public abstract class AbstractGameScreen implements Screen {
    protected DirectedGame game;

    public AbstractGameScreen(DirectedGame game) {
        this.game = game;
    }



    public abstract void render(float deltaTime);

    public abstract void resize(int width, int height);

    public abstract void show();

    public abstract void hide();

    public abstract void pause();

    public void resume() {
    }

    public void dispose() {
        // Disposing any screen disposes the shared Stores singleton.
        Stores.getInstance().dispose();
    }
}
