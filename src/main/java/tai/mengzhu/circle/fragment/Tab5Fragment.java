/*
 * Shows the learn-to-draw tab: a title bar with a bookmark button, a today's-tip card and two
 * horizontal lists, one of drawing tips and one of sample works, all filled from fixed data in
 * initViews. Every click (the bookmark button, the tip card, a tip or a sample work) only shows a
 * short toast, and onLazyLoad does no work.
 */
package tai.mengzhu.circle.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gedwe.erdge.dewrx.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import tai.mengzhu.circle.ad.AdFragment;
import tai.mengzhu.circle.adapter.AppreciationAdapter;
import tai.mengzhu.circle.adapter.SkillAdapter;
import tai.mengzhu.circle.entity.AppreciationItem;
import tai.mengzhu.circle.entity.SkillItem;

/**
 * 学画页面
 * 展示绘画技巧与作品赏析。
 */
public class Tab5Fragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.today_skill_card)
    View todaySkillCard;

    @BindView(R.id.today_skill_title)
    TextView todaySkillTitle;

    @BindView(R.id.today_skill_desc)
    TextView todaySkillDesc;

    @BindView(R.id.today_skill_time)
    TextView todaySkillTime;

    @BindView(R.id.skill_list)
    RecyclerView skillList;

    @BindView(R.id.appreciation_list)
    RecyclerView appreciationList;

    // 技巧列表数据
    private List<SkillItem> skills = new ArrayList<>();
    // 作品列表数据
    private List<AppreciationItem> appreciations = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab5;
    }

    @Override
    protected void initViews() {
        // 初始化顶部栏
        topbar.setTitle("学画");
        // The right text button gets the id topbar_right_btn; tapping it only shows a toast.
        topbar.addRightTextButton("收藏", R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "收藏功能开发中", Toast.LENGTH_SHORT).show();
            }
        });

        // 初始化今日技巧区域
        showTodaySkill();

        // 初始化技巧推荐列表
        setupSkillList();

        // 初始化作品赏析区域
        setupAppreciationList();

        // 点击今日技巧卡片
        todaySkillCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "查看今日技巧", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示今日推荐技巧
     */
    private void showTodaySkill() {
        todaySkillTitle.setText("新手先练线条稳定");
        todaySkillDesc.setText("从短线、长线和弧线开始练习控笔");
        todaySkillTime.setText("预计阅读：3分钟");
    }

    /**
     * 初始化技巧推荐列表
     */
    private void setupSkillList() {
        // Arguments are title, description, reading time and level label; onSkillClick shows only
        // the title.
        skills.add(new SkillItem("新手先练线条稳定", "从短线、长线和弧线开始练习控笔", "3分钟", "入门"));
        skills.add(new SkillItem("如何画出简单光影", "掌握基础光影原理，让画作更立体", "5分钟", "初级"));
        skills.add(new SkillItem("三步学会配色", "简单实用的配色技巧", "4分钟", "入门"));
        skills.add(new SkillItem("人物头像比例入门", "掌握三庭五眼的基本比例", "6分钟", "初级"));
        skills.add(new SkillItem("静物构图怎么摆", "学习基本构图原则", "4分钟", "初级"));
        skills.add(new SkillItem("临摹时不要只描边", "理解结构比描边更重要", "3分钟", "入门"));
        skills.add(new SkillItem("像素画如何减少杂色", "让像素画更干净整洁", "5分钟", "中级"));
        skills.add(new SkillItem("填色作品如何更统一", "保持色调和谐的技巧", "4分钟", "初级"));

        // The adapter is kept only as a local, since nothing later in this class updates the list.
        SkillAdapter adapter = new SkillAdapter(skills);
        adapter.setClickListener(this::onSkillClick);

        // 水平滚动布局
        skillList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        skillList.setAdapter(adapter);
    }

    /**
     * 技巧项点击事件
     */
    private void onSkillClick(SkillItem item, int position) {
        // The position argument is not used; the toast names the tapped tip.
        Toast.makeText(context, "查看技巧：" + item.title, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化作品赏析列表
     */
    private void setupAppreciationList() {
        // Arguments are title, a category label and a short comment; only the title is used on
        // click.
        appreciations.add(new AppreciationItem("暖色风景小画", "风景", "柔和的色调营造温馨氛围"));
        appreciations.add(new AppreciationItem("蓝紫夜空插画", "插画", "梦幻的夜空配色"));
        appreciations.add(new AppreciationItem("像素小镇作品", "像素", "精致的像素艺术"));
        appreciations.add(new AppreciationItem("水果静物练习", "静物", "细腻的质感表现"));
        appreciations.add(new AppreciationItem("人物侧脸线稿", "线稿", "流畅的线条"));
        appreciations.add(new AppreciationItem("森林主题填色", "填色", "丰富的色彩层次"));

        AppreciationAdapter adapter = new AppreciationAdapter(appreciations);
        adapter.setClickListener(this::onAppreciationClick);

        // 水平滚动布局
        appreciationList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        appreciationList.setAdapter(adapter);
    }

    /**
     * 作品项点击事件
     */
    private void onAppreciationClick(AppreciationItem item, int position) {
        // Like onSkillClick, this only shows a toast and ignores the position.
        Toast.makeText(context, "赏析作品：" + item.title, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onLazyLoad() {
    }
}
