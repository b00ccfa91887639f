package ip;

/**
 * IPv4 addresses as Android's network APIs give them (an int in network byte order, as
 * DhcpInfo's fields hold them) turned into dotted text.
 */
public final class IpAddressUtil {

    private IpAddressUtil() {
    }

    /** The lowest byte is the first part: 0x0101A8C0 gives "192.168.1.1". */
    public static String toIpString(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "."
                + ((address >>> 24) & 0xff);
    }
}
