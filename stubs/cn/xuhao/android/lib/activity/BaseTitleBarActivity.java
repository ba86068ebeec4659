// Replacement for the base library (not served): BaseActivity with a TopBarView above the screen's own layout.
package cn.xuhao.android.lib.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import cn.xuhao.android.lib.widget.topbarview.adapter.BaseTopBarAdapter;
import cn.xuhao.android.lib.widget.topbarview.adapter.BaseTopBarCenterTextAdapter;

/**
 * The content view is a column: the top bar (48dp, showing the activity title through a
 * BaseTopBarCenterTextAdapter until the screen sets its own adapter) and below it the layout
 * from getInnerLayoutResId. setTitle refreshes the bar's centre.
 */
public abstract class BaseTitleBarActivity extends BaseActivity {
    protected TopBarView mTopbarView;

    protected abstract int getInnerLayoutResId();

    @Override
    protected int getBasicContentLayoutResId() {
        return 0;
    }

    @Override
    protected void loadContentView() {
        mTopbarView = buildContent(this, getInnerLayoutResId());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        refreshTitle(mTopbarView);
    }

    static TopBarView buildContent(Activity activity, int innerLayoutResId) {
        float d = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TopBarView bar = new TopBarView(activity);
        bar.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));
        FrameLayout content = new FrameLayout(activity);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (innerLayoutResId != 0) {
            LayoutInflater.from(activity).inflate(innerLayoutResId, content, true);
        }
        activity.setContentView(root);
        bar.setAdapter(new BaseTopBarCenterTextAdapter(activity));
        return bar;
    }

    static void refreshTitle(TopBarView bar) {
        BaseTopBarAdapter adapter = bar == null ? null : bar.getAdapter();
        if (adapter instanceof BaseTopBarCenterTextAdapter) {
            adapter.notifyItemChanged(BaseTopBarAdapter.POSITION_CENTER);
        }
    }
}
