/*
 * Int constants plus source-retained IntDef annotations that let lint check the action style,
 * action property, title gravity, title style and icon-type arguments passed to the dialog
 * builders; the annotations are not kept after compilation.
 */
package com.valmetor.gbpassenger.widget.dialog;

import android.view.Gravity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TypeScope {

    @IntDef({ACTION_TYPE_NORMAL, ACTION_TYPE_BLOCK, ACTION_TYPE_ACCESS})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionType {}

    /**
     * Action types use 0, 1 and 3; 2 is not an action type.
     */
    int ACTION_TYPE_NORMAL         = 0 ;
    int ACTION_TYPE_BLOCK          = 1 ;  // "objc-preset-block"，在自定义 action 的时候开发者应该将该样式传给 addAction 以保证拥有正确的样式
    int ACTION_TYPE_ACCESS         = 3 ;  // "objc-preset-access"，在自定义 action 的时候开发者应该将该样式传给 addAction 以保证拥有正确的样式


    @IntDef({ACTION_PROP_POSITIVE, ACTION_PROP_NEGATIVE, ACTION_PROP_NEUTRAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionProp {}

    /**
     * Property values are declared out of numeric order: POSITIVE 0, NEUTRAL 1, NEGATIVE 2.
     */
    int ACTION_PROP_POSITIVE       = 0;    // 建议将确定性的 action 以该值标记
    int ACTION_PROP_NEGATIVE       = 2;    // 建议将取消性的 action 以该值标记
    int ACTION_PROP_NEUTRAL        = 1;    // 建议将非以上两种语义的 action 以该值标记

    @IntDef({Gravity.LEFT,Gravity.CENTER_HORIZONTAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface TitleGravity {}

    /**
     * Title styles reuse the two action-type values; SYDialogUtil passes ACTION_TYPE_BLOCK to
     * setTitleStyle.
     */
    @IntDef({ACTION_TYPE_NORMAL,ACTION_TYPE_BLOCK})
    @Retention(RetentionPolicy.SOURCE)
    @interface TitleStyle {}

    @IntDef({ICON_TYPE_NOTHING,ICON_TYPE_LOADING, ICON_TYPE_SUCCESS, ICON_TYPE_FAIL, ICON_TYPE_INFO})
    @Retention(RetentionPolicy.SOURCE)
    @interface IconType {}
    //请选择 "nothing" "loading" "success" "fail" "info"

    int ICON_TYPE_NOTHING = 0;
    /**
     * Icon types 0 to 4 select the branch taken in SYTipDialog.Builder.create.
     */
    int ICON_TYPE_LOADING = 1;
    int ICON_TYPE_SUCCESS = 2;
    int ICON_TYPE_FAIL = 3;
    int ICON_TYPE_INFO = 4;
}
