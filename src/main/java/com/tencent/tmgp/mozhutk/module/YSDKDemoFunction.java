/*
 * An empty class with no members, passed to IShowView.showResult.
 */
package com.tencent.tmgp.mozhutk.module;

public class YSDKDemoFunction {
}
