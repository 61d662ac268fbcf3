/*
 * Reports a named event, either with one extra string or tied to a game id and an order id.
 */
package im.yixin.gamesdk.contract;

public interface EventReporter {
    void reportEvent(String eventName,  String extra1);
    void reportEvent(String gameId, String orderId, String eventName);
}
