/*
 * Runs one flow through MainActivity: it starts on the coloring tab with its template list filled,
 * the learn tab button swaps the visible fragment, and the drawing tab button starts
 * DrawingEditActivity instead of showing a fragment.
 */
package tai.mengzhu.circle;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gedwe.erdge.dewrx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tai.mengzhu.circle.activty.DrawingEditActivity;
import tai.mengzhu.circle.activty.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheColouringTabThenLearningTabAndOpensDrawing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestViews.idle();

        View coloring = activity.getSupportFragmentManager().findFragmentByTag("coloring").getView();
        RecyclerView templates = coloring.findViewById(R.id.template_list);
        assertTrue(coloring.isShown());
        assertEquals(12, templates.getAdapter().getItemCount());
        // Checks that rows were actually laid out, beyond the adapter reporting twelve items.
        assertTrue(templates.getChildCount() > 0);

        activity.findViewById(R.id.tab_learn).performClick();
        TestViews.idle();
        View learning = activity.getSupportFragmentManager().findFragmentByTag("learn").getView();
        assertTrue(learning.isShown());
        // The coloring fragment's view still exists but is no longer shown.
        assertTrue(!coloring.isShown());

        activity.findViewById(R.id.tab_drawing).performClick();
        // Robolectric records started activities instead of launching them; this takes the next
        // recorded intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawingEditActivity.class.getName(), next.getComponent().getClassName());
    }
}
