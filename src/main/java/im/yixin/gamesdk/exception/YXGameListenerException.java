/*
 * Deprecated checked exception with the four standard constructors, each passing message and cause
 * straight to Exception.
 */
package im.yixin.gamesdk.exception;

@Deprecated
public class YXGameListenerException extends Exception {

    public YXGameListenerException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public YXGameListenerException(String detailMessage) {
        super(detailMessage);
    }

    public YXGameListenerException(Throwable throwable) {
        super(throwable);
    }

    public YXGameListenerException() {
    }
}
