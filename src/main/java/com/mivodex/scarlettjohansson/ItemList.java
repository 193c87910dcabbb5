/*
 * An ImageList that also stores a document id with its URL.
 */
package com.mivodex.scarlettjohansson;

public class ItemList extends ImageList {

    private String docId;

    public ItemList(String image_url, String docId) {
        super(image_url);
        this.docId = docId;
    }
}
