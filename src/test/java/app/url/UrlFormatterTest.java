package app.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlFormatterTest {

    @Test
    public void bareHostsGetAnHttpSchemeAndIpv6GetsBrackets() {
        UrlFormatter f = UrlFormatter.INSTANCE;
        assertEquals("https://a.example.com/x", f.formatUrl("https://a.example.com/x").toString());
        assertEquals("http://10.1.2.3", f.formatUrl("10.1.2.3").toString());
        // Brackets keep the colons of an IPv6 address from reading as a port separator, and an
        // IPv4-mapped address is bracketed the same way.
        assertEquals("http://[fe80::1]", f.formatUrl("fe80::1").toString());
        assertEquals("http://[::ffff:10.1.2.3]", f.formatUrl("::ffff:10.1.2.3").toString());
        assertEquals("http://a.b", f.formatUrl("a.b").toString());
    }

    @Test
    public void hostsThatAreNeitherIpNorDomainGiveNull() {
        UrlFormatter f = UrlFormatter.INSTANCE;
        assertNull(f.formatUrl("localhost"));
        // A triple colon is not a valid IPv6 address, and a name without a dot is not taken as a
        // domain, so both give null.
        assertNull(f.formatUrl("fe80:::1"));
        assertNull(f.formatUrl(""));
        assertNull(f.formatUrl(null));
    }
}
