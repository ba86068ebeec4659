/*
 * A home-screen header that fills a current-trip card and a grid of scene icons from the
 * HqCommonDataBean given to setHomeTopTemplateData. The grid has three columns. While collapsed it
 * shows only the first three scenes, and the arrow switches between those and the full list, then
 * posts a HomeUseCarTemplateEvent. Tapping the trip card acts on the stored business orders. A
 * single order opens a screen chosen by order type, service type and status, while several orders
 * go to the callback listener for a dialog. The orders and the listener are stored only by
 * setHomeTopTemplateData, so a tap before that call does nothing.
 */
package com.valmetor.gbpassenger.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.data.eventdata.HomeUseCarTemplateEvent;
import com.valmetor.gbpassenger.home.subbus.SubBusTripDetailsActivity;
import com.valmetor.gbpassenger.homenew.adapter.HomeTemplateCallBackListener;
import com.valmetor.gbpassenger.homenew.adapter.HomeUseCarApprovalModuleListAdapter;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;
import com.valmetor.gbpassenger.main.data.HqCommonDataBean;
import com.valmetor.gbpassenger.main.hometriplist.HqHomeTripListDialog;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.orderpool.OrderPoolActivity;
import com.valmetor.gbpassenger.widget.LimitedGridLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HqHomeListTopView extends LinearLayout {
    private Context mContext;
    private HqHomeCurrentTripView homeTripListView;
    private CardView homeTemplateView;

    private HomeUseCarApprovalModuleListAdapter approvalModuleListAdapter;
    private LimitedGridLayoutManager gridModuleLayoutManager;
    private RecyclerView homeApprovalModuleList;
    private HomeTemplateCallBackListener homeTemplateCallBackListener;
    private HqHomeTripListDialog hqHomeTripListDialog;
    /**
     * Orders from the latest data; the trip-card click reads element 0 and the list size to choose
     * between opening one order and showing the dialog.
     */
    private ArrayList<MyOrderTripData.Order> businessOrderList;
    /**
     * Full scene list kept across refreshes; the adapter may be given only its first three
     * entries, while this list stays whole so the arrow can expand it again.
     */
    private ArrayList<HomeUseCarApprovalModuleBean> moduleBeanArrayList = new ArrayList<>();

    private ImageView approvalArrowIv;
    private boolean isExtendFlag = false;//值为false的时候是只显示三个icon，值为true的时候其他的icon向下扩散

    public HqHomeListTopView(Context context) {
        super(context);
        initView(context);
    }

    public HqHomeListTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HqHomeListTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Shared by all three constructors: inflates the layout into this view and finds the children
     * before initObject, which uses homeApprovalModuleList and homeTripListView.
     */
    private void initView(Context context) {
        this.mContext = context;
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.hq_main_list_top_view_layout, this);
        homeTripListView = findViewById(R.id.home_trip_list_view);
        homeTemplateView = findViewById(R.id.home_template_view);
        approvalArrowIv = findViewById(R.id.approval_arrow_iv);

        homeApprovalModuleList = findViewById(R.id.home_approval_module_list);

        initObject();


        approvalArrowIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                arrowIvListSizeProcess();
            }
        });
    }

    private void initObject() {
        // The listener field is only assigned in setHomeTopTemplateData, which also passes it to
        // the adapter, so the adapter gets the real listener from that call.
        approvalModuleListAdapter = new HomeUseCarApprovalModuleListAdapter(getContext(), homeTemplateCallBackListener);
        // Three-column vertical grid; nested scrolling is turned off so the list does not take
        // scroll gestures from the enclosing page.
        gridModuleLayoutManager = new LimitedGridLayoutManager(getContext(), 3);
        gridModuleLayoutManager.setScrollEnabled(false);
        gridModuleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homeApprovalModuleList.setNestedScrollingEnabled(false);
        homeApprovalModuleList.setLayoutManager(gridModuleLayoutManager);
        homeApprovalModuleList.setAdapter(approvalModuleListAdapter);
        homeTripListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a missing or empty order list the tap does nothing.
                if (businessOrderList != null && businessOrderList.size() > 0) {
                    final MyOrderTripData.Order order = businessOrderList.get(0);
                    int status = order.status;
                    String orderNo = order.orderNo;
                    if (businessOrderList.size() == 1) {
                        int serviceTypeId = ConvertUtils.convert2Int(order.serviceTypeId);
                        String orderId = order.orderId;
                        // Order type 14 opens the sub-bus trip screen; service types 63 and 65 are
                        // handed to the listener's getCarpoolOrderStatus with the order number
                        // instead of opening a screen here.
                        if (order.orderType == 14) {
                            SubBusTripDetailsActivity.start(mContext, orderId + "", orderNo, status);
                        } else if (serviceTypeId == 63 || serviceTypeId == 65) {
                            if(homeTemplateCallBackListener != null){
                                homeTemplateCallBackListener.getCarpoolOrderStatus(orderNo);
                            }

                        } else {
                            // Status routing: 13 opens the order pool, 15 to 41 the current trip
                            // (but 40 on a view-only order for others), and 42 and above the
                            // completed-order detail. Any other status opens nothing.
                            if (status == 13) {
                                OrderPoolActivity.show(mContext, orderNo, orderId + "", serviceTypeId, false);
                            } else if (status >= 15 && status <= 44) {
                                // Example: status 40 with isOrderOthers and toView both 1 opens
                                // the completed detail as 44, while status 40 without both flags
                                // falls through to the current-trip screen.
                                if (status >= 42 || (status == 40 && order.isOrderOthers == 1 && order.toView == 1)) {
                                    // When both isOrderOthers and toView are 1, status 40 or 43
                                    // is opened as 44.
                                    if (order.isOrderOthers == 1 && order.toView == 1) {
                                        if (status == 40 || status == 43) {
                                            CompleteOrderDetailNewActivity.start(mContext, orderId + "", orderNo, 44);
                                        } else {
                                            CompleteOrderDetailNewActivity.start(mContext, orderId + "", orderNo, status);
                                        }
                                    } else {
                                        CompleteOrderDetailNewActivity.start(mContext, orderId + "", orderNo, status);
                                    }
                                } else {
                                    CurrentTripActivty.start(mContext, serviceTypeId, orderId + "", orderNo, false);
                                }
                            } else if (status > 44) {
                                if (order.isOrderOthers == 1 && order.toView == 1) {
                                    if (status == 40 || status == 43) {
                                        CompleteOrderDetailNewActivity.start(mContext, orderId + "", orderNo, 44);
                                    } else {
                                        CompleteOrderDetailNewActivity.start(mContext, orderId + "", orderNo, status);
                                    }
                                } else {
                                    CompleteOrderDetailNewActivity.start(mContext, orderId + "", orderNo, status);
                                }

                            }

                        }
                    } else {
                        // Two or more orders go to the listener to show the trip dialog; nothing
                        // happens if no listener has been set.
                        if(homeTemplateCallBackListener != null){
                            homeTemplateCallBackListener.showTripDialog(businessOrderList);
                        }

                    }
                }


            }
        });

    }


    /****
     *
     * @Description:头部设置具体方法
     */
    public void setHomeTopTemplateData(HqCommonDataBean mHqCommonDataBean, HomeTemplateCallBackListener homeTemplateCallBackListener) {
        // Hides the whole header if no adapter exists; otherwise it stores the listener for the
        // click handlers and the adapter before applying the data.
        if (approvalModuleListAdapter == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.homeTemplateCallBackListener = homeTemplateCallBackListener;
            approvalModuleListAdapter.setHomeTemplateCallBackListener(homeTemplateCallBackListener);
            if (mHqCommonDataBean != null) {
                // The scene list is rebuilt on each call, but the expand state is kept, so a
                // refresh while expanded still shows every scene. Example: five scenes while
                // collapsed show the first three plus the arrow, and three scenes show all three
                // with the arrow hidden.
                moduleBeanArrayList.clear();
                moduleBeanArrayList.addAll(mHqCommonDataBean.sceneList);
                if (moduleBeanArrayList != null && moduleBeanArrayList.size() > 0) {
                    homeTemplateView.setVisibility(VISIBLE);
                    if (isExtendFlag) {
                        if (moduleBeanArrayList.size() > 3) {
                            approvalArrowIv.setVisibility(View.VISIBLE);
                            approvalModuleListAdapter.setData(moduleBeanArrayList);
                        } else {
                            approvalArrowIv.setVisibility(View.GONE);
                            approvalModuleListAdapter.setData(moduleBeanArrayList);
                        }
                    } else {
                        if (moduleBeanArrayList.size() > 3) {
                            approvalArrowIv.setVisibility(View.VISIBLE);
                            ArrayList<HomeUseCarApprovalModuleBean> tempArrayList = new ArrayList<>();
                            tempArrayList.addAll(moduleBeanArrayList.subList(0, 3));
                            approvalModuleListAdapter.setData(tempArrayList);
                        } else {
                            approvalArrowIv.setVisibility(View.GONE);
                            approvalModuleListAdapter.setData(moduleBeanArrayList);
                        }
                    }
                } else {
                    homeTemplateView.setVisibility(GONE);
                }


                // The order list is replaced on each call, so the trip-card click acts on the
                // latest data; the card shows only when the list has at least one order.
                businessOrderList = mHqCommonDataBean.businessOrderList;
                if (businessOrderList != null && businessOrderList.size() > 0) {
                    homeTripListView.setVisibility(VISIBLE);
                    homeTripListView.setData(mHqCommonDataBean);
                } else {
                    homeTripListView.setVisibility(GONE);
                }
            } else {
                // With no data, the scene card is hidden only if the adapter holds no items, so
                // icons from an earlier call stay visible, while the trip card is hidden.
                if (approvalModuleListAdapter != null && approvalModuleListAdapter.getItemCount() <= 0) {
                    homeTemplateView.setVisibility(View.GONE);
                }
                homeTripListView.setVisibility(GONE);
            }
        }
    }


    /****
     *
     * @Description:点击箭头展开或收起主页模块列表
     */
    private void arrowIvListSizeProcess() {
        // Collapsing copies subList(0, 3) into a new list, so it relies on at least three scenes;
        // setHomeTopTemplateData shows the arrow only when there are more than three. Expanding
        // hands over the full list.
        if (isExtendFlag) {
            isExtendFlag = false;
            approvalArrowIv.setImageResource(R.mipmap.approval_arrow_top_icon);
            ArrayList<HomeUseCarApprovalModuleBean> tempArrayList = new ArrayList<>();
            tempArrayList.addAll(moduleBeanArrayList.subList(0, 3));
            approvalModuleListAdapter.setData(tempArrayList);
        } else {
            isExtendFlag = true;
            approvalArrowIv.setImageResource(R.mipmap.approval_arrow_bottom_icon);
            approvalModuleListAdapter.setData(moduleBeanArrayList);
        }
        // Sent after every toggle with the new expand state and the full scene count, not the
        // number shown.
        EventBus.getDefault().post(new HomeUseCarTemplateEvent(isExtendFlag, moduleBeanArrayList.size())); // 主页广播
    }


}
