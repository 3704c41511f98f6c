/*
 * Top of the home navigation response; data holds its HomeMainEntry items.
 */
package net.dravator.main.entitiy;

import java.util.ArrayList;

/**
 * 首页导航（general/GetIndexStyle）
 */
public class HomeMainEntity {

    private ArrayList<HomeMainItemEntity> data;

    public ArrayList<HomeMainItemEntity> getData() {
        return data;
    }
}
