/*
 * Keeps one shared store of the game's atlas regions, font and sounds, reached through
 * getInstance(). load() reads the objects atlas, the region for each name in Constants.OBJECTS,
 * the font and the four sounds. The getters only read those maps and fields, so they give nothing
 * useful before load(). dispose() releases the atlas, the font and the sounds, then clears or
 * nulls each one.
 */
package vn.belnevio.moneymoney.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.Map;

import vn.belnevio.moneymoney.util.Constants;

/**
 * Singleton holding the game's atlas regions, font and sounds. load() must run before any Coin
 * is made; dispose() may be called more than once.
 */
public class Stores implements Disposable {
    /**
     * Built lazily by the synchronized getInstance(), so the threads that call it all get the same
     * object.
     */
    private static Stores instance = null;

    /**
     * Each name is loaded from sounds/<name>.wav and later looked up by the same name through
     * getSound.
     */
    private static final String[] SOUNDS = {Constants.SOUND_NO, Constants.SOUND_YES, Constants.BAGSOUND, Constants.SOUNDFINISH};

    private final Map<String, TextureAtlas.AtlasRegion> objectStores = new HashMap<String, TextureAtlas.AtlasRegion>();
    private final Map<String, Sound> sounds = new HashMap<String, Sound>();
    private TextureAtlas atlas;
    private AssetFonts font;

    private Stores() {
    }

    public static synchronized Stores getInstance() {
        if (instance == null) {
            instance = new Stores();
        }
        return instance;
    }

    /**
     * The atlas has to be read before the loop, because findRegion looks the names up in it; a
     * name the atlas lacks is stored with a null region.
     */
    public void load() {
        atlas = new TextureAtlas(Gdx.files.internal(Constants.TEXTURE_ATLAS_OBJECTS));
        for (String name : Constants.OBJECTS) {
            objectStores.put(name, atlas.findRegion(name));
        }
        font = new AssetFonts();
        for (String name : SOUNDS) {
            sounds.put(name, Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav")));
        }
    }

    /**
     * Each name of Constants.OBJECTS to its atlas region; empty until load().
     */
    public Map<String, TextureAtlas.AtlasRegion> getObjectStores() {
        return objectStores;
    }

    /**
     * Coin size is taken from the red coin's region, so all coins are laid out at that size;
     * before load() the map lookup gives null and this call throws.
     */
    public float getCoinWidth() {
        return objectStores.get(Constants.REDCOIN).getRegionWidth();
    }

    public float getCoinHeight() {
        return objectStores.get(Constants.REDCOIN).getRegionHeight();
    }

    public AssetFonts getFont() {
        return font;
    }

    public Sound getSound(String name) {
        return sounds.get(name);
    }

    /**
     * Nulling atlas and font, and clearing both maps, is why a second call finds nothing left to
     * release.
     */
    @Override
    public void dispose() {
        objectStores.clear();
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
        if (font != null) {
            // The font wrapper holds a single BitmapFont, so disposing that font releases all of
            // the wrapper's GL data.
            font.getDefaultSmall().dispose();
            font = null;
        }
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
        sounds.clear();
    }

    public static class AssetFonts {
        private final BitmapFont defaultSmall = new BitmapFont(Gdx.files.internal(Constants.FONTS_LOCATION));

        public BitmapFont getDefaultSmall() {
            return defaultSmall;
        }
    }
}
