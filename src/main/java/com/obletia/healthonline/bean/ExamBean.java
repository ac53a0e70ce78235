/*
 * Describes one exam as text fields: its id and name, start and end times, question count, total
 * score and total time, plus the current user's answered flag, past flag, score and answer time.
 * Every value, including counts, scores and flags, is a String that callers must interpret
 * themselves.
 */
package com.obletia.healthonline.bean;

public class ExamBean {

    private String endTime;
    private String name;
    private String isAnswer;
    /**
     * isPast, userAnserTime and userScore have getters but no setters, so nothing in this class
     * assigns them.
     */
    private String isPast;
    private String questionCount;
    private String userAnserTime;
    private String totalScore;
    private String totalTime;
    private String id;
    private String userScore;
    /**
     * startTime and endTime are stored as received text; no ordering between them is checked.
     */
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public String getIsPast() {
        return isPast;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public String getUserAnserTime() {
        return userAnserTime;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getId() {
        return id;
    }

    public String getUserScore() {
        return userScore;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
