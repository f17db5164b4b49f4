/*
 * Holds static state shared across screens, such as the question lists, the user name, the company
 * id and the category labels.
 */
package com.cyleren.zhu.tool;

import com.cyleren.zhu.bean.ProgressBean;
import com.cyleren.zhu.bean.Z_question_tiku;

import java.util.ArrayList;
import java.util.List;

public class Z_values {
    
	/**
	 * Both lists are null until some code assigns them.
	 */
	public static List<Z_question_tiku> question_list;
	public static ArrayList<Z_question_tiku> wrong;
	public static String username = "";
	public static int comp_id = 0;
	/**
	 * UploadMultiFile splits its path list on this string, so a path that contains it would be cut
	 * in two.
	 */
	public static final String SPLITCODE = "helode";
	public static final String SCHEDULEID = "schedule";
	public static String[] kind = {"综合能力","政策思想","技术安全"};
	public static ArrayList<ProgressBean> progressBeans = new ArrayList<ProgressBean>();
}
