package com.amap.api.col.driver;

import com.amap.sctx.trace.SCTXTraceResult;

/**
 * Answer of a history trace query.
 */
class TraceQueryResult {
	SCTXTraceResult traceResult;
}
