/*
 * Guide-layer component built from one layout resource. getView inflates that layout with no
 * parent, and the anchor, fit position and x/y offsets given to the constructor are handed back
 * through the Component getters, where the guide view reads them.
 */
package com.valmetor.gbpassenger.splash.guidecomponent;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.valmetor.gbpassenger.widget.guideview.Component;

/**
 * 用一个布局文件实现的引导层组件
 */
public class SimpleComponent implements Component {
    //引导层上显示的资源文件
    private int layoutId;
    //定位点
    private int anchorValue;

    private int fitPosition;

    private int xOffset = 0;

    /**
     * The initial 0 and 10 never take effect, because the only constructor always overwrites both
     * offsets.
     */
    private int yOffset = 10;



    /**
     * @param anchorValue 定位点
     */
    public SimpleComponent(@NonNull int layoutId, int anchorValue, int fitPosition, int xOffset,int yOffset) {
        this.layoutId = layoutId;
        this.anchorValue = anchorValue;
        this.fitPosition = fitPosition;
        this.xOffset=xOffset;
        this.yOffset=yOffset;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        View viewLayout  = inflater.inflate(layoutId, null);
        return viewLayout;
    }

    @Override
    public int getAnchor() {
        // A zero or negative anchor falls back to 4. For example, new SimpleComponent(id, 0, …)
        // reports anchor 4.
        return anchorValue<=0 ? 4:anchorValue;
    }

    @Override
    public int getFitPosition() {
        // A zero or negative fit position falls back to 32, in the same way as the anchor.
        return fitPosition<=0 ? 32:fitPosition;
    }


    /**
     * x轴原点偏移量 起点也指锚点
     */
    @Override
    public int getXOffset() {
        return xOffset;
    }

    /**
     * y轴原点偏移量 起点也指锚点
     */
    @Override
    public int getYOffset() {
        return yOffset;
    }


}
