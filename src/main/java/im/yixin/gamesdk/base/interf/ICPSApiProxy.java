/*
 * Exposes a channel's YXGameApi instance and whether that channel has finished initializing.
 */
package im.yixin.gamesdk.base.interf;

import im.yixin.gamesdk.api.YXGameApi;

public interface ICPSApiProxy {

    YXGameApi getChannelApi();

    boolean isReady();
}
