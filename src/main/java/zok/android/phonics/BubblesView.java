package zok.android.phonics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bubbles with letters that float up and come back at the bottom with a new letter. The target
 * letter, whose sound is spoken, is always on one of them.
 */
public class BubblesView extends View {

    private static final int[] BUBBLES = new int[] {
        R.drawable.bubble_0, R.drawable.bubble_1, R.drawable.bubble_2, R.drawable.bubble_3
    };
    private static final int[] SPLASHES = new int[] {
        R.drawable.bubble_splash_1, R.drawable.bubble_splash_2, R.drawable.bubble_splash_3
    };
    /** Steps that each splash picture shows for. */
    private static final int SPLASH_STEPS = 3;

    /**
     * One bubble: its centre, letter, picture and speed. mSplash counts the steps since it was
     * popped, 0 while it is whole.
     */
    static class Bubble {
        float mX;
        float mY;
        String mLetter;
        Drawable mImage;
        int mSpeed;
        int mSplash;
    }

    final List<Bubble> mBubbles = new ArrayList<Bubble>();
    private String mTarget;
    private final int mRadius;
    private final Drawable[] mSplashes = new Drawable[SPLASHES.length];
    private final ScoreSprite mScoreSprite;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();

    public BubblesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mScoreSprite = new ScoreSprite(context);
        for (int i = 0; i < SPLASHES.length; i++) {
            mSplashes[i] = getResources().getDrawable(SPLASHES[i]);
        }
        for (int i = 0; i < BUBBLES.length; i++) {
            Bubble bubble = new Bubble();
            bubble.mImage = getResources().getDrawable(BUBBLES[i]);
            bubble.mSpeed = 2 + i % 2;
            bubble.mLetter = newLetter();
            mBubbles.add(bubble);
        }
        mRadius = mBubbles.get(0).mImage.getIntrinsicWidth() / 2;
        mTarget = mBubbles.get(mRandom.nextInt(mBubbles.size())).mLetter;

        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mRadius);
    }

    /**
     * Spreads the bubbles over the width, each in its own lane, and over the height.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        for (int i = 0; i < mBubbles.size(); i++) {
            mBubbles.get(i).mX = width * (2 * i + 1) / (2 * mBubbles.size());
            mBubbles.get(i).mY = height * (mBubbles.size() - i) / mBubbles.size();
        }
    }

    public void playTarget() {
        SoundManager.getInstance(getContext()).play(mTarget + "_6");
    }

    /**
     * Moves the bubbles up and their splashes on by one step.
     */
    public void step() {
        for (Bubble bubble : mBubbles) {
            if (bubble.mSplash > 0) {
                if (++bubble.mSplash > SPLASHES.length * SPLASH_STEPS) {
                    comeBack(bubble);
                }
            } else {
                bubble.mY -= bubble.mSpeed;
                if (bubble.mY < -mRadius) {
                    comeBack(bubble);
                }
            }
        }
        invalidate();
    }

    /**
     * Puts the bubble back at the bottom with a new letter, unless it carries the target, which
     * must stay on screen.
     */
    private void comeBack(Bubble bubble) {
        bubble.mSplash = 0;
        bubble.mY = getHeight() + mRadius;
        if (!bubble.mLetter.equals(mTarget)) {
            bubble.mLetter = newLetter();
        }
    }

    /**
     * A letter of LETTERS that no bubble has now.
     */
    private String newLetter() {
        while (true) {
            String letter = BaseActivity.LETTERS[mRandom.nextInt(BaseActivity.LETTERS.length)];
            boolean used = false;
            for (Bubble bubble : mBubbles) {
                used |= letter.equals(bubble.mLetter);
            }
            if (!used) {
                return letter;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Bubble bubble : mBubbles) {
            Drawable image = bubble.mSplash > 0 ? mSplashes[(bubble.mSplash - 1) / SPLASH_STEPS] : bubble.mImage;
            int radius = image.getIntrinsicWidth() / 2;
            image.setBounds((int) bubble.mX - radius, (int) bubble.mY - radius, (int) bubble.mX + radius, (int) bubble.mY + radius);
            image.draw(canvas);
            if (bubble.mSplash == 0) {
                canvas.drawText(bubble.mLetter, bubble.mX, bubble.mY + mRadius / 3, mPaint);
            }
        }
        mScoreSprite.draw(canvas);
    }

    /**
     * A tap on the target's bubble pops it, scores and speaks a new target; a tap on another
     * bubble speaks the target again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (Bubble bubble : mBubbles) {
                if (bubble.mSplash == 0 && Math.hypot(event.getX() - bubble.mX, event.getY() - bubble.mY) < mRadius) {
                    if (bubble.mLetter.equals(mTarget)) {
                        pop(bubble);
                    } else {
                        playTarget();
                    }
                    break;
                }
            }
        }
        return true;
    }

    private void pop(Bubble popped) {
        popped.mSplash = 1;
        mScoreSprite.increaseScore();

        List<String> letters = new ArrayList<String>();
        for (Bubble bubble : mBubbles) {
            if (bubble.mSplash == 0) {
                letters.add(bubble.mLetter);
            }
        }
        // With every bubble splashing, the target stays and comes back on the popped bubble.
        if (!letters.isEmpty()) {
            mTarget = letters.get(mRandom.nextInt(letters.size()));
        }
        SoundManager.getInstance(getContext()).playSequence("pop", mTarget + "_6", 1000);
    }
}
