/*
 * Holds one page of announcements: paging counters, a has-next flag, the current page number and a
 * list of DataBean entries. Each entry is an announcement with an id, language, publish time,
 * title, content, a top flag and an article link. The outer fields describe the page, and the list
 * carries its items, which callers read through getData.
 */
package com.dallavan.pool.model.bean;

import java.util.List;

public class AnnouncementListBean {

    /**
     * The int and boolean paging fields start at 0 and false, so an unset value cannot be told
     * apart from a real zero or false.
     */
    private int count;
    private int total;
    private int total_page;
    private boolean has_next;
    private int curr_page;
    /**
     * Null until setData runs. getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public boolean isHas_next() {
        return has_next;
    }

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }

    public int getCurr_page() {
        return curr_page;
    }

    public void setCurr_page(int curr_page) {
        this.curr_page = curr_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * This nested class is static, so entries can be created without an enclosing
     * AnnouncementListBean instance.
     */
    public static class DataBean {

        private String id;
        private String lang;
        /**
         * Kept as a plain string; nothing here parses or checks its format.
         */
        private String publish_time;
        private String title;
        private String content;
        private boolean is_top;
        private String article_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isIs_top() {
            return is_top;
        }

        public void setIs_top(boolean is_top) {
            this.is_top = is_top;
        }

        public String getArticle_url() {
            return article_url;
        }

        public void setArticle_url(String article_url) {
            this.article_url = article_url;
        }
    }
}
