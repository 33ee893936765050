/*
 * Opens the main activity and checks its colouring tab: the twelve-template grid, category
 * filtering, the template dialog that starts the editor, and the list of unfinished works read
 * from the app's colorings folder. Saved works are set up as a PNG with, optionally, an info file
 * written by ColoringFiles beside it, and each test launches afterwards so the tab reads them on
 * creation. Taps on rows and dialog buttons are followed by a looper idle, and editor launches are
 * checked through the next started intent. The last test exercises ColoringFiles alone, saving and
 * reading info and the null it returns for missing or broken data.
 */
package tai.mengzhu.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gedwe.erdge.dewrx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import tai.mengzhu.circle.activty.ColoringEditActivity;
import tai.mengzhu.circle.activty.MainActivity;
import tai.mengzhu.circle.util.ColoringFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall w1000dp-h2400dp screen lets every row of both lists be laid out, so
 * findViewHolderForAdapterPosition returns a holder for each position the tests read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2400dp")
public class ColoringTabTest {

    private MainActivity activity;

    private View launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestViews.idle();
        // The tab is found as the fragment tagged "coloring", and its view is the root the tests
        // search.
        return activity.getSupportFragmentManager().findFragmentByTag("coloring").getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Creates the folder when absent, so tests can write files into it before the activity has
     * run.
     */
    private static File colorings() {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getExternalFilesDir("colorings");
        dir.mkdirs();
        return dir;
    }

    /** A saved work: its PNG and, with progress >= 0, its info. */
    private static File saveWork(String name, int progress, long createdTime, long modified) throws Exception {
        File png = new File(colorings(), name + ".png");
        new FileOutputStream(png).close();
        if (progress >= 0) {
            ColoringFiles.saveInfo(png, new ColoringFiles.ColoringFileInfo(
                    name, "动物", 5, "简单", progress, createdTime, "", "[]"));
        }
        png.setLastModified(modified);
        return png;
    }

    private Intent nextEditorIntent() {
        TestViews.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColoringEditActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void gridShowsTwelveTemplatesWithThumbnailDifficultyAndBlocks() throws Exception {
        RecyclerView grid = launch().findViewById(R.id.template_list);
        assertEquals(12, grid.getAdapter().getItemCount());
        // Position 0 must be the first template, and its difficulty text is drawn in this teal,
        // whereas position 9 carries the pink used for harder templates.
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("彩色小鹿", text(first, R.id.template_name));
        assertEquals("简单", text(first, R.id.template_difficulty));
        assertEquals(0xFF42C7C7, ((TextView) first.findViewById(R.id.template_difficulty)).getCurrentTextColor());
        assertEquals("24色块", text(first, R.id.template_color_count));
        View hard = grid.findViewHolderForAdapterPosition(9).itemView;
        assertEquals(0xFFFF7A9A, ((TextView) hard.findViewById(R.id.template_difficulty)).getCurrentTextColor());

        // Glide loads the asset off the main thread
        ImageView thumbnail = first.findViewById(R.id.template_thumbnail);
        // Polls for up to 200 rounds of 20 ms, idling each time, until the loaded bitmap reaches
        // the main thread.
        for (int i = 0; i < 200 && !(thumbnail.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            TestViews.idle();
        }
        assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, first.findViewById(R.id.template_placeholder).getVisibility());
    }

    @Test
    public void categoryTagFiltersTheGrid() {
        View tab = launch();
        RecyclerView tags = tab.findViewById(R.id.category_tags);
        RecyclerView grid = tab.findViewById(R.id.template_list);

        // Choosing a tag narrows the grid to that category and marks only that tag as selected;
        // choosing the all tag restores all 12 templates.
        TestViews.findByText(tags, "风景").performClick();
        TestViews.idle();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("海边日落", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.template_name));
        assertTrue(TestViews.findByText(tags, "风景").isSelected());
        assertFalse(TestViews.findByText(tags, "全部").isSelected());

        TestViews.findByText(tags, "全部").performClick();
        TestViews.idle();
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void templateClickShowsDialogAndStartOpensTheEditor() {
        RecyclerView grid = launch().findViewById(R.id.template_list);
        // Position 2 is a landscape template; its dialog spells out difficulty and block count,
        // and its start button passes name, category, count and difficulty to the editor.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestViews.idle();
        String message = TestViews.latestDialogText();
        assertTrue(message, message.contains("海边日落"));
        assertTrue(message, message.contains("难度：中等（需要耐心）"));
        assertTrue(message, message.contains("色块数量：32个"));

        TestViews.clickInLatestDialog("开始填色");
        Intent intent = nextEditorIntent();
        assertEquals("海边日落", intent.getStringExtra("coloring_template_name"));
        assertEquals("风景", intent.getStringExtra("coloring_category"));
        assertEquals(32, intent.getIntExtra("coloring_color_count", 0));
        assertEquals("中等", intent.getStringExtra("coloring_difficulty"));
        // A new work carries an empty file path, whereas continuing a saved work passes the PNG's
        // absolute path.
        assertEquals("", intent.getStringExtra("coloring_file_path"));
    }

    @Test
    public void unfinishedWorksAreListedNewestFirstAndContinueReopensTheFile() throws Exception {
        // Creation times are set relative to now so each row lands in a different age bucket.
        long now = System.currentTimeMillis();
        saveWork("刚画的", 10, now - 30_000L, 9_000_000L);
        File recent = saveWork("五分钟", 50, now - 5 * 60_000L, 8_000_000L);
        saveWork("三小时", 20, now - 3 * 3_600_000L, 7_000_000L);
        saveWork("两天", 20, now - 2 * 86_400_000L, 6_000_000L);
        // Fifteen days shows as 2 weeks, so whole weeks are counted and the remainder dropped.
        saveWork("两周", 20, now - 15 * 86_400_000L, 5_000_000L);
        // A creation time of 0 is shown as unknown.
        saveWork("不知道", 20, 0, 4_000_000L);
        // Works at 100% and works without info are left out of the list, so 6 of the 8 files
        // appear.
        saveWork("已完成", 100, now, 9_500_000L);
        saveWork("没有信息", -1, now, 9_600_000L);

        View tab = launch();
        RecyclerView list = tab.findViewById(R.id.continue_coloring_list);
        assertEquals(View.GONE, tab.findViewById(R.id.empty_continue_tip).getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
        // Expected rows in display order, each with its name and its age text.
        String[][] rows = {{"刚画的", "刚刚"}, {"五分钟", "5分钟前"}, {"三小时", "3小时前"},
                {"两天", "2天前"}, {"两周", "2周前"}, {"不知道", "未知"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], text(row, R.id.continue_name));
            assertEquals(rows[i][1], text(row, R.id.continue_time));
        }
        assertEquals("50%", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.continue_progress));

        // Position 1 is the 50% work; its dialog shows the completion, and continuing must pass
        // that PNG's path with the stored name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestViews.idle();
        assertTrue(TestViews.latestDialogText().contains("完成度：50%"));
        TestViews.clickInLatestDialog("继续填色");
        Intent intent = nextEditorIntent();
        assertEquals(recent.getAbsolutePath(), intent.getStringExtra("coloring_file_path"));
        assertEquals("五分钟", intent.getStringExtra("coloring_template_name"));
    }

