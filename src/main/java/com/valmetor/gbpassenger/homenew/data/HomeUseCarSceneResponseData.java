/*
 * Wraps the list of use-car scenes returned by the server. Each entry is a Parcelable condition
 * bean, and the list is an ArrayList, which is the type Bundle's putParcelableArrayList accepts.
 */
package com.valmetor.gbpassenger.homenew.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;

public class HomeUseCarSceneResponseData implements NoProguard {


    /**
     * list : [{"name":"故宫","sceneId":"13","templateId":"0"},{"name":"天安门广场","sceneId":"14","templateId":"0"},{"name":"机场接送","sceneId":"15","templateId":"0"},{"name":"火车站接送","sceneId":"16","templateId":"0"},{"name":"VIP包车","sceneId":"17","templateId":"0"},{"name":"日租包车","sceneId":"18","templateId":"0"},{"name":"领导用车","sceneId":"19","templateId":"0"},{"name":"接送孩子","sceneId":"20","templateId":"0"},{"name":"母婴探访","sceneId":"21","templateId":"0"},{"name":"外企服务","sceneId":"22","templateId":"0"},{"name":"班车模式","sceneId":"23","templateId":"0"}]
     */

    public ArrayList<HomeUseCarConditionBean> list;
}
