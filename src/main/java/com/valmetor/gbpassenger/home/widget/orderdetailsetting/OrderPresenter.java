package com.valmetor.gbpassenger.home.widget.orderdetailsetting;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.homenew.data.UserSceneCarGroupBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 下单相关
 */
public interface OrderPresenter {

    /**
     * 获取车型列表数据并填充到贵宾接机代叫模式中
     */
    void fetchCarTypeInfo(List<UserSceneCarGroupBean> carGroupList);

    /**
     * 通过当前车辆类型获取车型列表数据并填充到贵宾接机代叫模式中
     */
    void fetchCarTypeInfo(List<UserSceneCarGroupBean> carGroupList,int carTypeId);


    /**
     * 获取车型列表数据并填充到 直接下单模式中中
     * 当没有获取到可用的车型时，会清空预估金额等估价信息
     */
    void fetchCarTypeInfoAndEstimatePrice(LngLat start, LngLat end, Date orderUseCarTime);

    /**
     * 获取车型时所有的经纬度，都必须是高德的经纬度（gaode）！！！因为是取车型数据所有只需要传入起点终点经纬度即可。 对话框中禁止调此方法
     *
     * @param startCarGroupId 出发地车型分组ID 目的地车型分组ID
     */
    void fetchCarTypeInfoAndEstimatePrice(LngLat start, LngLat end, Date orderUseCarTime, int startCarGroupId);

    /**
     * 获取车型时所有的经纬度，都必须是高德的经纬度（gaode）！！！因为是取车型数据所有只需要传入起点终点经纬度即可。 对话框中禁止调此方法
     *
     * @param startCarGroupId 出发地车型分组ID 目的地车型分组ID
     */
    void fetchCarTypeInfoAndEstimatePrice(LngLat start, LngLat end, Date orderUseCarTime, int startCarGroupId, PoiInfoBean startPoi, PoiInfoBean endPoi);

    /**
     * 获取车型时所有的经纬度，都必须是高德的经纬度（gaode）！！！因为是取车型数据所有只需要传入起点终点经纬度即可。 对话框中禁止调此方法
     *
     * @param startCarGroupId 出发地车型分组ID 目的地车型分组ID
     */
    void fetchCarTypeInfoAndEstimatePrice(LngLat start, LngLat end, Date orderUseCarTime, int startCarGroupId, PoiInfoBean startPoi, PoiInfoBean endPoi, int passGroupId);

    /**
     * 获取车型列表数据并填充到 直接下单模式中中
     * 当没有获取到可用的车型时，会清空预估金额等估价信息
     *
     * @param starLngLat 起点的经纬度
     * @param endLngLat  终点的经纬度
     * @param orderTime  下单的时间
     */
    void fetchCarTypeInfoAndEstimatePrice(LngLat starLngLat, LngLat endLngLat, Date orderTime, String carTypeId);


    /**
     * 获取车型时所有的经纬度，都必须是高德的经纬度（gaode）！！！因为是取车型数据所有只需要传入起点终点经纬度即可。 对话框中禁止调此方法
     * @param start 起点经纬度
     * @param end 终点经纬度
     * @param time 用车时间
     * @param viaList 途经点
     */
    void fetchCarTypeInfoAndEstimatePrice(ArrayList<ViaListBean> viaList,LngLat start, LngLat end, Date time);

    /**
     * The car type id is an int in this overload. Sibling overloads take a String carGroupId, or
     * an int carGroupId after a via list, so the argument types pick which estimate request runs.
     */
    void fetchEstimatePrice(LngLat starLngLat, LngLat endLngLat, Date time,int carTypeId);
    /**
     * 预估当前价格
     *
     * @param starLngLat 起点的经纬度
     * @param endLngLat  终点的经纬度
     * @param time       下单的时间
     */
    void fetchEstimatePrice(LngLat starLngLat, LngLat endLngLat, Date time);

    /**
     * 获取预估费用(对话框),仅供下单页面填充预估信息调用，对话框中禁止调此方法
     *
     * @param starLngLat 起点的经纬度
     * @param endLngLat  终点的经纬度
     * @param time       下单的时间
     */
    void fetchEstimatePrice(LngLat starLngLat, LngLat endLngLat, Date time, String carGroupId);

    /**
     * 重置，将预估状态重置为初始（所有显示的预估信息皆为初始值），但是不取消网络请求
     */
    void resetEstimatePrice();

    /**
     * 重置预估信息和清空界面显示
     */
    void resetEstimatePriceAndClearShow();


    /**
     * 预估当前的费用，专车用的
     *
     * @param start   起点的经纬度
     * @param end     终点的经纬度
     * @param time    下单的时间
     * @param viaList 途经点的数据
     */
    void fetchEstimatePrice(ArrayList<ViaListBean> viaList,LngLat start, LngLat end, Date time);


    /**
     * 预估当前的费用，定制用车和拼车的
     *
     * @param starLngLat 起点的经纬度
     * @param endLngLat  终点的经纬度
     * @param time       下单的时间
     * @param viaList    途经点的数据
     * @param carGroupId 车型ID
     */
    void fetchEstimatePrice(ArrayList<ViaListBean> viaList,LngLat starLngLat, LngLat endLngLat, Date time, int carGroupId);

    /**
     * 获取支付方式的描述
     *
     */
    void fetchPayTypeDescribe();


    /**
     * 获取企业额度限制 下单时用
     * @param companyId  企业id
     * @param departmentId  部门id
     * @param useCompanyQuota 企业用车人
     * @param projectId  项目id
     */
    void fetchCompanyQuotaLimit(String companyId, String departmentId,String useCompanyQuota, String projectId,Date useCarTime);
}
