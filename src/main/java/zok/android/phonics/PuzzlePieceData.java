package zok.android.phonics;

import android.graphics.Point;

/**
 * One piece of a word puzzle: its picture, the top left of its slot and its letter.
 */
public class PuzzlePieceData {

    private final int mImageResource;
    private final Point mTarget;
    private final String mLetter;

    public PuzzlePieceData(int imageResource, Point target, String letter) {
        mImageResource = imageResource;
        mTarget = target;
        mLetter = letter;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public Point getTarget() {
        return mTarget;
    }

    public String getLetter() {
        return mLetter;
    }
}
