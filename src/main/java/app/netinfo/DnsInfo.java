/*
 * Holds four DNS strings, each defaulting to "none", and formats them as "[dns1,dns2;dns3;dns4]",
 * printing null as "none".
 */
package app.netinfo;

public class DnsInfo {

    public String dns1 = "none";
    public String dns2 = "none";
    public String dns3 = "none";
    public String dns4 = "none";

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Only the first separator is a comma; a Wi-Fi fetch, for example, gives
        // "[none,none;a;b]".
        sb.append("[").append(dns1 != null ? dns1 : "none").append(",");
        sb.append(dns2 != null ? dns2 : "none").append(";");
        sb.append(dns3 != null ? dns3 : "none").append(";");
        sb.append(dns4 != null ? dns4 : "none").append("]");
        return sb.toString();
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public void setDns4(String dns4) {
        this.dns4 = dns4;
    }

    public void setDns3(String dns3) {
        this.dns3 = dns3;
    }

}
