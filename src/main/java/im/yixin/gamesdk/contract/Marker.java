/*
 * Declares no methods, so implementing it only tags a type.
 */
package im.yixin.gamesdk.contract;

public interface Marker {
}
