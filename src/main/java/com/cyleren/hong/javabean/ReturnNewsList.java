/*
 * Serializable wrapper around a list of NewsItem, held by reference and null until set.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnNewsList implements Serializable {

	ArrayList<NewsItem> list;

	public ArrayList<NewsItem> getList() {
		return list;
	}

	public void setList(ArrayList<NewsItem> list) {
		this.list = list;
	}
}
