/*
 * Bundles the texts for an alert dialog; each constructor fills a different subset of them and
 * leaves the rest null.
 */
package com.dallavan.pool.model;

public class BaseAlertDialogData {
    private String title;
    private String remindTips;
    private String positiveText;
    private String negativeText;

    /**
     * Sets only the message; the title and both button texts stay null until a setter fills them.
     */
    public BaseAlertDialogData(String remindTips){
        this.remindTips = remindTips;
    }

    public BaseAlertDialogData(String title, String remindTips){
        this.title = title;
        this.remindTips = remindTips;
    }

    /**
     * The negative text comes before the positive one here, and all three are Strings, so swapping
     * them compiles without warning. The title stays null.
     */
    public BaseAlertDialogData(String remindTips, String negativeText, String positiveText){
        this.remindTips = remindTips;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getRemindTips() {
        return remindTips;
    }

    public String getTitle() {
        return title;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setRemindTips(String remindTips) {
        this.remindTips = remindTips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
