// Replacement for the base library (not served): marker for classes kept as-is (beans parsed by reflection).
package cn.xuhao.android.lib;

public interface NoProguard {
}
