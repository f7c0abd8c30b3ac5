/*
 * Looks up entries in the project configuration held in ProjectCache. Feature-class lists are
 * searched by ID with a case-insensitive scan that stops at the first match and yields an index or
 * -1. The getters that return entities build on those indexes. Root-level config IDs come from the
 * RootEntity chosen by ProjectCache.currentTaskTypeIndex, so that index and
 * ProjectCache.configEntity must be set before these methods are called.
 */
package com.telriza.wydh.Tool;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Config.AttributeRootEntity;
import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.HistoryRootEntity;
import com.telriza.kit.entity.Config.HistorySearchEntity;
import com.telriza.kit.entity.Config.LineFeatureClassEntity;
import com.telriza.kit.entity.Config.OutputEntity;
import com.telriza.kit.entity.Config.PhotoNameFieldEntity;
import com.telriza.kit.entity.Config.PointConfigEntity;
import com.telriza.kit.entity.Config.PolygonFeatureClassEntity;
import com.telriza.kit.entity.Config.RootEntity;
import com.telriza.kit.entity.Config.TextFeatureClassEntity;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;

import java.util.List;
import java.util.Map;

public class ConfigIdxUtils {

    /**
     * Returns the config ID of the first point config whose tag matches type, ignoring case, or
     * null when none matches. The search runs in the current task type's root entity.
     */
    public static  String getPointConfigId(String type){
        List<PointConfigEntity> list = getRootEntity().getPointConfids();
        for(PointConfigEntity entity : list){
            if(entity.getTag().equalsIgnoreCase(type)){
                return  entity.getConfigID();
            }
        }
        return null;
    }

    /**
     * Searches ProjectCache.attributeEntity, not configEntity, for the attribute root whose field
     * is "photo" and returns its photo name fields. Returns null when there is no such root.
     */
    public static List<PhotoNameFieldEntity> getPhotoNameFields(){
        List<AttributeRootEntity> list = ProjectCache.attributeEntity.getAttributeRootEntityList();
        for(AttributeRootEntity entity : list){
            if(entity.getField().equalsIgnoreCase("photo")){
                return  entity.getPhotoNameFieldEntityList();
            }
        }
        return null;
    }

    /**
     * Returns the feature root list of the first attribute root whose field is "graphical".
     * Returns null for a null entity, an empty list or no match.
     */
    public static List<AttrGraphicRootEntity> getFeatureRootEntitysByAttr(AttributeEntity entity){
        if(entity == null){
            return  null;
        }
        List<AttributeRootEntity> list = entity.getAttributeRootEntityList();
        if(ListUtil.isEmpty(list)){
            return  null;
        }
        int size = list.size();
        for (int i = 0; i < size; i++){
            AttributeRootEntity e = list.get(i);
            if(e.getField().equalsIgnoreCase("graphical")){
                return  e.getFeatureRootEntityList();
            }
        }
        return  null;
    }


