/*
 * Drives the current-trip screen: it loads the order over HTTP, then keeps the map, the markers
 * and the status title in step with order-status and driver-position updates that arrive by
 * socket, by polling and by route-manager callbacks. fetchCurrentTripOrderInfo fills the shared
 * order state (mOrder, mOrderStatus, mStart, mEnd) and hands it to the route manager, which
 * initPassengerRouteManager must already have created. Every status change, pushed or polled, goes
 * through getCurrentMsg into the filtering updateOrderStatus overloads, which decide the map mode
 * and any page change. A terminal status sets mDestory, after which socket messages, driver
 * positions and further status beans are ignored. EventBus events connect the socket and deliver
 * the bottom-bar and trip actions.
 */
package com.valmetor.gbpassenger.mytrip;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.JsonUtils;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.PfUtil;

import com.google.gson.JsonElement;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpBaseData;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.data.eventdata.UpdateEmergency;
import com.valmetor.gbpassenger.home.airport.activies.data.RequestOrderHintBean;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.CIP;
import com.valmetor.gbpassenger.mytrip.data.CancelOrder;
import com.valmetor.gbpassenger.mytrip.data.CarpoolingTripBean;
import com.valmetor.gbpassenger.mytrip.data.CurrentOrderStatus;
import com.valmetor.gbpassenger.mytrip.data.CurrentTripOrderStatusBean;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DriverLocationData;
import com.valmetor.gbpassenger.mytrip.data.HqShareContentResponse;
import com.valmetor.gbpassenger.mytrip.data.HqVirtualPhone;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripDataNew;
import com.valmetor.gbpassenger.mytrip.data.PopWindowData;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.mytrip.eventbean.HqTripEventBean;
import com.valmetor.gbpassenger.mytrip.util.MytripTimeUtil;
import com.valmetor.gbpassenger.mytrip.widget.ListDataSave;
import com.valmetor.gbpassenger.push.socket.request.impl.DriverLocationRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.CountDownTimer;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationCtrlOptions;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.OkPassengerRouteManager;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.data.sctx.PassengerRouteConfig;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkInfoWindowAdapter;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPassengerRouteManager;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPassengerSelectRouteManager;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteOverlayOptions;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrentTripPresenter extends AbsPresenter<CurrentTripContract.CurrentTripView>
    implements CurrentTripContract.Presenter,
        IOkLocationManager.OnLocationDoneListener,
        IOkLocationManager.OnLocationFieldListener,
        IOkPassengerRouteManager.OkPassengerRouteCallback,
        IOkPassengerRouteManager.OkDriverPositionCallback {
  public static final String TAG = CurrentTripPresenter.class.getSimpleName();
  /**
   * Refresh interval passed to the route manager in mode 3; notifyPassengerRouteManager uses the
   * same value as a literal.
   */
  private static final int SERVICE_INTERVAL = 10;
  /**
   * Refresh interval passed to the route manager in mode 1; notifyPassengerRouteManager uses the
   * same value as a literal.
   */
  private static final int START_INTERVAL = 5;
  public static final String CIP_ORDER_NO = "cipOrderNo";

  private String mOrderId;
  private String mOrderNo;
  private int mServiceType;
  /**
   * Booking start point. It is set only when both parsed coordinates are greater than zero,
   * otherwise it keeps its earlier value, which is null before the first order load.
   */
  private OkLocationInfo.LngLat mStart;
  private OkLocationInfo.LngLat mEnd;
  private MyOrderTripData mMyOrderTripData;
  private boolean isCarpool = false;
  /**
   * Replaced only when the loaded order carries a non-empty mainOrderNo; otherwise it stays the
   * empty string.
   */
  private String mMainOrderNo = "";
  private MyCountDownTimer mCountDownTimer;
  /**
   * Once true, the socket handler, onDriverLocation and the bean form of updateOrderStatus return
   * at once. It is set by onDestroy and by each branch of updateOrderStatus(int) that leaves the
   * page.
   */
  private boolean mDestory;
  private HqShareContentResponse mShareInfoMsg;
  /**
   * Assigned only when the sticky SocketConnectEvent arrives, so socket sends are skipped until
   * then.
   */
  private IConnectionManager mConnectionManager;
  /**
   * Last accepted order status. It starts at 0, which every threshold check treats as before the
   * driver starts (below 20).
   */
  private int mOrderStatus;
  /**
   * SECOND, MINUTE and HOUR are the multipliers in MyCountDownTimer.onTick: 60, 60 and 24 give
   * 3600 s per hour and 86400 s per day.
   */
  public static final int SECOND = 60;
  public static final int MINUTE = 60;
  private static final int HOUR = 24;
  /**
   * Driver position from the HTTP query or a socket push, as converted by
   * refillLngLatWithLocationPolicy. It can become null when the location policy matches neither
   * listed case.
   */
  private OkLocationInfo.LngLat mDriverLatLng;
  /**
   * Position reported by the route manager's onDriverPositionChange. requestLocation centers on it
   * in preference to mDriverLatLng.
   */
  private OkLocationInfo.LngLat mStableDriverLatLng;
  private MyOrderTripData.Order mOrder;
  private OkPassengerRouteManager mPassengerRouteManager;
  private OkLocationInfo.LngLat mCurrentLngLat;
  /**
   * True once a driver-location registration has been attempted. It blocks repeat sends until
   * onSocketConnect, or unRegisterDriverLocation with a live connection, clears it.
   */
  private boolean mRegisterDriver;
  private boolean isFavorite = false;
  /**
   * Number used for the virtual call. It starts as the login phone and is replaced by the order's
   * customPhone, or by a phone that tripVirtualPhoneUpdate has accepted.
   */
  private String currentPhone = null;

  /**
   * Receives every socket frame once registered in onSocketConnect. It reads the command id from
   * the frame header, parses the body as JSON and sends it to the matching handler. Unlisted ids
   * fall to the default branch and are ignored.
   */
  private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {
    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action,
        OriginalData data) {
      // Frames that arrive after the page has been torn down, or after a terminal status, are
      // dropped before any parsing.
      if (mDestory) return;
      int cmd = AbsResponse.parseOriginalDataToStruct(data).getCmd();
      switch (cmd) {
        case 2580:
        case 2582:
        case 5026:
        case 5030: {
          // carpool order status
          isCarpool = true;
          JsonElement orderStatusCarpoolJson = AbsResponse.parseStructToBodyGson(data);
          if (orderStatusCarpoolJson != null) {
            CurrentOrderStatus ordersCarpoolBean =
                JsonUtils.fromJson(orderStatusCarpoolJson, CurrentOrderStatus.class);
            if (ordersCarpoolBean != null) {
              // The pushed status is not applied directly; updateOrderStatus only re-polls the
              // server when both orderId and orderNo match this page.
              updateOrderStatus(ordersCarpoolBean);
            }
          }
          break;
        }
        case 2581: {
          // carpool order cancel
          isCarpool = true;
          JsonElement cancelCarpoolJson = AbsResponse.parseStructToBodyGson(data);
          if (cancelCarpoolJson != null) {
            CurrentOrderStatus ordersCarpoolCancelBean =
                JsonUtils.fromJson(cancelCarpoolJson, CurrentOrderStatus.class);
            if (ordersCarpoolCancelBean != null) {
              // A body whose orderStatus is 60 goes to cancelOrder, which closes the trip view
              // when the orderId matches; any other status in this frame is handled like a status
              // push.
              if (ordersCarpoolCancelBean.orderStatus == 60) {
                cancelOrder(ordersCarpoolCancelBean);
                break;
              }
              updateOrderStatus(ordersCarpoolCancelBean);
            }
          }
          break;
        }
        case 5002: {
          // driver location
          JsonElement bodyFromOriginData = AbsResponse.parseStructToBodyGson(data);
          if (bodyFromOriginData != null) {
            CarInfo carInfo = JsonUtils.fromJson(bodyFromOriginData, CarInfo.class);
            // Unlike the HTTP path, a pushed position does not go through registerDriverLocation;
            // it only replaces mDriverLatLng, with the coordinates picked by the location policy.
            onDriverLocation(carInfo);
          }
          break;
        }
        case 5005: {
          // order cancel
          JsonElement cancelJson = AbsResponse.parseStructToBodyGson(data);
          if (cancelJson != null) {
            CancelOrder cancelOrder = JsonUtils.fromJson(cancelJson, CancelOrder.class);
            // cancelOrder ignores a null result and any orderId other than mOrderId, so
            // cancellations of other orders have no effect here.
            cancelOrder(cancelOrder);
          }
          break;
        }
        case 5010: {
          // order status
          JsonElement orderStatusJson = AbsResponse.parseStructToBodyGson(data);
          if (orderStatusJson != null) {
            CurrentOrderStatus ordersBean =
                JsonUtils.fromJson(orderStatusJson, CurrentOrderStatus.class);
            if (ordersBean != null) {
              L.e("PassengerRouteManager", "onSocketReadResponse status =" + ordersBean.orderStatus);
              updateOrderStatus(ordersBean);
            }
          }
          break;
        }
        case 5022: {
          JsonElement cipInfoJson = AbsResponse.parseStructToBodyGson(data);
          if (cipInfoJson != null) {
            CIP cip = JsonUtils.fromJson(cipInfoJson, CIP.class);
            // handCip has an empty body, so a parsed frame with this id changes nothing.
            handCip(cip);
          }
          break;
        }
        case 5050: {
          // carpool trip info changed
          JsonElement orderCarpoolingTripInfoJson = AbsResponse.parseStructToBodyGson(data);
          if (orderCarpoolingTripInfoJson != null) {
            CurrentOrderStatus ordersCarpoolingTripInfoBean =
                JsonUtils.fromJson(orderCarpoolingTripInfoJson, CurrentOrderStatus.class);
            if (ordersCarpoolingTripInfoBean != null
                && TextUtils.equals(ordersCarpoolingTripInfoBean.orderNo, mOrderNo)) {
              getTripNode();
            }
          }
          break;
        }
        default:
          break;
      }
    }
  };

  /**
   * orderId and orderNo identify the trip for every request and for matching pushes. serviceType
   * is only a first value, replaced by the order's serviceTypeId once it loads.
   */
  public CurrentTripPresenter(@NonNull CurrentTripContract.CurrentTripView view, int serviceType,
      String orderId, String orderNo) {
    super(view);
    this.mOrderId = orderId;
    this.mOrderNo = orderNo;
    this.mServiceType = serviceType;
    // Default call number until the loaded order supplies a non-empty customPhone.
    this.currentPhone = Login.getPhone();
    initCancelBtn(this.mServiceType);
  }

  private void initCancelBtn(int serviceType) {

  }

  @Override public void onCreate() {
    super.onCreate();
    // The check avoids a second register, which EventBus rejects, if onCreate runs again on the
    // same instance.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // request current location
    OkLocation.with(getContext().getApplicationContext()).onDone(this)
        .options(new OkLocationCtrlOptions.Builder(OkLocationCtrlOptions.getDefault())
            .setOnceLocated(false)
            .build()).
        request();
  }


  @Override public void onDestroy() {
    super.onDestroy();
    // Set before the timer and the socket are released, so callbacks already queued see the flag
    // and return early.
    mDestory = true;
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
    OkLocation.with(getContext().getApplicationContext()).abort();
    // Driver location is unregistered before the receiver is removed, because
    // unRegisterDriverLocation needs mConnectionManager to send the request.
    unRegisterDriverLocation();
    unRegisterSocket();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Sticky, so an event posted before this presenter registered in onCreate is still delivered on
   * registration. A registration attempted before the connection existed is replayed here by
   * clearing mRegisterDriver and calling registerDriverLocation again.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onSocketConnect(SocketConnectEvent event) {
    mConnectionManager = OkSocket.open(event.getConnectionInfo(), event.getOkOptions());
    mConnectionManager.registerReceiver(mSocketActionAdapter);
    if (mRegisterDriver) {
      mRegisterDriver = false;
      registerDriverLocation();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSocketDisconnect(SocketDisconnectEvent event) {
    // Only the receiver is removed; mConnectionManager and mRegisterDriver keep their values until
    // the next connect event.
    unRegisterSocket();
  }

  private void unRegisterSocket() {
    if (mConnectionManager != null) {
      mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateEmergency(UpdateEmergency mUpdateEmergency) {
    if (mUpdateEmergency != null) {
      mView.updateEmergency();
    }
  }

  /**
   * Styles the route overlay with car, start, end and waypoint icons plus one texture per traffic
   * level, then builds the route manager and points its route-status and driver-position callbacks
   * at this presenter. Any exception is printed and swallowed and leaves mPassengerRouteManager
   * unset, so this must succeed before setPassengerRouteManager runs on the first order load.
   */
  @Override
  public void initPassengerRouteManager(OkMapView okMapView,
      IOkInfoWindowAdapter iOkInfoWindowAdapter) {
    try {
      IOkRouteOverlayOptions routeOverlayOptions =
          okMapView.getMapController().getRouteOverlayOptions();
      routeOverlayOptions.setCarIcon(R.drawable.ic_car);
      routeOverlayOptions.setStartPointIcon(R.drawable.ic_start);
      routeOverlayOptions.setEndPointIcon(R.drawable.ic_end);
      routeOverlayOptions.setStartWayPointDescriptor(R.drawable.ic_start_des);
      routeOverlayOptions.setEndWayPointDescriptor(R.drawable.ic_end_des);
      routeOverlayOptions.infoWindowAdapter(iOkInfoWindowAdapter);
      // Margins: 70 dp on two sides, a literal 200 on the third and 250 dp on the fourth,
      // converted with dip2pixels except for the literal.
      int vMargin = ScreenHelper.dip2pixels(getContext(), 70f);
      routeOverlayOptions.margin(vMargin, vMargin, 200, ScreenHelper.dip2pixels(getContext(), 250f));

      // 覆盖物颜色
      routeOverlayOptions.defaultRouteRes(R.drawable.traffic_texture_blue);
      routeOverlayOptions.unknownTrafficRes(R.drawable.traffic_texture_blue);
      routeOverlayOptions.smoothTrafficRes(R.drawable.traffic_texture_green);
      routeOverlayOptions.slowTrafficRes(R.drawable.traffic_texture_yellow);
      routeOverlayOptions.jamTrafficRes(R.drawable.traffic_texture_red);
      routeOverlayOptions.veryJamTrafficRes(R.drawable.traffic_texture_darkred);

      mPassengerRouteManager =
          new OkPassengerRouteManager(getContext(), okMapView, routeOverlayOptions);
      mPassengerRouteManager.setPassengerOverlayRouteCallback(CurrentTripPresenter.this);
      mPassengerRouteManager.setDriverPositionCallback(CurrentTripPresenter.this);
      mPassengerRouteManager.setRoutTrackRequestListener(
          new IOkPassengerRouteManager.OkRoutTrackRequestListener() {
            // Track-request results are only logged, with the code mapped to text by
            // PassengerRouteConfig; nothing in the presenter reacts to them.
            @Override public void onResponse(int code, String msg) {
              String errorMSg = PassengerRouteConfig.getErrorMSg(code);
              L.e("PassengerRouteManager", "code:" + code + "--errorMSg: " + errorMSg + "--msg:" + msg);
            }
          });
      okMapView.setPassengerRouteManager(mPassengerRouteManager);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Called back by the route manager to get the driver position; it returns null until a position
   * has been fetched or pushed.
   */
  @Override public OkLocationInfo.LngLat getDriverPosition() {
    return mDriverLatLng;
  }

  @Override public void onDriverPositionChange(OkLocationInfo.LngLat lngLat) {
    mStableDriverLatLng = lngLat;
  }

  /**
   * Called back by the route manager with route progress. It raises the car marker above the route
   * (z 100) and the start and end markers above the car (z 500), then turns progress into the
   * marker tip according to the route state.
   */
  @Override
  public void onRouteStatusChange(int status, float distance, long time, float remainingDistance,
      long estimatedTime) {
    // Marker access is wrapped because markers may not exist yet; a failure only skips the z-index
    // change.
    try {
      mPassengerRouteManager.getCarMarker().zIndex(100);
      mPassengerRouteManager.getStartPointMarker().zIndex(500);
      mPassengerRouteManager.getEndPointMarker().zIndex(500);
    } catch (Exception e) {
    }

    L.e("PassengerRouteManager", "onRouteStatusChange status="+status+" distance="+distance+ " time="+time);
    L.e("PassengerRouteManager", "remainingDistance="+remainingDistance+ " estimatedTime="+estimatedTime + "  mOrderStatus ="+mOrderStatus);
    switch (status) {
      case 1:
        // State 1 shows the live values only when both are positive, otherwise it shows a zero
        // tip. State 2 always shows zeros. State 3 updates only with positive values and otherwise
        // keeps the previous tip.
        if (remainingDistance > 0 && estimatedTime > 0) {
          markerTips(mOrderStatus, remainingDistance, estimatedTime);
        } else {
          markerTips(mOrderStatus, 0, 0);
        }

        break;
      case 2:
        markerTips(mOrderStatus, 0, 0);
        break;
      case 3:
        if (remainingDistance > 0 && estimatedTime > 0) {
          markerTips(mOrderStatus, remainingDistance, estimatedTime);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Builds the two-line info-window text: distance on the first line, then the predicted time,
   * with both values in the highlight color. Status 20 and below uses the to-me distance text, 30
   * the to-destination text, and 25 only the arrived text; any other status builds nothing and
   * leaves the window as it was.
   */
  private void markerTips(int orderStatus, float distance, float duration) {
    final String sTime = MytripTimeUtil.getStringTime((long) duration, false);
    SpannableStringBuilder tips = null;
    L.e("PassengerRouteManager", "markerTips orderStatus="+orderStatus);
    if (orderStatus <= 20) {
      SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder(
          ResHelper.getString(R.string.mytrip_driver_to_me_distance));
      // Distances between 0 and 100 are shown as the raw float in metres, e.g. 85f gives "85.0".
      // Larger distances are divided by 1000 and formatted to one decimal in km, e.g. 2360 gives
      // "2.4". Exactly 0 gives "0".
      if (distance < 100 && distance > 0) {
        String dis = String.valueOf(distance);
        builder.append(ResHelper.getString(R.string.mytrip_m_6, dis));
      } else {
        String sDistance = "0";
        if (distance != 0) {
          sDistance = new DecimalFormat("0.0")
              .format(distance / 1000d);
        }

        builder.append(ResHelper.getString(R.string.mytrip_km_6_, sDistance));
      }
      builder.setForegroundColor(ResHelper.getColor(R.color.vf03b35)).append("\n");
      // An empty sTime falls back to the zero-minute string, so the second line is never blank.
      builder.append(getString(R.string.mytrip_predict_time))
          .append(TextUtils.isEmpty(sTime) ? getString(R.string.mytrip_status_zero_minute) : sTime)
          .setForegroundColor(ResHelper.getColor(R.color.vf03b35));
      tips = builder.create();
    } else if (orderStatus == 30) {
      SpannableStringUtils.Builder builder =
          SpannableStringUtils.getBuilder(getString(R.string.mytrip_driver_to_end_distance));
      if (distance < 100 && distance > 0) {
        String dis = String.valueOf(distance);
        builder.append(ResHelper.getString(R.string.estimate_txt_metre_6, dis));
      } else {
        // Same metre/km split as the pickup branch, using the metre and km strings for the
        // destination text.
        builder.append(ResHelper.getString(R.string.mytrip_km_6,
            (distance == 0 ? "0" : new DecimalFormat("0.0")
                .format(distance / 1000d))));
      }
      builder.setForegroundColor(ResHelper.getColor(R.color.vf03b35)).append("\n");
      builder.append(getString(R.string.mytrip_predict_time))
          .append(TextUtils.isEmpty(sTime) ? getString(R.string.mytrip_status_zero_minute) : sTime)
          .setForegroundColor(ResHelper.getColor(R.color.vf03b35));
      tips = builder.create();
      L.e("PassengerRouteManager", "markerTips update tips\uff1a" + tips.toString());
    } else if(orderStatus == 25) {
      SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder(getString(R.string.mytrip_driver_arrived));
      tips = builder.create();
    }

    // The car info window is refreshed only when a tip was built, so statuses without a branch
    // leave both views untouched.
    if (tips != null) {
      mView.showMarkerTips(tips);
      mView.showCarInfoWindow(mPassengerRouteManager);
    }
  }

  /**
   * Starts the driver-location query and the order-detail request together, so the driver position
   * is requested before mOrder exists. onSuccess then fills the shared order state, configures the
   * route manager, and picks the map mode and status title before polling the latest status with
   * getCurrentMsg.
   */
  @Override
  public void fetchCurrentTripOrderInfo() {
    getDriverLocation();
    GetRequest request =
        PaxOk.get(RequestUrl.getCurrentTripData()).params(getHttpParams());
    request.execute(new JsonCallback<MyOrderTripDataNew>(getContext()) {
      @Override public void onBefore(BaseRequest request) {
        super.onBefore(request);
        mView.showLoading();
      }

      @Override
      public void onAfter(MyOrderTripDataNew myOrderTripData, Exception e) {
        super.onAfter(myOrderTripData, e);
        // Loading closes only when the response carries data and an order; any other outcome,
        // including a failed call, shows the failure state.
        if (myOrderTripData != null
            && myOrderTripData.data != null
            && myOrderTripData.data.order != null) {
          mView.closeLoading();
        } else {
          mView.failLoading();
        }
      }

      @Override
      public void onSuccess(MyOrderTripDataNew myOrderTripData, Call call, Response response) {
        if (myOrderTripData != null
            && myOrderTripData.data != null
            && myOrderTripData.data.order != null) {
          // load car info
          mView.showCarImg(myOrderTripData.data.order.carUrl);
          getShareData(myOrderTripData.data.order);
          myOrderTripData.data.isIMSwitch =
                  PfUtil.getInstance().getBoolean("im_switch_state",true);
          mView.showOrderInfo(myOrderTripData.data);
          mMyOrderTripData = myOrderTripData.data;
          mOrder = myOrderTripData.data.order;
          mOrderStatus = mOrder.status;
          // The order's own service type replaces the one passed to the constructor; later
          // service-type checks use this value.
          mServiceType = ConvertUtils.convert2Int(mOrder.serviceTypeId);
          isFavorite = mOrder.isCollectDriver == 1;
          notifyOrder(mOrderStatus);
          if (mOrder != null) {
            isCarpool = (mOrder.carpoolMark == 1);
          }
          if(!TextUtils.isEmpty(mOrder.mainOrderNo) && mOrder.mainOrderNo != null){
            mMainOrderNo = mOrder.mainOrderNo;
          }

          if (!TextUtils.isEmpty(mOrder.customPhone)) {
            currentPhone = mOrder.customPhone;
          }

          // Both coordinates must be present and positive, e.g. "31.2" and "121.4" give a start
          // point. Any other pair leaves mStart unchanged.
          if (!TextUtils.isEmpty(myOrderTripData.data.common_bookingStartPointLa)
              && !TextUtils.isEmpty(myOrderTripData.data.common_bookingStartPointLo)) {
            double startLng = ConvertUtils.convert2Double(myOrderTripData.data.common_bookingStartPointLo);
            double startLat = ConvertUtils.convert2Double(myOrderTripData.data.common_bookingStartPointLa);
            if (startLat > 0 && startLng > 0) {
              mStart = new OkLocationInfo.LngLat(startLng, startLat);
            }
          }

          if (!TextUtils.isEmpty(myOrderTripData.data.common_bookingEndPointLa)
              && !TextUtils.isEmpty(myOrderTripData.data.common_bookingEndPointLo)) {
            double endLng = ConvertUtils.convert2Double(myOrderTripData.data.common_bookingEndPointLo);
            double endLat = ConvertUtils.convert2Double(myOrderTripData.data.common_bookingEndPointLa);
            if (endLat > 0 && endLng > 0) {
              mEnd = new OkLocationInfo.LngLat(endLng, endLat);
            }
          }

          L.e("haitian", "mOrder.syOrderNo=" + mOrder.syOrderNo + "---mOrder.orderNo=" + mOrder.orderNo);
          // syOrderNo is preferred as the route order number and orderNo is used only when it is
          // empty; this needs mPassengerRouteManager to exist already.
          setPassengerRouteManager(mOrder.poolingOrderNo, TextUtils.isEmpty(mOrder.syOrderNo) ? mOrder.orderNo : mOrder.syOrderNo, mStart, mEnd, mOrder.viaList);
          // The passenger's own marker is only wanted before status 30; OnLocationDone stops
          // location updates past that point.
          if (myOrderTripData.data.order.status < 30) {
            getCurrentLocation();
          }
          mView.notifyServiceTitle((TripDataStatus.getStatus(myOrderTripData.data.order.status)));
          // From status 20 on, the status switch sets the map mode and title. Below 20, either the
          // pickup route is shown at once or a countdown to the booking time runs, depending on
          // MytripTimeUtil.isHalfHour.
          if (myOrderTripData.data.order.status >= 20) {
            updateOrderStatus(myOrderTripData.data.order.status);
            // get current driver location
            getDriverLocation();
          } else {
            mView.notifyServiceTitle((TripDataStatus.getStatus(myOrderTripData.data.order.status)));
            if (MytripTimeUtil.isHalfHour(myOrderTripData.data.order.bookingDate)) {
              mView.moveLngLatToCenter(mStart, 250L);
              getDriverLocation();
              notifyPassengerRouteManager(1);
            } else {
              mView.showMarkerTips(MytripTimeUtil.getStringTime(
                  MytripTimeUtil.getLtimeFromNow(myOrderTripData.data.order.bookingDate), true));
              mView.showStartInfoWindow(mPassengerRouteManager);
              mView.moveLngLatToCenter(mStart, 250L);
              // The timer runs until the booking time and ticks once per 60 000 ms (1000 *
              // SECOND), so the "from starting" text updates once a minute.
              mCountDownTimer =
                  new MyCountDownTimer(MytripTimeUtil.getLtimeFromNow(
                      ConvertUtils.convert2Long(myOrderTripData.data.order.bookingDate)),
                      1000 * SECOND);
              mCountDownTimer.start();
            }
          }
          getCurrentMsg();
        }
      }
    });
  }

  /**
   * Countdown to the booking time. Each tick shows the remaining days, or hours and minutes, or
   * minutes in the start info window. It stops early once 30 minutes or less remain, or once the
   * order reaches status 20.
   */
  private class MyCountDownTimer extends CountDownTimer {
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override public void onFinish() {
      mView.hideStartInfoWindow(mPassengerRouteManager);
      cancel();
    }

    @Override public void onTick(long millisUntilFinished) {
      // Example: 5 400 000 ms gives 5400 s, so day = 5400 / 86400 = 0, hour = (5400 / 3600) % 24 =
      // 1 and minute = (5400 / 60) % 60 = 30. This shows "1 hour 30 minute" and does not stop,
      // because hour is 1.
      long time = millisUntilFinished / 1000;
      long day = time / (HOUR * MINUTE * SECOND);
      long hour = (time / (MINUTE * SECOND)) % HOUR;
      long minute = (time / SECOND) % MINUTE;

      // Stops when under an hour remains and minute is 30 or less, e.g. 1859 s gives minute 30. It
      // fetches the driver position and hides the start window before cancelling.
      if (day == 0 && hour == 0 && minute <= 30) {
        getDriverLocation();
        if (mCountDownTimer != null) {
          mCountDownTimer.cancel();
          mView.hideStartInfoWindow(mPassengerRouteManager);
        }
        cancel();
      } else if (mOrderStatus >= 20) {
        if (mCountDownTimer != null) {
          mCountDownTimer.cancel();
          mView.hideStartInfoWindow(mPassengerRouteManager);
        }
        cancel();
      } else {
        SpannableStringUtils.Builder descBuilder =
            SpannableStringUtils.getBuilder(ResHelper.getString(R.string.mytrip_from_starting_there));
        if (day > 0) {
          descBuilder.append(String.valueOf(day))
              .setForegroundColor(getContext().getResources().getColor(R.color.vc8161d))
              .append(ResHelper.getString(R.string.mytrip_day));
        } else if (hour > 0) {
          descBuilder.append(String.valueOf(hour))
              .setForegroundColor(getContext().getResources().getColor(R.color.vc8161d))
              .append(ResHelper.getString(R.string.mytrip_hour))
              .append(String.valueOf(minute))
              .setForegroundColor(getContext().getResources().getColor(R.color.vc8161d))
              .append(ResHelper.getString(R.string.mytrip_minute));
        }else {
          descBuilder.append(String.valueOf(minute))
              .setForegroundColor(getContext().getResources().getColor(R.color.vc8161d))
              .append(ResHelper.getString(R.string.mytrip_minute));
        }

        mView.showMarkerTips(descBuilder.create());
        mView.showStartInfoWindow(mPassengerRouteManager);
      }
    }
  }

  @Override public void updateEndPosition(PoiInfoBean ePoiInfoBean) {
  }

  public void requestOrderHint(MyOrderTripData myOrderTripData) {
  }

  /**
   * Assembles the order-hint request from login data and the order. payAmt is the value stored
   * under mOrderNo when that value isn't "0"; when nothing is stored the "0" default applies and
   * estimatedAmount is used instead, e.g. a stored "36.5" gives "36.5".
   */
  @NonNull
  private RequestOrderHintBean createRequestOrderHintBean(MyOrderTripData myOrderTripData) {
    RequestOrderHintBean requestOrderHintBean = new RequestOrderHintBean();
    requestOrderHintBean.token = Login.getToken();
    requestOrderHintBean.orderNo = myOrderTripData.order.orderNo;
    requestOrderHintBean.payAmt = "0".equals(PfUtil.getInstance().getString(mOrderNo,"0"))
            ? myOrderTripData.order.estimatedAmount
            : PfUtil.getInstance().getString(mOrderNo,"0");
    requestOrderHintBean.userId = Login.getCustomerId();
    requestOrderHintBean.userPhone = Login.getPhone();
    requestOrderHintBean.serviceType = mServiceType;
    requestOrderHintBean.userType = myOrderTripData.order.type;
    return requestOrderHintBean;
  }

  /**
   * Queries the driver's position over HTTP. A result is used unless both coordinates parse to 0,
   * and is then passed to onDriverLocation, which also attempts the socket registration for live
   * updates.
   */
  private void getDriverLocation() {
    PostRequest request =
        PaxOk.post(RequestUrl.getCurrentTripDriverAddr()).params(getHttpParams());
    request.execute(new JsonCallback<DriverLocationData>(getContext()) {
      @Override
      public void onSuccess(DriverLocationData driverLocationData, Call call, Response response) {
        if (driverLocationData != null) {
          double lat = ConvertUtils.convert2Double(driverLocationData.common_driverPointLa);
          double lng = ConvertUtils.convert2Double(driverLocationData.common_driverPointLo);
          double bearing = ConvertUtils.convert2Double(driverLocationData.bearing);
          if (lat != 0 || lng != 0) {
            mDriverLatLng = new OkLocationInfo.LngLat(lng, lat);

            onDriverLocation(driverLocationData, mDriverLatLng);
          }
        }
      }
    });
  }

  /**
   * Re-expresses an HTTP driver position as a CarInfo so that pushed and polled positions share
   * one conversion path. The same coordinates are written to both coordinate pairs, so either
   * location policy yields the same point.
   */
  private void onDriverLocation(DriverLocationData driverLocationData,
      OkLocationInfo.LngLat lngLat) {
    if (mDestory) return;
    // Called on every successful HTTP fetch, but mRegisterDriver makes repeat calls no-ops until
    // the flag is cleared.
    registerDriverLocation();

    CarInfo carInfo = new CarInfo();
    carInfo.setImageUrl("http://img.cdn.example/statics/touch/app5/images/car_h.png");
    carInfo.setLat(lngLat.mLatitude);
    carInfo.setLon(lngLat.mLongitude);
    carInfo.setGaode_lat(lngLat.mLatitude);
    carInfo.setGaode_lon(lngLat.mLongitude);

    onDriverLocation(carInfo);
  }

  private void onDriverLocation(CarInfo carInfo) {
    mDriverLatLng = refillLngLatWithLocationPolicy(carInfo);
  }

  /**
   * Chooses which coordinate pair of the CarInfo to use for the active location policy: the
   * lat/lon pair for BAIDU, the gaode pair for GAODE. Any other policy returns null.
   */
  private OkLocationInfo.LngLat refillLngLatWithLocationPolicy(CarInfo carInfo) {
    OkLocationInfo.LngLat lngLat = null;
    switch (OkLocation.getCurrentLocationPolicy()) {
      case BAIDU:
        lngLat = new OkLocationInfo.LngLat(carInfo.getLon(), carInfo.getLat());
        break;
      case GAODE:
        lngLat = new OkLocationInfo.LngLat(carInfo.getGaode_lon(), carInfo.getGaode_lat());
        break;
      default:
        break;
    }
    return lngLat;
  }

  @Override public void onPause() {
    super.onPause();
    // Live driver positions are only wanted while the screen is visible; onResume registers again.
    unRegisterDriverLocation();
  }

  @Override public void onResume() {
    super.onResume();
    // Re-registers only for statuses 20 to 35, the range in which the driver position is relevant.
    if (mOrderStatus >= 20 && mOrderStatus <= 35) {
      registerDriverLocation();
    }
  }

  /**
   * The flag is set before the null checks, so a call made before the socket or the order is ready
   * only records the intent. onSocketConnect replays it once the connection arrives; when only the
   * order is missing, the registration waits for that replay or for an unregister.
   */
  private void registerDriverLocation() {
    if (!mRegisterDriver) {
      mRegisterDriver = true;
      if (mConnectionManager != null && mOrder != null) {
        DriverLocationRq registerRq = new DriverLocationRq(getContext(), true);
        registerRq.setDriverId(mOrder.driverId);
        mConnectionManager.send(registerRq);
      }
    }
  }

  private void unRegisterDriverLocation() {
    // Without a connection the flag stays as it is and nothing is sent.
    if (mConnectionManager != null) {
      mRegisterDriver = false;
      mConnectionManager.send(new DriverLocationRq(getContext(), false));
    }
  }

  /**
   * Polls the latest order status. Only a response with code 1 and data goes through the status
   * filter; anything else is logged. Socket pushes and the split-order branch of the status switch
   * call this again.
   */
  @Override public void getCurrentMsg() {
    PostRequest request =
        PaxOk.post(RequestUrl.getCurrentTripOrderStatus()).params(getHttpParams());
    request.execute(new JsonCallback<BaseResp<CurrentTripOrderStatusBean>>(mView.getContext()) {
      @Override
      public void onSuccess(BaseResp<CurrentTripOrderStatusBean> currentTripOrderMsg, Call call,
          Response response) {
        if (currentTripOrderMsg != null && currentTripOrderMsg.code == 1 && currentTripOrderMsg.data != null) {
          updateOrderStatus(currentTripOrderMsg.data);
        } else {
          L.e("PassengerRouteManager", "getCurrentTripOrderStatus onSuccess but orders is null");
        }
      }

      @Override public void onError(Call call, Response response, Exception e) {
        L.e("PassengerRouteManager", "getCurrentTripOrderStatus ERROR" );
      }
    });
  }

  /**
   * A push only triggers a re-poll, and only when both orderId and orderNo match this page, so the
   * server response decides the new status.
   */
  private void updateOrderStatus(@NonNull CurrentOrderStatus currentOrderStatus) {
    if (TextUtils.equals(mOrderId, currentOrderStatus.orderId) &&
        TextUtils.equals(mOrderNo, currentOrderStatus.orderNo)) {
      getCurrentMsg();
    }
  }

  /**
   * Filters a polled status before applying it. A lower status than the current one is dropped. An
   * equal status above 30 only refreshes the hint layout. A move within 40–43, or within 45–55, is
   * dropped. Anything else becomes mOrderStatus and goes through the status switch. Example:
   * current 40 and incoming 42 is dropped; current 30 and incoming 30 is applied again, because
   * the equal-status rule needs a value above 30.
   */
  private void updateOrderStatus(@NonNull CurrentTripOrderStatusBean ordersBean) {
    if (mDestory) return;
    if (mOrderStatus > ordersBean.status) {
      // drop it
      return;
    }

    if (mOrderStatus == ordersBean.status && mOrderStatus > 30) {
      mView.showHitLayout(ordersBean);
      return;
    }

    if (isWaitAccount(mOrderStatus) && isWaitAccount(ordersBean.status)) {
      // drop it
      return;
    }

    if (isAccount(mOrderStatus) && isAccount(ordersBean.status)) {
      // drop it
      return;
    }

    mOrderStatus = ordersBean.status;
    notifyOrder(mOrderStatus);
    // From status 30 the view rebuilds its pop-window data; it is the last step before the hint
    // layout and the status switch.
    if (mOrderStatus >= 30) {
      mView.updatePopwindowData();
    }
    mView.showHitLayout(ordersBean);
    updateOrderStatus(mOrderStatus);
  }

  private boolean isWaitAccount(int orderStatus) {
    boolean isWaitAccount = false;
    if (orderStatus >= 40 && orderStatus <= 43) {
      isWaitAccount = true;
    }
    return isWaitAccount;
  }

  private boolean isAccount(int orderStatus) {
    boolean isAccount = false;
    if (orderStatus >= 45 && orderStatus <= 55) {
      isAccount = true;
    }
    return isAccount;
  }

  /**
   * Maps a status to a route-manager mode, a title and a page action. The statuses that leave the
   * page set mDestory, clear the order's stored data and navigate. The default branch only sets
   * the title, with the waiting text for 20 and below.
   */
  private void updateOrderStatus(int orderStatus) {
    switch (orderStatus) {
      case TripDataStatus.SERVICING: // in service
        // The passenger marker is removed once service starts, and route mode 3 refreshes the
        // track every 10 s.
        mView.removeCurrentMarker();
        notifyPassengerRouteManager(3);
        mView.notifyServiceTitle(ResHelper.getString(R.string.mytrip_current_trip_in_service));
        mView.notifyInServiceUI(isCarpool,orderStatus);
        L.e("updateOrderStatus", "TripDataStatus.SERVICING");
        break;
      case TripDataStatus.START: // driver on the way
        // The booking countdown is no longer needed once the driver has started; mode 1 refreshes
        // every 5 s.
        if (mCountDownTimer != null) {
          mCountDownTimer.cancel();
          mView.hideStartInfoWindow(mPassengerRouteManager);
        }
        notifyPassengerRouteManager(1);
        mView.notifyServiceTitle(ResHelper.getString(R.string.mytrip_current_trip_waiting));
        mView.notifyInServiceUI(isCarpool,orderStatus);
        L.e("updateOrderStatus", "TripDataStatus.START");
        break;
      case TripDataStatus.ARRIVE:
        notifyPassengerRouteManager(2);
        mView.showMarkerTips(ResHelper.getString(R.string.mytrip_driver_arrived));
        mView.showCarInfoWindow(mPassengerRouteManager);
        mView.notifyServiceTitle(ResHelper.getString(R.string.mytrip_current_trip_driver_arrive));
        mView.notifyInServiceUI(isCarpool,orderStatus);
        L.e("updateOrderStatus", "TripDataStatus.ARRIVE");
        break;
      case TripDataStatus.WAITACCOUNT:
      case TripDataStatus.CHARGEING:
        // Order numbers without "B" go to payment and the page stops processing. Numbers with "B"
        // stay on the page in service mode and poll again. mOrderNo must be non-null here.
        if (!mOrderNo.contains("B")){
          mView.notifyServiceTitle((TripDataStatus.getStatus(orderStatus)));
          notifyPassengerRouteManager(4);
          unRegisterDriverLocation();
          mDestory = true;
          mView.gotoToPayOrder(mOrderId, mOrderNo);
        } else {
          getCurrentMsg();
          notifyPassengerRouteManager(2);
          mView.hideCarInfoWindow(mPassengerRouteManager);
          mView.notifyServiceTitle(ResHelper.getString(R.string.mytrip_current_trip_in_service));
          mView.notifyInServiceUI(isCarpool, orderStatus);
          mView.hideCopyPwd();
        }
        // The stored order data and the per-order preference key (read as payAmt in
        // createRequestOrderHintBean) are both removed on this path.
        deleteSavedOrderNo();
        PfUtil.getInstance().remove(mOrderNo);
        L.e("updateOrderStatus", "TripDataStatus.orderStatus =" + orderStatus);
        break;
      case TripDataStatus.POST_PAY:
        mView.notifyServiceTitle((TripDataStatus.getStatus(orderStatus)));
        notifyPassengerRouteManager(4);
        unRegisterDriverLocation();
        mDestory = true;
        // Like the payment branch, this stops socket and status processing by setting mDestory
        // before leaving for the post-pay page.
        mView.gotoPostPayOrder(mOrderId, mOrderNo);
        deleteSavedOrderNo();
        PfUtil.getInstance().remove(mOrderNo);
        L.e("updateOrderStatus", "TripDataStatus.POST_PAY");
        break;
      case TripDataStatus.ACCOUNT:
      case TripDataStatus.COMPLETE:
      case TripDataStatus.DISSENT:
        mView.notifyServiceTitle((TripDataStatus.getStatus(orderStatus)));
        notifyPassengerRouteManager(4);
        unRegisterDriverLocation();
        mDestory = true;
        mView.gotoDriverRate(mOrderId,mOrderNo);
        deleteSavedOrderNo();
        PfUtil.getInstance().remove(mOrderNo);
        L.e("updateOrderStatus", "TripDataStatus.orderStatus =" + orderStatus);
        break;
      case TripDataStatus.CANCELED:
        mView.notifyServiceTitle((TripDataStatus.getStatus(orderStatus)));
        notifyPassengerRouteManager(4);
        unRegisterDriverLocation();
        mDestory = true;
        // A cancelled status closes the page instead of opening another one; the cleanup matches
        // the other terminal branches.
        mView.closePage();
        deleteSavedOrderNo();
        PfUtil.getInstance().remove(mOrderNo);
        L.e("updateOrderStatus", "TripDataStatus.CANCELED");
        break;
      default:
        if (orderStatus <= 20) {
          mView.notifyServiceTitle((ResHelper.getString(R.string.mytrip_current_trip_waiting)));
        } else {
          mView.notifyServiceTitle((TripDataStatus.getStatus(orderStatus)));
        }
        break;
    }
  }

  /**
   * @作用 删除SP缓存的单号
   */
  private void deleteSavedOrderNo() {
    //把未完成的单号放在这里 并在这里删除
    List<String> tip;
    // Both blocks read the "orderNum" list of the "tip" store and remove entries equal to mOrderNo
    // from the list they read.
    tip = new ListDataSave(getContext(),"tip").getDataList("orderNum");
    if (tip != null && tip.size() > 0) {
      for (int i = 0; i < tip.size(); i++) {
        if (TextUtils.equals(tip.get(i),mOrderNo)) {
          tip.remove(i);
        }
      }
    }

    List<String> order;
    order = new ListDataSave(getContext(),"tip").getDataList("orderNum");
    if (order != null && order.size() > 0) {
      for (int i = 0; i < order.size(); i++) {
        if (TextUtils.equals(order.get(i),mOrderNo)) {
          order.remove(i);
        }
      }
    }
  }

  /**
   * Common parameters for the order-detail, driver-location and order-status requests; all three
   * identify the order by mOrderNo.
   */
  private HttpParams getHttpParams() {
    HttpParams httpParams = new HttpParams();
    httpParams.put("clientType", "0");
    httpParams.put("version", PaxApplication.PF.getVersionName());
    httpParams.put("token", Login.getToken());
    httpParams.put("orderNo", mOrderNo);
    return httpParams;
  }

  /**
   * Fetches share content (type "1") and keeps it in mShareInfoMsg for share(). Location
   * parameters come from the current fix, or from the booking start point when there is no fix; if
   * neither exists they are left out.
   */
  private void getShareData(MyOrderTripData.Order order) {
    //shareType：分享类型，1.查看行程  2.分享行程,factStartPointLo：开始经度,factEndPointLa：开始维度
    HttpParams params = new HttpParams();
    params.put("orderNo", order.orderNo);
    params.put("type", "1");
    OkLocationInfo lngLat = OkLocation.getCurrentLocation();
    if (lngLat != null) {
      params.put("factStartPointLo", "" + lngLat.getLongitude());
      params.put("factEndPointLa", "" + lngLat.getLatitude());
    } else if (mMyOrderTripData != null) {
      params.put("factStartPointLo", "" + mMyOrderTripData.common_bookingStartPointLo);
      params.put("factEndPointLa", "" + mMyOrderTripData.common_bookingStartPointLa);
    }

    PostRequest request = PaxOk.post(RequestUrl.getCurrentShareData()).params(params);
    request.execute(new JsonCallback<BaseResp<HqShareContentResponse>>(getContext()) {
      @Override public void onSuccess(BaseResp<HqShareContentResponse> shareContentResponse, Call call, Response response) {
        if (shareContentResponse != null && shareContentResponse.code == 1 && shareContentResponse.data != null) {
          // mShareInfoMsg changes only when the response has code 1 and data, so a failed fetch
          // keeps any earlier content.
          mShareInfoMsg = shareContentResponse.data;
        }
      }
    });
  }

  /**
   * Sends the trip to the given phone (type "2") with the same location fallback as getShareData.
   * The orderNo parameter is added only when an order has loaded, and the result is reported by
   * toast.
   */
  @Override public void sendShareMsg(String phone) {
    HttpParams params = new HttpParams();
    if (mOrder != null) {
      params.put("orderNo", mOrder.orderNo);
    }
    params.put("type", "2");
    params.put("phone", phone);
    OkLocationInfo lngLat = OkLocation.getCurrentLocation();
    if (lngLat != null) {
      params.put("factStartPointLo", "" + lngLat.getLongitude());
      params.put("factEndPointLa", "" + lngLat.getLatitude());
    } else if (mMyOrderTripData != null) {
      params.put("factStartPointLo", "" + mMyOrderTripData.common_bookingStartPointLo);
      params.put("factEndPointLa", "" + mMyOrderTripData.common_bookingStartPointLa);
    }

    PostRequest request = PaxOk.post(RequestUrl.getCurrentShareData()).params(params);
    request.execute(new JsonCallback<BaseResp<HqShareContentResponse>>(getContext()) {
      @Override public void onSuccess(BaseResp<HqShareContentResponse> shareContentResponse, Call call, Response response) {
        if (shareContentResponse != null && shareContentResponse.code == 1) {
          showToast(R.string.share_success);
        } else{
          showToast(R.string.share_failure);
        }
      }
    });
  }

  /**
   * Fetches the trip-node list for mOrderNo; the view is updated only when the response has code 1
   * and data. Socket id 5050 calls this for matching orders.
   */
  @Override public void getTripNode() {
    HttpParams params = new HttpParams();
    params.put("orderNo", mOrderNo);

    PostRequest request = PaxOk.post(RequestUrl.getTripNode()).params(params);
    request.execute(new JsonCallback<BaseResp<CarpoolingTripBean>>(mView.getContext()) {
      @Override
      public void onBefore(BaseRequest request) {
        super.onBefore(request);
      }

      @Override
      public void onAfter(BaseResp<CarpoolingTripBean> entityData, Exception e) {
        super.onAfter(entityData, e);
      }

      @Override
      public void onSuccess(BaseResp<CarpoolingTripBean> entityData, Call call, Response response) {
        if (entityData != null && entityData.code == 1 && entityData.data != null) {
          mView.updateTripNode(entityData.data);
        }
      }
    });
  }

  @Override
  public void bottomViewFunction(int tag) {
    OrderStatusProcess(tag);
  }

  /**
   * Builds the destination-change parameters. It needs mOrder for driverId, and the point is sent
   * as "longitude,latitude", e.g. "121.47,31.23".
   */
  private HttpParams getChangeEndAddressHttpParams(PoiInfoBean ePoiInfoBean) {
    HttpParams params = new HttpParams();
    params.put("version", PaxApplication.PF.getVersionName());
    params.put("token", Login.getToken());
    params.put("serviceTypeId", "" + mServiceType);
    params.put("orderNo", mOrderNo);
    params.put("driverId", mOrder.driverId);
    params.put("type", "1");
    params.put("address", ePoiInfoBean.name);
    params.put("endShortAddress", ePoiInfoBean.address);
    params.put("point", ePoiInfoBean.location.mLongitude + "," + ePoiInfoBean.location.mLatitude);
    return params;
  }

  @Override public void changeCurrentTripEndAddress(PoiInfoBean ePoiInfoBean) {
    PostRequest request = PaxOk.post(RequestUrl.changeCurrentTripEndAddr())
        .params(getChangeEndAddressHttpParams(ePoiInfoBean));
    request.execute(new JsonCallback<HttpBaseData>(getContext()) {
      @Override public void onBefore(BaseRequest request) {
        super.onBefore(request);
        mView.showLoading();
      }

      // onAfter reports server-side failures: a response with a code other than 1 shows its msg,
      // or the generic failure text when msg is empty. onSuccess then shows the success text and
      // updates the view on code 1.
      @Override public void onAfter(HttpBaseData orderIdBean, Exception e) {
        super.onAfter(orderIdBean, e);
        mView.closeLoading();
        if (orderIdBean != null && orderIdBean.code != 1) {
          if (TextUtils.isEmpty(orderIdBean.msg)) {
            showToast(R.string.mytrip_change_destination_failed_txt);
          } else {
            showToast(orderIdBean.msg);
          }
        }
      }

      @Override public void onSuccess(HttpBaseData httpBaseData, Call call, Response response) {
        if (httpBaseData != null && httpBaseData.code == 1) {
          if (TextUtils.isEmpty(httpBaseData.msg)) {
            showToast(R.string.mytrip_change_destination_succeed_txt);
          } else {
            showToast(httpBaseData.msg);
          }
          mView.currentTripEndAddressUpdate(ePoiInfoBean);
        } else {
          showToast(R.string.mytrip_change_destination_failed_txt);
        }
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void hqTripEvent(HqTripEventBean tripEventBean) {
    if (tripEventBean != null ) {
      // Every event first goes through the shared tag dispatch. Tags 10 to 13 have no case there
      // and fall to its default, so only the switch below acts on them.
      OrderStatusProcess(tripEventBean.tripTypeId); //统一处理穿过来的typeId
      switch (tripEventBean.tripTypeId) {
        case 10: // favorite / unfavorite driver
          // The flag is flipped before the request; driverFavoriteProcess sets it back if the
          // server doesn't confirm.
          isFavorite = tripEventBean.isFavorite;
          driverFavoriteProcess(isFavorite, mOrder.driverId);
          break;
        case 11: // call phone
          // Replaces the call number with the one from the event and calls at once, without the
          // virtual-phone update that tag 13 makes.
          currentPhone = tripEventBean.currPhone;
          mView.callPhone();
          break;
        case 12:
          showToast(R.string.mytrip_call_verify_phone_error);
          break;
        case 13: // update virtual phone
          tripVirtualPhoneUpdate(tripEventBean.currPhone);
          break;
        default:
          break;
      }
    }
  }

  // 更新行程中号码
  private void tripVirtualPhoneUpdate(final String currentTmpPhone) {
    HttpParams params = new HttpParams();
    params.put("orderNo", mOrderNo);
    params.put("newPhone", currentTmpPhone);

    PostRequest request = PaxOk.post(RequestUrl.updateVirtualPhone()).params(params);
    request.execute(new JsonCallback<BaseResp<HqVirtualPhone>>(mView.getContext()) {
      @Override
      public void onBefore(BaseRequest request) {
        super.onBefore(request);

      }

      @Override
      public void onAfter(BaseResp<HqVirtualPhone> entityData, Exception e) {
        super.onAfter(entityData, e);
        if (entityData == null || entityData.code != 1) {
          if (entityData != null && !TextUtils.isEmpty(entityData.msg)) {
            showToast(entityData.msg);
          } else {
            showToast(R.string.mytrip_call_number_update_error);
          }
        }
      }

      @Override
      public void onSuccess(BaseResp<HqVirtualPhone> entityData, Call call, Response response) {
        if (entityData != null && entityData.code == 1) {
          currentPhone = currentTmpPhone;
          mView.callPhone();
        }
      }
    });
  }

  /**
   * Favorites or unfavorites the driver, with the URL chosen by the flag. A missing response or a
   * code other than 1 shows the matching failure text and restores isFavorite to the value before
   * the toggle.
   */
  private void driverFavoriteProcess(final boolean favorite, String driverId) {
    HttpParams params = new HttpParams();
    params.put("driverId", driverId);

    PostRequest request = PaxOk.post(RequestUrl.getDriverCollectAndDel(favorite)).params(params);
    request.execute(new JsonCallback<BaseResp<String>>(mView.getContext()) {
      @Override
      public void onBefore(BaseRequest request) {
        super.onBefore(request);
      }

      @Override
      public void onAfter(BaseResp<String> entityData, Exception e) {
        super.onAfter(entityData, e);
        if (entityData == null || entityData.code != 1) {
          int msgId = favorite?R.string.mytrip_driver_favorite_driver_failed:R.string.mytrip_driver_del_driver_failed;
          showToast(msgId);
          isFavorite = !favorite;
        }
      }

      @Override
      public void onSuccess(BaseResp<String> entityData, Call call, Response response) {
        if (entityData != null && entityData.code == 1) {
          int msgId = favorite?R.string.mytrip_driver_favorite_driver_success:R.string.mytrip_driver_del_driver_success;
          showToast(msgId);
        }
      }
    });
  }

  /**
   * Shared action dispatch for bottom-bar tags and trip events. Tags 7, 8, 9 and 14 read mOrder,
   * so they need the order to be loaded.
   */
  private void OrderStatusProcess(int tag){
    Context context = getContext();
    switch (tag) {
      case 1://cancel
        cancelOrder();
        break;
      case 3://call driver
        makeVirtualCall();
        break;
      case 4://service web view
        WebViewActivity.start(context, false, RequestUrl.getServiceUrl(mOrderNo), false);
        break;
      case 5://share
        share();
        break;
      case 6://more function
        mView.showMoreFunction(isFavorite);
        break;
      case 7://change end address
        // Only orders that allow a change open the picker, with the order's city name or the
        // current city when that name is empty. Other orders show the server's destinationMessage,
        // or the default refusal text. The return exits the same way a break would.
        if (mOrder.allowChangeDestination == 1) {
          String cityName = CityHelper.getCityName(mOrder.cityId);
          if (TextUtils.isEmpty(cityName)) {
            cityName = CityManager.getInstance().getCityName();
          }
          LocationPickerActivity.start(getContext(), mServiceType, mOrder.sameCity == 1, false,cityName, null, RequestCodeForResult.SELECT_END_ADDRESS, null);
        } else if (!TextUtils.isEmpty(mOrder.destinationMessage)) {
          showToast(mOrder.destinationMessage);
        } else {
          showToast(R.string.mytrip_firbid_change_end_addr_txt);
        }
        return;
      case 8://to car decorate web view
        // The decoration page URL gets the order's city, car group and login token as query
        // parameters.
        String strUrl = RequestUrl.getCarDecoration() + "?cityId=" + mOrder.cityId + "&groupId=" + mOrder.carGroupId + "&token=" + Login.getToken();
        WebViewActivity.start(context, false, strUrl, false);
        break;
      case 9://way point, show way point list
        if (mOrder.viaList != null && mOrder.viaList.size() > 0) {
          mView.showWayPoint((ArrayList<ViaListBean>) mOrder.viaList);
        } else {
          showToast(R.string.mytrip_car_way_point_is_null);
        }
        break;
      case 14://choose route
        IOkPassengerSelectRouteManager iOkPassengerSelectRouteManager = null;
        if (mPassengerRouteManager != null) {
          iOkPassengerSelectRouteManager = mPassengerRouteManager.getSelectRouteManager();
          if (iOkPassengerSelectRouteManager != null && iOkPassengerSelectRouteManager.getSelectRouteManager() != null) {
            // Before the driver has started (status 20 and below), mode 1 is set so the route
            // manager tracks the pickup route while the choice is shown.
            if (mOrder.status <= 20) {
              notifyPassengerRouteManager(1);
            }
            mView.showChooseRoute(iOkPassengerSelectRouteManager.getSelectRouteManager(), mOrder.orderNo, mOrder.status);
          }
        }
        break;
      default:
        break;
    }
  }


  /**
   * Picks how to call: a direct call for orders placed for others or when isBossLogIn holds,
   * otherwise the hide-notice dialog when isHide is 1 and hideMsg is set, otherwise the
   * virtual-call prompt with currentPhone. It needs mMyOrderTripData to be loaded.
   */
  @Override
  public void makeVirtualCall() {
    if (mMyOrderTripData.order.isOrderOthers == 1 ||
        PaxApplication.PF.isBossLogIn()) {
      mView.callPhone();
    } else {
      if (mMyOrderTripData.order.isHide == 1 && !TextUtils.isEmpty(mMyOrderTripData.order.hideMsg)) {
        mView.showVirtualDialogAndCallPhone(mMyOrderTripData.order.hideMsg);
      } else {
        mView.showVirtualCall(currentPhone);
      }
    }
  }

  /**
   * Asks the server for cancellation terms, sending mOrderNo as charteredNo, with a progress
   * dialog around the call. A null response shows the translated message for code 1; any other
   * response goes to the view, which handles the cancel reasons.
   */
  @Override public void cancelOrder() {
    HttpParams params = new HttpParams();
    params.put("token", Login.getToken());
    params.put("charteredNo", mOrderNo);
    PostRequest request = PaxOk.post(getCancelApticipationUrl()).params(params);
    request.execute(new JsonCallback<DailyCancelOrderResponse>(mView.getContext()) {
      @Override
      public void onBefore(BaseRequest request) {
        super.onBefore(request);
        showPDialog();
      }

      @Override
      public void onAfter(DailyCancelOrderResponse cancelOrderData, Exception e) {
        super.onAfter(cancelOrderData, e);
        closePDialog();
      }

      @Override
      public void onSuccess(DailyCancelOrderResponse cancelOrderData, Call call, Response response) {
        if (cancelOrderData == null) {
          showToast(ErrorCodeTranslation.getErrorMsg(1));
        } else {
          mView.doCancelReason(cancelOrderData);
        }
      }
    });
  }

  /**
   * Cancellation pushes are matched by orderId only; orderNo is not compared here.
   */
  private void cancelOrder(CancelOrder cancelOrder) {
    if (cancelOrder != null && TextUtils.equals(cancelOrder.orderId, mOrderId)) {
      mView.orderCancel();
    }
  }

  private void cancelOrder(CurrentOrderStatus cancelOrder) {
    if (cancelOrder != null && TextUtils.equals(cancelOrder.orderId, mOrderId)) {
      mView.orderCancel();
    }
  }

  private void handCip(CIP cip) {
  }

  @Override public void share() {
    // Sharing needs content from getShareData with flag 1; without it only a toast is shown.
    if (mShareInfoMsg != null && mShareInfoMsg.flag == 1) {
      mView.share(mShareInfoMsg.title, mShareInfoMsg.desc, mShareInfoMsg.url, mShareInfoMsg.icon);
    } else {
      showToast(R.string.mytrip_cannot_share_out_msg);
    }
  }

  /**
   * Tells the server not to show the virtual-number notice again. On success isHide becomes 2, so
   * makeVirtualCall no longer takes the dialog branch.
   */
  @Override public void requestSelectNotifyPic() {
    HttpParams params = new HttpParams();

    PostRequest request = PaxOk.post(RequestUrl.notNotifyVirtualMsg()).params(params);
    request.execute(new JsonCallback<DailyCancelOrderResponse>(mView.getContext()) {
      @Override
      public void onBefore(BaseRequest request) {
        super.onBefore(request);
      }

      @Override
      public void onAfter(DailyCancelOrderResponse cancelOrderData, Exception e) {
        super.onAfter(cancelOrderData, e);
      }

      @Override
      public void onSuccess(DailyCancelOrderResponse cancelOrderData, Call call, Response response) {
        if (mMyOrderTripData != null && mMyOrderTripData.order != null) {
          mMyOrderTripData.order.isHide = 2;
        }
      }
    });
  }

  /**
   *
   * @param poolingOrderNo
   *    pooling order no
   * @param orderNo
   *     order no
   * @param start
   *     start
   * @param end
   *     end
   * @param viaList
   *     via list
   */
  private void setPassengerRouteManager(String poolingOrderNo,
      String orderNo, OkLocationInfo.LngLat start, OkLocationInfo.LngLat end,
      List<ViaListBean> viaList) {
    L.e("haitian", "setPassengerRouteManager poolingOrderNo=" + poolingOrderNo + "  OrderNo=" + orderNo);
    // Service types 63 and 65 with a pooling number are set up as pick-up orders; everything else
    // is a normal order keyed by orderNo.
    if ((mServiceType == 63
        || mServiceType == 65) &&
        !TextUtils.isEmpty(poolingOrderNo)) {
      // pick passenger
      mPassengerRouteManager.setPickUpOrderProperty(poolingOrderNo, orderNo,
          start, end);
    } else {
      mPassengerRouteManager.setNormalOrderProperty(orderNo, start, end);
    }

    if (viaList != null && viaList.size() > 0) {
      List<OkLocationInfo.LngLat> wayPoints = new ArrayList<>();
      for (ViaListBean mViaListBean : viaList) {
        // Entries with an empty viaPoint are skipped, and waypoints are set only if at least one
        // remains.
        if (!TextUtils.isEmpty(mViaListBean.viaPoint)) {
          wayPoints.add(PaxAppUtils.convertToLatLng(mViaListBean.viaPoint));
        }
      }

      if (wayPoints.size() > 0) {
        mPassengerRouteManager.setWayPoints(wayPoints);
      }
    }
    // Mode 0 is set first; the status handling that follows in fetchCurrentTripOrderInfo switches
    // to mode 1 or 3 as needed.
    notifyPassengerRouteManager(0);
    mView.onPassengerRouteManagerInit(mPassengerRouteManager, start , end);

    // zoom to start and end bound
    zoomToStartAndEndBound();
  }

  /**
   * Fits the camera to mStart and mEnd with padding 250. It uses the fields, not the arguments
   * given to setPassengerRouteManager, which are the same values on the load path.
   */
  private void zoomToStartAndEndBound() {
    OkLngLatBounds.Builder builder = new OkLngLatBounds.Builder();
    builder.setLngLatList(mStart, mEnd);
    builder.setPadding(250);
    OkLngLatBounds bounds = builder.build();
    mView.updateMapBounds(bounds);
  }



  private void addCurrentMarker(OkLocationInfo.LngLat current) {
    mView.addCurrentMarker(current);
  }

  /**
   * Uses the cached fix when there is one. Otherwise it starts a location request with both the
   * done and failure listeners, but only when PaxAppUtils.isRunning holds.
   */
  private void getCurrentLocation() {
    OkLocationInfo currentLocation = OkLocation.getCurrentLocation();
    if (currentLocation != null) {
      mCurrentLngLat = new OkLocationInfo.LngLat(currentLocation.getLongitude(), currentLocation.getLatitude());
      addCurrentMarker(mCurrentLngLat);
    } else if (PaxAppUtils.isRunning(mView.getContext())) {
      // 辅助等待定位的工作
      OkLocation.with(mView.getContext()).onDone(this).onField(this).request();
    }
  }

  /**
   * From status 20 the camera follows the driver, preferring the route manager's position over the
   * fetched one; with neither it does not move. Before 20 it centers on the booking start.
   */
  @Override
  public void requestLocation() {
    if (mOrderStatus >= 20) {
        if (mStableDriverLatLng != null) {
            mView.moveLngLatToCenter(mStableDriverLatLng, 100L);
        } else if (mDriverLatLng != null) {
            mView.moveLngLatToCenter(mDriverLatLng, 100L);
        }
    } else {
      mView.moveLngLatToCenter(mStart, 250L);
    }
  }

  // 定位成功
  @Override
  public void OnLocationDone(OkLocationInfo okLocationInfo) {
    if (okLocationInfo == null) {
      L.e(TAG, "okLocationInfo == null");
      return;
    }
    mCurrentLngLat = new OkLocationInfo.LngLat(okLocationInfo.getLongitude(), okLocationInfo.getLatitude());
    // From status 30 the passenger marker isn't needed, so the continuous request started in
    // onCreate is stopped; before that each fix moves the marker.
    if (mOrderStatus >= 30) {
      OkLocation.with(getContext().getApplicationContext()).abort();
    } else {
      addCurrentMarker(mCurrentLngLat);
    }
  }

  //定位失败
  @Override
  public void OnLocationField(int errCode) {
    L.e(TAG, "OnLocationField type =");
  }

  /**
   * Passes the mode to the route manager and, for modes 1 and 3, first sets the track refresh
   * interval to 5 or 10. Other modes keep the last interval. Nothing happens while the manager is
   * null.
   */
  private void notifyPassengerRouteManager(int status) {
    if (mPassengerRouteManager != null) {
      switch (status) {
        case 1:
          mPassengerRouteManager.setRefreshTrackInterval(5);
          break;
        case 3:
          mPassengerRouteManager.setRefreshTrackInterval(10);
          break;
        default:
          break;
      }
      mPassengerRouteManager.setOrderState(status);
    }
  }

  /**
   * Builds the more-menu items: share (id 2) always, and cancel (id 3) for every service type
   * except 6 and 7. showIcon picks the enabled cancel icon or the disabled one, with the matching
   * enabled flag.
   */
  @Override
  public List<PopWindowData> initPopwindowData(boolean showIcon){
    List<PopWindowData> popWindowData = new ArrayList<>();
    PopWindowData shareItem = new PopWindowData(2,
            ResHelper.getString(R.string.mytrip_share), R.drawable.ic_share, true);
    popWindowData.add(shareItem);
    switch (mServiceType){
      case 6:
      case 7:
        break;
      default:
        PopWindowData cancelItem;
        if (showIcon){
          cancelItem = new PopWindowData(3,
                  ResHelper.getString(R.string.mytrip_cancel_trip),
                  R.drawable.push_black_list, true);
        }else {
          cancelItem = new PopWindowData(3,
                  ResHelper.getString(R.string.mytrip_cancel_trip),
                  R.drawable.ic_order_cancel_disable, false);

        }
        popWindowData.add(cancelItem);
        break;
    }
    return popWindowData;
  }

  public void notifyOrder(int orderStatus) {
  }

  private String getCancelApticipationUrl(){
    String url;
    url = RequestUrl.getCurrentTripCancelOrder();
    return url;
  }

  /**
   * Returns false for a null point or for NaN or infinite coordinates, and logs it; any other
   * point is accepted.
   */
  private boolean isCorrectLngLat(OkLocationInfo.LngLat lngLat) {
    boolean isCorrect = true;
    if (lngLat == null
        || Double.isNaN(lngLat.mLatitude)
        || Double.isNaN(lngLat.mLongitude)
        || Double.isInfinite(lngLat.mLatitude)
        || Double.isInfinite(lngLat.mLongitude)) {
      isCorrect = false;
      L.e(TAG, "AddMarker LngLat is invalid");
      return isCorrect;
    }
    return isCorrect;
  }

  /**
   * Same route-choice path as tag 14 of OrderStatusProcess; it needs mOrder once the route manager
   * has a select manager.
   */
  @Override
  public void clickSelectRouteBtn() {
    IOkPassengerSelectRouteManager iOkPassengerSelectRouteManager = null;
    if (mPassengerRouteManager != null) {
      iOkPassengerSelectRouteManager = mPassengerRouteManager.getSelectRouteManager();
      if (iOkPassengerSelectRouteManager != null && iOkPassengerSelectRouteManager.getSelectRouteManager() != null) {
        if (mOrder.status <= 20) {
          notifyPassengerRouteManager(1);
        }
        mView.showChooseRoute(iOkPassengerSelectRouteManager.getSelectRouteManager(), mOrder.orderNo, mOrder.status);
      }
    }
  }

  @Override
  public void clickWaitMinutesBtn() {

  }

  @Override
  public void clickFloatView()
  {

  }
}
