/*
 * Role option for a picker: getPickerViewText shows the name, and getId gives the value to send.
 */
package com.obletia.healthonline.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 角色
 */
public class RoleBean implements IPickerViewData {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
