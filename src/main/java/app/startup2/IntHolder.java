/*
 * Mutable int box whose value can be read and replaced through a shared reference.
 */
package app.startup2;

/**
 * int整数引用封装
 */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        this.value = value;
    }

}
