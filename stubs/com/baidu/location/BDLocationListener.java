/*
 * Stand-in for the Baidu location SDK's BDLocationListener (not served): receives each fix of the
 * LocationClient stand-in.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
