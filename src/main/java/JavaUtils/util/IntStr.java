/*
 * Pair of an int and a string, printed as [i,str].
 */
package JavaUtils.util;

public class IntStr {
    int i;
    String str;

    public IntStr(int _i,
                  String _str) {
        i = _i;
        str = _str;
    }

    public String toString() {
        return "[" + i + "," + str + "]";
    }
}
