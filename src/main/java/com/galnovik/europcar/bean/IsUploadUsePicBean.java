/*
 * Response wrapper carrying one IsUploadUsePicData, which holds two strings, is_upload and rid;
 * both stay strings, so callers compare or parse them as text.
 */
package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

public class IsUploadUsePicBean extends ResponseBean{

    private IsUploadUsePicData data;

    public IsUploadUsePicData getData() {
        return data;
    }

    public void setData(IsUploadUsePicData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, tied to an enclosing IsUploadUsePicBean instance.
     */
    public class IsUploadUsePicData {
        private String is_upload;
        private String rid;

        public String getIs_upload() {
            return is_upload;
        }

        public void setIs_upload(String is_upload) {
            this.is_upload = is_upload;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }
    }
}
