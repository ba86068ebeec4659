// Replacement for the base library (not served): BaseActivityWithUIStuff with the same top bar as BaseTitleBarActivity.
package cn.xuhao.android.lib.activity;

import cn.xuhao.android.lib.widget.topbarview.TopBarView;

public abstract class BaseTitleBarActivityWithUIStuff extends BaseActivityWithUIStuff {
    protected TopBarView mTopbarView;

    protected abstract int getInnerLayoutResId();

    @Override
    protected int getBasicContentLayoutResId() {
        return 0;
    }

    @Override
    protected void loadContentView() {
        mTopbarView = BaseTitleBarActivity.buildContent(this, getInnerLayoutResId());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        BaseTitleBarActivity.refreshTitle(mTopbarView);
    }
}
