package com.evteria.FileExpress.control;

/**
 * 扫描结果回调接口，不需要实现任何方法，仅用来标记当前执行扫描热点操作
 */
public interface ScanCallback {

}
