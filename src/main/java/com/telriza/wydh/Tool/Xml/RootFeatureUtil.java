/*
 * Shared attribute names read from subcatalog elements, all eight by the polygon reader and only
 * name, code and color by the text reader.
 */
package com.telriza.wydh.Tool.Xml;

public class RootFeatureUtil {
	public final static String NAME="name";
	public final static String CODE="code";
	public final static String DISPLAY_CODE="displayCode";	//显示编码
	public final static String LINE_STYLE="lineStyle";      //线型
	public final static String LINE_WIDTH="lineWidth";
	public final static String COLOR="color";
	public final static String COLRO_SOLID="colorsolid";			//填充颜色
	public final static String STYLE_SOLID="stylesolid";			//填充样式
}
