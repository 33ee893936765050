/*
 * Hosts the home screen's bottom tabs. Colouring and learning swap two fragments in one container,
 * while drawing starts DrawingEditActivity instead of switching a page. init first looks up any
 * fragments the manager restored by tag, then opens the colouring tab. selectTab creates each
 * fragment on first use under the same tags, so the tags in both places must stay equal.
 */
package tai.mengzhu.circle.activty;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.gedwe.erdge.dewrx.R;

import tai.mengzhu.circle.ad.BaseActivity;
import tai.mengzhu.circle.fragment.Tab3Frament;
import tai.mengzhu.circle.fragment.Tab5Fragment;

/**
 * 首页
 * <p>
 * 底部三个标签：填色、学画切换页面，画画打开绘画页。
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tab_coloring)
    TextView tabColoring;
    @BindView(R.id.tab_drawing)
    TextView tabDrawing;
    @BindView(R.id.tab_learn)
    TextView tabLearn;

    /**
     * Null until selectTab adds the fragment or init finds a restored one under its tag.
     */
    private Fragment coloringTab;
    private Fragment learnTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void init() {
        // Tabs restored with the activity are reused, not added a second time.
        FragmentManager fm = getSupportFragmentManager();
        coloringTab = fm.findFragmentByTag("coloring");
        learnTab = fm.findFragmentByTag("learn");

        tabColoring.setOnClickListener(v -> selectTab(tabColoring));
        tabLearn.setOnClickListener(v -> selectTab(tabLearn));
        tabDrawing.setOnClickListener(v -> startActivity(new Intent(this, DrawingEditActivity.class)));
        // On a fresh start both fields are null, so this adds the colouring fragment and has
        // nothing to hide.
        selectTab(tabColoring);
    }

    /**
     * Each tab's fragment is created once, then shown or hidden.
     */
    private void selectTab(TextView tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tab == tabColoring) {
            if (coloringTab == null) {
                coloringTab = new Tab3Frament();
                transaction.add(R.id.main_container, coloringTab, "coloring");
            }
            transaction.show(coloringTab);
            if (learnTab != null) {
                transaction.hide(learnTab);
            }
        } else {
            if (learnTab == null) {
                learnTab = new Tab5Fragment();
                transaction.add(R.id.main_container, learnTab, "learn");
            }
            transaction.show(learnTab);
            if (coloringTab != null) {
                transaction.hide(coloringTab);
            }
        }
        // commit schedules the transaction instead of running it now; the label colours below
        // change right away.
        transaction.commit();
        tabColoring.setTextColor(tab == tabColoring ? 0xFF5B6CFF : 0xFF252837);
        tabLearn.setTextColor(tab == tabLearn ? 0xFF5B6CFF : 0xFF252837);
    }
}
