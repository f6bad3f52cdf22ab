package vn.belnevio.moneymoney.customviewport;

/**
 * Picks a virtual viewport between a minimum and a maximum scene size for the real screen size.
 */
public class MultipleVirtualViewportBuilder {
    private final float minWidth;
    private final float minHeight;
    private final float maxWidth;
    private final float maxHeight;

    public MultipleVirtualViewportBuilder(float minWidth, float minHeight, float maxWidth, float maxHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * The largest size with the screen's aspect ratio that lies within the maximum size. When it
     * falls below the minimum on either axis, no size with that aspect fits, and the minimum size
     * is returned; so it is for a screen of no size.
     */
    public VirtualViewport getVirtualViewport(float width, float height) {
        // A zero height makes the aspect infinite or NaN, and every comparison with NaN is false,
        // so such a screen gets the minimum size.
        float aspect = width / height;
        // For a 480 by 800 screen within a 720 by 1280 maximum: aspect 0.6, width min(720, 768) =
        // 720, height min(1280, 1200) = 1200.
        float virtualWidth = Math.min(maxWidth, maxHeight * aspect);
        float virtualHeight = Math.min(maxHeight, maxWidth / aspect);
        if (virtualWidth >= minWidth && virtualHeight >= minHeight) {
            return new VirtualViewport(virtualWidth, virtualHeight);
        }
        return new VirtualViewport(minWidth, minHeight);
    }
}
