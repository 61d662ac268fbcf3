/*
 * Result codes for SDK callbacks: four category constants and an enum whose entries pair a string
 * code with a user-facing message.
 */
package im.yixin.gamesdk.base;

/**
 * 回调结果
 */
public class YXSDKCode {

    /**
     * Category constants are passed to each ResultCode but not stored, so only code and message
     * can be read later.
     */
    public static final int CODE_TYPE_COMMON = 0;
    public static final int CODE_TYPE_INIT = 1;
    public static final int CODE_TYPE_AUTH = 2;
    public static final int CODE_TYPE_PAY = 3;

    public enum ResultCode {
        /**
         * Success is "200" with an empty message; the failures run from "-400" to "-417" in
         * declaration order.
         */
        Success(CODE_TYPE_COMMON,"200",""),
        InitUnExec(CODE_TYPE_INIT,"-400","sdk未初始化，请先执行初始化"),
        InitFailure(CODE_TYPE_INIT,"-401","sdk初始化失败"),
        ExitFailure(CODE_TYPE_INIT,"-402","用户退出游戏失败"),
        ExitAppFailure(CODE_TYPE_INIT,"-403","用户取消退出"),
        LoginFailure(CODE_TYPE_AUTH,"-404","用户登录失败"),
        LoginCancel(CODE_TYPE_AUTH,"-405","用户取消登录"),
        LogoutFailure(CODE_TYPE_AUTH,"-406","用户注销失败"),
        SwitchFailure(CODE_TYPE_AUTH,"-407","用户切换失败"),
        VerifyFailure(CODE_TYPE_AUTH,"-408","用户实名失败"),
        VerifyCancel(CODE_TYPE_AUTH,"-409","用户取消实名认证"),
        AccountSyncFailure(CODE_TYPE_AUTH,"-410","登录失败，保存用户数据到服务器失败"),
        LoginFailureVerify(CODE_TYPE_AUTH,"-411","登录失败，用户未实名认证"),
        LoginFailureCancelVerify(CODE_TYPE_AUTH,"-412","登录失败，用户取消实名认证"),
        LoginFailureClose(CODE_TYPE_AUTH,"-413","登录失败，停新增"),
        PayFailure(CODE_TYPE_PAY,"-414","支付参数非法"),
        PayChannelFailure(CODE_TYPE_PAY,"-415","支付失败"),
        PayFailureClose(CODE_TYPE_PAY,"-416","支付失败，停支付"),
        PayCancel(CODE_TYPE_PAY,"-417","用户取消支付");

        /**
         * Passed to callbacks as is; for example LoginFailure.code is "-404".
         */
        public String code;

        public String message;

        /**
         * codeType is accepted but discarded.
         */
        ResultCode(int codeType,String code,String message){
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            // For example, Success prints ResultCode{code='200', message=''}.
            return "ResultCode{" +
                    "code='" + code + '\'' +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
