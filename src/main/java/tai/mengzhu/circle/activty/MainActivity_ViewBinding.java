/*
 * Looks up the three tab labels in the inflated view by id and assigns them to MainActivity's
 * fields; findRequiredViewAsType throws if an id is missing or has the wrong view type.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gedwe.erdge.dewrx.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.tabColoring = Utils.findRequiredViewAsType(source, R.id.tab_coloring, "field 'tabColoring'", TextView.class);
    target.tabDrawing = Utils.findRequiredViewAsType(source, R.id.tab_drawing, "field 'tabDrawing'", TextView.class);
    target.tabLearn = Utils.findRequiredViewAsType(source, R.id.tab_learn, "field 'tabLearn'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
