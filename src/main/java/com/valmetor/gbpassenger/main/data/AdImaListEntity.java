/*
 * Holds one ad image row: a nullable key plus three strings, readable through the public fields or
 * through the getters and setters, which touch the same fields.
 */
package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * One city ad image (greenDAO table AD_IMA_LIST_ENTITY): the image, the page it opens and its title.
 */
public class AdImaListEntity implements NoProguard {
    /**
     * Boxed so it can be null for an entity that has no key yet.
     */
    private Long id;
    public String imgSrc;
    public String href;
    public String title;

    /**
     * Argument order follows the column order; the empty constructor leaves every field null.
     */
    public AdImaListEntity(Long id, String imgSrc, String href, String title) {
        this.id = id;
        this.imgSrc = imgSrc;
        this.href = href;
        this.title = title;
    }

    public AdImaListEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
