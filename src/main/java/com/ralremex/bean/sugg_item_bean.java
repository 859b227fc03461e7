/*
 * Four string fields, set and read through getters and setters with no checks or parsing. The
 * times are kept as text in whatever format they arrive. The class sets no defaults, so a field
 * that was never set is null rather than empty.
 */
package com.ralremex.bean;

/**
 * 意见反馈的一条: the text sent, when, and the answer with its time (empty until handled).
 */
public class sugg_item_bean {
    private String content;
    private String feedbackTime;
    private String handleResult;
    private String handleTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }
}
