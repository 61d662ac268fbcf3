/*
 * Login callback. put3rdUserInfoInMap_simulateLogin answers 0 with the info, and
 * notifyGuopanUserObsv answers a code with null.
 */
package com.veltevio.sdk.access;

import org.json.JSONObject;

/**
 * 登录结果: 0 with the login info (uid, name, token, gp_pid and the channel's own keys), or a
 * failure code with null.
 */
public interface IGPUserObsv {
    void onFinish(int resultCode, JSONObject loginInfo);
}
