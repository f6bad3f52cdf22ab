/*
 * Draws the game world each frame through one SpriteBatch and a camera sized by a virtual
 * viewport. Each render copies the controller's camera helper onto the camera, then draws the
 * background, shadow and score regions from the Stores singleton. It then lets the controller's
 * game logic draw into the same batch. resize rebuilds the viewport and recentres the camera,
 * which is public and static so touch handling elsewhere can unproject with it.
 */
package vn.belnevio.moneymoney.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

import vn.belnevio.moneymoney.customviewport.MultipleVirtualViewportBuilder;
import vn.belnevio.moneymoney.customviewport.OrthographicCameraWithVirtualViewport;
import vn.belnevio.moneymoney.customviewport.VirtualViewport;
import vn.belnevio.moneymoney.util.Constants;

public class WorldRenderer implements Disposable {

    /**
     * Logger.
     */
    private static final String TAG = WorldRenderer.class.getName();

    private MultipleVirtualViewportBuilder multipleVirtualViewportBuilder;
    private VirtualViewport virtualViewport;

    /**
     * Assigned in init, so any class that reads it needs a renderer to have been built first.
     */
    public static OrthographicCameraWithVirtualViewport camera;

    private SpriteBatch batch;

    private WorldController worldController;

    public WorldRenderer(final WorldController worldController) {
        virtualViewport = null;
        this.worldController = worldController;
        init();
    }

    /**
     * Init the World Renderer.
     */
    private void init() {
        batch = new SpriteBatch();

        /*
         * Create the virtual viewport for the camera.
         */
        multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(Constants.MIN_SCENE_WIDTH,
                Constants.MIN_SCENE_HEIGHT, Constants.MAX_SCENE_WIDTH, Constants.MAX_SCENE_HEIGHT);
        // Picks the viewport from the real screen size and the min and max scene bounds in
        // Constants.
        virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        camera = new OrthographicCameraWithVirtualViewport(virtualViewport);
        camera.position.set(0, 0, 0);


    }

    /**
     * Render method.
     */
    public void render() {
        if (batch != null) {
            renderWorld(batch);
        }
    }

    private void renderWorld(SpriteBatch batch) {

        // The helper's state must be copied before update, or the combined matrix below would lag
        // a frame behind.
        worldController.cameraHelper.applyTo(camera);

        camera.update();
        batch.setProjectionMatrix(camera.combined);

        /*
         * Everything is drawn between a batch.begin and a batch.end.
         */
        batch.begin();
        if (Stores.getInstance().getObjectStores().get(Constants.BACKGROUND) != null) {
            // Offsets by half the region size to centre it on the origin; for example, a 720x1280
            // region is drawn from (-360, -640).
            batch.draw(Stores.getInstance().getObjectStores().get(Constants.BACKGROUND), (-1) * Stores.getInstance().getObjectStores().get(Constants.BACKGROUND).getRegionWidth()*0.5f,
                    (-1) * Stores.getInstance().getObjectStores().get(Constants.BACKGROUND).getRegionHeight()*0.5f);
        }

        if (Stores.getInstance().getObjectStores().get(Constants.SHADOWN) != null) {
            Stores.getInstance().getObjectStores().get(Constants.SHADOWN).setRegionWidth((int) virtualViewport.getVirtualWidth());

            // Left edge at minus half the width, top edge flush with the viewport top: for an
            // 800-tall viewport and a 60-tall shadow, y = 400 - 60 = 340.
            batch.draw(Stores.getInstance().getObjectStores().get(Constants.SHADOWN), (-1) * (virtualViewport.getVirtualWidth() / 2),
                    (virtualViewport.getVirtualHeight() / 2 - Stores.getInstance().getObjectStores().get(Constants.SHADOWN).getRegionHeight()));
        }


        if (Stores.getInstance().getObjectStores().get(Constants.SCORE) != null) {
            batch.draw(Stores.getInstance().getObjectStores().get(Constants.SCORE), -50,
                    (virtualViewport.getVirtualHeight() / 2 - Stores.getInstance().getObjectStores().get(Constants.SCORE).getRegionHeight() -10));
        }

        // Game objects draw last, inside the same begin/end pair, so they sit above the background
        // layers.
        worldController.gameLogic.render(batch);

        batch.end();
    }


    public void resize(int width, int height) {


        // Reads the size from Gdx.graphics rather than from the width and height arguments.
        virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        camera.setVirtualViewport(virtualViewport);
        camera.updateViewport();
        camera.position.set(0, 0, 0);
    }

    @Override
    public void dispose() {
        batch.dispose();
    }


}
