package vn.belnevio.moneymoney;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import vn.belnevio.moneymoney.game.GameBase;

/**
 * The Android start.
 */
public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the UI thread, where ActionResolverAndroid must be built.
        ActionResolverAndroid actionResolver = new ActionResolverAndroid(this);
        // The configuration is left at its defaults; the GameBase gets the resolver through which
        // its messages become Android toasts.
        initialize(new GameBase(actionResolver), new AndroidApplicationConfiguration());
    }
}
