/*
 * Defines the view, data and listener setup steps that each builder subclass implements.
 */
package com.telriza.wydh.Tool.Build;

abstract public class BaseBuilder {
    abstract void initView();
    abstract void initData();
    abstract void initListener();
}
