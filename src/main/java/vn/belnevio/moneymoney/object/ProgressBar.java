/*
 * A horizontal time bar that shrinks from full width to zero over ten seconds once showProgress
 * starts its clock.
 */
package vn.belnevio.moneymoney.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import vn.belnevio.moneymoney.game.Stores;
import vn.belnevio.moneymoney.util.Constants;

public class ProgressBar extends AbstractGameObject {
    float rate;
    long starTime = 0;
    long currentTime = 0;

    private TextureAtlas.AtlasRegion progressBar;
    public ProgressBar() {
        init();

        progressBar = Stores.getInstance().getObjectStores().get(Constants.LOADINGBAR);

    }

    @Override
    public void render(SpriteBatch batch) {
        // Width scales with rate; for example, a 400-pixel region after 2500 ms has rate 0.75 and
        // is drawn 300 wide.
        batch.draw(progressBar, position.x, position.y, rate * progressBar.getRegionWidth(), progressBar.getRegionHeight());
    }

    public void showProgress(float x, float y, int progressLength) {
        position.x = x;
        position.y = y;
        starTime = System.currentTimeMillis();
        // Sets the full width that rate scales, on the region taken from the Stores map.
        progressBar.setRegionWidth(progressLength);


    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        currentTime = System.currentTimeMillis() - starTime;
        // Remaining fraction of a 10 second play time
        rate = (10000L - currentTime) / 10000.0F;
    }

    /**
     * Full bar, parked off-screen until showProgress places it.
     */
    public void init() {
        rate = 1;
        position.x = -1000000;
        position.y = -1000000;
    }
}
