package zok.android.phonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elseforif.android.opengl.kidsphonics.Cube;
import com.elseforif.android.opengl.kidsphonics.CubeListener;
import com.elseforif.android.opengl.kidsphonics.CubeRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CubeActivityTest {

    private static void tap(View view) {
        Screens.drag(view, 400, 240, 402, 240);
    }

    @Test
    public void cubeTurnsSpeaksAndStepsThroughTheLetters() throws Exception {
        ActivityController<? extends Activity> controller = Screens.startFromMenu(R.id.cube);
        Activity cube = controller.get();
        CubeRenderer renderer = Screens.surface(cube);
        View view = cube.findViewById(R.id.main);
        View next = cube.findViewById(R.id.next_button);
        assertEquals(View.GONE, next.getVisibility());

        tap(view);
        assertEquals(1, Screens.played(cube, "a_1"));

        int size = cube.getResources().getDimensionPixelSize(R.dimen.cube_size);
        Screens.drag(view, 600, 240, 600 - size, 240);
        Screens.frames(renderer);
        assertEquals(1, Screens.played(cube, "a_2"));
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, cube.findViewById(R.id.prev_button).getVisibility());

        // The second press comes during the switch and is ignored.
        next.performClick();
        next.performClick();
        Screens.frames(renderer);
        tap(view);
        assertEquals(1, Screens.played(cube, "b_1"));

        controller.pause().stop();
        Activity again = Robolectric.buildActivity(CubeActivity.class).setup().get();
        tap(again.findViewById(R.id.main));
        assertEquals(2, Screens.played(again, "b_1"));

        for (int letter = 1; letter < BaseActivity.LETTERS.length; letter++) {
            assertEquals(null, shadowOf(cube).getNextStartedActivity());
            next.performClick();
            Screens.frames(renderer);
        }
        Intent offer = shadowOf(cube).getNextStartedActivity();
        assertEquals(GetFullVersionActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra(GetFullVersionActivity.LONG_CANCEL_KEY, false));
        tap(view);
        assertEquals(2, Screens.played(cube, "a_1"));
    }

    @Test
    public void sideInFrontIsTheNearestQuarterTurn() {
        float[] angles = new float[] {0, 44, 46, 90, 180, 270, 360, 450, -44, -90, -180, -270};
        int[] sides = new int[] {0, 0, 3, 3, 1, 2, 0, 3, 0, 2, 1, 3};
        for (int i = 0; i < angles.length; i++) {
            assertEquals("angle " + angles[i], sides[i], Cube.getSideAt(angles[i]));
        }
        assertEquals(90f, Cube.snap(130), 0);
        assertEquals(180f, Cube.snap(136), 0);
        assertEquals(-90f, Cube.snap(-50), 0);
    }

    @Test
    public void releaseEasesToTheNearestSideAndTellsTheListener() {
        final StringBuilder calls = new StringBuilder();
        Cube cube = new Cube(100);
        cube.setListener(new CubeListener() {
            @Override
            public void cubeFaceChanged(int newSide) {
                calls.append("changed ").append(newSide).append(';');
            }

            @Override
            public void cubeClicked(int side) {
                calls.append("clicked ").append(side).append(';');
            }
        });
        // A drag of less than half a quarter comes back to the front: no change.
        cube.touchDown(500);
        cube.touchUp(460);
        for (int i = 0; i < 100; i++) {
            cube.update();
        }
        assertEquals(0f, cube.getAngle(), 0);
        // Two quarters to the right bring the back (1) to the front.
        cube.touchDown(300);
        cube.touchUp(460);
        for (int i = 0; i < 100; i++) {
            cube.update();
        }
        assertEquals(-180f, cube.getAngle(), 0);
        // A press during a switch is no tap, and the switched-in cube faces front.
        cube.switchForward();
        cube.touchDown(300);
        cube.touchUp(300);
        for (int i = 0; i < 100; i++) {
            cube.update();
        }
        assertEquals("changed 1;", calls.toString());
        cube.touchDown(300);
        cube.touchUp(300);
        assertEquals("changed 1;clicked 0;", calls.toString());
    }
}
