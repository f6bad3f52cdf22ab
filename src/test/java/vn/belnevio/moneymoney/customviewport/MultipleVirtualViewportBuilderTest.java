/*
 * Checks the viewport choice against a minimum of 480 by 320 and a maximum of 720 by 1280. Screens
 * whose aspect fits get the largest size with that aspect inside the maximum; the others, and a
 * zero screen, get the minimum size.
 */
package vn.belnevio.moneymoney.customviewport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MultipleVirtualViewportBuilderTest {
    private final MultipleVirtualViewportBuilder builder = new MultipleVirtualViewportBuilder(480, 320, 720, 1280);

    private void assertViewport(float width, float height, VirtualViewport viewport) {
        assertEquals(width, viewport.getVirtualWidth(), 0.01);
        assertEquals(height, viewport.getVirtualHeight(), 0.01);
    }

    @Test
    public void theLargestSizeWithTheScreensAspectWithinTheMaximum() {
        // 480 by 800 gives aspect 0.6; the width is min(720, 1280 × 0.6 = 768) = 720 and the
        // height is min(1280, 720 / 0.6) = 1200.
        assertViewport(720, 1200, builder.getVirtualViewport(480, 800));
        assertViewport(576, 1280, builder.getVirtualViewport(1080, 2400));
        assertViewport(720, 432, builder.getVirtualViewport(800, 480));
    }

    @Test
    public void theMinimumSizeWhereNoSizeWithTheAspectFits() {
        // 2000 by 200 gives aspect 10, so the height is 720 / 10 = 72, below 320, and the minimum
        // is returned; 0 by 0 gives aspect NaN, each comparison is false, and the minimum is
        // returned too.
        assertViewport(480, 320, builder.getVirtualViewport(2000, 200));
        assertViewport(480, 320, builder.getVirtualViewport(100, 2000));
        assertViewport(480, 320, builder.getVirtualViewport(0, 0));
    }
}
