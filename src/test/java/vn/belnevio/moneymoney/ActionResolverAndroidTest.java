/*
 * Checks that showToast called from a thread other than the main one posts the toast to the main
 * looper, and does not show it on the calling thread. No toast exists until Robolectric idles the
 * main looper, and then its text is the one passed in.
 */
package vn.belnevio.moneymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionResolverAndroidTest {

    @Test
    public void aToastAskedForOffTheUiThreadShowsOnIt() throws Exception {
        ActionResolverAndroid actionResolver = new ActionResolverAndroid(RuntimeEnvironment.getApplication());
        Thread renderThread = new Thread(() -> actionResolver.showToast("tap again to exit!"));
        renderThread.start();
        // Joining makes sure showToast has returned before the check, so a null toast means it was
        // posted for later and not simply unfinished.
        renderThread.join();
        assertNull(ShadowToast.getLatestToast());
        // Idling the main looper runs the posted work, which is what shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tap again to exit!", ShadowToast.getTextOfLatestToast());
    }
}
