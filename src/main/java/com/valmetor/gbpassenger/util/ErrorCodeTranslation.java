/*
 * Turns a numeric result code into the message string shown to the user. A single switch picks a
 * fixed string for each known code, an empty string for a few codes and a generic fallback for all
 * others. One code reads its text from a string resource instead, and one message holds format
 * placeholders that the caller must fill in. The class has only static members and cannot be
 * instantiated.
 */
package com.valmetor.gbpassenger.util;

import com.valmetor.gbpassenger.R;

public class ErrorCodeTranslation {


    /**
     * This constant is also one of the switch cases, so its value must not equal any other case
     * label, or the class will not compile.
     */
    public static final int TOKEN_EXPIRS_CONSTANT_CODE = 10001;

    /**
     * The private constructor blocks instances, so callers use only the static lookup.
     */
    private ErrorCodeTranslation() {
    }

    /**
     * The result is never null. Unknown codes, including negative ones other than -100, fall
     * through to the default message, and codes -100, 0 and 211 give an empty string, which
     * callers can test to show nothing. Case order does not affect the result, because each code
     * matches exactly one label.
     */
    public static String getErrorMsg(int code) {
        String errorMsg;
        switch (code) {
            // -100 and 0 share the empty result with 211.
            case -100:
                errorMsg = "";
                break;
            case 0:
                errorMsg = "";
                break;
            case 101:
                errorMsg = "该用户已存在，请直接登录。";
                break;
            case 102:
                errorMsg = "您是司机，不能注册为乘客。";
                break;
            case 103:
                errorMsg = "登录的司机不存在";
                break;
            case 104:
                errorMsg = "请输入正确的手机号码";
                break;
            case 105:
                errorMsg = "请输入正确的验证码";
                break;
            case 106:
                errorMsg = "数据查询失败";
                break;
            case 107:
                errorMsg = "异议申请提交成功";
                break;
            case 108:
                errorMsg = "验证码已过期，请重新获取";
                break;
            case 109:
                errorMsg = "信用卡信息输入错误，请重试";
                break;
            case 110:
                errorMsg = "订单请求过期";
                break;
            case 111:
                errorMsg = "订单申请处理中";
                break;
            case 112:
                errorMsg = "兑换码错误，请重新输入";
                break;
            case 113:
                errorMsg = "该订单当前状态不支持取消";
                break;
            // 114 returns the same text as 104, so the caller cannot tell the two codes apart by
            // their message alone.
            case 114:
                errorMsg = "请输入正确的手机号码";
                break;
            case 115:
                errorMsg = "抱歉，该航班到达城市暂未开通服务";
                break;
            case 116:
                errorMsg = "该订单已被确认，不支持修改优惠券";
                break;
            case 117:
                errorMsg = "账户存在异常，请联系客服";
                break;
            case 119:
                errorMsg = "账户未获得机构授权，请联系机构负责人。";
                break;

            case 121:
                errorMsg = "您的订单已确认，不能选择其他支付方式";
                break;
            case 122:
                errorMsg = "网络异常，请检查您的网络设置";
                break;
            case 123:
                errorMsg = "评价成功，请勿重复提交";
                break;
            case 133:
                errorMsg = "机构合同已到期，请续约后重试";
                break;
            case 134:
                errorMsg = "机构账户余额不足，请联系机构负责人";
                break;
            case 135:
                errorMsg = "您的用车费用已超出您的限制金额，是否继续约车？";
                break;
            case 136:
                errorMsg = "账户余额不足，请及时充值";
                break;
            case 138:
                errorMsg = "下单数量超过最大限额，请检查并重试";
                break;
            case 139:
                errorMsg = "该手机号码暂不支持注册，请联系客服";
                break;
            case 140:
                errorMsg = "账户余额不足，请及时充值。是否继续下单？";
                break;
            // 141 repeats the text of 134.
            case 141:
                errorMsg = "机构账户余额不足，请联系机构负责人";
                break;
            case 143:
                errorMsg = "充值卡兑换码错误";
                break;
            case 144:
                errorMsg = "该充值卡已被使用";
                break;
            case 145:
                errorMsg = "该储值卡兑换时间未到或已过期";
                break;
            case 146:
                errorMsg = "您的机构账户限额为N元，继续使用将超出限额，是否继续？";
                break;
            case 147:
                errorMsg = "账户余额不足，请选择乘车人付款或充值后重试";
                break;
            case 148:
                errorMsg = "订单状态已被变更/订单无法更改状态";
                break;
            case 149:
                errorMsg = "乘车人账户异常，请选择预约人支付";
                break;
            case 150:
                errorMsg = "异步取消订单是此订单已被后台服务筛选司机时没有筛选到司机取消";
                break;
            case 151:
                errorMsg = "账户余额不足且未绑定信用卡";
                break;
            case 152:
                errorMsg = "账户余额不足或信用卡预授权失败";
                break;
            case 153:
                errorMsg = "日租/半日租当前行程取消订单扣违约金";
                break;
            case 154:
                errorMsg = "日租/半日租派车中轮询司机数量已经符合预订信息";
                break;
            case 155:
                errorMsg = "为了您的账户安全，请重新登录";
                break;
            case 156:
                errorMsg = "储值卡密码输入错误次数超限，请稍后重试";
                break;
            case 157:
                errorMsg = "请重新下单";
                break;
            // 158 repeats the text of 156.
            case 158:
                errorMsg = "储值卡密码输入错误次数超限，请稍后重试";
                break;
            case 159:
                errorMsg = "15分钟内未付款系统已自动取消该订单";
                break;
            // This text holds two positional placeholders, %1$s and %2$s. A caller must pass it
            // through String.format with two arguments, for example String.format(msg, 3, 24), or
            // the raw placeholders reach the screen.
            case 160:
                errorMsg = "您已连续取消%1$s次，请您%2$s小时之后再重试";
                break;
            case 161:
                errorMsg = "未筛选到司机";
                break;
            case 162:
                errorMsg = "订单已受理, 请勿重复提交";
                break;
            case 164:
                errorMsg = "订单已过期，请重新下单";
                break;
            case 165:
                errorMsg = "信用卡有效期为空,需要补全信息";
                break;
            case 179:
                errorMsg = "操作失败，超出收藏地址个数上限";
                break;
            case 180:
                errorMsg = "正在删除的收藏地址不存在";
                break;
            case 181:
                errorMsg = "您输入正确的身份证号码";
                break;
            case 185:
                errorMsg = "验证码输入错误次数超限，请稍后重试";
                break;
            case 186:
                errorMsg = "请90s后重新获取验证码";
                break;
            case 189:
                errorMsg = "输入内容含有特殊字符";
                break;
            case 202:
                errorMsg = "获取图片验证码";
                break;
            case 203:
                errorMsg = "获取验证码次数超限，请稍后重试";
                break;
            case 208:
                errorMsg = "此身份证已与其他账号绑定";
                break;
            case 211:
                errorMsg = "";
                break;
            // Only this case resolves its text at call time through ResHelper, so the message
            // follows the app's string resources and current locale instead of a fixed literal.
            case TOKEN_EXPIRS_CONSTANT_CODE:
                errorMsg = ResHelper.getString(R.string.force_off_tips);
                break;
            case 300:
                errorMsg = "余额不足，请支付剩余金额";
                break;
            // Code 21 comes after much larger codes, but a switch matches by value, so it is
            // handled like any other label.
            case 21:
                errorMsg = "操作失败，超出拉黑司机数量上限。";
                break;
            // Codes with no label here, such as 118 or 120, get this generic fallback text.
            default:
                errorMsg = "服务异常，请稍后再试";
                break;
        }
        return errorMsg;
    }

}
