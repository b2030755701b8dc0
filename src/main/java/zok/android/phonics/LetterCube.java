package zok.android.phonics;

import android.content.Context;

/**
 * The four pictures of a letter's cube: the drawables letter_1 front, letter_2 right, letter_3
 * back and letter_4 left, in step with the _1 to _4 sounds that CubeActivity plays for the sides.
 */
public class LetterCube {

    private final Side mFront;
    private final Side mRight;
    private final Side mBack;
    private final Side mLeft;

    public LetterCube(Context context, String letter) {
        mFront = new Side(context, letter + "_1");
        mRight = new Side(context, letter + "_2");
        mBack = new Side(context, letter + "_3");
        mLeft = new Side(context, letter + "_4");
    }

    public Side getFront() {
        return mFront;
    }

    public Side getRight() {
        return mRight;
    }

    public Side getBack() {
        return mBack;
    }

    public Side getLeft() {
        return mLeft;
    }

    public static class Side {

        private final int mImageResource;

        private Side(Context context, String drawableName) {
            mImageResource = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }

        public int getImageResource() {
            return mImageResource;
        }
    }
}
