package zok.android.phonics;

import android.os.Bundle;

/**
 * Letter-sound bubbles game: a letter's sound is spoken, and the child pops the bubble with that
 * letter to earn prizes.
 */
public class BubblesActivity extends BaseActivity {

    private static final long FRAME_MILLIS = 40;
    private static final long INTRO_MILLIS = 4000;

    private BubblesView mBubblesView;

    /**
     * Moves the bubbles one step and posts itself again while the screen shows.
     */
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mBubblesView.step();
            mHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bubbles);
        findViewById(R.id.root).setBackgroundResource(getDrawableResourceByResolution("clouds"));

        mBubblesView = findViewById(R.id.main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.post(mStep);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mStep);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            SoundManager.getInstance(this).playSequence("bubbles_intro_1", "bubbles_intro_2", INTRO_MILLIS);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBubblesView.playTarget();
                }
            }, 2 * INTRO_MILLIS);
        }
    }
}
