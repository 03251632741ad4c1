/* Stand-in for MMKV (com.tencent.mmkv.MMKVLogLevel): the log level given to MMKV.initialize. */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelError
}
