package vn.belnevio.moneymoney;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import vn.belnevio.moneymoney.game.GameBase;

/**
 * The desktop start, in a phone-shaped window. The desktop has no toast, so messages are logged.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("MoneyMoney");
        // 480 by 800 pixels, a portrait aspect of 0.6 for the viewport builder to fit the scene
        // to.
        config.setWindowedMode(480, 800);
        // Each message is logged as its toString() under the tag MoneyMoney.
        new Lwjgl3Application(new GameBase(text -> Gdx.app.log("MoneyMoney", text.toString())), config);
    }
}
