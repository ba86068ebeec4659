/*
 * Supplies the Animators to run on an item view.
 */
package com.valmetor.gbpassenger.adpater.recycleradapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * 基础的item加载动画
 */
public interface BaseAnimation {

    Animator[] getAnimators(View view);
}
