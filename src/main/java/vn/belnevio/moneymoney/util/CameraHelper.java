/*
 * Copies a fixed look-at point, the world origin, and a zoom of 1 onto a camera. Nothing in the
 * class changes either value, so each applyTo sets the same view.
 */
package vn.belnevio.moneymoney.util;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

/**
 * Holds where the camera looks and its zoom.
 */
public class CameraHelper {
    private final Vector2 position = new Vector2();
    private final float zoom = 1.0f;

    public void applyTo(OrthographicCamera camera) {
        camera.position.x = position.x;
        camera.position.y = position.y;
        camera.zoom = zoom;
    }
}
