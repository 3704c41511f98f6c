/*
 * Named group of sites; apps may be null, which LocalAdapter counts as no children.
 */
package net.dravator.main.entitiy;

import java.util.ArrayList;

/**
 * 地方站点分组
 */
public class LocalItemEntity {

    private String groupName;
    private ArrayList<LocalAppEntity> apps;

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<LocalAppEntity> getApps() {
        return apps;
    }
}
