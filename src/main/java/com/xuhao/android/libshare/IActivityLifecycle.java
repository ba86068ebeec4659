/*
 * Hooks a share handler can implement to follow its host Activity; the creation and result
 * callbacks also receive the ShareListener to report to.
 */
package com.xuhao.android.libshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IActivityLifecycle {

    public void onActivityCreated(Activity activity, Bundle savedInstanceState, ShareListener listener);

    public void onActivityNewIntent(Activity activity, Intent intent);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareListener listener);

    public void onActivityDestroy();
}
