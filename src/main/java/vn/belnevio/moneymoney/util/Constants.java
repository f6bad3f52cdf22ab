/*
 * Shared constants: asset paths, atlas region names with the OBJECTS array listing every one of
 * them, scene size bounds for the viewport, and color and sound keys.
 */
package vn.belnevio.moneymoney.util;

public class Constants {
    /**
     * Resource internal path .
     */
    public static final String TEXTURE_ATLAS_OBJECTS = "images/BigMoney.pack";

    public static final String TEXTURE_SPLASH_SCREEN = "images/splashScreen.png";

    public static final String FONTS_LOCATION = "fonts/arial-15.fnt";

    /**
     * Region name strings used as keys in the Stores map; some constant names differ from their
     * strings, such as LOADINGBAR and SHADOWN.
     */
    public static final String BACKGROUND = "backGround";
    /**
     * Also used as a Coin color, which Coin then looks up under this same region name.
     */
    public static final String BAG = "bag";
    public static final String EXIT = "exit";
    public static final String BLUECOIN = "blueCoin";
    public static final String GREENCOIN = "greenCoin";
    public static final String HAND = "hand";
    public static final String LOADINGBAR = "topBar";
    public static final String REDCOIN = "redCoin";
    public static final String REPLAY = "replay";
    public static final String SCORE = "score";
    public static final String SHADOWN = "shadow";
    public static final String VOICEOFF = "voiceOff";
    public static final String VOICEON = "voiceOn";
    public static final String VERTICALBG = "verticalBg";
    public static final String HORIZONTALBOT = "horizontalBot";
    public static final String HORIZONTALTOP = "horizontalTop";

    public static final String PREFERENCES = "gamebase.prefs";


    /**
     * Texture atlas region names.
     */
    public static final String[] OBJECTS = {BACKGROUND, BAG, EXIT, BLUECOIN, GREENCOIN, HAND,
            LOADINGBAR, REDCOIN, REPLAY, SCORE, SHADOWN, VOICEOFF, VOICEON, VERTICALBG, HORIZONTALBOT, HORIZONTALTOP};

    /*Scene constants*/
    public static final float MAX_SCENE_WIDTH = 720f;
    /**
     * Min and max scene sizes that WorldRenderer passes to its viewport builder.
     */
    public static final float MIN_SCENE_WIDTH = 480f;
    public static final float MAX_SCENE_HEIGHT = 1280f;
    public static final float MIN_SCENE_HEIGHT = 320f;

    /**
     * Not final; Coin compares these case-insensitively to choose its region.
     */
    public static String RED = "red";
    public static String BLUE = "blue";
    public static String GREEN = "green";
    public static String SOUND_NO = "soundno";
    public static String SOUND_YES = "soundyes";
    public static String BAGSOUND = "bagsound";
    public static String SOUNDFINISH = "soundfinish";

}
