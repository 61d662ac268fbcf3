/*
 * Callback contract of three no-argument hooks for implementers to fill in.
 */
package im.yixin.callback;

public interface Callback {
    void onFirst();
    void onSecond();
    void onThird();
}
