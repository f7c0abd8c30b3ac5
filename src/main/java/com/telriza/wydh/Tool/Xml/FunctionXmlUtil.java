/*
 * Reads a function configuration XML: each functions child of the root becomes a FunctionEntity
 * carrying its id and the menu built from its menu child. getFunction parses the file and loops
 * over the functions elements, and getFunctionMenuEntity turns a menu and its item children into a
 * FunctionMenuEntity holding one FunctionRootEntity per item, in document order.
 */
package com.telriza.wydh.Tool.Xml;

import com.telriza.kit.entity.Config.FunctionEntity;
import com.telriza.kit.entity.Config.FunctionMenuEntity;
import com.telriza.kit.entity.Config.FunctionRootEntity;
import com.telriza.kit.tools.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class FunctionXmlUtil {
    private final String ID = "id";
    private final String FUNCTIONS = "functions";
    private final String SHORT = "short";
    private final String MENU = "menu";
    private final String ITEM = "item";
    private final String NAME = "name";
    private final String DISPLAY = "display";

    public FunctionXmlUtil() {
    }

    /**
     * Returns null when the file does not exist, fails to parse, or the root has no functions
     * children; a functions element without a usable menu still appears in the list, with a null
     * menu.
     */
    public List<FunctionEntity> getFunction(File file) {
        if (!file.exists()) return null;
        try {
            SAXReader saxReader = new SAXReader();
            Document document = saxReader.read(file);
            if (document == null) return null;
            Element root = document.getRootElement();
            if (root == null) return null;
            List<FunctionEntity> functionEntityList = new ArrayList<>();
            List<Element> functions = root.elements(FUNCTIONS);
            if (ListUtil.isEmpty(functions)) return null;
            for (int i = 0, size = functions.size(); i < size; i++) {
                Element function = functions.get(i);
                FunctionEntity functionEntity = new FunctionEntity();
                functionEntity.setId(function.attributeValue(ID));
                // element(MENU) returns only the first menu child, so any further menu elements
                // under the same functions element are ignored.
                functionEntity.setFunctionMenuEntity(getFunctionMenuEntity(function.element(MENU)));
                functionEntityList.add(functionEntity);
            }
            return functionEntityList;
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private FunctionMenuEntity getFunctionMenuEntity(Element menu) {
        if (menu == null) return null;
        FunctionMenuEntity functionMenuEntity = new FunctionMenuEntity();
        functionMenuEntity.setDisplay(menu.attributeValue(DISPLAY));
        functionMenuEntity.setName(menu.attributeValue(NAME));
        List<Element> items = menu.elements(ITEM);
        // A menu with no item children returns null, so the display and name read above are
        // dropped and the function entity gets no menu at all.
        if (ListUtil.isEmpty(items)) return null;
        int size = items.size();
        List<FunctionRootEntity> functionRootEntityList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Element item = items.get(i);
            FunctionRootEntity functionRootEntity = new FunctionRootEntity();
            functionRootEntity.setDisplay(item.attributeValue(DISPLAY));
            functionRootEntity.setName(item.attributeValue(NAME));
            functionRootEntityList.add(functionRootEntity);
        }
        functionMenuEntity.setFunctionRootEntityList(functionRootEntityList);
        return functionMenuEntity;
    }

}
