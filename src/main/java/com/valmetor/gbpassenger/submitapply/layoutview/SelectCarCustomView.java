/*
 * Presents car groups as a swipeable carousel with a zoom-out page transform, and shows the base
 * price of the current group beneath it. setCarTypes loads the groups, jumps to the first one and
 * reports it. After that, whenever scrolling settles, the group at the current page is shown and
 * reported through the registered listener. Touches on the container outside the pager step one
 * page left or right, while touches inside are forwarded to the pager. Page selection may jump
 * further, depending on the pager's reported speed. Page-change animation time is fixed by
 * swapping ViewPager's private scroller through reflection.
 */
package com.valmetor.gbpassenger.submitapply.layoutview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.bubbleview.PaxPopupWindow;
import com.valmetor.gbpassenger.bubbleview.RelativePos;
import com.valmetor.gbpassenger.submitapply.adapter.ViewpagerNewAdapter;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.FixedSpeedScroller;
import com.valmetor.gbpassenger.widget.SelectCarCustomViewPager;
import com.valmetor.gbpassenger.widget.ZoomOutPageTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SelectCarCustomView extends FrameLayout {
    /**
     * Threshold on the pager's reported speed. Beyond it, a selection triggers an extra page jump
     * in onPageSelected.
     */
    private static final long SLIDING_SPEED = 200000;

    private onPageScrollStateChangedLinstener mLinstener;

    /**
     * Own copy of the list given to setCarTypes. Page indexes index into it.
     */
    private List<CarGroupBean> mCarTypes = new ArrayList<>();

    private Context mContext;

    private FixedSpeedScroller scroller;

    /**
     * Last position seen in onPageScrolled. onPageSelected computes its jump targets from it.
     */
    private int mPosition;

    private SelectCarCustomViewPager mSelectCarViewPager;
    private ViewpagerNewAdapter mAdapter;
    private RelativeLayout mRlContainer;
    private TextView mTvBaseprice;
    private ImageView mIvWhat;

    public SelectCarCustomView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SelectCarCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectCarCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SelectCarCustomView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(Context context) {
        inflate(context, R.layout.select_car_custom_view, this);
        mContext = context;
        findViews();
        initObject();
        initData();
        setListener();
    }

    private void findViews() {
        mSelectCarViewPager = (SelectCarCustomViewPager) findViewById(R.id.viewpager_selectCar);
        mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        mTvBaseprice = (TextView) findViewById(R.id.tv_baseprice);
        mIvWhat = (ImageView) findViewById(R.id.iv_what);
    }

    private void initObject() {
        mSelectCarViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Page changes animate over 250 ms.
        setViewPagerSpeed(250);
    }

    private void initData() {
    }

    public void setCarTypes(List<CarGroupBean> data) {
        // Null or empty input is ignored, which leaves the previous groups, adapter and price in
        // place.
        if (data != null && !data.isEmpty()) {
            mCarTypes.clear();
            mCarTypes.addAll(data);
            mAdapter = new ViewpagerNewAdapter(mCarTypes);
            mSelectCarViewPager.setAdapter(mAdapter);

            mSelectCarViewPager.setCurrentItem(0, true);
            mSelectCarViewPager.setOffscreenPageLimit(mCarTypes.size());
            // The price line and the listener reflect item 0 right away, without waiting for a
            // scroll to settle.
            mTvBaseprice.setText(String.format(ResHelper.getString(R.string.apply_choose_car_base_price), mCarTypes.get(0).basePrice));
            if (mLinstener != null) {
                mLinstener.changed(mCarTypes.get(0));
            }
        }
    }

    private void setListener() {
        mRlContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                boolean isSlideOutsideArea;
                // These are measured widths, so the band test only works once layout has happened.
                int containerWidth = mRlContainer.getMeasuredWidth();
                int selectCarWidth = mSelectCarViewPager.getMeasuredWidth();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        float rawX = event.getRawX();
                        // The pager occupies the centred band from (containerWidth -
                        // selectCarWidth)/2 to that value plus selectCarWidth. For example, a
                        // container of 1080 and a pager of 800 give the band 140..940. A rawX
                        // below 140 steps back one page, and a rawX above 940 steps forward one
                        // page, within bounds.
                        if (rawX < (containerWidth - selectCarWidth) / 2 || rawX > (containerWidth - selectCarWidth) / 2 + selectCarWidth) {
                            isSlideOutsideArea = true;
                            int currentPage = mSelectCarViewPager.getCurrentItem();
                            int count = mSelectCarViewPager.getChildCount();
                            if (rawX < (containerWidth - selectCarWidth) / 2) {
                                if (currentPage > 0 && currentPage < count) {
                                    mSelectCarViewPager.setCurrentItem(currentPage - 1);
                                }
                            } else if ((containerWidth - selectCarWidth) / 2 + selectCarWidth < rawX) {
                                if (currentPage >= 0 && currentPage < count - 1) {
                                    mSelectCarViewPager.setCurrentItem(currentPage + 1);
                                }
                            }
                        } else {
                            // Inside the band the pager handles the down event, and its result
                            // becomes this listener's return value.
                            isSlideOutsideArea = mSelectCarViewPager.dispatchTouchEvent(event);
                        }
                        break;

                    default:
                        isSlideOutsideArea = mSelectCarViewPager.dispatchTouchEvent(event);
                        break;
                }
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
                // listener. The default branch then forwards those events to the pager.
                return isSlideOutsideArea;
            }
        });

        mSelectCarViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // A speed below -200000 jumps to mPosition + 2. A speed above 200000 jumps to
                // mPosition - 1, but only past the first page. The speed is reset to 0 so the
                // jump's own selection does not trigger another jump.
                if (mSelectCarViewPager.getSpeed() < -SLIDING_SPEED) {
                    mSelectCarViewPager.setCurrentItem(mPosition + 2);
                    mSelectCarViewPager.setSpeed(0);
                } else if (mSelectCarViewPager.getSpeed() > SLIDING_SPEED && mPosition > 0) {
                    mSelectCarViewPager.setCurrentItem(mPosition - 1);
                    mSelectCarViewPager.setSpeed(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only settled positions update the price and the listener, so pages passed over
                // mid-scroll are not reported.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int currentPage = mSelectCarViewPager.getCurrentItem();
                    CarGroupBean bean = mCarTypes.get(currentPage);
                    mTvBaseprice.setText(String.format(ResHelper.getString(R.string.apply_choose_car_base_price), bean.basePrice));
                    if (mLinstener != null) {
                        mLinstener.changed(bean);
                    }
                }
            }
        });

        mIvWhat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so the view must be created with an Activity
                // context for the tip popup to open.
                PaxPopupWindow popWnd = new PaxPopupWindow.PaxPopupWindowBuilder((Activity) mContext,
                        R.layout.type_of_car_pop_up_show, ResHelper.getString(R.string.apply_choose_car_base_price_tips))
                        .withRelativePos(new RelativePos(0, 2))
                        .withCancelOnTouchOutside(true)
                        .withPadding(15)
                        .build();
                popWnd.showPopupWindow(v);
            }
        });
    }

    /**
     * Replaces ViewPager's private mScroller field with a FixedSpeedScroller. If the field is
     * missing or cannot be accessed, the exception is printed and the default scroller stays in
     * place.
     */
    private void setViewPagerSpeed(int duration) {
        Field mScroller;
        try {
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new FixedSpeedScroller(getContext(), new AccelerateInterpolator());
            mScroller.set(mSelectCarViewPager, scroller);
            // The duration is set on the same scroller instance the pager now uses.
            scroller.setmDuration(duration);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public interface onPageScrollStateChangedLinstener {
        void changed(CarGroupBean bean);
    }

    /**
     * Keeps one listener, which receives each settled group, replacing any listener set earlier.
     */
    public void onPageScrollStateChangedLinstener(onPageScrollStateChangedLinstener linstener) {
        mLinstener = linstener;
    }
}
