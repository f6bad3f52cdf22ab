/*
 * Moves the shared GameLogic singleton forward by each frame's delta time, and holds a
 * CameraHelper for the camera.
 */
package vn.belnevio.moneymoney.game;

import vn.belnevio.moneymoney.util.CameraHelper;

/**
 * Runs the game logic each frame.
 */
public class WorldController {
    public CameraHelper cameraHelper = new CameraHelper();
    public GameLogic gameLogic = GameLogic.getInstance();

    public void update(float deltaTime) {
        gameLogic.update(deltaTime);
    }
}
