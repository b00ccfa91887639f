package proxy;

import codec.ConfigParser;

/**
 * The attribute map a request uses when it goes through a proxy host: values travel under the
 * same names, so the proxy only passes them on.
 */
public class ConfigParserImpl extends ConfigParser {

    public <T> void putWithProxy(String name, T value, String proxyHost) {
        put(name, value);
    }

    public Object getWithProxy(String name, String proxyHost) {
        return get(name);
    }
}
