/*
 * Callback that ETimer invokes on its own thread each cycle, passing itself.
 */
package JavaUtils.util;

public interface ETimerListener {
    public void OnTimer(ETimer t);
}
