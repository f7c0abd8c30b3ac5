/*
 * Reads the root task-type configuration. It scans the first Types element under the root, and
 * each Type child becomes a RootEntity with the task type name, the imageMore string and the ids
 * of the configurations it points to. Those ids come from optional single children such as
 * Functions, Outputs, Text and the line and polygon variants, taking the first child of each name.
 * Points is the only repeated part and adds one PointConfigEntity for each Point child. A missing
 * child leaves the matching property unset rather than failing.
 */
package com.telriza.wydh.Tool.Xml;

import com.telriza.kit.entity.Config.PointConfigEntity;
import com.telriza.kit.entity.Config.RootEntity;
import com.telriza.kit.tools.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class RootXmlUtil {
	/**
	 *  类型名称
	 */
	private final  String TYPE_NAME="name";
	private final String ID = "id";
	private final String TYPES="Types";
	private final String TYPE="Type";
	private final String FUNCTION="Functions";
	private final String OUTPUT = "Outputs";
	private final String TEXT = "Text";
	private final String POINTS = "Points";
	private final String POINT = "Point";
	private final String POLYLINE="PolyLine";
	private final String POLYGON="Polygon";
	private final String DIARY_POLYLINE="DiaryPolyLine";
	private final String DIARY_POLYGON="DiaryPolygon";
	private final String GPS_POLYLINE="GpsPolyLine";
	private final String GPS_POLYLGON="GpsPolygon";

	public List<RootEntity> getRootList(File configFile) {
		if(configFile.exists()==false)
			return null;
		SAXReader saxReader =new SAXReader();
		// 禁止解析外部实体
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			Document document=saxReader.read(configFile);
			Element root=document.getRootElement();
			if(root==null)
				return null;
			// element returns only the first Types child, so any later Types block is ignored;
			// when there is none, null is returned.
			Element typeElement=root.element(TYPES);
			if(typeElement==null)
				return null;

			List<Element> typeList=typeElement.elements(TYPE);
			if(typeList==null || typeList.size()==0)
				return null;
			List<RootEntity> list =new ArrayList<RootEntity>();
			int listSize=typeList.size();
			for(int i=0;i<listSize;i++){
				Element element=typeList.get(i);
				RootEntity entity=new RootEntity();
				entity.setTaskType(element.attributeValue(TYPE_NAME));
				entity.setGatherImageMore(element.attributeValue("imageMore"));
				// Each reference is optional: when its child is absent the setter is not called,
				// and the property keeps whatever value RootEntity starts with.
				Element funEle=element.element(FUNCTION);
				if(funEle!=null){
					entity.setFunctionConfigId(funEle.attributeValue(ID));
				}
				Element outputElement=element.element(OUTPUT);
				if(outputElement!=null){
					entity.setOutputConfigId(outputElement.attributeValue(ID));
				}
				Element textElement=element.element(TEXT);
				if(textElement!=null){
					entity.setTextConfigId(textElement.attributeValue(ID));
				}
				Element pointElement=element.element(POINTS);
				if(pointElement!=null){
					List<Element> pointList=pointElement.elements(POINT);
					// An empty or absent Point list is replaced by an empty list, so the loop
					// below adds nothing.
					if(ListUtil.isEmpty(pointList))
						pointList=new ArrayList<Element>();
					int pointSize=pointList.size();
					for(int j=0;j<pointSize;j++){
						Element ele=pointList.get(j);
						String srs=ele.attributeValue("tag");
						String id=ele.attributeValue(ID);
						String title=ele.attributeValue("title");
						String icon=ele.attributeValue("icon");
						// The tag attribute is passed first, then title, icon and id, which
						// follows the constructor's argument order rather than the read order.
						// Example: three Point children under Points add three entries to this
						// entity.
						entity.addPointConfigID(new PointConfigEntity(srs,title,icon,id));
					}
				}
				Element regularLine=element.element(POLYLINE);
				if(regularLine!=null){
					entity.setRegularLineConfigId(regularLine.attributeValue(ID));
				}
				Element regularPolygon=element.element(POLYGON);
				if(regularPolygon!=null){
					entity.setRegularPolygonConfigId(regularPolygon.attributeValue(ID));
				}
				Element diaryLine=element.element(DIARY_POLYLINE);
				if(diaryLine!=null){
					entity.setDiaryLineConfigId(diaryLine.attributeValue(ID));
				}
				Element diaryPolygon=element.element(DIARY_POLYGON);
				if(diaryPolygon!=null){
					entity.setDiaryPolygonConfigId(diaryPolygon.attributeValue(ID));
				}
				Element gpsLine=element.element(GPS_POLYLINE);
				if(gpsLine!=null){
					entity.setGpsLineConfigId(gpsLine.attributeValue(ID));
				}
				Element gpsPolygon=element.element(GPS_POLYLGON);
				if(gpsPolygon!=null){
					entity.setGpsPolygonConfigId(gpsPolygon.attributeValue(ID));
				}
				list.add(entity);
			}
			return list;
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return null;
	}

}
