/*
 * Keeps a bubble-game score in the default shared preferences and draws one prize image for each
 * score threshold reached. The constructor loads the stored score and lays out the prize drawables
 * in a row. increaseScore bumps the score, wraps it and saves it at once. draw paints only the
 * prizes already earned.
 */
package zok.android.phonics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

/**
 * Score for bubbles game
 */
public class ScoreSprite {
    
    private static final String PREFERENCE_KEY = "bubble_scores";
    
    /**
     * Thresholds matched by index to PRIZES; both arrays hold nine entries, so index i pairs
     * threshold i with prize i.
     */
    private static final int[] SCORE_POINTS = new int[] {
        5, 10, 15, 20, 25, 30, 35, 40, 50
    };
    
    private static final int[] PRIZES = new int[] {
        R.drawable.prize_1, R.drawable.prize_2, R.drawable.prize_3,
        R.drawable.prize_4, R.drawable.prize_5, R.drawable.prize_6,
        R.drawable.prize_7, R.drawable.prize_8, R.drawable.prize_9
    };
    
    /**
     * Static, so every construction overwrites these shared drawables and their bounds.
     */
    private static final Drawable[] PRIZE_DRAWABLES = new Drawable[PRIZES.length];
    
    private final Context mContext;
    private SharedPreferences mPreferences;
    private int mScore;
    
    public ScoreSprite(Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mScore = mPreferences.getInt(PREFERENCE_KEY, 0);
        for (int i = 0; i < PRIZES.length; i++) {
            Drawable image = mContext.getResources().getDrawable(PRIZES[i]);
            PRIZE_DRAWABLES[i] = image;
            // Places the prizes side by side with a 10-pixel margin; with a 50-pixel-wide image,
            // prize 2 spans x 110 to 160 and y 10 to height plus 10.
            PRIZE_DRAWABLES[i].setBounds(i * image.getIntrinsicWidth() + 10, 10,
                    (i + 1) * image.getIntrinsicWidth() + 10, image.getIntrinsicHeight() + 10);
        }
    }
    
    public void draw(Canvas c) {
        for (int i = 0; i < SCORE_POINTS.length; i++) {
            if (mScore >= SCORE_POINTS[i]) {
                PRIZE_DRAWABLES[i].draw(c);
            }
        }
    }
    
    public void increaseScore() {
        mScore++;
        // The highest threshold is 50, so the score climbs to 60 and resets to 0 on the next
        // point, making 60 the largest stored value.
        if (mScore > SCORE_POINTS[SCORE_POINTS.length - 1] + 10) {
            mScore = 0;
        }
        saveScore();
    }


    private void saveScore() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(PREFERENCE_KEY, mScore);
        // commit writes synchronously, so the new score is on disk before increaseScore returns.
        editor.commit();
    }

}
