/*
 * Chooses when stored HTTP events upload: at startup, or at a row count.
 */
package com.valmetor.gbpassenger.logevent;

public enum LogHttpEventSyncPolicy {
    LAUNCH,   //应用启动时同步统计事件
    MAX_EVENT, //最大事件条数同步
}
