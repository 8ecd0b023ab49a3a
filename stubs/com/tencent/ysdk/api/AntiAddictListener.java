// Stand-in for a YSDK listener type; this stand-in sends it no events.
package com.tencent.ysdk.api;

public interface AntiAddictListener {
}
