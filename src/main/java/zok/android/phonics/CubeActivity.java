/*
 * Shows one letter at a time on a 3D cube with a picture on each of four side faces, and plays
 * that letter's sound when a face turns to the front or is clicked. The prev and next buttons step
 * through the letters with wraparound. For each step, bitmap maps that a background thread has
 * already filled for the neighbouring letters are swapped in. onCreate builds the letter list and
 * the cube. onResume restores the saved index and calls showLetter, which loads sounds, sets face
 * images, starts the cube animation and then preloads the neighbours. onPause saves the index to
 * preferences.
 */
package zok.android.phonics;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.elseforif.android.opengl.kidsphonics.Cube;
import com.elseforif.android.opengl.kidsphonics.CubeListener;
import com.elseforif.android.opengl.kidsphonics.CubeRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CubeActivity extends BaseActivity implements CubeListener {
    /**
     * Preference key holding mIndex; written in onPause and read back in onResume.
     */
    private static final String CUBE_INDEX_KEY = "cube_index";

    private enum Direction {
        FORWARD, BACKWARD;
    }

    /**
     * Position of the shown letter in both LETTERS and mLetterCubes. Preload threads compare
     * against it to notice that the user has moved on.
     */
    private int mIndex = 0;

    private Cube mCube;
    private GLSurfaceView mCubeView = null;

    private List<LetterCube> mLetterCubes;
    /**
     * Face index to composed bitmap for the current letter. display fills it lazily, and
     * navigation replaces the whole map with a preloaded one.
     */
    private Map<Integer, Bitmap> mCurrentCubeBitmaps = new HashMap<Integer, Bitmap>();

    // Preloaded cubes
    private Map<Integer, Bitmap> mPreviousCubeBitmaps;
    /**
     * A null map means that neighbour has no preload yet. The maps are synchronized because a
     * worker thread fills them while the UI thread may read them.
     */
    private Map<Integer, Bitmap> mNextCubeBitmaps;

    // Cube face index -> sound file suffix
    private static final Map<Integer, Integer> SUFFIX_MAP = new HashMap<Integer, Integer>();

    static {
        // Faces are set in the order front 0, right 3, back 1, left 2, so front plays suffix _1
        // and left plays _4.
        SUFFIX_MAP.put(0, 1);
        SUFFIX_MAP.put(3, 2);
        SUFFIX_MAP.put(1, 3);
        SUFFIX_MAP.put(2, 4);
    }

    // Navigation buttons
    private View mPrevButton;
    private View mNextButton;

    // Preferences
    private SharedPreferences mPreferences;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cube);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        mCubeView = findViewById(R.id.main);
        mCubeView.requestFocus();
        mCubeView.setFocusableInTouchMode(true);

        mCube = new Cube(getResources().getDimensionPixelSize(R.dimen.cube_size));
        mCube.setListener(this);

        CubeRenderer renderer = new CubeRenderer(mCube);
        mCubeView.setRenderer(renderer);
        mCubeView.setOnTouchListener(renderer);

        mPrevButton = findViewById(R.id.prev_button);
        mNextButton = findViewById(R.id.next_button);

        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousLetter();
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextLetter();
            }
        });

        // Built once here; onResume relies on its size to bound the restored index.
        mLetterCubes = createLetterCubes();
    }

    @Override
    public void cubeFaceChanged(int newSide) {
        playSoundFor(newSide);
        // The buttons hidden at index 0 in onWindowFocusChanged reappear after the first face
        // turn.
        showNavigationButtons();
    }

    @Override
    public void cubeClicked(int side) {
        playSoundFor(side);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The index is saved first, then the GL view is paused before the cube's contents are
        // cleared.
        storeCubeIndex();

        mCubeView.onPause();
        mCube.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without initialized sounds nothing can play, so the screen closes instead of showing a
        // silent cube.
        if (!SoundManager.getInstance(this).isInitialized()) {
            finish();
            return;
        }

        mIndex = mPreferences.getInt(CUBE_INDEX_KEY, 0);
        // A stored index beyond the list falls back to the first letter.
        if (mIndex >= mLetterCubes.size()) {
            mIndex = 0;
        }

        mCube.setLogo(createCubeBitmap(R.drawable.intellijoy));
        // A null direction makes showLetter call semiRotate rather than a switch animation.
        showLetter(null);

        mCubeView.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            play("turnabcblock", 1000);
            if (mIndex == 0) {
                hideNavigationButtons();
            }
        }
    }

    private void hideNavigationButtons() {
        mPrevButton.setVisibility(View.GONE);
        mNextButton.setVisibility(View.GONE);
    }

    private void showNavigationButtons() {
        // Visibility is changed on the UI thread whichever thread delivers the cube callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPrevButton.setVisibility(View.VISIBLE);
                mNextButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showPreviousLetter() {
        // Taps during a running switch are ignored, so maps and index shift only once per
        // animation.
        if (!mCube.isSwitching()) {
            mIndex = normalize(mIndex - 1);

            // Shifts the maps one step: the current map becomes next and the previous map becomes
            // current. The emptied slot is refilled by preloadBitmaps.
            mNextCubeBitmaps = mCurrentCubeBitmaps;
            mCurrentCubeBitmaps = mPreviousCubeBitmaps;
            mPreviousCubeBitmaps = null;

            showLetter(Direction.BACKWARD);
        }
    }

    private void showNextLetter() {
        if (!mCube.isSwitching()) {
            // Stepping past the last letter first offers the full version and then wraps to index
            // 0.
            if (mIndex == LETTERS.length - 1) {
                showFullVersionProposal();
            }

            mIndex = normalize(mIndex + 1);

            mPreviousCubeBitmaps = mCurrentCubeBitmaps;
            mCurrentCubeBitmaps = mNextCubeBitmaps;
            mNextCubeBitmaps = null;

            showLetter(Direction.FORWARD);
        }
    }

    /**
     * Creates and fills only the slots that are null. At the first show both slots are null; after
     * each step only the one just vacated is null.
     */
    private void preloadBitmaps() {
        if (mNextCubeBitmaps == null) {
            mNextCubeBitmaps = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());
            preloadBitmaps(mNextCubeBitmaps, mIndex, 1);
        }
        if (mPreviousCubeBitmaps == null) {
            mPreviousCubeBitmaps = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());
            preloadBitmaps(mPreviousCubeBitmaps, mIndex, -1);
        }
    }

    private void preloadBitmaps(final Map<Integer, Bitmap> cubeBitmaps, final int currentIndex, int delta) {
        final int index = normalize(currentIndex + delta);

        Log.d("CubeActivity", "%%% Started preloading of [" + index + "] ...");

        final LetterCube next = mLetterCubes.get(index);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The front face is always stored. Each later face is decoded only while mIndex
                // still equals the index the preload started from. If the user navigates, the
                // thread stops, and display decodes the missing faces when that letter is shown.
                cubeBitmaps.put(0, createCubeBitmap(next.getFront().getImageResource()));

                if (mIndex == currentIndex) {
                    cubeBitmaps.put(3, createCubeBitmap(next.getRight().getImageResource()));

                    if (mIndex == currentIndex) {
                        cubeBitmaps.put(1, createCubeBitmap(next.getBack().getImageResource()));

                        if (mIndex == currentIndex) {
                            cubeBitmaps.put(2, createCubeBitmap(next.getLeft().getImageResource()));
                            Log.d("CubeActivity", "%%% Finished preloading of [" + index + "] ...");
                        }
                    }
                }
            }
        }).start();
    }

    private void showLetter(Direction direction) {
        loadSounds();
        displayImages(mLetterCubes.get(mIndex));

        if (Direction.FORWARD == direction) {
            mCube.switchForward();
        } else if (Direction.BACKWARD == direction) {
            mCube.switchBackward();
        } else {
            mCube.semiRotate();
        }

        // Preloading starts only after the current faces are set, so the shown letter never waits
        // on it.
        preloadBitmaps();
    }

    private void loadSounds() {
        SoundManager soundManager = SoundManager.getInstance(this);

        String letter = getCurrentLetter();

        // The four suffixes _1 to _4 match the values in SUFFIX_MAP.
        soundManager.addSound(letter + "_1");
        soundManager.addSound(letter + "_2");
        soundManager.addSound(letter + "_3");
        soundManager.addSound(letter + "_4");
    }

    private String getCurrentLetter() {
        return LETTERS[mIndex];
    }

    private void displayImages(LetterCube cube) {
        display(0, cube.getFront().getImageResource());
        display(3, cube.getRight().getImageResource());
        display(1, cube.getBack().getImageResource());
        display(2, cube.getLeft().getImageResource());
    }

    private void display(int face, int resource) {
        // Only faces absent from the map are decoded; preloaded faces are reused as they are.
        if (!mCurrentCubeBitmaps.containsKey(face)) {
            mCurrentCubeBitmaps.put(face, createCubeBitmap(resource));
        }
        mCube.setImage(face, mCurrentCubeBitmaps.get(face));
    }

    private Bitmap createCubeBitmap(int resource) {
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.cube_bg);
        Bitmap fg = BitmapFactory.decodeResource(getResources(), resource);

        // The result takes the background's size and config. The foreground is drawn at the origin
        // over it and clipped if larger.
        Bitmap overlay = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), bg.getConfig());

        Canvas canvas = new Canvas(overlay);
        canvas.drawBitmap(bg, new Matrix(), null);
        canvas.drawBitmap(fg, new Matrix(), null);

        return overlay;
    }

    private int normalize(int index) {
        // Wraps by one step only. With n letters, -1 becomes n-1 and n becomes 0.
        return index < 0 ? LETTERS.length - 1 : (index >= LETTERS.length ? 0 : index);
    }

    private List<LetterCube> createLetterCubes() {
        List<LetterCube> result = new ArrayList<LetterCube>();
        for (String letter : LETTERS) {
            result.add(new LetterCube(this, letter));
        }
        return result;
    }

    private void storeCubeIndex() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(CUBE_INDEX_KEY, mIndex);
        editor.commit();
    }

    private void playSoundFor(int side) {
        // For side 3, the sound name is the current letter followed by _2.
        play(getCurrentLetter() + "_" + SUFFIX_MAP.get(side));
    }
}
