package com.wellebex.winner.application.hsactivity.info.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An info column (or info product): its number, name, parent, site code (its length is the
 * depth), children, whether it needs the trade account's branch ("true") and its lock flag ("1"
 * when the client may read it).
 */
public class InfoServiceData implements Serializable {

    private final String serviceNo;
    private final String name;
    private String parentNo;
    private String site;
    private String needBranchNo;
    private String lockFlag;
    private ArrayList<InfoServiceData> childService = new ArrayList<InfoServiceData>();

    public InfoServiceData(String serviceNo, String name) {
        this.serviceNo = serviceNo;
        this.name = name;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public String getName() {
        return name;
    }

    public void setParentNo(String parentNo) {
        this.parentNo = parentNo;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getNeedBranchNo() {
        return needBranchNo;
    }

    public void setNeedBranchNo(String needBranchNo) {
        this.needBranchNo = needBranchNo;
    }

    public String getLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public ArrayList<InfoServiceData> getChildService() {
        return childService;
    }

    public void setChildService(ArrayList<InfoServiceData> childService) {
        this.childService = childService;
    }

    /** The same column: the same number and site. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof InfoServiceData)) {
            return false;
        }
        InfoServiceData data = (InfoServiceData) other;
        return String.valueOf(serviceNo).equals(String.valueOf(data.serviceNo))
                && String.valueOf(site).equals(String.valueOf(data.site));
    }

    @Override
    public int hashCode() {
        return String.valueOf(serviceNo).hashCode();
    }
}
