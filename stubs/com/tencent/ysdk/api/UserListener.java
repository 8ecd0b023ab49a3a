// Stand-in for YSDK's user listener.
package com.tencent.ysdk.api;

public interface UserListener {
    void onLoginNotify(UserLoginRet ret);
}
