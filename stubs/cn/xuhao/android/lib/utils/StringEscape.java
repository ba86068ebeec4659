// Replacement for the base library (not served): turns Java escape sequences in text (newline, quote, backslash, unicode) back into characters.
package cn.xuhao.android.lib.utils;

public final class StringEscape {
    private StringEscape() {
    }

    /** Unknown escapes are kept as written; null stays null. */
    public static String unescapeJava(String s) {
        if (s == null || s.indexOf('\\') < 0) {
            return s;
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                out.append(c);
                continue;
            }
            char n = s.charAt(++i);
            switch (n) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case '\'': out.append('\''); break;
                case '"': out.append('"'); break;
                case '\\': out.append('\\'); break;
                case '/': out.append('/'); break;
                case 'u':
                    if (i + 4 < s.length()) {
                        try {
                            out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                            i += 4;
                            break;
                        } catch (NumberFormatException ignored) {
                            // kept as written below
                        }
                    }
                    out.append('\\').append(n);
                    break;
                default:
                    out.append('\\').append(n);
            }
        }
        return out.toString();
    }
}
