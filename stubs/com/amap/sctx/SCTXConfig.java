// Stand-in for the AMap trip-sharing settings: the text of each error and event code.
package com.amap.sctx;

import android.util.SparseArray;

public final class SCTXConfig {
    private static final SparseArray<String> DETAILS = new SparseArray<>();

    static {
        String[] d = {
                "1000", "请求失败，请检查网络", "1001", "算路失败[错误码:", "1002", "获取路线失败，开启降级方案",
                "1003", "路线已恢复", "1004", "途经点已变更", "1005", "目的地已变更", "1006", "目的地变更成功",
                "1007", "目的地变更失败", "1008", "途经点变更成功", "1009", "途经点变更失败", "1011", "上车点已变更",
                "1012", "上车点变更成功", "1013", "上车点变更失败", "1014", "上车点被其他端变更", "1015", "目的地被其他端变更",
                "1016", "途经点被其他端变更", "2001", "查询不到订单", "2003", "当前状态没有路线",
                "3002", "获取路线失败", "3003", "选择路线成功", "3004", "选择路线失败", "3005", "已按乘客选择的路线导航",
                "3006", "乘客选择的路线还原失败", "3007", "已是当前路线", "3008", "选择的路线不存在", "3009", "司机偏航，路线已重新规划",
                "3010", "有途经点时无法选择路线", "3011", "刷新路线过于频繁", "3012", "目的地已变更，无法选择路线",
                "4001", "司机端GPS信号弱"};
        for (int i = 0; i < d.length; i += 2) {
            DETAILS.put(Integer.parseInt(d[i]), d[i + 1]);
        }
    }

    private SCTXConfig() {
    }

    public static String getErrorDetail(int code) {
        String s = DETAILS.get(code);
        return s == null ? "未知错误" + code : s;
    }
}
