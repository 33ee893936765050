/*
 * Fills Tab3Frament's view fields from its inflated layout. Seven views are looked up by id and
 * cast to their declared types, and continueSection is taken as a plain View. Every lookup is
 * required, so a layout lacking any of these ids fails when binding.
 */
package tai.mengzhu.circle.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gedwe.erdge.dewrx.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab3Frament_ViewBinding implements Unbinder {
  public Tab3Frament_ViewBinding(Tab3Frament target, View source) {
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.continueColoringList = Utils.findRequiredViewAsType(source, R.id.continue_coloring_list, "field 'continueColoringList'", RecyclerView.class);
    target.emptyContinueTip = Utils.findRequiredViewAsType(source, R.id.empty_continue_tip, "field 'emptyContinueTip'", TextView.class);
    // No type check here; any View with this id is accepted.
    target.continueSection = Utils.findRequiredView(source, R.id.continue_section, "field 'continueSection'");
    target.categoryTags = Utils.findRequiredViewAsType(source, R.id.category_tags, "field 'categoryTags'", RecyclerView.class);
    target.templateList = Utils.findRequiredViewAsType(source, R.id.template_list, "field 'templateList'", RecyclerView.class);
    target.emptyTemplateTip = Utils.findRequiredViewAsType(source, R.id.empty_template_tip, "field 'emptyTemplateTip'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
