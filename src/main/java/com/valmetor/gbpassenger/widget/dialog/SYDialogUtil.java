/*
 * Static helpers that configure and show SYDialog message, checkbox and custom-layout dialogs from
 * a few arguments. Helpers gate on checkLifecycle, fill a builder with cancel flags, optional
 * title, message and actions, and, where they build the dialog themselves, re-run checkLifecycle
 * just before show, so nothing is shown for a null context or a finishing or destroyed Activity.
 * Resource-id overloads either resolve strings through ResHelper and forward to a String version,
 * or hand the ids to the builder's int overloads. Two-button helpers add the negative or left
 * action before the positive or right one.
 */
package com.valmetor.gbpassenger.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.valmetor.gbpassenger.util.ResHelper;

/**
 * @description 封装部分dialog 方法，方便使用
 */
public class SYDialogUtil {
    /**
     * Shows a builder the caller has already configured; a null builder or a context that fails
     * checkLifecycle makes the call do nothing.
     */
    public static void showDialog(Context context, SYDialogBuilder builder) {
        if (checkLifecycle(context)) {
            if (builder != null) {
                builder.show();
            }
        }
    }

    /************************************************************************/
    /*************************无标题*********************************************/
    /************************************************************************/
    public static void createNoTitleDialog(Context context, boolean cancelable, boolean outsideCancel, CharSequence tipMsg, String positiveBtn, String negativeBtn, SYDialogAction.ActionListener positiveActionListener, SYDialogAction.ActionListener negativeActionListener) {
        // Core of the untitled two-button helpers: cancelable and outsideCancel go straight to the
        // builder. The negative action is added first with the default addAction, the positive one
        // second with ACTION_TYPE_NORMAL and ACTION_PROP_NEGATIVE, so the order of the addAction
        // calls sets the order of the actions.
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setCancelable(cancelable)
                    .setCanceledOnTouchOutside(outsideCancel)
                    .setMessage(tipMsg)
                    .addAction(negativeBtn, negativeActionListener)
                    .addAction(TypeScope.ACTION_TYPE_NORMAL, positiveBtn, TypeScope.ACTION_PROP_NEGATIVE, positiveActionListener);

            // The context is tested again right before show, after the builder has been
            // constructed; the same double check recurs in every helper below that builds its own
            // dialog.
            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }


    /**
     * 无title , 点外面可取消
     *
     * @param context
     * @param msg
     * @param rightBtn
     * @param leftBtn
     * @param rightListener
     * @param leftListener
     */
    public static void showDialog(Context context, CharSequence msg, String rightBtn, String leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {

        // Untitled, cancelable, and cancelable by touching outside. rightBtn and rightListener
        // become the positive action, leftBtn and leftListener the negative one;
        // createNoTitleDialog repeats the lifecycle guard.
        if (checkLifecycle(context)) {
            createNoTitleDialog(context, true, true, msg, rightBtn, leftBtn, rightListener, leftListener);
        }
    }

    public static void showDialog(Context context, CharSequence msg, @StringRes int rightBtn, @StringRes int leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Both button ids are resolved through ResHelper.getString before any lifecycle check, so
        // they must be valid string resources even when no dialog ends up shown.
        showDialog(context, msg, ResHelper.getString(rightBtn), ResHelper.getString(leftBtn), rightListener, leftListener);
    }

    /**
     * 无title , 点外面不可取消
     *
     * @param context
     * @param msg
     * @param rightBtn
     * @param leftBtn
     * @param rightListener
     * @param leftListener
     */
    public static void noTitleNoCancelDialog(Context context, CharSequence msg, String rightBtn, String leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Passes false for both cancelable and outsideCancel.
        if (checkLifecycle(context)) {
            createNoTitleDialog(context, false, false, msg, rightBtn, leftBtn, rightListener, leftListener);
        }
    }

    public static void noTitleNoCancelDialog(Context context, CharSequence msg, @StringRes int rightBtn, @StringRes int leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Same id resolution as the showDialog overload above, then forwards to the String
        // version.
        noTitleNoCancelDialog(context, msg, ResHelper.getString(rightBtn), ResHelper.getString(leftBtn), rightListener, leftListener);
    }


    /**
     * 无标题 点外面不可取消
     *
     * @param context
     * @param msg
     * @param rightBtn
     * @param leftBtn
     * @param rightListener
     * @param leftListener
     */
    public static void noTitleNoOutCancelDialog(Context context, CharSequence msg, String rightBtn, String leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Differs from noTitleNoCancelDialog only in cancelable being true; touch-outside cancel
        // stays off.
        if (checkLifecycle(context)) {
            createNoTitleDialog(context, true, false, msg, rightBtn, leftBtn, rightListener, leftListener);
        }
    }

    public static void noTitleNoOutCancelDialog(Context context, CharSequence msg, @StringRes int rightBtn, @StringRes int leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Resolves the button ids first, then forwards to the String version.
        noTitleNoOutCancelDialog(context, msg, ResHelper.getString(rightBtn), ResHelper.getString(leftBtn), rightListener, leftListener);
    }

    /************************************************************************/
    /*************************有标题*********************************************/
    /************************************************************************/

    public static void showMsgDialog(Context context, boolean clickBackBtnDismiss, String title, CharSequence msg, @StringRes int positiveBtnText, @StringRes int negativeBtnText, SYDialogAction.ActionListener positiveActionListener, SYDialogAction.ActionListener negativeActionListener) {
        // clickBackBtnDismiss is passed to setCanceledOnTouchOutside, while setCancelable is fixed
        // to true. The title gets ACTION_TYPE_BLOCK style, and the button ids go to the int
        // addAction overloads unresolved.
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder msgDialogBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(clickBackBtnDismiss)
                    .setTitle(title)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setMessage(msg)
                    .addAction(negativeBtnText, negativeActionListener)
                    .addAction(TypeScope.ACTION_TYPE_NORMAL, positiveBtnText, TypeScope.ACTION_PROP_NEGATIVE, positiveActionListener);

            if (checkLifecycle(context)) {
                msgDialogBuilder.show();
            }
        }
    }

