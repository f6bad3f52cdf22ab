package vn.belnevio.moneymoney.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import vn.belnevio.moneymoney.game.WorldRenderer;

/**
 * A moving, drawable object of the scene, in world units.
 */
public abstract class AbstractGameObject {
    public Vector2 position = new Vector2();
    public Vector2 velocity = new Vector2();
    public Vector2 terminalVelocity = new Vector2();
    public Rectangle bounds = new Rectangle();

    public abstract void render(SpriteBatch batch);

    /**
     * Moves by the velocity, each component kept within the terminal velocity.
     */
    public void update(float deltaTime) {
        // A terminal velocity of zero holds the object still on that axis.
        velocity.x = MathUtils.clamp(velocity.x, -terminalVelocity.x, terminalVelocity.x);
        velocity.y = MathUtils.clamp(velocity.y, -terminalVelocity.y, terminalVelocity.y);
        // position += velocity * deltaTime; at 200 units a second over 0.016 seconds that is 3.2
        // units.
        position.mulAdd(velocity, deltaTime);
    }

    public void updateVelocity(Vector2 velocity, Vector2 terminalVelocity) {
        this.velocity.set(velocity);
        this.terminalVelocity.set(terminalVelocity);
    }

    /**
     * Whether a touch at these screen pixels hits the region drawn at this object's position.
     */
    protected boolean isTouched(int screenX, int screenY, TextureRegion region) {
        // Uses the shared WorldRenderer camera, so hit tests need a renderer whose camera has been
        // sized.
        Vector3 touch = WorldRenderer.camera.unproject(new Vector3(screenX, screenY, 0));
        // The position is the region's lower-left corner, and the region's pixel size is taken as
        // its size in world units.
        bounds.set(position.x, position.y, region.getRegionWidth(), region.getRegionHeight());
        return bounds.contains(touch.x, touch.y);
    }
}
