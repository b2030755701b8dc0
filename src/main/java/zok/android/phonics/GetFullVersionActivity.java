/*
 * Screen offering the full version with a yes and a no button. Yes, and no when the caller sets
 * LONG_CANCEL_KEY, act only after repeated taps following a toast hint. Yes logs the analytics
 * event passed in EVENT_KEY, if any, and opens the store page. No closes the screen.
 */
package zok.android.phonics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import zok.android.phonics.util.DrawableUtils;

public class GetFullVersionActivity extends Activity {

    static final String LONG_CANCEL_KEY = "long_cancel";
    static final String EVENT_KEY = "event";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.get_full_version);

        findViewById(R.id.root).setBackgroundResource(DrawableUtils.getDrawableResourceByResolution(getResources(), "promo_screen"));

        View cancelButton = findViewById(R.id.no_button);

        // When the extra is true, cancel needs the same repeated taps as yes. Otherwise a single
        // tap finishes.
        if (getIntent().getBooleanExtra(LONG_CANCEL_KEY, false)) {
            cancelButton.setOnClickListener(new ButtonOnClickListener(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, getString(R.string.cancel_button_hint)));
        }
        else {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        findViewById(R.id.yes_button).setOnClickListener(new ButtonOnClickListener(new Runnable() {
            @Override
            public void run() {

                openFullVersion();

            }
        }, getString(R.string.protected_button_hint)));

    }

    private void openFullVersion() {
        // The caller chooses the event; HomeActivity passes its step-2 event so it is logged only
        // when the user confirms.
        String event = getIntent().getStringExtra(EVENT_KEY);
        if (event != null) {
            FlurryAgent.onEvent(event);
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.phonics")));
    }

    /**
     * Runs its action only after a hint was shown and two more taps follow within
     * HINT_INTERVAL_MILLIS of it. Taps at 0 s, 1 s and 2 s give counters 0, 1 and 2, so the third
     * tap runs the action. A tap at 6 s shows the hint again and resets the counter.
     */
    private class ButtonOnClickListener implements View.OnClickListener {

        private static final long HINT_INTERVAL_MILLIS = 5000;

        private Runnable mAction;
        private final String mHint;
        private long mLastHintTimestamp;
        private int mClickCounter;

        public ButtonOnClickListener(Runnable action, String hint) {
            mAction = action;
            mHint = hint;
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // mLastHintTimestamp starts at 0, so the first tap always shows the hint.
            if (now - mLastHintTimestamp > HINT_INTERVAL_MILLIS) {
                showHint();
                mLastHintTimestamp = now;
                mClickCounter = 0;
            }
            else {
                mClickCounter++;
            }

            // Every further tap inside the same window also runs the action, since the counter
            // keeps rising.
            if (mClickCounter >= 2) {
                mAction.run();
            }

        }

        private void showHint() {
            Toast toast = Toast.makeText(GetFullVersionActivity.this, mHint, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }
}
