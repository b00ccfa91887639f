package cn.zenrevik.tingshu.fastjsonbean;

import java.util.List;

/**
 * A weex bundle's file list ("md5.json" in the archive), read with fastjson: each file's MD5 and
 * the scripts' version, which is the MD5 of the files' MD5s joined in the order of their names.
 */
public class Md5MapperModel {
    private String jsVersion;
    private List<Item> filesMd5;

    public String getJsVersion() {
        return jsVersion;
    }

    public void setJsVersion(String jsVersion) {
        this.jsVersion = jsVersion;
    }

    public List<Item> getFilesMd5() {
        return filesMd5;
    }

    public void setFilesMd5(List<Item> filesMd5) {
        this.filesMd5 = filesMd5;
    }

    /** One file of the bundle: its path and MD5; files sort by path. */
    public static class Item implements Comparable<Item> {
        private String name;
        private String md5;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        @Override
        public int compareTo(Item other) {
            return name.compareTo(other.name);
        }
    }
}
