package zok.android.phonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;

import com.elseforif.android.opengl.kidsphonics.Cube;
import com.elseforif.android.opengl.kidsphonics.CubeRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BeginningSoundActivityTest {

    @Test
    public void tapsPutStickersOnTheEmptySidesUntilTheReminder() throws Exception {
        Activity game = Screens.startFromMenu(R.id.beginning_sound).get();
        CubeRenderer renderer = Screens.surface(game);
        View view = game.findViewById(R.id.main);
        Cube cube = ReflectionHelpers.getField(game, "mCube");
        int size = game.getResources().getDimensionPixelSize(R.dimen.cube_size);
        int empty = cube.getBitmap(3).getPixel(64, 64);
        assertEquals(1, Screens.played(game, "beginning_sound_intro"));

        for (int side : new int[] {3, 1, 2}) {
            Screens.drag(view, 600, 240, 600 - size, 240);
            Screens.frames(renderer);
            Screens.drag(view, 400, 240, 400, 240);
            assertNotEquals("side " + side, empty, cube.getBitmap(side).getPixel(64, 64));
        }
        assertEquals(3, Screens.played(game, "empty_side_hint"));
        assertEquals(3, Screens.played(game, "click1"));
        assertTrue(Screens.waitForSound(game, "reminder"));

        game.findViewById(R.id.next_button).performClick();
        Screens.frames(renderer);
        int letter = BitmapFactory.decodeResource(game.getResources(), R.drawable.b_1).getPixel(64, 64);
        assertEquals(letter, cube.getBitmap(0).getPixel(64, 64));
        for (int side = 1; side < 4; side++) {
            assertEquals(empty, cube.getBitmap(side).getPixel(64, 64));
        }
        Screens.drag(view, 400, 240, 400, 240);
        assertEquals(1, Screens.played(game, "sticker_hint"));
    }
}
