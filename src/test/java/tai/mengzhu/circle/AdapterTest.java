/*
 * Robolectric tests that put each of four adapters into a real RecyclerView inside a started
 * FragmentActivity, then check the bound row texts and the clicks the adapters report. Each test
 * records callbacks as strings in events and compares the whole list at the end, so both content
 * and order are checked. JUnit makes a new instance for each test, so the list starts empty every
 * time.
 */
package tai.mengzhu.circle;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gedwe.erdge.dewrx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tai.mengzhu.circle.adapter.MaterialAdapter;
import tai.mengzhu.circle.adapter.PixelRecentAdapter;
import tai.mengzhu.circle.adapter.PixelTemplateAdapter;
import tai.mengzhu.circle.adapter.RecentWorkAdapter;
import tai.mengzhu.circle.entity.MaterialItem;
import tai.mengzhu.circle.entity.PixelRecentItem;
import tai.mengzhu.circle.entity.PixelTemplateItem;
import tai.mengzhu.circle.entity.RecentWorkItem;

import static org.junit.Assert.assertEquals;

/**
 * The adapters that no screen of this code uses, each in a RecyclerView as a caller would use it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    private RecyclerView list;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup drives the activity through create, start and resume, so the list attached below
        // can be laid out.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * findViewHolderForAdapterPosition returns null when no holder is bound for the position, in
     * which case the dereference below throws.
     */
    private View row(int position) {
        TestViews.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void materialAdapterShowsFiltersAndReportsClicks() {
        MaterialAdapter adapter = new MaterialAdapter(Arrays.asList(
                new MaterialItem("小鹿", "简单", "10分钟", "线稿", "动物", "coloring/彩色小鹿.jpg"),
                new MaterialItem("花束", "中等", "20分钟", "上色", "花草", "")));
        adapter.setClickListener((item, position) -> events.add(item.name + "@" + position));
        list.setAdapter(adapter);

        View first = row(0);
        assertEquals("小鹿", text(first, R.id.material_name));
        assertEquals("简单", text(first, R.id.material_difficulty));
        assertEquals("10分钟", text(first, R.id.material_time));
        assertEquals("线稿", text(first, R.id.material_type));
        // The first item has an image path and hides the placeholder; the second has an empty one
        // and shows it.
        assertEquals(View.GONE, first.findViewById(R.id.material_placeholder).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.material_placeholder).getVisibility());

        // After filtering, positions refer to the filtered list: 花束 was item 1 but is reported at
        // position 0.
        adapter.filterByCategory("花草");
        assertEquals(1, adapter.getItemCount());
        row(0).performClick();
        assertEquals("[花束@0]", events.toString());
        // Filtering by 全部 restores both unfiltered items.
        adapter.filterByCategory("全部");
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void pixelTemplateAdapterShowsRowsAndReportsClicks() {
        PixelTemplateAdapter adapter = new PixelTemplateAdapter(Arrays.asList(
                new PixelTemplateItem("爱心", "简单"), new PixelTemplateItem("城堡", "困难")));
        adapter.setClickListener((item, position) -> events.add(item.name + "@" + position));
        list.setAdapter(adapter);
        assertEquals("城堡", text(row(1), R.id.template_name));
        assertEquals("困难", text(row(1), R.id.template_difficulty));
        // Clicking the second row reports that row's item with position 1.
        row(1).performClick();
        assertEquals("[城堡@1]", events.toString());
    }

    @Test
    public void pixelRecentAdapterShowsRowsAndReportsClicks() {
        PixelRecentAdapter adapter = new PixelRecentAdapter(Arrays.asList(
                new PixelRecentItem("小猫", "32x32", "昨天")));
        adapter.setClickListener((item, position) -> events.add(item.name + "@" + position));
        list.setAdapter(adapter);
        assertEquals("小猫", text(row(0), R.id.recent_name));
        assertEquals("32x32", text(row(0), R.id.recent_size));
        assertEquals("昨天", text(row(0), R.id.recent_time));
        row(0).performClick();
        assertEquals("[小猫@0]", events.toString());
    }

    @Test
    public void recentWorkAdapterReportsClicksAndLongClicks() {
        RecentWorkAdapter adapter = new RecentWorkAdapter(Arrays.asList(
                new RecentWorkItem("风景", "今天", "1.2MB"), new RecentWorkItem("人像", "昨天", "800KB")));
        adapter.setClickListener((item, position) -> events.add("click " + item.name));
        adapter.setLongClickListener((item, position) -> events.add("long " + item.name + "@" + position));
        list.setAdapter(adapter);
        assertEquals("人像", text(row(1), R.id.work_name));
        assertEquals("昨天", text(row(1), R.id.work_time));
        assertEquals("800KB", text(row(1), R.id.work_size));
        // Click and long click go to separate listeners, each with its own format; the expected
        // list shows the click recorded before the long click.
        row(0).performClick();
        row(1).performLongClick();
        assertEquals("[click 风景, long 人像@1]", events.toString());
    }
}
