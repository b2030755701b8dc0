package zok.android.phonics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;

import com.elseforif.android.opengl.kidsphonics.Cube;
import com.elseforif.android.opengl.kidsphonics.CubeListener;
import com.elseforif.android.opengl.kidsphonics.CubeRenderer;

/**
 * Beginning-sound game on the letter cube. The front shows the letter and the other sides start
 * empty; a tap on an empty side puts its sticker, a picture whose word begins with the letter's
 * sound, on it.
 */
public class BeginningSoundActivity extends BaseActivity implements CubeListener {

    private static final long INTRO_MILLIS = 4000;
    private static final long CLICK_MILLIS = 600;

    private int mIndex = 0;
    private Cube mCube;
    private GLSurfaceView mCubeView;
    /**
     * By cube face number (0 front, 1 back, 2 left, 3 right): whether the side shows its picture.
     * The front always does.
     */
    private final boolean[] mFilled = new boolean[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beginning_sound);

        mCubeView = findViewById(R.id.main);
        mCube = new Cube(getResources().getDimensionPixelSize(R.dimen.cube_size));
        mCube.setListener(this);

        CubeRenderer renderer = new CubeRenderer(mCube);
        mCubeView.setRenderer(renderer);
        mCubeView.setOnTouchListener(renderer);

        findViewById(R.id.prev_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLetter(mIndex - 1 + LETTERS.length, false);
            }
        });
        findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLetter(mIndex + 1, true);
            }
        });

        mFilled[0] = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        mCube.setLogo(createFace(R.drawable.intellijoy));
        displayImages();
        mCube.semiRotate();

        mCubeView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mCubeView.onPause();
        mCube.clear();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            SoundManager.getInstance(this).playSequence("beginning_sound_intro", "turn_the_letter_cube", INTRO_MILLIS);
        }
    }

    @Override
    public void cubeFaceChanged(int newSide) {
        play(mFilled[newSide] ? getLetterSound() : "empty_side_hint");
    }

    @Override
    public void cubeClicked(int side) {
        if (!mFilled[side]) {
            mFilled[side] = true;
            mCube.setImage(side, createFace(getSticker(side)));
            SoundManager.getInstance(this).playSequence("click1", isComplete() ? "reminder" : "next_side_hint", CLICK_MILLIS);
        } else {
            play(isComplete() ? getLetterSound() : "sticker_hint");
        }
    }

    /**
     * Steps to the letter at index, wrapping, with empty sides again. Presses during a switch are
     * ignored.
     */
    private void showLetter(int index, boolean forward) {
        if (!mCube.isSwitching()) {
            mIndex = index % LETTERS.length;
            mFilled[1] = mFilled[2] = mFilled[3] = false;
            displayImages();
            if (forward) {
                mCube.switchForward();
            } else {
                mCube.switchBackward();
            }
        }
    }

    private void displayImages() {
        for (int face = 0; face < mFilled.length; face++) {
            mCube.setImage(face, createFace(mFilled[face] ? getSticker(face) : 0));
        }
    }

    private boolean isComplete() {
        return mFilled[1] && mFilled[2] && mFilled[3];
    }

    private String getLetterSound() {
        return LETTERS[mIndex] + "_7";
    }

    private int getSticker(int face) {
        LetterCube cube = new LetterCube(this, LETTERS[mIndex]);
        LetterCube.Side[] sides = new LetterCube.Side[] {cube.getFront(), cube.getBack(), cube.getLeft(), cube.getRight()};
        return sides[face].getImageResource();
    }

    /**
     * The cube background with the picture, if any (0 for none), drawn over it at the origin.
     */
    private Bitmap createFace(int resource) {
        Bitmap face = BitmapFactory.decodeResource(getResources(), R.drawable.cube_bg).copy(Bitmap.Config.ARGB_8888, true);
        if (resource != 0) {
            new Canvas(face).drawBitmap(BitmapFactory.decodeResource(getResources(), resource), 0, 0, null);
        }
        return face;
    }
}
