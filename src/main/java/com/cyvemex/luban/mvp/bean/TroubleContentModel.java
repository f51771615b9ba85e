/*
 * Both fields are filled by Gson from matching JSON keys and exposed only through getters; an
 * absent key leaves its field null.
 */
package com.cyvemex.luban.mvp.bean;

/**
 * One configured trouble label, read by field name from constConfig.troubleContentList. The id is
 * kept as text because it is only joined into tags and the upload parameter.
 */
public class TroubleContentModel {
    private String id;
    private String content;

    public String getId() {
        return this.id;
    }

    public String getContent() {
        return this.content;
    }
}
