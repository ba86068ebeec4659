// Replacement for the base library (not served): lenient number parsing: anything unparsable gives 0.
package cn.xuhao.android.lib.utils;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    public static int convert2Int(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return Integer.parseInt(text(o));
        } catch (NumberFormatException e) {
            return (int) convert2Double(o);
        }
    }

    public static long convert2Long(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return Long.parseLong(text(o));
        } catch (NumberFormatException e) {
            return (long) convert2Double(o);
        }
    }

    public static double convert2Double(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            double d = Double.parseDouble(text(o));
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
