/*
 * Builds the coloring tab: a horizontal strip of unfinished colorings read from app storage, a row
 * of category tags that filters a fixed gallery of templates, and dialogs for resuming, deleting
 * or starting a coloring. initViews builds the tags, the resume strip and the gallery in that
 * order, and onResume calls refresh to reload the strip. Resume and start choices are not opened
 * at once: they store the item and an action code in pendingAction, call showAd, and the Runnable
 * posted by onLazyLoad later opens the editor and clears the code. Section visibility and height
 * follow the item counts through updateContinueSection and updateTemplateEmptyState.
 */
package tai.mengzhu.circle.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gedwe.erdge.dewrx.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tai.mengzhu.circle.activty.ColoringEditActivity;
import tai.mengzhu.circle.ad.AdFragment;
import tai.mengzhu.circle.adapter.ColoringTemplateAdapter;
import tai.mengzhu.circle.adapter.ContinueAdapter;
import tai.mengzhu.circle.adapter.TextOptionAdapter;
import tai.mengzhu.circle.util.ColoringAssets;
import tai.mengzhu.circle.util.ColoringFiles;
import tai.mengzhu.circle.entity.ColoringTemplateItem;
import tai.mengzhu.circle.entity.ContinueItem;

public class Tab3Frament extends AdFragment {
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.continue_coloring_list)
    RecyclerView continueColoringList;
    @BindView(R.id.empty_continue_tip)
    TextView emptyContinueTip;
    @BindView(R.id.continue_section)
    View continueSection;
    @BindView(R.id.category_tags)
    RecyclerView categoryTags;
    @BindView(R.id.template_list)
    RecyclerView templateList;
    @BindView(R.id.empty_template_tip)
    TextView emptyTemplateTip;

    /**
     * Built in setupContinueList; refresh checks it for null before notifying.
     */
    private ContinueAdapter continueAdapter;
    private ColoringTemplateAdapter templateAdapter;
    private TextOptionAdapter categoryAdapter;

    /**
     * Twelve fixed entries added in setupTemplateList; filtering happens inside templateAdapter by
     * selectedCategory.
     */
    private List<ColoringTemplateItem> templates = new ArrayList<>();
    /**
     * Cleared and refilled by each loadContinueItems call, so repeated refreshes do not pile up
     * duplicates.
     */
    private List<ContinueItem> continueItems = new ArrayList<>();
    private List<String> categories = new ArrayList<>();

    /**
     * Starts as the first tag in categories, and is passed to the tag adapter as its first
     * selection.
     */
    private String selectedCategory = "全部";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initViews() {
        // Sets up the shared views first; setupCategoryTags then setupContinueList then
        // setupTemplateList each fill their own list before attaching an adapter.
        loadBannerAd(fl);
        topbar.setTitle("填色");

        setupCategoryTags();
        setupContinueList();
        setupTemplateList();
    }

    /**
     * 初始化继续填色列表
     */
    private void setupContinueList() {
        continueAdapter = new ContinueAdapter(continueItems);
        continueAdapter.setClickListener(this::onContinueClick);
        continueAdapter.setLongClickListener(this::onContinueLongClick);
        // Unfinished works scroll sideways in a single row.
        continueColoringList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        continueColoringList.setAdapter(continueAdapter);
        loadContinueItems();
        // Run after loading so an empty storage folder shows the short 50dp tip state straight
        // away.
        updateContinueSection();
    }

    /**
     * 初始化图库分类筛选
     */
    private void setupCategoryTags() {
        // The first tag matches the starting selectedCategory; the others match the category
        // strings used by the templates.
        categories.add("全部");
        categories.add("动物");
        categories.add("花草");
        categories.add("风景");
        categories.add("人物");
        categories.add("几何");

        categoryAdapter = new TextOptionAdapter(
                categories,
                selectedCategory,
                R.layout.item_category_tag,
                R.id.category_tag,
                this::selectCategory
        );
        // Six columns for the six tags added above, so all of them fit in one row.
        categoryTags.setLayoutManager(new GridLayoutManager(context, 6));
        categoryTags.setAdapter(categoryAdapter);
    }

    /**
     * 初始化图库列表
     */
    private void setupTemplateList() {
        // Arguments are name, difficulty label, color count, an unexplained 0, category and the
        // bundled image path from ColoringAssets.
        templates.add(new ColoringTemplateItem("彩色小鹿", "简单", 24, 0, "动物", ColoringAssets.assetPath("彩色小鹿.jpg")));
        templates.add(new ColoringTemplateItem("森林蘑菇", "简单", 18, 0, "花草", ColoringAssets.assetPath("森林蘑菇.jpg")));
        templates.add(new ColoringTemplateItem("海边日落", "中等", 32, 0, "风景", ColoringAssets.assetPath("海边日落.jpg")));
        templates.add(new ColoringTemplateItem("午后花束", "中等", 28, 0, "花草", ColoringAssets.assetPath("午后花束.jpg")));
        templates.add(new ColoringTemplateItem("小熊气球", "简单", 20, 0, "动物", ColoringAssets.assetPath("小熊气球.jpg")));
        templates.add(new ColoringTemplateItem("星星夜空", "中等", 36, 0, "风景", ColoringAssets.assetPath("星星夜空.jpg")));
        templates.add(new ColoringTemplateItem("梦幻蝴蝶", "简单", 22, 0, "动物", ColoringAssets.assetPath("梦幻蝴蝶.jpg")));
        templates.add(new ColoringTemplateItem("水果盘", "中等", 26, 0, "花草", ColoringAssets.assetPath("水果盘.jpg")));
        templates.add(new ColoringTemplateItem("窗边猫咪", "中等", 30, 0, "动物", ColoringAssets.assetPath("窗边猫咪.jpg")));
        templates.add(new ColoringTemplateItem("山间小屋", "困难", 42, 0, "风景", ColoringAssets.assetPath("山间小屋.jpg")));
        templates.add(new ColoringTemplateItem("几何花纹", "简单", 16, 0, "几何", ColoringAssets.assetPath("几何花纹.jpg")));
        templates.add(new ColoringTemplateItem("少女侧脸", "困难", 48, 0, "人物", ColoringAssets.assetPath("少女侧脸.jpg")));

        templateAdapter = new ColoringTemplateAdapter(templates);
        templateAdapter.setClickListener(this::onTemplateClick);
        templateList.setLayoutManager(new GridLayoutManager(context, 2));
        templateList.setAdapter(templateAdapter);
        // The gallery is full at this point, so the empty tip is hidden unless the adapter reports
        // zero items.
        updateTemplateEmptyState();
    }

    /**
     * 继续填色卡片点击
     */
    private void onContinueClick(ContinueItem item, int position) {
        showContinueDialog(item, position);
    }

    /**
     * 继续填色卡片长按
     */
    private void onContinueLongClick(ContinueItem item, int position) {
        showDeleteDialog(item, position);
    }

    /**
     * 图库卡片点击
     */
    private void onTemplateClick(ColoringTemplateItem item, int position) {
        showTemplateDialog(item);
    }

    /**
     * 分类筛选点击
     */
    private void selectCategory(String category, int position) {
        // Only the tag text is kept; the position is not used.
        selectedCategory = category;
        filterTemplates();
    }

    /**
     * 从图片目录读取未完成填色作品
     */
    private void loadContinueItems() {
        continueItems.clear();
        // getExternalFilesDir returns null when shared storage is unavailable, so the method
        // leaves the list empty in that case.
        File dir = context.getExternalFilesDir("colorings");
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles returns null on an I/O error or when dir is not a directory; only names ending
        // in .png are kept.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".png"));
        if (files == null) {
            return;
        }
        List<File> sortedFiles = new ArrayList<>();
        Collections.addAll(sortedFiles, files);
        // Newest first: f2 is compared before f1, so a larger lastModified sorts earlier.
        Collections.sort(sortedFiles, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));

        for (File file : sortedFiles) {
            ColoringFiles.ColoringFileInfo fileInfo = ColoringFiles.readInfo(file);
            // Entries whose metadata cannot be read, and finished works with progress 100 or more,
            // are left out of the strip.
            if (fileInfo == null || fileInfo.progress >= 100) {
                continue;
            }
            String time = formatElapsedTime(fileInfo.createdTime);
            String progress = fileInfo.progress + "%";
            String imageFile;
            // A saved thumbnail name wins; otherwise the bundled template image for that name is
            // used.
            if (fileInfo.thumbnailName != null && !fileInfo.thumbnailName.isEmpty()) {
                imageFile = fileInfo.thumbnailName;
            } else {
                imageFile = ColoringAssets.assetPath(templateImageName(fileInfo.name));
            }
            continueItems.add(new ContinueItem(fileInfo.name, progress, time, imageFile, fileInfo.filePath));
        }
    }

    /**
     * 将创建时间转换为相对时间文本
     */
    private String formatElapsedTime(long createdTime) {
        // A missing or zero timestamp reads as unknown instead of a huge elapsed time.
        if (createdTime <= 0) {
            return "未知";
        }
        // A createdTime in the future gives a negative diff, which lands in the just-now branch.
        long diff = System.currentTimeMillis() - createdTime;
        // Each branch divides by the unit just below its limit, rounding down; for example 90
        // minutes gives 90/60 = 1 hour, and 10 days gives 10/7 = 1 week.
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            return "刚刚";
        }
        if (diff < DateUtils.HOUR_IN_MILLIS) {
            return (diff / DateUtils.MINUTE_IN_MILLIS) + "分钟前";
        }
        if (diff < DateUtils.DAY_IN_MILLIS) {
            return (diff / DateUtils.HOUR_IN_MILLIS) + "小时前";
        }
        if (diff < DateUtils.WEEK_IN_MILLIS) {
            return (diff / DateUtils.DAY_IN_MILLIS) + "天前";
        }
        return (diff / DateUtils.WEEK_IN_MILLIS) + "周前";
    }

    /**
     * 重新加载继续填色列表
     */
    private void refresh() {
        // Rereads storage so works saved or finished in the editor show up when the tab resumes.
        loadContinueItems();
        // Guards a call before setupContinueList has created the adapter.
        if (continueAdapter != null) {
            continueAdapter.notifyDataSetChanged();
        }
        updateContinueSection();
    }

    /**
     * 按分类筛选图库
     */
    private void filterTemplates() {
        // The empty-state check runs after the filter so it sees the filtered count.
        templateAdapter.filterByCategory(selectedCategory);
        updateTemplateEmptyState();
    }

    /**
     * 显示图库作品弹窗
     */
    private void showTemplateDialog(ColoringTemplateItem item) {
        // Appends a short note for the three known difficulty labels; any other label gets
        // nothing.
        String hint = difficultyHint(item.difficulty);
        new QMUIDialog.MessageDialogBuilder(context)
            .setTitle(item.name)
            .setMessage("难度：" + item.difficulty + hint + "\n色块数量：" + item.colorCount + "个\n分类：" + item.category)
            .addAction("取消", (dialog, index) -> dialog.dismiss())
            .addAction("开始填色", (dialog, index) -> startTemplate(item, dialog, index))
            .create()
            .show();
    }

    /**
     * 根据图库名匹配对应的图片文件名
     */
    private String templateImageName(String name) {
        // Maps each of the twelve gallery names to the same name plus .jpg; null and unknown names
        // give an empty string.
        if (name == null) {
            return "";
        }
        switch (name) {
            case "彩色小鹿":
                return "彩色小鹿.jpg";
            case "森林蘑菇":
                return "森林蘑菇.jpg";
            case "海边日落":
                return "海边日落.jpg";
            case "午后花束":
                return "午后花束.jpg";
            case "小熊气球":
                return "小熊气球.jpg";
            case "星星夜空":
                return "星星夜空.jpg";
            case "梦幻蝴蝶":
                return "梦幻蝴蝶.jpg";
            case "水果盘":
                return "水果盘.jpg";
            case "窗边猫咪":
                return "窗边猫咪.jpg";
            case "山间小屋":
                return "山间小屋.jpg";
            case "几何花纹":
                return "几何花纹.jpg";
            case "少女侧脸":
                return "少女侧脸.jpg";
            default:
                return "";
        }
    }

    /**
     * 显示继续填色弹窗
     */
    private void showContinueDialog(ContinueItem item, int position) {
        // The message shows the stored progress text (such as 45%) and the relative time made by
        // formatElapsedTime.
        new QMUIDialog.MessageDialogBuilder(context)
            .setTitle(item.name)
            .setMessage("完成度：" + item.progress + "\n最后编辑：" + item.time)
            .addAction("取消", (dialog, which) -> dialog.dismiss())
            .addAction("继续填色", (dialog, which) -> resumeContinue(item, dialog, which))
            .create()
            .show();
    }

    /**
     * 显示删除作品弹窗
     */
    private void showDeleteDialog(ContinueItem item, int position) {
        new QMUIDialog.MessageDialogBuilder(context)
            .setTitle("删除作品")
            .setMessage("确定要删除「" + item.name + "」吗？删除后无法恢复。")
            .addAction("取消", (dialog, which) -> dialog.dismiss())
            .addAction("删除", (dialog, which) -> deleteContinue(item, position, dialog, which))
            .create()
            .show();
    }

    /**
     * -1 means nothing pending, 1 means open selectedContinue, 2 means open selectedTemplate;
     * onLazyLoad reads it and sets it back to -1.
     */
    private int pendingAction = -1;
    private ContinueItem selectedContinue;
    private ColoringTemplateItem selectedTemplate;

    /**
     * 继续填色
     */
    private void resumeContinue(ContinueItem item, QMUIDialog dialog, int which) {
        // Only records the choice and calls showAd; the editor is opened later from onLazyLoad.
        dialog.dismiss();
        selectedContinue = item;
        pendingAction = 1;
        showAd();
    }

    /**
     * 删除继续填色作品
     */
    private void deleteContinue(ContinueItem item, int position, QMUIDialog dialog, int which) {
        dialog.dismiss();
        // Removes the PNG and its metadata first, then the card at the clicked position, then
        // recomputes the section state and shows a tip.
        deleteColoringFile(item.name);
        continueAdapter.removeItem(position);
        updateContinueSection();
        showTip(topbar, "已删除");
    }

    /**
     * 删除本地未完成填色 PNG
     */
    private void deleteColoringFile(String imageName) {
        File dir = context.getExternalFilesDir("colorings");
        if (dir == null || !dir.exists()) {
            return;
        }
        // The file is looked up as the item name plus .png inside the colorings folder; if it is
        // not there nothing is deleted.
        File file = new File(dir, imageName + ".png");
        if (file.exists()) {
            // Metadata is removed while the PNG still exists, then the PNG itself.
            ColoringFiles.deleteInfo(file);
            file.delete();
        }
    }

    /**
     * 开始填色
     */
    private void startTemplate(ColoringTemplateItem item, QMUIDialog dialog, int which) {
        // Same deferred pattern as resumeContinue, with action code 2.
        dialog.dismiss();
        selectedTemplate = item;
        pendingAction = 2;
        showAd();
    }

    /**
     * 进入继续填色编辑
     */
    private void openContinue(ContinueItem item) {
        // A stored file path lets the editor reopen the saved image; without one it is started
        // from the name alone with fixed arguments.
        if (item.filePath != null && !item.filePath.isEmpty()) {
            ColoringEditActivity.startWithFilePath(context, item.name, "", 8, "", item.filePath);
        } else {
            ColoringEditActivity.start(context, item.name, "", 8, "");
        }
    }

    /**
     * 进入新建填色
     */
    private void openTemplate(ColoringTemplateItem item) {
        // Passes the template's own category, color count and difficulty to the editor.
        ColoringEditActivity.start(context, item.name, item.category, item.colorCount, item.difficulty);
    }

    /**
     * 更新继续填色区域
     */
    private void updateContinueSection() {
        if (continueItems.isEmpty()) {
            emptyContinueTip.setVisibility(View.VISIBLE);
            continueColoringList.setVisibility(View.GONE);
            // Converts dp to pixels with the screen density; at density 3.0 the empty state is
            // 150px tall and the filled state is 360px.
            continueSection.getLayoutParams().height = (int) (50 * getResources().getDisplayMetrics().density);
        } else {
            emptyContinueTip.setVisibility(View.GONE);
            continueColoringList.setVisibility(View.VISIBLE);
            continueSection.getLayoutParams().height = (int) (120 * getResources().getDisplayMetrics().density);
        }
    }

    /**
     * 更新图库空状态
     */
    private void updateTemplateEmptyState() {
        // Uses the adapter count, which reflects the current category filter, not the size of
        // templates.
        if (templateAdapter.getItemCount() == 0) {
            emptyTemplateTip.setVisibility(View.VISIBLE);
            templateList.setVisibility(View.GONE);
        } else {
            emptyTemplateTip.setVisibility(View.GONE);
            templateList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 难度提示
     */
    private String difficultyHint(String difficulty) {
        if ("简单".equals(difficulty)) {
            return "（适合新手）";
        } else if ("中等".equals(difficulty)) {
            return "（需要耐心）";
        } else if ("困难".equals(difficulty)) {
            return "（挑战自我）";
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the strip each time the tab comes back, for example after returning from the
        // editor.
        refresh();
    }

    @Override
    protected void onLazyLoad() {
        // Posted to the view queue, so the editor opens on a later pass of the main thread, not
        // inside this call.
        fl.post(new Runnable() {
            @Override
            public void run() {
                if (pendingAction != -1) {
                    switch (pendingAction) {
                        case 1:
                            openContinue(selectedContinue);
                            break;
                        case 2:
                            openTemplate(selectedTemplate);
                            break;
                    }
                }
                // Cleared after either branch so a stored choice opens at most once.
                pendingAction = -1;
            }
        });
    }

}
