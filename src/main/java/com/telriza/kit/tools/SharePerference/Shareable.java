/*
 * Defines a put/get/remove/clear contract for key-value storage of values of one type T.
 */
package com.telriza.kit.tools.SharePerference;

//管理SharedPreferences的接口
public interface Shareable<T> {

    //添加数据
    Boolean put(String key,T object);

    //获取数据
    T get(String key,T object);
    //移除某个节点
    Boolean remove(String key);

    Boolean clear();
}
