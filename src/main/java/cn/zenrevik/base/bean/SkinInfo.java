package cn.zenrevik.base.bean;

import java.io.Serializable;

/** A skin offered by a "focusskin" recommendation. */
public class SkinInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
