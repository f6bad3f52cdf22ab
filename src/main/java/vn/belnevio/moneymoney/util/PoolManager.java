/*
 * A lazily created singleton pool of Coin objects, kept in one map per color and keyed by each
 * coin's UUID. The constructor fills every map with ten coins, so the Stores regions must be
 * loaded first. The get methods hand out any unused coin, or grow the pool with a new one, and
 * mark it used. freeAll returns every coin to the pool, and clearData empties the maps and drops
 * the singleton so the next getInstance builds a fresh pool.
 */
package vn.belnevio.moneymoney.util;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

import vn.belnevio.moneymoney.object.Coin;

public class PoolManager {
    private static PoolManager instance = null;
    private Map<String, Coin> redCoins;

    private Map<String, Coin> blueCoins;

    private Map<String, Coin> greenCoins;

    private Map<String, Coin> bagCoins;

    /**
     * Private constructor, init the object pool.
     */
    private PoolManager() {

        redCoins = new HashMap<String, Coin>();
        blueCoins = new HashMap<String, Coin>();
        greenCoins = new HashMap<String, Coin>();
        bagCoins = new HashMap<String, Coin>();

        // Ten per color, for 40 coins in total up front.
        for (int i = 0; i < 10; i++) {
            Coin redCoin = new Coin(Constants.RED);

            Coin blueCoin = new Coin(Constants.BLUE);

            Coin greenCoin = new Coin(Constants.GREEN);

            Coin bagCoin = new Coin(Constants.BAG);

            redCoins.put(redCoin.getKey(), redCoin);
            blueCoins.put(blueCoin.getKey(), blueCoin);
            greenCoins.put(greenCoin.getKey(), greenCoin);
            bagCoins.put(bagCoin.getKey(), bagCoin);
        }
    }

    /**
     * Singleton accessor.
     * @return instance
     */
    public synchronized static PoolManager getInstance() {
        if (instance == null) {
            instance = new PoolManager();
        }
        return instance;
    }

    public synchronized Coin getRedCoin() {
        // HashMap order is unspecified, so which free coin comes back is arbitrary; callers must
        // not rely on it.
        for (String key : redCoins.keySet()) {
            if (!redCoins.get(key).isUsed()) {
                redCoins.get(key).setUsed(true);
                return redCoins.get(key);
            }
        }

        //Add a new obj to the pool if needed
        Coin redCoin = new Coin(Constants.RED);
        // When every red coin is in use, a new coin is made and stored, so the map grows from ten
        // to eleven and is never trimmed.
        redCoin.setUsed(true);
        redCoins.put(redCoin.getKey(), redCoin);
        return redCoin;
    }

    public synchronized Coin getBlueCoin() {
        for (String key : blueCoins.keySet()) {
            if (!blueCoins.get(key).isUsed()) {
                blueCoins.get(key).setUsed(true);
                return blueCoins.get(key);
            }
        }

        //Add a new obj to the pool if needed
        Coin blueCoin = new Coin(Constants.BLUE);
        blueCoin.setUsed(true);
        blueCoins.put(blueCoin.getKey(), blueCoin);
        return blueCoin;

    }

    public synchronized Coin getGreenCoin() {
        for (String key : greenCoins.keySet()) {
            if (!greenCoins.get(key).isUsed()) {
                greenCoins.get(key).setUsed(true);
                return greenCoins.get(key);
            }
        }

        //Add a new obj to the pool if needed
        Coin greenCoin = new Coin(Constants.GREEN);
        greenCoin.setUsed(true);
        greenCoins.put(greenCoin.getKey(), greenCoin);
        return greenCoin;

    }

    public synchronized Coin getBagCoin() {
        for (String key : bagCoins.keySet()) {
            if (!bagCoins.get(key).isUsed()) {
                bagCoins.get(key).setUsed(true);
                return bagCoins.get(key);
            }
        }

        //Add a new obj to the pool if needed
        Coin bagCoin = new Coin(Constants.BAG);
        bagCoin.setUsed(true);
        bagCoins.put(bagCoin.getKey(), bagCoin);
        return bagCoin;


    }

    public Coin getCoinByKey(String key) {
        // Searches the red, blue, green, then bag maps; returns null for a key in none of them,
        // such as one issued before clearData.
        return redCoins.containsKey(key)
                ? redCoins.get(key)
                : blueCoins.containsKey(key)
                ? blueCoins.get(key)
                : greenCoins.containsKey(key)
                ? greenCoins.get(key)
                : bagCoins.containsKey(key)
                ? bagCoins.get(key) : null;
    }


    public void printSize() {
        Gdx.app.debug("Red: ", String.valueOf(redCoins.keySet().size()));
        Gdx.app.debug("Blue: ", String.valueOf(blueCoins.keySet().size()));
        Gdx.app.debug("Green: ", String.valueOf(greenCoins.keySet().size()));
        // The total includes bag coins, though no separate bag line is logged.
        Gdx.app.debug("total obj: ", String.valueOf(redCoins.keySet().size() + blueCoins.keySet().size() + greenCoins.keySet().size() + bagCoins.size()));
    }

    /**
     * Resets every coin to unused and off-screen without removing any, so the pool keeps its grown
     * size.
     */
    public void freeAll() {
        for (String key : redCoins.keySet()) {
            redCoins.get(key).free();
        }
        for (String key : greenCoins.keySet()) {
            greenCoins.get(key).free();
        }
        for (String key : blueCoins.keySet()) {
            blueCoins.get(key).free();
        }
        for (String key : bagCoins.keySet()) {
            bagCoins.get(key).free();
        }
    }

    public boolean isEmpty() {
        // True only when all four maps are empty, which after construction happens only through
        // clearData.
        return redCoins.keySet().size() + blueCoins.keySet().size() + greenCoins.keySet().size() + bagCoins.keySet().size() <= 0;
    }

    public void clearData() {
        redCoins.clear();
        greenCoins.clear();
        blueCoins.clear();
        bagCoins.clear();
        // The next getInstance builds a new pool of 40 coins; any references to this instance
        // still see its emptied maps.
        instance = null;
    }
}
