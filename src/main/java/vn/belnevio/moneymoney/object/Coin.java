/*
 * A pooled, tappable grid piece drawn from an atlas region chosen by its color string. It starts
 * far off-screen; game code sets its position, grid cell (matrixX, matrixY) and a target limitY.
 * update then halts it at limitY when it reaches that line from above, or from below when the
 * add-more flag is set. A tap inside its region bounds forwards the cell to GameLogic. The used
 * flag and UUID key let PoolManager hand it out and reclaim it through free.
 */
package vn.belnevio.moneymoney.object;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.UUID;

import vn.belnevio.moneymoney.game.GameLogic;
import vn.belnevio.moneymoney.game.Stores;
import vn.belnevio.moneymoney.game.WorldRenderer;
import vn.belnevio.moneymoney.util.Constants;

public class Coin extends AbstractGameObject implements InputProcessor {

    private String color;
    private float limitX;

    private boolean isAddMore;

    private float limitY;

    private boolean used;
    private String key;


    private TextureAtlas.AtlasRegion coin;

    private int matrixX;

    private int matrixY;




    public Coin(String color) {


        this.color = color;
        // Matched case-insensitively; any other color leaves coin null, which render then skips.
        if (color.equalsIgnoreCase(Constants.RED)) {
            coin = Stores.getInstance().getObjectStores().get(Constants.REDCOIN);
        } else if (color.equalsIgnoreCase(Constants.GREEN)) {
            coin = Stores.getInstance().getObjectStores().get(Constants.GREENCOIN);
        } else if (color.equalsIgnoreCase(Constants.BLUE)) {
            coin = Stores.getInstance().getObjectStores().get(Constants.BLUECOIN);
        } else if (color.equalsIgnoreCase(Constants.BAG)) {
            coin = Stores.getInstance().getObjectStores().get(Constants.BAG);
        }

        init();
        used = false;
        key = UUID.randomUUID().toString();


    }

    private void init() {
        // Parks the coin far outside any viewport so that an unplaced coin is never visible.
        position.x = -1000000;
        position.y = -1000000;
        isAddMore = false;
    }


    @Override
    public void render(SpriteBatch batch) {
        if (coin != null) {
            batch.draw(coin, position.x, position.y);
        }

    }

    @Override
    public void update(float deltaTime) {
        // Falling case: once y is at or below the target, zero the velocity and snap to limitY so
        // the coin cannot overshoot.
        if (position.y <= limitY && !isAddMore) {
            velocity.set(new Vector2(0, 0));
            position.y = limitY;
        }

        // Rising case: with limitY 200 and y 205, the coin snaps to 200, stops, and clears the
        // flag so the falling rule applies from then on.
        if (position.y >= limitY && isAddMore) {
            velocity.set(new Vector2(0, 0));
            position.y = limitY;
            isAddMore = false;
        }

        // Runs after the clamp, so the parent update sees the zeroed velocity.
        super.update(deltaTime);
    }

    public TextureAtlas.AtlasRegion getCoinRegion() {
        return coin;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the coin to the pool: unused, parked off-screen, and with the rising flag cleared.
     */
    public void free() {
        this.used = false;
        init();
    }

    public float getLimitX() {
        return limitX;
    }

    public void setLimitX(float limitX) {
        this.limitX = limitX;
    }

    public float getLimitY() {
        return limitY;
    }

    public void setLimitY(float limitY) {
        this.limitY = limitY;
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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean isTouch = false;
        Vector3 realCoordinator = new Vector3(screenX, screenY, 0);
        // Turns screen pixels into world units with the shared renderer camera, matching the space
        // that position is in.
        WorldRenderer.camera.unproject(realCoordinator);

            // Bounds are rebuilt from the current position on every touch because the coin moves.
            bounds.set(position.x, position.y, coin.getRegionWidth(), coin.getRegionHeight());

        if (bounds.contains(realCoordinator.x, realCoordinator.y)) {
            isTouch = true;
            GameLogic.getInstance().processTouchCoin(matrixX, matrixY);
        }

        // Returning true marks the touch as handled; the other input callbacks return false so
        // events pass on.
        return isTouch;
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

    public int getMatrixX() {
        return matrixX;
    }

    public void setMatrixX(int matrixX) {
        this.matrixX = matrixX;
    }

    public int getMatrixY() {
        return matrixY;
    }

    public void setMatrixY(int matrixY) {
        this.matrixY = matrixY;
    }

    public String getColor() {
        return color;
    }

    public boolean isAddMore() {
        return isAddMore;
    }

    public void setAddMore(boolean isAddMore) {
        this.isAddMore = isAddMore;
    }
}
