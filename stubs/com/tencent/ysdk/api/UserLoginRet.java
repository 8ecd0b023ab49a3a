// Stand-in for YSDK's login result.
package com.tencent.ysdk.api;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserLoginRet {
    public static final int SUCCESS = 0;
    public static final int NOT_LOGGED_IN = 1;

    public int flag = NOT_LOGGED_IN;
    public String msg = "";
    public ePlatform platform = ePlatform.None;
}
