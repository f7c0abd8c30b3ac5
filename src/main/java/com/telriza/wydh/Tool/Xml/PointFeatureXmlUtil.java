/*
 * Reads a point-feature configuration XML file into FeatureEntity objects. Each gather element
 * under the root gives one entity with its id, and parseFeatureRootEntityList turns that gather's
 * item children into FeatureRootEntity objects holding name and code. A null file, a parse failure
 * or a root with no gather children yields null, and a gather with no items gets a null list
 * rather than an empty one.
 */
package com.telriza.wydh.Tool.Xml;

import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.tools.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class PointFeatureXmlUtil {

	private final  String GATHER="gather";
	private final   String ID="id";
	private final  String NAME="name";
	private final String ITEM="item";				//子项目

	/**
	 * 从指定文件中读取点状要素配置
	 * @param configFile
	 * @return 点状要素
	 */
	public List<FeatureEntity> getPointFeatureConfig(File configFile){
		// Unlike the output, root and text readers, this one checks only for null, not whether the
		// file exists.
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
			List<Element> elementList=root.elements(GATHER);
			if(ListUtil.isEmpty(elementList))
				return null;
			List<FeatureEntity> list=new ArrayList<FeatureEntity>();
			int listSize=elementList.size();
			// Gathers keep document order, and a gather without an id attribute gets a null id.
			for(int i=0;i<listSize;i++){
				FeatureEntity entity=new FeatureEntity();
				Element element=elementList.get(i);
				entity.setId(element.attributeValue(ID));
				entity.setFeatureRootEntityList(parseFeatureRootEntityList(element));
				list.add(entity);
			}
			return list;
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**转化为FeatureRootEntityList
	 * @param xx
	 * @return
	 */
	private List<FeatureRootEntity> parseFeatureRootEntityList(Element xx) {
		if(xx==null)
			return null;
		List<Element> elementList=xx.elements(ITEM);
		if(ListUtil.isEmpty(elementList))
			return null;
		int listSize=elementList.size();
		List<FeatureRootEntity> list=new ArrayList<FeatureRootEntity>();
		for(int i=0;i<listSize;i++){
			Element element=elementList.get(i);
			FeatureRootEntity featureRootEntity=new FeatureRootEntity();
			featureRootEntity.setName(element.attributeValue(NAME));
			// The code attribute is read by its literal name, while the polygon and text readers
			// use RootFeatureUtil.CODE, which holds the same string.
			featureRootEntity.setCode(element.attributeValue("code"));
			list.add(featureRootEntity);
		}
		return list;
	}

}
