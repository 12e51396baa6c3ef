/*
 * Holds one page of a source's video list as plain strings and lists, with no parsing or checks:
 * numbers stay text, and any field nobody set stays null. The code that reads the XML creates a
 * VideoItems, sets the four paging values, then attaches a list of VideoBean. Each VideoBean
 * carries one DlBean, whose DdBean entries hold that video's play lists. VideoBean and everything
 * it contains are Serializable, so a single video and its play lists can travel as one object.
 * VideoItems itself is not Serializable.
 */
package com.video.library.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a source's video list, filled by hand from the source's XML: the paging attributes
 * of {@code <list>} and one VideoBean per {@code <video>}.
 */
public class VideoItems {

    /**
     * The page number exactly as the attribute gave it, such as "3". Callers must parse it before
     * doing any arithmetic.
     */
    private String page;
    /**
     * The total page count as text. Paging further is only meaningful while page is below this
     * value once both are parsed.
     */
    private String pagecount;
    private String pagesize;
    /**
     * The total record count across all pages, as text; pagesize records appear per page.
     */
    private String recordcount;
    /**
     * Null until setVideo is called. The list passed in is stored as is, not copied, so later
     * changes to that list show up here.
     */
    private List<VideoBean> video;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setRecordcount(String recordcount) {
        this.recordcount = recordcount;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    /**
     * One video; Serializable because the player screen receives it as an intent extra. Each
     * field holds the text of the child element of the same name.
     */
    public static class VideoBean implements Serializable {
        private String last;
        /**
         * Both id and tid are kept as the raw attribute or element text, not as numbers.
         */
        private String id;
        private String tid;
        private String name;
        private String type;
        /**
         * The poster address, which is used only as a string to load an image.
         */
        private String pic;
        private String lang;
        private String area;
        private String year;
        private String state;
        private String note;
        private String actor;
        private String director;
        private String des;
        /**
         * Null when no play lists were set. Because this field is part of the serialized form,
         * DlBean and DdBean must also be Serializable, or writing a VideoBean would throw
         * NotSerializableException.
         */
        private DlBean dl;

        public void setLast(String last) {
            this.last = last;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getActor() {
            return actor;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public DlBean getDl() {
            return dl;
        }

        public void setDl(DlBean dl) {
            this.dl = dl;
        }

        /**
         * The play lists of a video, one DdBean per {@code <dd>}.
         */
        public static class DlBean implements Serializable {

            /**
             * The list object itself must also be serializable for a VideoBean to be written out.
             * An ArrayList is; a list type that is not serializable would make writing fail.
             */
            private List<DdBean> dd;

            public List<DdBean> getDd() {
                return dd;
            }

            public void setDd(List<DdBean> dd) {
                this.dd = dd;
            }

            /**
             * One play list: the flag attribute and the text "01$url#02$url".
             */
            public static class DdBean implements Serializable {

                /**
                 * Held only as text; nothing here interprets the flag.
                 */
                private String flag;
                /**
                 * The whole play list string, unsplit. Splitting it into episodes is left to the
                 * caller.
                 */
                private String content;

                public void setFlag(String flag) {
                    this.flag = flag;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
