/*
 * Reply wrapper whose data field holds the news list, which may be null.
 */
package net.dravator.temp.bean;

import java.util.ArrayList;

public class NewsModelList {

	private ArrayList<NewsModel> data;

	public ArrayList<NewsModel> getData() {
		return data;
	}
}
