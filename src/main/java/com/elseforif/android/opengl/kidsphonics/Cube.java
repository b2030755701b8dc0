package com.elseforif.android.opengl.kidsphonics;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Model of the letter cube: four side pictures (0 front, 1 back, 2 left, 3 right), a logo on top
 * and bottom, and an angle turned to the left about the vertical axis. CubeRenderer hands it
 * touches on the UI thread and advances it once a frame on the GL thread, so its state is guarded
 * by the cube itself.
 */
public class Cube {

    /** Bitmap slot of the logo, after the four sides. */
    public static final int LOGO = 4;

    /** The side in front after 0, 1, 2 and 3 quarter turns to the left. */
    private static final int[] SIDES = new int[] {0, 3, 1, 2};

    /** A release within this many pixels of the press is a tap. */
    private static final float TAP_SLOP = 10;
    /** How far, in GL units, a switched-in cube starts beside its place. */
    private static final float SWITCH_DISTANCE = 4;
    /** Degrees that semiRotate turns before it turns back. */
    private static final float SEMI_ROTATION = 30;
    /** Share of the remaining way that each frame moves. */
    private static final float EASING = 0.25f;

    private final int mSize;
    private final Bitmap[] mBitmaps = new Bitmap[LOGO + 1];
    private CubeListener mListener;

    private float mAngle;
    private float mOffset;
    /** Angles that the cube eases to, one after the other, while it is not dragged. */
    private final LinkedList<Float> mTargets = new LinkedList<Float>();
    private int mFrontSide;

    private boolean mDragging;
    private boolean mDragged;
    private float mDragStartX;
    private float mDragStartAngle;

    /**
     * A drag of size pixels turns the cube a quarter.
     */
    public Cube(int size) {
        mSize = size;
    }

    public void setListener(CubeListener listener) {
        mListener = listener;
    }

    public synchronized void setImage(int face, Bitmap bitmap) {
        mBitmaps[face] = bitmap;
    }

    public synchronized void setLogo(Bitmap bitmap) {
        mBitmaps[LOGO] = bitmap;
    }

    /**
     * The picture of a side, or the logo for LOGO; null after clear() until it is set again.
     */
    public synchronized Bitmap getBitmap(int slot) {
        return mBitmaps[slot];
    }

    public synchronized float getAngle() {
        return mAngle;
    }

    public synchronized float getOffset() {
        return mOffset;
    }

    /**
     * Drops the pictures; the renderer then lets their textures go and loads the next ones anew.
     */
    public synchronized void clear() {
        Arrays.fill(mBitmaps, null);
    }

    public synchronized boolean isSwitching() {
        return mOffset != 0;
    }

    /** The next letter's cube comes in from the right, facing front. */
    public synchronized void switchForward() {
        startSwitch(SWITCH_DISTANCE);
    }

    /** The previous letter's cube comes in from the left, facing front. */
    public synchronized void switchBackward() {
        startSwitch(-SWITCH_DISTANCE);
    }

    private void startSwitch(float offset) {
        mOffset = offset;
        mAngle = 0;
        mFrontSide = 0;
        mTargets.clear();
        mDragging = false;
    }

    /**
     * Turns part way to the left and back, to show that the cube turns.
     */
    public synchronized void semiRotate() {
        float rest = snap(mAngle);
        mTargets.add(rest + SEMI_ROTATION);
        mTargets.add(rest);
    }

    /**
     * The side in front at an angle: that of the nearest quarter turn, either way round.
     */
    public static int getSideAt(float angle) {
        int quarter = Math.round(angle / 90) % 4;
        return SIDES[quarter < 0 ? quarter + 4 : quarter];
    }

    /**
     * The angle of the nearest quarter turn.
     */
    public static float snap(float angle) {
        return Math.round(angle / 90) * 90f;
    }

    /** Presses are ignored while switching. */
    public synchronized void touchDown(float x) {
        if (mOffset == 0) {
            mDragging = true;
            mDragged = false;
            mDragStartX = x;
            mDragStartAngle = mAngle;
            mTargets.clear();
        }
    }

    /** A move to the left turns the cube to the left. */
    public synchronized void touchMove(float x) {
        if (mDragging) {
            float distance = mDragStartX - x;
            mDragged |= Math.abs(distance) > TAP_SLOP;
            mAngle = mDragStartAngle + distance * 90 / mSize;
        }
    }

    /**
     * Lets the cube ease to the nearest side, or reports a tap on the side in front.
     */
    public void touchUp(float x) {
        int clickedSide;
        synchronized (this) {
            if (!mDragging) {
                return;
            }
            touchMove(x);
            mDragging = false;
            mTargets.add(snap(mAngle));
            clickedSide = mDragged ? -1 : getSideAt(mAngle);
        }
        if (clickedSide >= 0) {
            mListener.cubeClicked(clickedSide);
        }
    }

    /**
     * Advances the animations one frame. Once the cube rests with another side in front, the
     * listener's cubeFaceChanged is called, on the caller's thread.
     */
    public void update() {
        int changedSide = -1;
        synchronized (this) {
            mOffset = ease(mOffset, 0, 0.01f);
            if (!mDragging && !mTargets.isEmpty()) {
                mAngle = ease(mAngle, mTargets.getFirst(), 0.5f);
                if (mAngle == mTargets.getFirst()) {
                    mTargets.removeFirst();
                }
            }
            if (!mDragging && mTargets.isEmpty() && mOffset == 0 && getSideAt(mAngle) != mFrontSide) {
                mFrontSide = getSideAt(mAngle);
                changedSide = mFrontSide;
            }
        }
        if (changedSide >= 0) {
            mListener.cubeFaceChanged(changedSide);
        }
    }

    private static float ease(float value, float target, float epsilon) {
        float next = value + (target - value) * EASING;
        return Math.abs(target - next) < epsilon ? target : next;
    }
}
