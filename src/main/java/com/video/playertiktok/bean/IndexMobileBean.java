package com.video.playertiktok.bean;

import java.util.List;

/**
 * Decoded response of a channel feed page: banners (first page only) and sections of rows of
 * cells, paged by the start cursor. The section list is changed in place, so it must stay
 * mutable.
 */
public class IndexMobileBean {

    private int status;
    /**
     * Cursor of the next page, sent back as the start param.
     */
    private String start;
    /**
     * 0 when no page follows.
     */
    private int more;
    /**
     * Only the first page carries banners, so later pages should not be relied on to fill this.
     */
    private List<BannersBean> banners;
    /**
     * Returned as held, not copied: callers edit the sections in place, which is why the list must
     * stay mutable.
     */
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public String getStart() {
        return start;
    }

    public int getMore() {
        return more;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The show a banner or cell opens.
     */
    public static class ShowBean {

        private String showIdCode;
        private int channelId;
        private String showTitle;

        public String getShowIdCode() {
            return showIdCode;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getShowTitle() {
            return showTitle;
        }
    }

    public static class BannersBean {

        private String title;
        private String imageUrl;
        private ShowBean show;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ShowBean getShow() {
            return show;
        }
    }

    /**
     * One titled section of the feed.
     */
    public static class ListBean {

        private String title;
        private List<RowsBean> rows;

        public String getTitle() {
            return title;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * The number of cells in a row comes from the answer; this class sets no size.
         */
        public static class RowsBean {

            private List<CellsBean> cells;

            public List<CellsBean> getCells() {
                return cells;
            }

            public static class CellsBean {

                private String title;
                private String bottomRightText;
                private String img;
                private ShowBean show;

                public String getTitle() {
                    return title;
                }

                public String getBottomRightText() {
                    return bottomRightText;
                }

                public String getImg() {
                    return img;
                }

                public ShowBean getShow() {
                    return show;
                }
            }
        }
    }
}