    /**
     * A null id gives -1, because equalsIgnoreCase(null) is false.
     */
    public static int getLineIndex(String id) {
        List<LineFeatureClassEntity> list = ProjectCache.configEntity.getLineFeatureClassEntityList();
        if (ListUtil.isEmpty(list)) {
            return -1;
        }
        int result = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getId().equalsIgnoreCase(id)) {
                result = i;
                break;
            }
        }
        return result;
    }

    public static int getPolygonIndex(String id) {
        List<PolygonFeatureClassEntity> list = ProjectCache.configEntity.getPolygonFeatureClassEntityList();
        if (ListUtil.isEmpty(list)) {
            return -1;
        }
        int result = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getId().equalsIgnoreCase(id)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Unlike the line and polygon lookups, this one rejects an empty id before scanning.
     */
    public static int getOutputIndex(String id) {
        if (StringUtil.isEmpty(id)) {
            return -1;
        }
        List<OutputEntity> list = ProjectCache.configEntity.getOutputEntityList();
        if (ListUtil.isEmpty(list)) {
            return -1;
        }
        int result = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getId().equalsIgnoreCase(id)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Returns null when the ID has no entry in the attribute map.
     */
    public static AttributeEntity getAttributeEntityWithConfigid(String id) {
        Map<String, AttributeEntity> map = ProjectCache.configEntity.getAttributeEntityMap();

        return map.get(id);
    }

    /**
     * The index is resolved first, so a missing or empty ID yields null instead of an out-of-range
     * get.
     */
    public static OutputEntity getOutputEntityWithConfig(String id) {
        int index = getOutputIndex(id);
        if(index >= 0){
            return ProjectCache.configEntity.getOutputEntityList().get(index);
        }else{
            return null;
        }
    }

    /**
     * Reads the same root entity as getRootEntity. An index outside the root list makes List.get
     * throw rather than return null.
     */
    public static List<PointConfigEntity> getPointsConfids(){
        RootEntity rootEntity = (RootEntity) ProjectCache.configEntity.getRootEntityList().get(ProjectCache.currentTaskTypeIndex);
        return rootEntity.getPointConfids();
    }
    public static RootEntity getRootEntity(){
        return (RootEntity) ProjectCache.configEntity.getRootEntityList().get(ProjectCache.currentTaskTypeIndex);
    }

    /**
     * Each of the three history getters returns null when the configuration has no history
     * section.
     */
    public static List<HistoryRootEntity> getHistoryPointRootEntities(){
        if(ProjectCache.configEntity.getHistoryEntity() == null){
            return  null;
        }else {
            return  ProjectCache.configEntity.getHistoryEntity().getPointHistoryList();
        }
    }
    public static String getHistoryPointSortId(){
        if(ProjectCache.configEntity.getHistoryEntity() == null){
            return  null;
        }else {
            return  ProjectCache.configEntity.getHistoryEntity().getSortIdInForm();
        }
    }
    public static List<HistorySearchEntity> getHistoryPointSearchEntities(){
        if(ProjectCache.configEntity.getHistoryEntity() == null){
            return  null;
        }else {
            return  ProjectCache.configEntity.getHistoryEntity().getPointSearchList();
        }
    }

    /**
     * Each of these getters reads one config ID from the current task type's root entity.
     */
    public static String getRegularLineConfigId(){
        return getRootEntity().getRegularLineConfigId();
    }
    public static String getDiaryLineConfigId(){
        return getRootEntity().getDiaryLineConfigId();
    }
    public static String getPolygonConfigId(){
        return getRootEntity().getRegularPolygonConfigId();
    }
    public static String getDiaryPolygonConfigId(){
        return getRootEntity().getDiaryPolygonConfigId();
    }
    public static String getGpsPolygonConfigId(){
        return getRootEntity().getGpsPolygonConfigId();
    }

    public static String getOutputConfigId(){
        return getRootEntity().getOutputConfigId();
    }

    public static String getGPSLineConfigId(){
        return getRootEntity().getGpsLineConfigId();
    }


    /**
     * Resolves an attribute entity in three steps. The main category label picks a config ID, and
     * an unknown label keeps the regular-line ID. Type 0 selects line feature classes for that ID
     * and any other value selects polygon classes. cataName then picks a feature, whose ID keys
     * the attribute map. Example: mainCata 随记面 with type 1 takes getDiaryPolygonConfigId, searches
     * polygon classes and returns the attributes of the feature named cataName. A failure at any
     * step returns null.
     */
    public static AttributeEntity getAttributeEntityWithMainCata(String cataName,String mainCata,int type){
        String configid = getRegularLineConfigId();
        if("规则线".equals(mainCata)){
            configid = getRegularLineConfigId();
        }else if("随记线".equals(mainCata)){
            configid = getDiaryLineConfigId();
        }else if("规则面".equals(mainCata)){
            configid = getPolygonConfigId();
        }else if("随记面".equals(mainCata)){
            configid = getDiaryPolygonConfigId();
        }else if("gps线".equals(mainCata)){
            configid = getGPSLineConfigId();
        }else if("gps面".equals(mainCata)){
            configid = getGpsPolygonConfigId();
        }
        List<FeatureEntity> list;
        if(type == 0){
            list = getLineFeatureEntitys(configid);

        }else {
            list = getPolygonFeatureEntitys(configid);
        }

        if(list == null){
            return null;
        }
        String tmpid = null;
        for(FeatureEntity entity : list){
            // Feature names match ignoring case, and the first match wins.
            if(entity.getName().equalsIgnoreCase(cataName)){
                tmpid = entity.getId();
                break;
            }
        }

        if(tmpid == null){
            return null;
        }
        return getAttributeEntityWithConfigid(tmpid);
    }

    /**
     * Returns the feature list of the line class with this ID, or null when none matches.
     * getPolygonFeatureEntitys does the same for polygon classes.
     */
    public static List<FeatureEntity> getLineFeatureEntitys(String id){
        int index = getLineIndex(id);
        if(index == -1){
            return null;
        }else{
            return  ProjectCache.configEntity.getLineFeatureClassEntityList().get(index).getFeatureEntityList();
        }
    }

    public static  List<FeatureEntity> getPolygonFeatureEntitys(String id){
        int index = getPolygonIndex(id);
        if(index == -1){
            return null;
        }else{
            return  ProjectCache.configEntity.getPolygonFeatureClassEntityList().get(index).getFeatureEntityList();
        }
    }

    /**
     * Runs the same first-match scan over text feature classes; an empty ID and an empty list both
     * give -1.
     */
    public static int getTextIndex(String id) {

        if(StringUtil.isEmpty(id)){
            return -1;
        }
        List<TextFeatureClassEntity> list = ProjectCache.configEntity.getTextFeatureClassEntityList();
        if(ListUtil.isEmpty(list)){
            return -1;
        }

        int result = -1;
        int size = list.size();
        for(int i=0;i<size;i++){
            if( list.get(i).getId().equalsIgnoreCase(id)){
                result = i;
                break;
            }
        }
        return result;

    }
}
