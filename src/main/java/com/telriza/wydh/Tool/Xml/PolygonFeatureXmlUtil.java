/*
 * Reads a polygon-feature configuration XML file through three nested levels. Gather elements
 * under the root become PolygonFeatureClassEntity objects, their catalog children become
 * FeatureEntity objects with id and name, and each catalog's subcatalog children become
 * FeatureRootEntity objects with name, code and drawing attributes. The attribute names for the
 * innermost level come from RootFeatureUtil. Each level returns null instead of an empty list when
 * its children are missing, and a parse failure is printed and yields null.
 */
package com.telriza.wydh.Tool.Xml;

import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.entity.Config.PolygonFeatureClassEntity;
import com.telriza.kit.tools.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 面状区状配置文件
 *
 */
public class PolygonFeatureXmlUtil {

	private final  String GATHER="gather";
	private final   String ID="id";
	private final  String CATALOG="catalog";
	private final  String NAME="name";
	private final static String SUB_CATALOG="subcatalog";

	/**
	 * 从指定文件中读取面状要素配置
	 * @param configFile
	 * @return
	 */
	public List<PolygonFeatureClassEntity> getPolygonFeatureConfig(File configFile){
		// Only null is checked here, unlike the existence check in the output, root and text
		// readers.
		if(configFile==null)
			return null;
		SAXReader reader=new SAXReader();
		// 禁止解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			Document document=reader.read(configFile);
			if(document==null)
				return null;
			Element root=document.getRootElement();
			if(root==null)
				return null;
			// Gathers are read only as direct children of the root.
			List<Element> elementList=root.elements(GATHER);
			if(ListUtil.isEmpty(elementList))
				return null;
			List<PolygonFeatureClassEntity> list=new ArrayList<PolygonFeatureClassEntity>();
			int listSize=elementList.size();
			for(int i=0;i<listSize;i++){
				PolygonFeatureClassEntity entity=new PolygonFeatureClassEntity();
				Element element=elementList.get(i);
				entity.setId(element.attributeValue(ID));
				entity.setFeatureEntityList(parseFeatureEntityList(element));
				list.add(entity);
			}
			return list;
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * Builds one FeatureEntity for each catalog child of a gather, in document order, and attaches
	 * its subcatalogs.
	 */
	private List<FeatureEntity> parseFeatureEntityList(Element xx) {
		if(xx==null)
			return null;
		List<Element> elementList=xx.elements(CATALOG);
		if(ListUtil.isEmpty(elementList))
			return null;
		List<FeatureEntity> list=new ArrayList<FeatureEntity>();
		int listSize=elementList.size();
		for(int i=0;i<listSize;i++){
			FeatureEntity entity=new FeatureEntity();
			Element element=elementList.get(i);
			entity.setId(element.attributeValue(ID));
			entity.setName(element.attributeValue(NAME));
			entity.setFeatureRootEntityList(parseFeatureRootEntityList(element));
			list.add(entity);
		}
		return list;
	}


	/**
	 * Copies all eight attributes named in RootFeatureUtil for each subcatalog; the text reader
	 * copies only name, code and color.
	 */
	private List<FeatureRootEntity> parseFeatureRootEntityList(Element xx) {
		if(xx==null)
			return null;
		List<Element> elementsList=xx.elements(SUB_CATALOG);
		if(ListUtil.isEmpty(elementsList))
			return null;
		int listSize=elementsList.size();
		List<FeatureRootEntity> list=new ArrayList<FeatureRootEntity>();
		for(int i=0;i<listSize;i++){
			Element element=elementsList.get(i);
			FeatureRootEntity entity=new FeatureRootEntity();
			entity.setName(element.attributeValue(RootFeatureUtil.NAME));
			entity.setCode(element.attributeValue(RootFeatureUtil.CODE));
			entity.setColor(element.attributeValue(RootFeatureUtil.COLOR));
			entity.setDisplayCode(element.attributeValue(RootFeatureUtil.DISPLAY_CODE));
			entity.setLineStyle(element.attributeValue(RootFeatureUtil.LINE_STYLE));
			entity.setLineWidth(element.attributeValue(RootFeatureUtil.LINE_WIDTH));
			entity.setColorsolid(element.attributeValue(RootFeatureUtil.COLRO_SOLID));
			entity.setStylesolid(element.attributeValue(RootFeatureUtil.STYLE_SOLID));
			list.add(entity);
		}
		return list;
	}
}
