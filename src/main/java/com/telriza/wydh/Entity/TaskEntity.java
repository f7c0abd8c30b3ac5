/*
 * Holds a task's name, a real-task flag and several lists of LayerEntity objects: one general
 * list, plus separate plain, cache and public lists for each of the two layer kinds. Only the
 * general list starts as an empty list and can be appended to; every other list stays null until
 * its setter stores a reference.
 */
package com.telriza.wydh.Entity;

import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.tools.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskEntity {
    private boolean isRealTask;
    /**
     * Starts empty so addLayers and addLayer can append without a setter call. getLayers hands out
     * this same list, so changes a caller makes to it show up here.
     */
    private List<LayerEntity> layers = new ArrayList<LayerEntity>();
    private List<LayerEntity> cacheShpLayers;
    private List<LayerEntity> publicWmtsLayers;
    private List<LayerEntity> publicShpLayers;
    private List<LayerEntity> cacheWmtsLayers;
    private List<LayerEntity> shpLayers;
    private String taskName;
    private List<LayerEntity> wmtsLayers;


    public boolean isRealTask() {
        return isRealTask;
    }

    public void setRealTask(boolean realTask) {
        isRealTask = realTask;
    }

    public List<LayerEntity> getLayers() {
        return layers;
    }

    /**
     * Appends every element of the given list in order, with no filtering of layers already
     * present. When ListUtil.isEmpty reports the argument empty, it returns with nothing changed.
     */
    public void addLayers(List<LayerEntity> layers) {
        if (ListUtil.isEmpty(layers)) {
            return;
        }

        this.layers.addAll(layers);
    }
    public void addLayer(LayerEntity layer) {
        // Ignores a null layer. It also returns without effect when setLayers has stored null in
        // place of the list.
        if (layer == null || layers == null) {
            return;
        }

        layers.add(layer);
    }

    public void setLayers(List<LayerEntity> layers) {
        // Replaces the list by reference, so later addLayer and addLayers calls write into the
        // caller's list.
        this.layers = layers;
    }

    public List<LayerEntity> getCacheShpLayers() {
        return cacheShpLayers;
    }

    public void setCacheShpLayers(List<LayerEntity> cacheShpLayers) {
        this.cacheShpLayers = cacheShpLayers;
    }

    public List<LayerEntity> getPublicWmtsLayers() {
        return publicWmtsLayers;
    }

    public void setPublicWmtsLayers(List<LayerEntity> publicWmtsLayers) {
        this.publicWmtsLayers = publicWmtsLayers;
    }

    public List<LayerEntity> getPublicShpLayers() {
        return publicShpLayers;
    }

    public void setPublicShpLayers(List<LayerEntity> publicShpLayers) {
        this.publicShpLayers = publicShpLayers;
    }

    public List<LayerEntity> getCacheWmtsLayers() {
        return cacheWmtsLayers;
    }

    public void setCacheWmtsLayers(List<LayerEntity> cacheWmtsLayers) {
        this.cacheWmtsLayers = cacheWmtsLayers;
    }

    public List<LayerEntity> getShpLayers() {
        return shpLayers;
    }

    public void setShpLayers(List<LayerEntity> shpLayers) {
        this.shpLayers = shpLayers;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public List<LayerEntity> getWmtsLayers() {
        return wmtsLayers;
    }

    public void setWmtsLayers(List<LayerEntity> wmtsLayers) {
        this.wmtsLayers = wmtsLayers;
    }
}
