package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

/**
 * Reply of /car/serve: whether the car stands inside a service point.
 */
public class CarServerNetBean extends ResponseBean {

    /**
     * null until set, so a caller needs a non-null data before calling isEnter.
     */
    private CarServerNetData data;

    public CarServerNetData getData() {
        return data;
    }

    public void setData(CarServerNetData data) {
        this.data = data;
    }

    /**
     * enter is true when the car is inside a service point.
     */
    public static class CarServerNetData {

        /**
         * A primitive, so it starts false rather than null.
         */
        private boolean enter;

        public boolean isEnter() {
            return enter;
        }

        public void setEnter(boolean enter) {
            this.enter = enter;
        }
    }
}
