/*
 * Write-only holder for a department business-service submission. It holds a title, contact, memo
 * and images, the company's name, credit code, legal person, phone, address and registered
 * capital, and a creation time. It exposes only setters, and nothing in it reads the fields back.
 * Each setter stores its value as given, null included, with no checks.
 */
package net.dravator.main.entitiy;

import java.util.ArrayList;

import net.dravator.temp.bean.Img;

/**
 * 部门业务服务提交内容
 */
public class DepBusEntity {

    private String title;
    private String contacts;
    private String memo;
    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    private ArrayList<Img> img;
    private String companyName;
    private String creditCode;
    private String legalPerson;
    private String phone;
    private String address;
    private String registeredCapital;
    private String createTime;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setImg(ArrayList<Img> img) {
        this.img = img;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
