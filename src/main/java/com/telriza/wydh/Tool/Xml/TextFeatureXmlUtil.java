/*
 * Reads a text-annotation configuration XML file with the same gather, catalog and subcatalog
 * nesting as the polygon reader. Gathers become TextFeatureClassEntity objects, catalogs become
 * FeatureEntity objects and subcatalogs become FeatureRootEntity objects. Only name, code and
 * color are taken from each subcatalog. A missing file, a parse failure or a root with no gather
 * children yields null, and each lower level returns null when its children are absent.
 */
package com.telriza.wydh.Tool.Xml;

import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.entity.Config.TextFeatureClassEntity;
import com.telriza.kit.tools.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TextFeatureXmlUtil {

	private final  String GATHER="gather";
	private final   String ID="id";
	private final  String CATALOG="catalog";
	private final  String NAME="name";
	private final  String SUB_CATALOG="subcatalog";

	/**
	 * 从指定文件中读取注记配置
	 * @param configFile
	 * @return
	 */
	public List<TextFeatureClassEntity> getTextFeatureConfig(File configFile){
		// Existence is checked first, so a file that does not exist returns null without a parse
		// attempt.
		if(configFile.exists()==false)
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
			// Each gather becomes one class entity, in document order, keyed by its id attribute.
			List<Element> elementList=root.elements(GATHER);
			if(ListUtil.isEmpty(elementList))
				return null;
			List<TextFeatureClassEntity> list=new ArrayList<TextFeatureClassEntity>();
			int listSize=elementList.size();
			for(int i=0;i<listSize;i++){
				TextFeatureClassEntity entity=new TextFeatureClassEntity();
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

	/**转化为FeatureEntityList
	 * @param xx
	 * @return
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
			// Subcatalogs are looked up only among this catalog's direct children.
			entity.setFeatureRootEntityList(parseFeatureRootEntityList(element));
			list.add(entity);
		}
		return list;
	}

	/**从节点xx,读取根特征
	 *@param xx
	 *@return
	 */
	private List<FeatureRootEntity> parseFeatureRootEntityList(Element xx) {
		// Display code, line style, line width and fill attributes are not read here, so those
		// properties stay unset for text features even when the XML provides them.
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
			list.add(entity);
		}
		return list;
	}

}
