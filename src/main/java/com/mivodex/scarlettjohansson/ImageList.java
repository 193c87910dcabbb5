/*
 * Holds one image or clip URL, fixed by the constructor.
 */
package com.mivodex.scarlettjohansson;

public class ImageList {

    private String image_url;

    public ImageList(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
