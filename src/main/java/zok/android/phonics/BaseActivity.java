package zok.android.phonics;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import zok.android.phonics.util.DrawableUtils;

/**
 * Common base of the app's screens: the letter lists, sounds and the full-version offer.
 */
public class BaseActivity extends Activity {

    /**
     * The letters that have cube faces (x_1 to x_4) and game sounds (x_6, x_7).
     */
    public static final String[] LETTERS = new String[] {
        "a", "b", "c", "d", "e", "f", "g", "h"
    };

    public static final String[] ALL_LETTERS = new String[] {
        "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
        "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"
    };

    /**
     * Created with the activity, so it posts to the UI thread.
     */
    protected final Handler mHandler = new Handler();

    protected void play(String name) {
        SoundManager.getInstance(this).play(name);
    }

    protected void play(final String name, long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play(name);
            }
        }, delayMillis);
    }

    protected int getDrawableResourceByResolution(String name) {
        return DrawableUtils.getDrawableResourceByResolution(getResources(), name);
    }

    /**
     * Opens GetFullVersionActivity, where cancel too needs three taps.
     */
    protected void showFullVersionProposal() {
        Intent intent = new Intent(this, GetFullVersionActivity.class);
        intent.putExtra(GetFullVersionActivity.LONG_CANCEL_KEY, true);
        intent.putExtra(GetFullVersionActivity.EVENT_KEY, "Full version proposal was accepted");
        startActivity(intent);
    }
}
