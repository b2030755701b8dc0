package com.elseforif.android.opengl.kidsphonics;

/**
 * Told about the cube's sides: 0 front, 1 back, 2 left, 3 right.
 */
public interface CubeListener {

    /**
     * Called on the GL thread when the cube comes to rest with another side in front.
     */
    public void cubeFaceChanged(int newSide);

    /**
     * Called on the UI thread for a tap, with the side in front.
     */
    public void cubeClicked(int side);
}
