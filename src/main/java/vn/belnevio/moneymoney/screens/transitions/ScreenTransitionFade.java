/*
 * Blends two screen textures. It draws the current one opaque and then the next one over it, with
 * an eased alpha, for the time getDuration() gives.
 */
package vn.belnevio.moneymoney.screens.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Fades the next screen in over the current one.
 */
public class ScreenTransitionFade implements ScreenTransition {
    private final float duration;

    public ScreenTransitionFade(float duration) {
        this.duration = duration;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha) {
        // Both textures are drawn at the current texture's size, since DirectedGame makes both
        // frame buffers at one size.
        float w = currScreen.getWidth();
        float h = currScreen.getHeight();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.setColor(1, 1, 1, 1);
        // Frame buffer textures are upside down, so both are drawn flipped on y.
        batch.draw(currScreen, 0, 0, w, h, 0, 0, currScreen.getWidth(), currScreen.getHeight(), false, true);
        // Interpolation.fade eases the raw fraction, so the next screen starts at alpha 0, fades
        // in slowly, speeds up in the middle and slows again near 1.
        batch.setColor(1, 1, 1, Interpolation.fade.apply(alpha));
        batch.draw(nextScreen, 0, 0, w, h, 0, 0, nextScreen.getWidth(), nextScreen.getHeight(), false, true);
        batch.end();
        // Resetting the colour keeps later draws with this shared batch from being tinted by the
        // fade's alpha.
        batch.setColor(1, 1, 1, 1);
    }
}
