/*
 * Generic response envelope that pairs an int code and a message with a payload of type T;
 * CodeType holds five negative code constants.
 */
package cn.zenrevik.base.bean;

public class HttpResultData<T> {
    public interface CodeType{
        int CODE_2001 = -2001;
        int CODE_1101 = -1101;
        int CODE_1102 = -1102;
        int CODE_1103 = -1103;
        int CODE_1104 = -1104;
    }
    public int code;
    public String message;
    public T data;
}
