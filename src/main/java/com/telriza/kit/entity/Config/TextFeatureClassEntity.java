/*
 * Subclass of FeatureClassEntity for text features that adds no members.
 */
package com.telriza.kit.entity.Config;

public class TextFeatureClassEntity extends FeatureClassEntity {
//    [作用]文字要素录入管理

}
