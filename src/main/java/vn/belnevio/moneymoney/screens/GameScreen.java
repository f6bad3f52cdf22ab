/*
 * The play screen. show() builds a WorldController and a WorldRenderer over it. Each frame,
 * render() advances the controller, clears to black and has the renderer draw. resize() and hide()
 * pass on to the renderer, so both need show() to have run first.
 */
package vn.belnevio.moneymoney.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import vn.belnevio.moneymoney.game.WorldController;
import vn.belnevio.moneymoney.game.WorldRenderer;

/**
 * The play screen: the world controller updates the game and the world renderer draws it.
 */
public class GameScreen extends AbstractGameScreen {
    private WorldController worldController;
    private WorldRenderer worldRenderer;

    public GameScreen(DirectedGame game) {
        super(game);
    }

    @Override
    public void render(float deltaTime) {
        // The update runs before drawing, so each frame shows the state after this frame's time
        // step.
        worldController.update(deltaTime);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        worldRenderer.render();
    }

    @Override
    public void resize(int width, int height) {
        worldRenderer.resize(width, height);
    }

    @Override
    public void show() {
        // New objects are built on each show, so a screen that was shown again after hide gets a
        // fresh renderer in place of the disposed one.
        worldController = new WorldController();
        worldRenderer = new WorldRenderer(worldController);
    }

    @Override
    public void hide() {
        // The renderer's resources are released when the screen is hidden; the controller holds
        // nothing to release.
        worldRenderer.dispose();
    }

    @Override
    public void pause() {
    }
}
