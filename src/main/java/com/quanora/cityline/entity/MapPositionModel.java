package com.quanora.cityline.entity;

/**
 * One address of an order (type 1 start, 3 end): the common address model.
 */
public class MapPositionModel extends com.evterel.common.entity.MapPositionModel {
}
