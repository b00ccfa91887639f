package com.tencent.libunifydownload;

// Android的Task信息类
public class TaskInfo
{
    //
    // 任务状态
    // ps:使用时最好映射成对象使用
    //
    public int status;
    //
    // 下载文件保存路径
    //
    public String filePath;
    //
    // 文件名
    //
    public String fileName;
    //
    // 下载地址
    //
    public String url;
    //
    // 任务标签
    //
    public String taskTag;
    //
    // 优先级
    //
    public TaskParam.TaskPriority priority;
    //
    // 任务全部下载完成后的大小
    //
    public long fileSize;
    //
    // 当前已下载大小
    //
    public long downloadSize;
    //
    // 下载速度
    //
    public long downloadSpeed;
    //
    // 文件内容格式
    //
    public String contentType;
    //
    // 下载时使用的协议（TCP/QUIC）
    //
    public TaskParam.ProtoType protoType;
    //
    // 任务类型
    //
    public TaskParam.TaskType taskType;
    //
    // http返回码
    //
    public int httpStatus;
    //
    // 服务器IP
    //
    public String serverIP;
    //
    // 任务下载的域名
    //
    public String domain;
    //
    // 开始时间
    //
    public long startTime;
    //
    // 结束时间
    //
    public long endTime;
    //
    // 总等待时间
    //
    public long waitTime;
    //
    // DNS解析时长
    //
    public long dnsTime;
    //
    // SSL握手时间
    //
    public long sslHandshakeTime;
    //
    // 建连时长
    //
    public long firstConnTime;
    //
    // 首包时长
    //
    public long firstPackTime;
    //
    // 数据接收时长
    //
    public long totalDownloadTime;

    /**
     * Every reference field, the enums included, is appended by string concatenation, so a null url,
     * fileName, filePath, taskTag, priority, protoType, taskType, serverIP, domain or contentType
     * is printed as "null". Primitive fields such as status
     * are printed as raw numbers.
     */
    @Override
    public String toString() {
        return "TaskInfo[url:" + url + 
                ", name:" + fileName + 
                ", path:" + filePath + 
                ", tag:" + taskTag + 
                ", priority:" + priority + 
                ", status:" + status + 
                ", protoType:" + protoType + 
                ", taskType:" + taskType + 
                ", fileSize:" + fileSize + 
                ", downloadSize:" + downloadSize +
                ", downloadSpeed:" + downloadSpeed + 
                ", httpStatus:" + httpStatus + 
                ", startTime:" + startTime + 
                ", endTime:" + endTime + 
                ", serverIP:" + serverIP + 
                ", domain:" + domain + 
                ", contentType:" + contentType + 
                ", waitTime:" + waitTime + 
                ", dnsTime:" + dnsTime + 
                ", sslHandshakeTime:" + sslHandshakeTime + 
                ", firstConnTime:" + firstConnTime + 
                ", firstPackTime:" + firstPackTime +
                ", totalDownloadTime:" + totalDownloadTime + "]";
    }
}
