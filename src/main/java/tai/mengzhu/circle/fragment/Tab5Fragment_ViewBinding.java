/*
 * Binds Tab5Fragment's view fields: the constructor looks up each id in the source view and
 * assigns it to the matching field, with findRequiredViewAsType also checking the view's type.
 * ButterKnife's Utils throws an IllegalStateException with the given field description when a
 * required view is missing, so a layout without one of these ids fails at bind time. unbind leaves
 * every field set.
 */
package tai.mengzhu.circle.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gedwe.erdge.dewrx.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab5Fragment_ViewBinding implements Unbinder {
  /**
   * Assigns all seven fields in one pass; the last string of each call only names the field in the
   * error message.
   */
  public Tab5Fragment_ViewBinding(Tab5Fragment target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.todaySkillCard = Utils.findRequiredView(source, R.id.today_skill_card, "field 'todaySkillCard'");
    target.todaySkillTitle = Utils.findRequiredViewAsType(source, R.id.today_skill_title, "field 'todaySkillTitle'", TextView.class);
    target.todaySkillDesc = Utils.findRequiredViewAsType(source, R.id.today_skill_desc, "field 'todaySkillDesc'", TextView.class);
    target.todaySkillTime = Utils.findRequiredViewAsType(source, R.id.today_skill_time, "field 'todaySkillTime'", TextView.class);
    target.skillList = Utils.findRequiredViewAsType(source, R.id.skill_list, "field 'skillList'", RecyclerView.class);
    target.appreciationList = Utils.findRequiredViewAsType(source, R.id.appreciation_list, "field 'appreciationList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
