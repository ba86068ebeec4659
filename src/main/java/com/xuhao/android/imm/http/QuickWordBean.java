package com.xuhao.android.imm.http;

/** One quick phrase; type 0 is a preset phrase that cannot be deleted, 1 one the user added. */
public class QuickWordBean {
    public int id;
    public String title;
    public String content;
    public int type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean canDelete() {
        return type != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuickWordBean && ((QuickWordBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