    @Test
    public void withoutSavedWorksTheEmptyTipShows() {
        View tab = launch();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_continue_tip).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.continue_coloring_list).getVisibility());
    }

    @Test
    public void longPressAndDeleteRemovesTheWorkAndItsInfo() throws Exception {
        File png = saveWork("要删的", 30, System.currentTimeMillis(), 1_000_000L);
        View tab = launch();
        RecyclerView list = tab.findViewById(R.id.continue_coloring_list);
        // A long press, not a tap, opens the delete confirmation.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        TestViews.idle();
        assertTrue(TestViews.latestDialogText().contains("确定要删除「要删的」吗？"));

        TestViews.clickInLatestDialog("删除");
        assertFalse(png.exists());
        assertNull(ColoringFiles.readInfo(png));
        // The info lives in a .json file named after the PNG, and deletion removes it along with
        // the image.
        assertFalse(new File(colorings(), "要删的.json").exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_continue_tip).getVisibility());
        assertTrue(TestViews.latestDialogText().contains("已删除"));
    }

    @Test
    public void infoRoundTripsAndMissingOrBrokenInfoReadsAsNull() throws Exception {
        File png = new File(colorings(), "作品.png");
        ColoringFiles.saveInfo(png, new ColoringFiles.ColoringFileInfo(
                "作品", "花草", 7, "困难", 42, 1234L, "coloring/水果盘.jpg", "[{\"f\":true,\"c\":1}]"));
        ColoringFiles.ColoringFileInfo info = ColoringFiles.readInfo(png);
        assertNotNull(info);
        assertEquals("作品", info.name);
        assertEquals("花草", info.category);
        assertEquals(7, info.colorCount);
        assertEquals("困难", info.difficulty);
        assertEquals(42, info.progress);
        assertEquals(1234L, info.createdTime);
        assertEquals("coloring/水果盘.jpg", info.thumbnailName);
        assertEquals("[{\"f\":true,\"c\":1}]", info.fillStateJson);
        // filePath is not part of what was saved; readInfo fills it in from the PNG it was given.
        assertEquals(png.getAbsolutePath(), info.filePath);

        assertNull(ColoringFiles.readInfo(new File(colorings(), "没有.png")));
        // Writes unparseable text to the info file that readInfo would look for, so the null
        // return covers broken data as well as a missing file.
        try (FileOutputStream os = new FileOutputStream(new File(colorings(), "坏的.json"))) {
            os.write("{not json".getBytes("UTF-8"));
        }
        assertNull(ColoringFiles.readInfo(new File(colorings(), "坏的.png")));
    }
}
