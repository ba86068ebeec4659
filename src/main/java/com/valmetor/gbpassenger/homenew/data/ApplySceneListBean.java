/*
 * Holds an approval-scene list parsed from a response: an outer wrapper with a list of nested
 * scene entries, each made of public string fields. The two getters on an entry turn a null
 * template id or permission flag into an empty string, so callers can compare them without a null
 * check.
 */
package com.valmetor.gbpassenger.homenew.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述
 * 用车审批列表数据集合
 */
public class ApplySceneListBean implements NoProguard {

    /**
     * sceneLabel : 1
     * templetName : 普通审批
     * templetId : 2
     * templetIsPermit : 1
     * templetPermitMsg :
     */

    public List<SceneListBean> sceneList;

    /**
     * Entries are Serializable and hold only strings, so one entry can be put into an Intent or
     * Bundle on its own; the outer wrapper is not Serializable.
     */
    public static class SceneListBean implements Serializable {

        /**
         * 审批场景
         */
        public String sceneLabel;
        /**
         * 云商审批模板名字
         */
        public String templetName;
        /**
         * 云商审批模板Id
         */
        public String templetId;
        /**
         * 是否有权限	1.有权限0.无权限
         */
        public String templetIsPermit;
        /**
         * 无权限提示语
         */
        public String templetPermitMsg;

        public String getTempletId() {
            return templetId == null ? "" : templetId;
        }


        public String getTempletIsPermit() {
            return templetIsPermit == null ? "" : templetIsPermit;
        }

    }
}
