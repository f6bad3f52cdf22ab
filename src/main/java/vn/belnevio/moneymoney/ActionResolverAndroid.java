/*
 * Shows short Android Toast messages for game code, deferring each one through a Handler instead
 * of touching the UI directly.
 */
package vn.belnevio.moneymoney;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import vn.belnevio.moneymoney.game.ActionResolver;

public class ActionResolverAndroid implements ActionResolver {

    /**
     * Created with no Looper argument, so it binds to the constructing thread; build this object
     * on the UI thread.
     */
    Handler handler = new Handler();
    Context context;

    public ActionResolverAndroid(Context context) {
        this.context = context;
    }
    @Override
    public void showToast(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
