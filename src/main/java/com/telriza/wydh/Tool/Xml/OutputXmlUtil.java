/*
 * Reads an output configuration XML file into a list of OutputEntity objects, one per outputs
 * element under the root, each holding its id, its file-output groups and an optional image
 * dictionary. getOutput opens the file and passes each outputs element to two separate parsers.
 * parseOutputFilesEntitys goes down through file elements into the per-type item parsers, and
 * parseOutputImageDictEntitys goes down into parseFinalDictEntity. Each level returns null rather
 * than an empty list when its expected children are absent, so callers must null-check every
 * nested list. The fields are constant tag and attribute names, so an instance keeps no parse
 * state between calls.
 */
package com.telriza.wydh.Tool.Xml;

import com.telriza.kit.entity.Config.FinalDictEntity;
import com.telriza.kit.entity.Config.OutputEntity;
import com.telriza.kit.entity.Config.OutputExcelFieldEntity;
import com.telriza.kit.entity.Config.OutputFileEntity;
import com.telriza.kit.entity.Config.OutputFilesEntity;
import com.telriza.kit.entity.Config.OutputImageDictEntity;
import com.telriza.kit.entity.Config.OutputInterfaceFieldEntity;
import com.telriza.kit.entity.Config.OutputWordFieldEntity;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class OutputXmlUtil {

	/**
	 * Tag and attribute names. TYPE and FIELD_TYPE hold the same value, "type": TYPE is read from
	 * output elements to choose the branch, and FIELD_TYPE is read from item elements and copied
	 * into the field entities.
	 */
	private final  String ID= "id";
	private final String OUTPUTS="outputs";
	private final String OUTPUT="output";
	private final String TYPE="type";
	private final String FILE_NAME="fileName";
	private final String SOURCE="source";
	private final String FILE="file";
	private final String WORDFILED="wordfiled";
	private final String FILED="filed";
	private final  String COLUMNNAME="columnName";
	private final  String FIELD_TYPE="type";
	private final  String ITEM="item";

	/**
	 * 从指定文件中读取成果输出配置
	 * @param configFile
	 * @return
	 */
	public List<OutputEntity> getOutput(File configFile){
		// A file that does not exist yields null before any reader is built.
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
			// Only direct children of the root named outputs are read; the root's own name is
			// never checked.
			List<Element> elements=root.elements(OUTPUTS);
			if(ListUtil.isEmpty(elements))
				return null;
			List<OutputEntity> list=new ArrayList<OutputEntity>();
			int listSize=elements.size();
			for(int i=0;i<listSize;i++){
				Element element=elements.get(i);
				OutputEntity entity=new OutputEntity();
				entity.setId(element.attributeValue(ID));
				// Both parsers scan the same output children. Excel, doc and interface outputs go
				// into the file list, and the first photoDict output goes into the image dict.
				entity.setOutputFilesEntityList(parseOutputFilesEntitys(element));
				entity.setOutputImageDictEntity(parseOutputImageDictEntitys(element));
				list.add(entity);
			}
			return list;
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**image字典
	 * @param que
	 * @return
	 */
	private OutputImageDictEntity parseOutputImageDictEntitys(Element que) {
		// Reads the dicts attribute and the item children of the matching output. The type test
		// ignores case, so PhotoDict also matches. Null comes back when there are no output
		// children or none of them matches.
		if(que==null)
			return null;
		List<Element> elements=que.elements(OUTPUT);
		if(ListUtil.isEmpty(elements))
			return null;
		OutputImageDictEntity imageEntity=new OutputImageDictEntity();
		int listSize=elements.size();
		for(int i=0;i<listSize;i++){
			Element element=elements.get(i);
			String type=element.attributeValue(TYPE);
			if(type.equalsIgnoreCase("photoDict")){
				imageEntity.setDicts(element.attributeValue("dicts"));
				imageEntity.setFinalDictEntityList(parseFinalDictEntity(element));
				return imageEntity;
			}
		}
		return null;
	}


	/**
	 * Turns each item child of a photoDict output into a FinalDictEntity, copying finalDict and
	 * imgCatas, with the latter stored in the catas property. Returns null when the output has no
	 * item children.
	 */
	private List<FinalDictEntity> parseFinalDictEntity(Element element) {
		if(element==null)
			return null;
		List<Element> elementList=element.elements(ITEM);
		if(ListUtil.isEmpty(elementList))
			return null;
		List<FinalDictEntity> list=new ArrayList<FinalDictEntity>();
		int listSize=elementList.size();
		for(int i=0;i<listSize;i++){
			FinalDictEntity imageEntity=new FinalDictEntity();
			Element ele=elementList.get(i);
			imageEntity.setFinalDict(ele.attributeValue("finalDict"));
			imageEntity.setCatas(ele.attributeValue("imgCatas"));
			list.add(imageEntity);
		}
		return list;
	}

	/**
	 * Builds one OutputFilesEntity for each output child of type excel, doc or interface, in
	 * document order; every other type, photoDict included, is skipped here.
	 */
	private List<OutputFilesEntity> parseOutputFilesEntitys(Element que) {
		if(que==null)
			return null;
		List<Element> elements=que.elements(OUTPUT);
		if(ListUtil.isEmpty(elements))
			return null;
		List<OutputFilesEntity> list=new ArrayList<OutputFilesEntity>();
		int listSize=elements.size();
		for(int i=0;i<listSize;i++){
			Element element=elements.get(i);
			String type=element.attributeValue(TYPE);
			// Matching here ignores case, but the type is stored as written. The case-sensitive
			// checks in parseOutputFileEntitys then fill field lists only for the exact spellings
			// excel, doc and interface.
			if(type.equalsIgnoreCase("excel")||type.equalsIgnoreCase("doc")||type.equalsIgnoreCase("interface")){
				OutputFilesEntity entity=new OutputFilesEntity();
				entity.setType(type);
				entity.setOutputFileEntityList(parseOutputFileEntitys(element,type));
				list.add(entity);
			}
		}
		// Returns an empty list, not null, when output children exist but none of them is excel,
		// doc or interface.
		return list;
	}

	/**
	 * Builds one OutputFileEntity for each file child of an output and always copies fileName and
	 * source. The type, passed down unchanged from the output, decides which field list is filled.
	 */
	private List<OutputFileEntity> parseOutputFileEntitys(Element que,String type) {
		if(que==null)
			return null;
		List<Element> elements=que.elements(FILE);
		if(ListUtil.isEmpty(elements))
			return null;
		List<OutputFileEntity> list=new ArrayList<OutputFileEntity>();
		int listSize=elements.size();
		for(int i=0;i<listSize;i++){
			OutputFileEntity entity=new OutputFileEntity();
			Element element=elements.get(i);
			entity.setFileName(element.attributeValue(FILE_NAME));
			entity.setSource(element.attributeValue(SOURCE));
			// Example: for type="Excel" the caller accepted the output, but none of these
			// exact-case tests matches, so each file keeps only fileName and source and its field
			// lists and method stay unset.
			if(type.equals("excel"))
				entity.setOutputExcelFieldEntityList(parseExcelFieldEntity(element));
			else if(type.equals("doc"))
				entity.setOutputWordFieldEntityList(parseWordFieldEntity(element));
			else if(type.equals("interface")){
				entity.setMethod(getMethod(element));
				entity.setOutputInterfaceFieldEntityList(parseInterfaceEntity(element)); 
			}
			list.add(entity);
		}
		return list;
	}

	/**
	 * Returns the file's method attribute, or "get" when StringUtil.isEmpty reports it empty.
	 */
	private String getMethod(Element ele){
		String att = ele.attributeValue("method");
		if(StringUtil.isEmpty(att))
			return "get";
		return att;
	}
	/**
	 * 解析Output Excel文档字段内容
	 * @param que
	 * @return
	 */
	private List<OutputExcelFieldEntity> parseExcelFieldEntity(Element que) {
		// Maps each item child of an Excel file to an OutputExcelFieldEntity with the columnName,
		// filed, id and type attributes; dom4j gives null for any attribute that is absent.
		if(que==null)
			return null;
		List<Element> elements=que.elements(ITEM);
		if(ListUtil.isEmpty(elements))
			return null;
		List<OutputExcelFieldEntity> list=new ArrayList<OutputExcelFieldEntity>();
		int listSize=elements.size();
		for(int i=0;i<listSize;i++){
			OutputExcelFieldEntity entity=new OutputExcelFieldEntity();
			Element element=elements.get(i);
			entity.setColumnName(element.attributeValue(COLUMNNAME));
			entity.setField(element.attributeValue(FILED));
			entity.setId(element.attributeValue(ID));
			entity.setType(element.attributeValue(FIELD_TYPE));
			list.add(entity);
		}
		return list;
	}

	/**
	 * 解析Output word文档字段内容
	 * @param que
	 * @return
	 */
	private List<OutputWordFieldEntity> parseWordFieldEntity(Element que) {
		// Has the same shape as the Excel parser, but the column label comes from the wordfiled
		// attribute instead of columnName.
		if(que==null)
			return null;
		List<Element> elements=que.elements(ITEM);
		if(ListUtil.isEmpty(elements))
			return null;
		List<OutputWordFieldEntity> list=new ArrayList<OutputWordFieldEntity>();
		int listSize=elements.size();
		for(int i=0;i<listSize;i++){
			OutputWordFieldEntity entity=new OutputWordFieldEntity();
			Element element=elements.get(i);
			entity.setWordfiled(element.attributeValue(WORDFILED));
			entity.setField(element.attributeValue(FILED));
			entity.setId(element.attributeValue(ID));
			entity.setType(element.attributeValue(FIELD_TYPE));
			list.add(entity);
		}
		return list;
	}
	/**
	 * Interface items use the same four attributes as Word items (filed, wordfiled, id and type)
	 * and store them in OutputInterfaceFieldEntity.
	 */
	private List<OutputInterfaceFieldEntity> parseInterfaceEntity(Element que) {
		if(que==null)
			return null;
		List<Element> elements=que.elements(ITEM);
		if(ListUtil.isEmpty(elements))
			return null;
		List<OutputInterfaceFieldEntity> list=new ArrayList<OutputInterfaceFieldEntity>();
		int listSize=elements.size();
		for(int i=0;i<listSize;i++){
			OutputInterfaceFieldEntity entity=new OutputInterfaceFieldEntity();
			Element element=elements.get(i);
			entity.setField(element.attributeValue(FILED));
			entity.setWordfiled(element.attributeValue(WORDFILED));
			entity.setId(element.attributeValue(ID));
			entity.setType(element.attributeValue(FIELD_TYPE));
			list.add(entity);
		}
		return list;
	}

}
