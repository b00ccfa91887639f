/*
 * Callback contract a network layer can query for control, upload and control-info payloads as
 * byte arrays, config-server domain, IPs and ports, and test server addresses, and through which
 * it reports results.
 */
package app.wns.callback;

public interface ConfigProvider {

    public byte[] getControlPackageData();

    public byte[] getUploadPackageData(boolean needCompress, long totalFileSize);

    public boolean processUploadPackageFinishRsp(byte[] data);

    public byte[] getControlInfoData();

    public boolean sendQnuRequest(int srvType, String srvName, byte[] uin, int FailedCode);

    public String getConfigServerDomain();

    public String getConfigServerIPs();

    public String getConfigServerPorts();

    public String getTestServerAddr(int nCloudType);

    public void report(int id, String msg, int resultCode);


}
