/*
 * Adds no members; it exists as the element type of ConfigEntity's line feature class list.
 */
package com.telriza.kit.entity.Config;

public class LineFeatureClassEntity extends FeatureClassEntity {
}
