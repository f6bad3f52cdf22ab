/*
 * Draws the replay button from the REPLAY region, and only while it is visible. show() centres the
 * button and makes it visible. A touch on the visible button hides it and calls
 * GameLogic.restart(). The other input callbacks return false.
 */
package vn.belnevio.moneymoney.object;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import vn.belnevio.moneymoney.game.GameLogic;
import vn.belnevio.moneymoney.game.Stores;
import vn.belnevio.moneymoney.util.Constants;

/**
 * The replay button: hidden until the game is over; a tap hides it and starts a new game.
 */
public class Restart extends AbstractGameObject implements InputProcessor {
    /**
     * Starts false, so the button is neither drawn nor hit until show() runs.
     */
    private boolean visible = false;

    private TextureAtlas.AtlasRegion getRegion() {
        return Stores.getInstance().getObjectStores().get(Constants.REPLAY);
    }

    /**
     * Shows the button in the middle of the screen.
     */
    public void show() {
        // Offsetting by half the region puts the region's centre on the world origin, which is the
        // middle of the screen while the camera looks at (0, 0). For example, a 200 by 100 region
        // is drawn from (-100, -50).
        position.set(-getRegion().getRegionWidth() / 2f, -getRegion().getRegionHeight() / 2f);
        visible = true;
    }

    @Override
    public void render(SpriteBatch batch) {
        if (visible) {
            batch.draw(getRegion(), position.x, position.y);
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // While hidden, the button consumes no touch, even one at its old spot, so whatever is
        // drawn there still gets the touch.
        if (!visible || !isTouched(screenX, screenY, getRegion())) {
            return false;
        }
        // The button is hidden before the new game starts, so the restarted game does not show it.
        visible = false;
        GameLogic.getInstance().restart();
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
