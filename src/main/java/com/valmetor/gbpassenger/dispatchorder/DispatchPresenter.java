/*
 * Runs the screen logic while an order waits to be dispatched: it listens on a socket connection
 * for pushed commands, asks for nearby cars, runs a countdown, cancels the order over HTTP and
 * loads marquee ads. The socket manager arrives through a sticky EventBus event once onCreate has
 * registered the presenter. Each incoming frame is routed by its cmd value to a hook method that
 * subclasses may override. Subclasses must implement cancelResult and onCountDownFinish. onDestroy
 * drops the nearby-car registration, the socket receiver, the EventBus subscription and the timer,
 * in that order.
 */
package com.valmetor.gbpassenger.dispatchorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.JsonUtils;
import cn.xuhao.android.lib.utils.L;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.PollAdsDao;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchOrderResponse;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchTimeResponse;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderNormalBean;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.main.data.PollAds;
import com.valmetor.gbpassenger.orderpool.OrderPoolActivity;
import com.valmetor.gbpassenger.orderpool.data.OrderSuccessBean;
import com.valmetor.gbpassenger.push.socket.request.impl.NearCarRegisterRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.valmetor.gbpassenger.widget.CountDownTimer;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.OkLocationOptions;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DispatchPresenter<T extends DispatchOrderContract.DispatchOrderView> extends AbsPresenter<T>
    implements DispatchOrderContract.Presenter {

  protected static final int POLL_TIME = 10;
  /**
   * Serves as the countdown tick interval and as the divisor that turns remaining milliseconds
   * into whole seconds for cutDownTime.
   */
  public static final int UNIT_MILLISECOND = 1000;
  protected static final int MAX_DISPATCH_TIME = 300;
  /**
   * Passed to connTimeOut for the max-dispatch-time request only; the cancel request keeps the
   * library's default timeout.
   */
  private static final int TIME_OUT = 2000;

  /**
   * Supplies orderId, orderNo, beginLocation and serviceType. cancelOrder and skipToOrderPool read
   * it without a null check, so it must be set before they run.
   */
  protected OrderResult mOrderResult;
  /**
   * Set by onSocketConnect and reset to null by unRegisterSocket; registerNearCars and
   * unRegisterNearCars send nothing while it is null.
   */
  IConnectionManager mConnectionManager;
  /**
   * At most one timer is live, because startCountDown cancels any previous one before it creates a
   * new one.
   */
  DispatchPresenter<T>.MyCountDownTimer mCountDownTimer;
  /**
   * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread posts
   * it.
   */
  protected Handler mHandler;
  String mCancelType;

  /**
   * Cleared here only in the default cancel callback's no-result branch.
   */
  protected boolean mCanceling;

  public DispatchPresenter(@NonNull T view, OrderResult orderResult) {
    super(view);
    mOrderResult = orderResult;
    mHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Receives every frame read on the socket while registered; frames that fail to parse into a
   * ResponseStruct are dropped before any command handling.
   */
  private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {
    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
      ResponseStruct rs = AbsResponse.parseOriginalDataToStruct(data);
      if (rs == null) {
        return;
      }
      int cmd = rs.getCmd();
      // Command values not listed below fall through the switch and are ignored.
      switch (cmd) {
        case 5001: // 附近车辆信息
          JsonElement nearbyCar = AbsResponse.parseStructToBodyGson(data);
          if (nearbyCar == null) {
            break;
          }
          // Expects a JSON object whose driverList field is an array; a missing field or an empty
          // array ends handling here, so onNearbyCarInfo always receives at least one element.
          JsonElement driverJson = nearbyCar.getAsJsonObject().get("driverList");
          if (driverJson == null) {
            break;
          }
          JsonArray driverList = driverJson.getAsJsonArray();

          if (driverList.size() == 0){
              break;
          }
          onNearbyCarInfo(driverList);
          break;
        case 5003: {// socket云端推单

          JsonElement push = AbsResponse.parseStructToBodyGson(data);
          if (push == null) {
            break;
          }
          JsonObject jobj = push.getAsJsonObject();
          if (jobj == null) {
            break;
          }
          // A parse failure is only logged, and the binding hook below still runs.
          try {
            OrderSuccessBean bean = JsonUtils.fromJson(jobj, OrderSuccessBean.class);
          } catch(JsonSyntaxException e) {
            L.e(e.getMessage());
          }
          onNormalOrderBinding();
          L.i("CmdConstDispatch", "cmd=  " + cmd);
          break;
        }
        case 5012: {
          L.i("CmdConstDispatch", "cmd=  " + cmd);
          JsonElement pushToServer = AbsResponse.parseStructToBodyGson(data);
          if (pushToServer == null) {
            break;
          }
          JsonObject jobj = pushToServer.getAsJsonObject();
          if (jobj == null) {
            break;
          }
          // Stays null when parsing throws, so onAllocatedOrderResult can receive null.
          DispatchOrderResponse dispatchOrderResponse = null;
          try {
            dispatchOrderResponse = JsonUtils.fromJson(jobj,
                DispatchOrderResponse.class);
          } catch(JsonSyntaxException e) {
            L.e(e.getMessage());
          }
          // 接收订单成功回调
          onAllocatedOrderResult(dispatchOrderResponse);
          break;
        }
        case 5018: { // 进入抢单池

          JsonElement push = AbsResponse.parseStructToBodyGson(data);
          if (push == null) {
            break;
          }
          JsonObject jobj = push.getAsJsonObject();
          if (jobj == null) {
            break;
          }

          // Reached only when the body parses as a JSON object; the object's contents are not
          // read.
          skipToOrderPool();
          break;
        }
        case 5009: { // 绑定多人拼车
          // Runs without reading the frame body.
          onMultiOrderBinding();
          break;
        }
        case 5004: { // 绑定天天用车
          onDailyOrderBinding();
          break;
        }
      }
    }


  };

  @Override
  public void onCreate() {
    super.onCreate();
    // Registering here lets a SocketConnectEvent that was already posted as sticky be delivered
    // right away, so a connection made before this presenter existed is still picked up.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Must run before unRegisterSocket, because it needs mConnectionManager to be non-null in
    // order to send the deregistration.
    unRegisterNearCars();
    unRegisterSocket();
    EventBus.getDefault().unregister(this);
    stopCountDown();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onSocketConnect(SocketConnectEvent message) {
    // Opens or reuses the connection described by the event and attaches the shared adapter, so
    // reads are routed through the switch above.
    mConnectionManager = OkSocket.open(message.getConnectionInfo(), message.getOkOptions());
    mConnectionManager.registerReceiver(mSocketActionAdapter);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSocketDisconnect(SocketDisconnectEvent message) {
    unRegisterSocket();
  }

  /**
   * 注销socket，断开socket时调用
   */
  private void unRegisterSocket() {
    if (mConnectionManager != null) {
      mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
      mConnectionManager = null;
    }
  }

  /**
   * 查询附近的车，映射到地图上
   */
  @Override
  public void registerNearCars() {
    // Does nothing until a socket event has supplied a manager and an order is present.
    if (mConnectionManager == null || mOrderResult == null) {
      return;
    }
    // The true flag asks for nearby cars around the order's start point; the false flag on the
    // unregister path cancels that request.
    NearCarRegisterRq registerRq = new NearCarRegisterRq(getContext(), true);
    registerRq.setLocation(mOrderResult.beginLocation);
    mConnectionManager.send(registerRq);
  }

  @Override
  public void unRegisterNearCars() {
    if (mConnectionManager != null) {
      mConnectionManager.send(new NearCarRegisterRq(getContext(), false));//注销附近车辆
    }
  }

  @Override
  public void acceptDailyOrder(){

  }

  /**
   * 获取地图中心点
   */
  @Override
  public void getMapCenter() {
    // Centers the map on the order start, then adds a labelled mark only when the base bean also
    // holds a begin location. The label comes from the bean, but the coordinates come from
    // mOrderResult.
    if (mOrderResult != null) {
      ((DispatchOrderContract.DispatchOrderView) mView).moveToCenter(mOrderResult.beginLocation);//视图
      // 增加中间的mark
      OrderNormalBean normalBean = mOrderResult.orderBaseBean;
      if (normalBean != null && normalBean.getBeginLocation() != null) {
        SportBean sportBean = new SportBean();
        sportBean.setName(normalBean.getBeginLocation().name);
        sportBean.setLocation(mOrderResult.beginLocation);
        ((DispatchOrderContract.DispatchOrderView) mView).addCenterMark(sportBean);
      }
    }
  }

  /**
   * 获取最大派单时间
   */
  protected void fetchDispatchMaxTime() {
    GetRequest<DispatchTimeResponse> request = PaxOk.<DispatchTimeResponse>get(RequestUrl.getMaxDispatchTime()).connTimeOut(TIME_OUT);
    request.execute(new JsonCallback<DispatchTimeResponse>(getContext()) {
      @Override
      public void onSuccess(DispatchTimeResponse dispatchTimeResponse, Call call, Response response) {

      }

      @Override
      public void onAfter(@Nullable DispatchTimeResponse dispatchTimeResponse, @Nullable Exception e) {
        // Runs after both success and failure, so subclasses always get exactly one
        // fetchDispatchMaxTimeAfter call per request.
        super.onAfter(dispatchTimeResponse, e);
        DispatchTimeResponse.DataBean dataBean = null;
        if (dispatchTimeResponse != null && dispatchTimeResponse.data != null && !dispatchTimeResponse.data.isEmpty()) {
          // Picks the entry named maxReleaseTime; if several match, the last one wins.
          for (DispatchTimeResponse.DataBean data : dispatchTimeResponse.data) {
            if (TextUtils.equals("maxReleaseTime", data.name)) {
              dataBean = data;
              L.i("maxReleaseTime", "maxReleaseTime= " + data.value);
            }
          }
        }
        // Receives null when the request failed, the data list was empty or no entry matched.
        fetchDispatchMaxTimeAfter(dataBean);
      }
    });
  }

  /**
   * Empty hook that subclasses override to apply the fetched maximum time.
   */
  protected void fetchDispatchMaxTimeAfter(DispatchTimeResponse.DataBean body) {
  }

  /**
   * 获取广告数据
   */
  @Override
  public void getAds() {
    try {
      // Reads every locally stored ad row; any exception ends the method quietly, and then no ads
      // are shown.
      PollAdsDao pollAdsDao = GreenDaoManager.getInstance().getSession().getPollAdsDao();
      ArrayList<String> lists = new ArrayList<>();
      // An empty list is still passed to the view so the marquee is updated.
      if (pollAdsDao == null) {
        ((DispatchOrderContract.DispatchOrderView) mView).showMarqueeAds(lists);
      } else {
        List<PollAds> onLinePollAd = pollAdsDao.queryBuilder().build().list();
        if (!onLinePollAd.isEmpty()) {
          for (PollAds ad : onLinePollAd) {
            lists.add(ad.ad);
          }
        }
        ((DispatchOrderContract.DispatchOrderView) mView).showMarqueeAds(lists);
      }
    } catch (Exception e) {
    }

  }

  /**
   * 在派单状态下取消订单
   */
  protected void cancelOrder(final String cancelType) {
    // Default callback: a returned code and a no-result both go to cancelResult and close the
    // dialog, and a no-result reports code -1 and also clears mCanceling.
    cancelOrder(cancelType, new CancelOrderCallBack() {
      @Override
      public void onBefore() {
      }

      @Override
      public void onSuccess(int code, String cancelType) {
        cancelResult(code, cancelType);
        closePDialog();
      }

      @Override
      public void onNoResult() {
        cancelResult(-1, cancelType);
        closePDialog();
        mCanceling = false;
      }

      @Override
      public void onFail(int code) {
      }
    });
  }

  /**
   * 在派单状态下取消订单
   */
  protected void cancelOrder(final String cancelType, final CancelOrderCallBack callBack) {
    HttpParams params = new HttpParams();
    // clientType is always sent as 0, together with the order's id, number and the caller's cancel
    // type.
    params.put("clientType", 0);
    params.put("orderId", mOrderResult.orderId);
    params.put("orderNo", mOrderResult.orderNo);
    params.put("cancelType", cancelType);

    PostRequest<HttpJSONData> post = PaxOk.<HttpJSONData>post(RequestUrl.getCancelOrder())
        .params(params);
    post.execute(new StringCallback(((DispatchOrderContract.DispatchOrderView) mView).getContext()) {

      @Override
      public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (callBack != null) {
          callBack.onBefore();
        }
      }

      @Override
      public void onAfter(HttpJSONData httpJSONData, Exception e) {
        // A null body after the request reports no result even when onSuccess was never reached,
        // for example on a network failure.
        if (httpJSONData == null) {
          if (callBack != null) {
            callBack.onNoResult();
          }
        }
      }

      @Override
      public void onSuccess(@Nullable HttpJSONData httpJSONData, @Nullable Call call, @Nullable Response response) {
        // A body without a result object counts as no result rather than as a code.
        if (httpJSONData == null || httpJSONData.getResult() == null) {
          if (callBack != null) {
            callBack.onNoResult();
          }
          return;
        }
        if (callBack != null) {
          // The server's code field is handed to the callback unchanged, along with the cancel
          // type the request was made with.
          int returnCode = httpJSONData.getResult().optInt("code");
          callBack.onSuccess(returnCode, cancelType);
        }
      }
    });

  }

  /**
   * 开始定时器
   *
   * @param countdownTime 倒计时总时长（毫秒）
   */
  @Override
  public void startCountDown(long countdownTime) {
    // Stopping first keeps a single timer alive, so repeated calls restart the countdown rather
    // than stacking ticks.
    stopCountDown();
    // Ticks once per second; for example, 300000 ms gives about 300 ticks before onFinish.
    mCountDownTimer = new MyCountDownTimer(countdownTime, UNIT_MILLISECOND);
    mCountDownTimer.start();
  }

  @Override
  public void stopCountDown() {
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
      mCountDownTimer = null;
    }
  }

  /**
   * Empty hook that subclasses may override.
   */
  public void setCancelDialogHit(){

  }
  /**
   * 订单已调度的时长（毫秒）
   */
  protected void reckonTime(long distanceTime) {
  }

  /**
   * 倒计时回调
   *
   * @param time 剩余多少秒
   */
  protected void cutDownTime(long time) {

  }

  /**
   * 获取预估改派时间和提示信息
   */
  @Override
  public void fetchChangeDispatchInfo() {
  }

  /**
   * 确认多长时间超时改派
   */
  @Override
  public void confirmChangeDispatch() {
  }

  /**
   * Empty hook that subclasses may override to restart dispatch for a new order.
   */
  @Override
  public void resetDispatchLogic(OrderResult orderResult) {

  }

  /**
   * 取消订单结果
   *
   * @param resultCode
   * @param cancelType
   */
  public abstract void cancelResult(int resultCode, String cancelType);

  /**
   * 定时器结束，操作
   */
  public abstract void onCountDownFinish();

  /**
   * 普通订单，socket收到推单 绑定订单
   */
  public void onNormalOrderBinding() {

  }

  /**
   * 绑定多人拼车订单
   */
  public void onMultiOrderBinding() {}

  /**
   * 绑定天天用车订单
   */
  public void onDailyOrderBinding(){}

  protected void skipToOrderPool() {
    // The last index in ActivityStack is the top activity; when that is already an
    // OrderPoolActivity, nothing is opened, so a repeated push does not stack a second pool
    // screen.
    int size = ActivityStack.size() - 1;
    AppCompatActivity appCompatActivity = ActivityStack.take(size);
    if (!(appCompatActivity instanceof OrderPoolActivity)) {
      // The countdown stops before the switch so its finish callback cannot fire after the order
      // has moved to the pool.
      stopCountDown();
      OrderPoolActivity.show(getContext(), mOrderResult.orderNo, mOrderResult.orderId, mOrderResult.serviceType, true);
      DispatchOrderSuccess success = new DispatchOrderSuccess(mOrderResult.serviceType, mOrderResult);
      // Announces the move to other subscribers with the order's service type and full result.
      EventBus.getDefault().post(success);
    }
  }

  /**
   * Callback set for pulling a daily order, including a cancel outcome; not used by the code here.
   */
  public interface PullDailyOrderCallBack<T> {
    void onBefore();
    void onSuccess(T t);
    void onCancel();
    void onFail(int code);
    void onNoResult();
  }

  /**
   * Callback set for pulling an order; not used by the code here.
   */
  public interface PullOrderCallBack<T> {
    void onBefore();

    void onSuccess(T t);

    void onFail(int code);

    void onNoResult();
  }

  /**
   * Lets callers of the two-argument cancelOrder react to the start, a returned code or a missing
   * result.
   */
  public interface CancelOrderCallBack {
    void onBefore();

    void onSuccess(int code, String cancelType);

    void onNoResult();

    void onFail(int code);
  }

  /**
   * Empty hook that subclasses override; the argument may be null when the pushed body failed to
   * parse.
   */
  protected void onAllocatedOrderResult(DispatchOrderResponse dispatchOrderResponse) {

  }

  public void onNearbyCarInfo(JsonArray driverList) {
    // Only the first driver is shown, and the socket path guarantees the array is non-empty.
    JsonObject carinfo = driverList.get(0).getAsJsonObject();
    CarInfo carInfo = JsonUtils.fromJson(carinfo, CarInfo.class);
    //定位服务标识
    OkLocationInfo.LngLat start;
    // Chooses the coordinate pair that matches the active location policy: lon/lat under BAIDU,
    // otherwise the gaode_ fields.
    if (OkLocation.getCurrentLocationPolicy() == OkLocationOptions.LocationPolicy.BAIDU) {
      start = new OkLocationInfo.LngLat(carInfo.getLon(), carInfo.getLat());
    } else {
      start = new OkLocationInfo.LngLat(carInfo.getGaode_lon(), carInfo.getGaode_lat());
    }
    ((DispatchOrderContract.DispatchOrderView) mView).onNearbyCarLngLat(start);
  }

  /**
   * Converts each tick into elapsed and remaining time for the view and the subclass hooks.
   */
  public class MyCountDownTimer extends CountDownTimer {

    private long mTotal = 0;
    private boolean isTimerFinish = false;

    MyCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      // Keeps the full duration so each tick can derive elapsed time from the remaining time.
      mTotal = millisInFuture;
    }

    @Override
    public void onFinish() {
      // isTimerFinish is still false while onCountDownFinish runs, so isFinish reports false from
      // inside that callback.
      onCountDownFinish();
      isTimerFinish = true;
    }

    public boolean isFinish() {
      return isTimerFinish;
    }

    @Override
    public void onTick(long millisUntilFinished) {
      ((DispatchOrderContract.DispatchOrderView) mView).onCountDownTick(mTotal - millisUntilFinished);
      reckonTime(mTotal - millisUntilFinished);
      cutDownTime(millisUntilFinished / UNIT_MILLISECOND);
    }
  }
}
