/*
 * Stand-in for the callback type of Baidu's game SDK (a sign-in, billing and ad service, not here).
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
