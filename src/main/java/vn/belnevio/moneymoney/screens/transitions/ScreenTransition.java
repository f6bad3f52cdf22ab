/*
 * Transition effect between two screen textures, drawn over its duration with an alpha blend
 * factor.
 */
package vn.belnevio.moneymoney.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ScreenTransition {


    float getDuration();

    void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha);

}
