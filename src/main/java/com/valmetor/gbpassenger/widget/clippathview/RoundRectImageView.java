/*
 * Image view that clips its drawing through a RoundRect helper: init registers a ClipPathCallBack
 * that hands the canvas to that helper, and the setters pass radius, width and height to it.
 */
package com.valmetor.gbpassenger.widget.clippathview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class RoundRectImageView extends ClipPathImageView {

  public RoundRectImageView(Context context) {
    super(context);
    init();
  }

  /**
   * Initializers run after super() returns, so the helper exists before the constructor bodies
   * parse attributes or call init.
   */
  @NonNull
  private RoundRect mRoundRect = new RoundRect(this);

  public RoundRectImageView(@NonNull Context context,
      @NonNull AttributeSet attrs) {
    super(context, attrs);
    // Reads the layout attributes into the helper; the context-only constructor skips this step.
    mRoundRect.parseAttributeSet(context, attrs);
    init();
  }

  public RoundRectImageView(@NonNull Context context,
      @NonNull AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mRoundRect.parseAttributeSet(context, attrs);
    init();
  }

  private void init() {
    // The callback reads the same helper on every call, so setter changes apply to the next clip.
    setClipPathCallBack(new ClipPathCallBack() {
      @Override public void clipPath(View view,  @NonNull Canvas canvas) {
        mRoundRect.clipPath(canvas);
      }
    });
  }

  public void setRoundRadius(int radius) {
    mRoundRect.setRoundRadius(radius);
  }

  public void setRoundWidth(int width) {
    mRoundRect.setRoundWidth(width);
  }

  public void setRoundHeight(int height) {
    mRoundRect.setRoundHeight(height);
  }
}
