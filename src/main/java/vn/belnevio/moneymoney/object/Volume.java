/*
 * The sound button. Its picture and its hit area both come from one region, chosen on each call
 * from GamePreferences.instance.sound. A tap that lands on it flips that flag and saves it.
 * AudioManager reads the same flag, so sound stops or starts with the next play.
 */
package vn.belnevio.moneymoney.object;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import vn.belnevio.moneymoney.game.Stores;
import vn.belnevio.moneymoney.util.Constants;
import vn.belnevio.moneymoney.util.GamePreferences;

/**
 * The sound button: shows voiceOn while sound is on and voiceOff while it is off; a tap switches
 * sound and keeps the choice.
 */
public class Volume extends AbstractGameObject implements InputProcessor {

    private TextureAtlas.AtlasRegion getRegion() {
        // Because the region is picked from the flag on each call, the frame after a tap already
        // draws the other picture and hit-tests against it.
        return Stores.getInstance().getObjectStores().get(GamePreferences.instance.sound ? Constants.VOICEON : Constants.VOICEOFF);
    }

    @Override
    public void render(SpriteBatch batch) {
        batch.draw(getRegion(), position.x, position.y);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!isTouched(screenX, screenY, getRegion())) {
            return false;
        }
        // Flipping the flag and then saving keeps the choice in Preferences, so the next
        // GamePreferences.load() restores it.
        GamePreferences.instance.sound = !GamePreferences.instance.sound;
        GamePreferences.instance.save();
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
