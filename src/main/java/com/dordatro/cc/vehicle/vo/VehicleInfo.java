package com.dordatro.cc.vehicle.vo;

import com.dordatro.vehicle.vo.VehicleInfo2;

/**
 * The live scan's vehicle-licence result: the engine's VehicleInfo2.
 */
public class VehicleInfo extends VehicleInfo2 {
}
