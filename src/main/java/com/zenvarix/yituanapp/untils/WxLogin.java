package com.zenvarix.yituanapp.untils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvarix.yituanapp.LoginActivity;
import com.zenvarix.yituanapp.MainActivity;

/**
 * Login through WeChat: asks the WeChat app for the user's authorization.
 */
public class WxLogin {

    /** the app's WeChat app id (the real one is not known here) */
    public static final String APP_ID = "wx0000000000000000";

    public static void loginWx() {
        IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.instance, APP_ID, true);
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "yituan_wx_login";
        if (!api.sendReq(req)) {
            LoginActivity.wxmsg.setText(MainActivity.lang.equals("cn") ? "请先安装微信" : "ئاۋۋال ئۈندىدارنى قاچىلاڭ");
        }
    }
}
