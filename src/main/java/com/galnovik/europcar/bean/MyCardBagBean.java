/*
 * Holds the user's cards for two card endpoints in one shape: a list under data whose items carry
 * an id, display text, an image reference and an end date, all as strings.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /my/myPrizes and /my/usePrizes: the cards (prizes) of the user.
 */
public class MyCardBagBean extends ResponseBean {

    private List<MyCardBagData> data;

    public List<MyCardBagData> getData() {
        return data;
    }

    public void setData(List<MyCardBagData> data) {
        this.data = data;
    }

    /**
     * One card: its id (sent back as prid), name, text, image and end date.
     */
    public static class MyCardBagData {

        /**
         * A string, so it can be passed on as a request value without any conversion.
         */
        private String id;
        private String name;
        private String content;
        /**
         * Image reference as a string; this class does not load it.
         */
        private String image;
        /**
         * End date as text in whatever form the reply uses; nothing here parses it.
         */
        private String end_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
