package vn.belnevio.moneymoney.customviewport;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * An orthographic camera whose view is the size of a virtual viewport.
 */
public class OrthographicCameraWithVirtualViewport extends OrthographicCamera {
    private VirtualViewport virtualViewport;

    public OrthographicCameraWithVirtualViewport(VirtualViewport virtualViewport) {
        setVirtualViewport(virtualViewport);
        // Without this the view keeps the camera's default size until the first updateViewport.
        updateViewport();
    }

    /**
     * The new size takes effect only at the next updateViewport.
     */
    public void setVirtualViewport(VirtualViewport virtualViewport) {
        this.virtualViewport = virtualViewport;
    }

    /**
     * Sizes the view to the virtual viewport; the position stays.
     */
    public void updateViewport() {
        viewportWidth = virtualViewport.getVirtualWidth();
        viewportHeight = virtualViewport.getVirtualHeight();
        update();
    }
}
