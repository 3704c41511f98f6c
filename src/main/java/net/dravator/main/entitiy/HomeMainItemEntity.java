/*
 * One home navigation entry, holding the ShowLinkedModel items in its data list.
 */
package net.dravator.main.entitiy;

import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

public class HomeMainItemEntity {

    private ArrayList<ShowLinkedModel> data;

    public ArrayList<ShowLinkedModel> getData() {
        return data;
    }
}
