/*
 * Nested picker data decoded from the area and unit list responses. At each level,
 * getPickerViewText returns the name a picker wheel shows. The JSON key areas is reused at every
 * level, so each child list maps by the same field name.
 */
package com.obletia.healthonline.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 三级地区（市、区县、乡镇）或两级单位数据
 */
public class CityPickerBean {

    private List<CityBean> areas;

    public List<CityBean> getAreas() {
        return areas;
    }

    /**
     * Top level; it has no name getter, so its name can be read only through getPickerViewText.
     */
    public static class CityBean implements IPickerViewData {
        private String id;
        private String name;
        private List<AreasBean> areas;

        public String getId() {
            return id;
        }

        public List<AreasBean> getAreas() {
            return areas;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        public static class AreasBean implements IPickerViewData {
            private String id;
            private String name;
            /**
             * Gson leaves this null when the response omits it, so check it before reading towns.
             */
            private List<TownBean> areas;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<TownBean> getAreas() {
                return areas;
            }

            @Override
            public String getPickerViewText() {
                return name;
            }

            public static class TownBean implements IPickerViewData {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                @Override
                public String getPickerViewText() {
                    return name;
                }
            }
        }
    }
}
