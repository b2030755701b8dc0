package zok.android.phonics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

    @Test
    public void piecesDraggedIntoTheirSlotsMakeTheWord() throws Exception {
        Activity game = Screens.startFromMenu(R.id.blending_sounds).get();
        PuzzleView view = game.findViewById(R.id.puzzle_view);
        ImageView image = game.findViewById(R.id.image);
        assertEquals(R.drawable.ant, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(1, Screens.played(game, "puzzle_intro"));

        Point start = view.mPositions.get(0);
        Screens.drag(view, start.x + 5, start.y + 5, 605, 105);
        assertEquals(new Point(600, 100), view.mPositions.get(0));
        assertEquals(1, Screens.played(game, "a"));
        assertEquals(0, Screens.played(game, "click1"));

        List<PuzzlePieceData> pieces = new Task("ant", R.drawable.ant).getPieces();
        for (int i = 0; i < pieces.size(); i++) {
            Point from = view.mPositions.get(i);
            Point slot = pieces.get(i).getTarget();
            assertEquals(0, Screens.played(game, "ant_1"));
            Screens.drag(view, from.x + 5, from.y + 5, slot.x + 30, slot.y - 20);
            assertEquals(slot, view.mPositions.get(i));
            assertEquals(i + 1, Screens.played(game, "click1"));
        }
        Screens.idle(500);
        assertEquals(1, Screens.played(game, "ant_1"));
        Screens.idle(3000);
        assertEquals(R.drawable.bat, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
