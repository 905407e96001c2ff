/*
 * STAND-IN for the device's charset lookup, for tests and the runner only (not part of the app).
 * Android accepts the charset name "UTF_8" that every XML parser of the app passes to
 * XmlPullParser.setInput; the JVM does not. This provider makes Charset.forName("UTF_8") answer
 * UTF-8. It is registered in stubs/host-resources/META-INF/services/java.nio.charset.spi.CharsetProvider,
 * which the JVM's ServiceLoader finds on the system class path (test classes are on it), so it also
 * serves code running inside Robolectric's sandbox.
 */
package standin;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

public final class Utf8Alias extends CharsetProvider {
    @Override
    public Iterator<Charset> charsets() {
        return Collections.emptyIterator();
    }

    @Override
    public Charset charsetForName(String name) {
        return "UTF_8".equalsIgnoreCase(name) ? StandardCharsets.UTF_8 : null;
    }
}