    /**
     * String-title core of the titled two-button helpers: the title style is fixed to
     * ACTION_TYPE_BLOCK and titleGravityStype goes to setTitleGravity, for example Gravity.LEFT or
     * Gravity.CENTER_HORIZONTAL as listed in TypeScope.TitleGravity.
     */
    public static void createTitleDialog(Context context, boolean cancelable, boolean outsideCancel, String title, int titleGravityStype, CharSequence tipMsg, String positiveBtn, String negativeBtn, SYDialogAction.ActionListener positiveActionListener, SYDialogAction.ActionListener negativeActionListener) {
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setCancelable(cancelable)
                    .setCanceledOnTouchOutside(outsideCancel)
                    .setTitle(title)
                    .setTitleGravity(titleGravityStype)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setMessage(tipMsg)
                    .addAction(negativeBtn, negativeActionListener)
                    .addAction(TypeScope.ACTION_TYPE_NORMAL, positiveBtn, TypeScope.ACTION_PROP_NEGATIVE, positiveActionListener);

            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    /**
     * Resource-id core: unlike the String version it also takes the title style, and passes the
     * title and button ids to the builder's int overloads without resolving them here.
     */
    public static void createTitleDialog(Context context, boolean cancelable, boolean outsideCancel, @StringRes int titleRes, int titleGravityStype, int titleStypeStyle, CharSequence tipMsg, @StringRes int positiveBtnRes, @StringRes int negativeBtnRes, SYDialogAction.ActionListener positiveActionListener, SYDialogAction.ActionListener negativeActionListener) {
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setCancelable(cancelable)
                    .setCanceledOnTouchOutside(outsideCancel)
                    .setTitle(titleRes)
                    .setTitleGravity(titleGravityStype)
                    .setTitleStyle(titleStypeStyle)
                    .setMessage(tipMsg)
                    .addAction(negativeBtnRes, negativeActionListener)
                    .addAction(TypeScope.ACTION_TYPE_NORMAL, positiveBtnRes, TypeScope.ACTION_PROP_NEGATIVE, positiveActionListener);

            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    /**
     * 有title只有确定按钮
     *
     * @param context
     * @param title
     * @param gravity      左 or 中
     * @param msg
     * @param confirmBtn
     * @param clickListener
     */
    public static void showTitleDialog(Context context, String title, int gravity, CharSequence msg, String confirmBtn, SYDialogAction.ActionListener clickListener) {

        // Single-button titled dialog. No setCancelable or setCanceledOnTouchOutside call is made,
        // so both stay at the builder's defaults.
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setTitle(title)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setTitleGravity(gravity)
                    .setMessage(msg)
                    .addAction(confirmBtn, clickListener);
            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    public static void showTitleDialog(Context context, @StringRes int title, int gravityStyle, CharSequence msg, @StringRes int confirmBtn, SYDialogAction.ActionListener clickListener) {

        // Same chain as the String version, with string-resource ids for the title and the button.
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setTitle(title)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setTitleGravity(gravityStyle)
                    .setMessage(msg)
                    .addAction(confirmBtn, clickListener);
            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    public static void showTitleDialog(Context context, @StringRes int title, CharSequence msg, @StringRes int confirmBtn, SYDialogAction.ActionListener clickListener) {

        // Fixes the title gravity to Gravity.LEFT for callers that don't pass an alignment.
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setTitle(title)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setTitleGravity(Gravity.LEFT)
                    .setMessage(msg)
                    .addAction(confirmBtn, clickListener);
            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    public static void showMsgDialog(Context context, String title, int gravityStype, CharSequence msg, String rightBtn, String leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Titled two-button dialog, cancelable both ways. For example, showMsgDialog(ctx, title,
        // Gravity.CENTER_HORIZONTAL, msg, ok, cancel, onOk, onCancel) reaches createTitleDialog
        // with cancelable true, outsideCancel true, ok as the positive action and cancel as the
        // negative one.
        if (checkLifecycle(context)) {
            createTitleDialog(context, true, true, title, gravityStype, msg, rightBtn, leftBtn, rightListener, leftListener);
        }
    }

    public static void showMsgDialog(Context context, boolean outsideCanceled, String title, int gravityStype, CharSequence msg, String rightBtn, String leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Like the overload above, but the caller chooses whether a touch outside cancels;
        // setCancelable stays true.
        if (checkLifecycle(context)) {
            createTitleDialog(context, true, outsideCanceled, title, gravityStype, msg, rightBtn, leftBtn, rightListener, leftListener);
        }
    }

    public static void showMsgDialog(Context context, @StringRes int title, int gravityStype, CharSequence msg, @StringRes int rightBtn, @StringRes int leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Ids go to the resource-id createTitleDialog with title style ACTION_TYPE_BLOCK, the same
        // style the String core hard-codes.
        if (checkLifecycle(context)) {
            createTitleDialog(context, true, true, title, gravityStype, TypeScope.ACTION_TYPE_BLOCK, msg, rightBtn, leftBtn, rightListener, leftListener);
        }
    }

    public static void showMsgDialog(Context context, @StringRes int title, CharSequence msg, @StringRes int rightBtn, @StringRes int leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Defaults the gravity to Gravity.LEFT and otherwise matches the overload above.
        if (checkLifecycle(context)) {
            createTitleDialog(context, true, true, title, Gravity.LEFT, TypeScope.ACTION_TYPE_BLOCK, msg, rightBtn, leftBtn, rightListener, leftListener);
        }
    }

    //带标题不可cancel
    public static void showNoCancel(Context context, @StringRes int title, CharSequence msg, @StringRes int rightBtn, @StringRes int leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Only cancelable is false here; outsideCancel is passed as true. showNoCancel2 is the
        // variant with both false.
        if (checkLifecycle(context)) {
            createTitleDialog(context, false, true, title, Gravity.LEFT, TypeScope.ACTION_TYPE_BLOCK, msg, rightBtn, leftBtn, rightListener, leftListener);
        }
    }

    //带标题不可cancel外面不可消失
    public static void showNoCancel2(Context context, @StringRes int title, CharSequence msg, @StringRes int rightBtn, @StringRes int leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Both cancel flags false, title left-aligned with block style.
        if (checkLifecycle(context)) {
            createTitleDialog(context, false, false, title, Gravity.LEFT, TypeScope.ACTION_TYPE_BLOCK, msg, rightBtn, leftBtn, rightListener, leftListener);
        }
    }

    /**
     * 便捷单按钮
     *
     * @param context
     * @param msg
     * @param confirmBtn
     * @param clickListener
     */
    public static void showDialog(Context context, CharSequence msg, @StringRes int confirmBtn, SYDialogAction.ActionListener clickListener) {
        // Single-button and untitled: setTitleStyle is applied although no title is set, and the
        // cancel flags stay at the builder's defaults.
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setMessage(msg)
                    .addAction(confirmBtn, clickListener);
            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    //无标题不可cancel
    public static void showNoCancel(Context context, CharSequence msg, @StringRes int confirmBtn, SYDialogAction.ActionListener clickListener) {
        // Turns off setCancelable only; setCanceledOnTouchOutside is left at the builder's
        // default.
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setCancelable(false)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setMessage(msg)
                    .addAction(confirmBtn, clickListener);
            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    //无标题不可cancel外面不可消失
    public static void showNoCancel2(Context context, CharSequence msg, @StringRes int confirmBtn, SYDialogAction.ActionListener clickListener) {
        // Sets both cancel flags to false explicitly.
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setMessage(msg)
                    .addAction(confirmBtn, clickListener);
            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    public static void showDialog(Context context, @StringRes int title, CharSequence msg, @StringRes int confirmBtn, SYDialogAction.ActionListener clickListener) {
        // Titled single-button dialog with builder-default cancel settings; the showNoCancel and
        // showNoCancel2 overloads below add false flags on top of the same chain.
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setTitle(title)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setMessage(msg)
                    .addAction(confirmBtn, clickListener);
            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    //带标题不可cancel
    public static void showNoCancel(Context context, @StringRes int title, CharSequence msg, @StringRes int confirmBtn, SYDialogAction.ActionListener clickListener) {
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setCancelable(false)
                    .setTitle(title)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setMessage(msg)
                    .addAction(confirmBtn, clickListener);
            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    //带标题不可cancel外面不可消失
    public static void showNoCancel2(Context context, @StringRes int title, CharSequence msg, @StringRes int confirmBtn, SYDialogAction.ActionListener clickListener) {
        if (checkLifecycle(context)) {
            SYDialog.MessageDialogBuilder messageBuilder = new SYDialog.MessageDialogBuilder(context)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle(title)
                    .setTitleStyle(TypeScope.ACTION_TYPE_BLOCK)
                    .setMessage(msg)
                    .addAction(confirmBtn, clickListener);
            if (checkLifecycle(context)) {
                messageBuilder.show();
            }
        }
    }

    /**
     * 带复选框的提示框
     *
     * @param context
     * @param title
     * @param msg
     * @param rightBtn
     * @param leftBtn
     * @param rightListener
     * @param leftListener
     */
    public static void showConfirmMessageDialog(Context context, String title, CharSequence msg, String rightBtn, String leftBtn, SYDialogAction.ActionListener rightListener, SYDialogAction.ActionListener leftListener) {
        // Uses the checkbox builder with the box pre-checked through setChecked(true). The left
        // action is added before the right one, and no cancel flags or title style are set.
        if (checkLifecycle(context)) {
            SYDialog.CheckBoxMessageDialogBuilder builder = new SYDialog.CheckBoxMessageDialogBuilder(context).setTitle(title)
                    .setMessage(msg)
                    .setChecked(true)
                    .addAction(leftBtn, leftListener)
                    .addAction(rightBtn, rightListener);
            if (checkLifecycle(context)) {
                builder.show();
            }
        }
    }

    public static void showConfirmMessageDialog(Context context, String title, CharSequence msg, String rightBtn, SYDialogAction.ActionListener rightListener) {
        // One-action form of the checkbox dialog, also pre-checked.
        if (checkLifecycle(context)) {
            SYDialog.CheckBoxMessageDialogBuilder builder = new SYDialog.CheckBoxMessageDialogBuilder(context).setTitle(title)
                    .setMessage(msg)
                    .setChecked(true)
                    .addAction(rightBtn, rightListener);
            if (checkLifecycle(context)) {
                builder.show();
            }
        }
    }

    /************************************************************************/
    /*************************自定义弹框*********************************************/
    /************************************************************************/
    public static void showCustomDialog(Context context, @LayoutRes int layoutRes) {
        // A layout id of 0 is rejected together with a dead context, so the builder never receives
        // an empty layout id.
        if (checkLifecycle(context) && layoutRes != 0) {
            SYDialog.CustomDialogBuilder customBuilder = new SYDialog.CustomDialogBuilder(context);
            customBuilder.setLayout(layoutRes);
            if (checkLifecycle(context)) {
                customBuilder.show();
            }
        }
    }

    /**
     * @param context
     * @param layoutRes
     * @param msg
     * @param btnPositive
     * @param btnNegative
     * @param positiveListener
     * @param negativeListener
     */
    public static void showCustomWithBtnDialog(Context context, @LayoutRes int layoutRes, CharSequence msg, String btnPositive, String btnNegative, SYDialogAction.ActionListener positiveListener, SYDialogAction.ActionListener negativeListener) {
        // Custom layout plus two actions, the negative added before the positive, with
        // setCancelable(false).
        if (checkLifecycle(context) && layoutRes != 0) {
            SYDialog.CustomDialogBuilder customBuilder = new SYDialog.CustomDialogBuilder(context);
            customBuilder.setLayout(layoutRes);
            customBuilder.setCancelable(false);
            customBuilder.addAction(btnNegative, negativeListener);
            customBuilder.addAction(btnPositive, positiveListener);
            if (checkLifecycle(context)) {
                customBuilder.show();
            }
        }
    }

    /**
     * Returns true unless the context is null or is an Activity that is finishing or destroyed;
     * any non-Activity context, such as the application context, passes.
     */
    private static boolean checkLifecycle(Context context) {
        boolean isLive = true;
        if (context == null) {
            isLive = false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices fall
            // back to isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    isLive = false;
                }
            } else if (activity.isFinishing()) {
                isLive = false;
            }
        }

        return isLive;
    }

}
