/*
 * Bundles a point value, collect and plan counts, and a signed flag, all as strings. The
 * constructor requires all four, so no empty instance exists; setters can still replace each value
 * later.
 */
package com.obletia.healthonline.bean;

public class PointEventBean {

    private String point;
    private String collectCount;
    private String planCount;
    private String isSigned;

    /**
     * Arguments are assigned in the order point, collectCount, planCount, isSigned; since all are
     * strings, swapping two compiles without error and stores them in the wrong fields.
     */
    public PointEventBean(String point, String collectCount, String planCount,String isSigned) {
        this.point = point;
        this.collectCount = collectCount;
        this.planCount = planCount;
        this.isSigned = isSigned;
    }

    public String getPoint() {
        return point;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public String getPlanCount() {
        return planCount;
    }


    public void setPoint(String point) {
        this.point = point;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public void setPlanCount(String planCount) {
        this.planCount = planCount;
    }

    public String getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(String isSigned) {
        this.isSigned = isSigned;
    }
}
