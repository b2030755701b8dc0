package com.elseforif.android.opengl.kidsphonics;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.view.MotionEvent;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a Cube with its pictures as textures, and hands the view's touches to it.
 */
public class CubeRenderer implements GLSurfaceView.Renderer, View.OnTouchListener {

    /**
     * Four corners a face, as a triangle strip from the picture's bottom left: front, back, left
     * and right in the cube's side order, then top and bottom with the logo.
     */
    private static final float[] VERTICES = new float[] {
        -1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1,
        1, -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1,
        -1, -1, -1, -1, -1, 1, -1, 1, -1, -1, 1, 1,
        1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1, -1,
        -1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1,
        -1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1
    };
    private static final int FACES = 6;

    private final Cube mCube;
    private final FloatBuffer mVertices = toBuffer(VERTICES);
    private final FloatBuffer mTextureCoordinates;
    private final int[] mTextures = new int[Cube.LOGO + 1];
    /** The bitmap in each texture now, so that only a new one is uploaded. */
    private final Bitmap[] mUploaded = new Bitmap[Cube.LOGO + 1];

    public CubeRenderer(Cube cube) {
        mCube = cube;
        float[] coordinates = new float[FACES * 8];
        for (int face = 0; face < FACES; face++) {
            System.arraycopy(new float[] {0, 1, 1, 1, 0, 0, 1, 0}, 0, coordinates, face * 8, 8);
        }
        mTextureCoordinates = toBuffer(coordinates);
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0.55f, 0.8f, 0.95f, 1);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // A new surface has new textures, empty until the pictures are uploaded again.
        gl.glGenTextures(mTextures.length, mTextures, 0);
        Arrays.fill(mUploaded, null);
        for (int texture : mTextures) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45, (float) width / height, 1, 20);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        mCube.update();

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        gl.glTranslatef(mCube.getOffset(), 0, -6);
        // Tilted a little, so that the logo on top shows.
        gl.glRotatef(15, 1, 0, 0);
        gl.glRotatef(-mCube.getAngle(), 0, 1, 0);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureCoordinates);
        for (int face = 0; face < FACES; face++) {
            int slot = Math.min(face, Cube.LOGO);
            Bitmap bitmap = mCube.getBitmap(slot);
            if (bitmap != null) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextures[slot]);
                if (bitmap != mUploaded[slot]) {
                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
                }
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, face * 4, 4);
            }
            // A cleared picture lets its texture go; the face is left out until a new one comes.
            mUploaded[slot] = bitmap;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCube.touchDown(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                mCube.touchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                mCube.touchUp(event.getX());
                break;
            default:
                break;
        }
        return true;
    }
}
