// Replacement for the base library (not served): a presenter view that can also show toasts and the loading dialog.
package cn.xuhao.android.lib.presenter;

import cn.xuhao.android.lib.UIStuff;

public interface IBaseActionView extends IBaseView, UIStuff {
}
