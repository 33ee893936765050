/*
 * Robolectric tests of the learning tab: before each test a fresh MainActivity is built, its learn
 * tab button is clicked and the view of the fragment tagged "learn" is kept in tab, and each test
 * then reads texts by view id and checks the toast a click raises. Every click goes through a
 * helper that runs the main looper afterwards, so posted work such as toasts has happened before
 * the assertions.
 */
package tai.mengzhu.circle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gedwe.erdge.dewrx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tai.mengzhu.circle.activty.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LearningTabTest {

    /**
     * Root view of the learning fragment, replaced for every test by openLearningTab.
     */
    private View tab;

    @Before
    public void openLearningTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_learn).performClick();
        // Runs pending main-looper work so the fragment shown by the click is attached before it
        // is looked up by tag; without it the lookup could return null and getView would fail.
        TestViews.idle();
        tab = activity.getSupportFragmentManager().findFragmentByTag("learn").getView();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        TestViews.idle();
    }

    @Test
    public void todaysSkillCardShowsTheFirstSkill() {
        assertEquals("新手先练线条稳定", text(tab, R.id.today_skill_title));
        assertEquals("从短线、长线和弧线开始练习控笔", text(tab, R.id.today_skill_desc));
        assertEquals("预计阅读：3分钟", text(tab, R.id.today_skill_time));
        click(tab.findViewById(R.id.today_skill_card));
        assertEquals("查看今日技巧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skillListShowsEightSkills() {
        RecyclerView list = tab.findViewById(R.id.skill_list);
        // Counts adapter items, not laid-out rows, so all eight are checked even if only some fit
        // on screen.
        assertEquals(8, list.getAdapter().getItemCount());
        // Returns null for a row that is not laid out, so this relies on position 1 being visible
        // after setup.
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("如何画出简单光影", text(second, R.id.skill_title));
        assertEquals("掌握基础光影原理，让画作更立体", text(second, R.id.skill_desc));
        assertEquals("5分钟", text(second, R.id.skill_time));
        assertEquals("初级", text(second, R.id.skill_level));
        click(second);
        assertEquals("查看技巧：如何画出简单光影", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appreciationListShowsSixWorks() {
        RecyclerView list = tab.findViewById(R.id.appreciation_list);
        assertEquals(6, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("暖色风景小画", text(first, R.id.appreciation_title));
        assertEquals("风景", text(first, R.id.appreciation_style));
        assertEquals("柔和的色调营造温馨氛围", text(first, R.id.appreciation_highlight));
        click(first);
        assertEquals("赏析作品：暖色风景小画", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteButtonSaysItIsComing() {
        click(tab.findViewById(R.id.topbar_right_btn));
        assertEquals("收藏功能开发中", ShadowToast.getTextOfLatestToast());
    }
}
