package com.telriza.kit.entity.Config;

/**
 * Adds nothing; the separate type keeps polygon classes apart in ConfigEntity lists.
 */
public class PolygonFeatureClassEntity extends FeatureClassEntity {
}
