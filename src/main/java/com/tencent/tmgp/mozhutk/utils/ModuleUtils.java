package com.tencent.tmgp.mozhutk.utils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.api.UserLoginRet;

public class ModuleUtils {
    /** The platform of YSDK's current login record, ePlatform.None when there is none. */
    public static ePlatform getPlatform() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret.platform;
    }
}
