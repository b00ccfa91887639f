package cn.zenrevik.base.bean;

import java.io.Serializable;

/** The talent (certified creator) record of a user or a song list's author. */
public class TalentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
