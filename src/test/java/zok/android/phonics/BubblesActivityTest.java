package zok.android.phonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BubblesActivityTest {

    private final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void onlyTheTargetsBubblePopsAndScores() throws Exception {
        Activity game = Screens.startFromMenu(R.id.identifying_letter_sounds).get();
        BubblesView view = game.findViewById(R.id.main);
        String target = ReflectionHelpers.getField(view, "mTarget");
        assertEquals(1, Screens.played(game, "bubbles_intro_1"));
        Screens.idle(8000);
        assertEquals(1, Screens.played(game, target + "_6"));

        BubblesView.Bubble hit = null;
        BubblesView.Bubble other = null;
        for (BubblesView.Bubble bubble : view.mBubbles) {
            if (bubble.mLetter.equals(target)) {
                hit = bubble;
            } else {
                other = bubble;
            }
        }
        Screens.touch(view, MotionEvent.ACTION_DOWN, other.mX, other.mY);
        assertEquals(0, mPreferences.getInt("bubble_scores", 0));
        assertEquals(2, Screens.played(game, target + "_6"));

        Screens.touch(view, MotionEvent.ACTION_DOWN, hit.mX, hit.mY);
        assertEquals(1, mPreferences.getInt("bubble_scores", 0));
        assertEquals(1, Screens.played(game, "pop"));
        assertNotEquals(target, ReflectionHelpers.getField(view, "mTarget"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scoreWrapsPastSixtyAndThePrizesFollowIt() {
        mPreferences.edit().putInt("bubble_scores", 60).commit();
        new ScoreSprite(RuntimeEnvironment.getApplication()).increaseScore();
        assertEquals(0, mPreferences.getInt("bubble_scores", -1));

        mPreferences.edit().putInt("bubble_scores", 24).commit();
        ScoreSprite score = new ScoreSprite(RuntimeEnvironment.getApplication());
        score.increaseScore();
        Bitmap bitmap = Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888);
        score.draw(new Canvas(bitmap));
        // Prize i (from 0) is 40 px wide at x 10 + 40 i: prize 5 is earned at 25, prize 6 at 30.
        assertNotEquals(0, bitmap.getPixel(10 + 4 * 40 + 20, 30));
        assertEquals(0, bitmap.getPixel(10 + 5 * 40 + 20, 30));
    }
}
