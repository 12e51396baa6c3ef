package com.video.library.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A source's category list, the {@code <rss><class><ty id="1">Movies</ty>...</class></rss>}
 * answer to {@code ?ac=list}, filled by hand from the XML. ClassBean is Serializable because it
 * is passed to the category fragment in its arguments.
 */
public class XMLBeans {

    /**
     * Only a holder for ClassBean; it has no fields.
     */
    public static class RssBean {

        public static class ClassBean implements Serializable {

            /**
             * Passed in fragment arguments, so the list set here must itself be Serializable, such
             * as ArrayList.
             */
            private List<TyBean> ty;

            public List<TyBean> getTy() {
                return ty;
            }

            public void setTy(List<TyBean> ty) {
                this.ty = ty;
            }

            /**
             * One category: the id attribute (sent as t) and the element's text (the tab title).
             */
            public static class TyBean implements Serializable {

                /**
                 * Kept as text, as in the XML: the example's id "1" stays the string "1".
                 */
                private String id;
                private String content;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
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
