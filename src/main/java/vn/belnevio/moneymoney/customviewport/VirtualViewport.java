package vn.belnevio.moneymoney.customviewport;

/**
 * A scene size in world units, fitted to the real screen.
 */
public class VirtualViewport {
    private final float virtualWidth;
    private final float virtualHeight;

    /**
     * Immutable: a new size needs a new VirtualViewport, set on the camera and followed by
     * updateViewport.
     */
    public VirtualViewport(float virtualWidth, float virtualHeight) {
        this.virtualWidth = virtualWidth;
        this.virtualHeight = virtualHeight;
    }

    public float getVirtualWidth() {
        return virtualWidth;
    }

    public float getVirtualHeight() {
        return virtualHeight;
    }
}
