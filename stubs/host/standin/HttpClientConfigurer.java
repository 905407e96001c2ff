/*
 * STAND-IN host set-up (tests and the runner only, not part of the app): Robolectric's android-all jar
 * carries a few classes of Android's own Apache HTTP (org.apache.http.conn.ssl.SSLSocketFactory,
 * conn.scheme.*, params.*), and its sandbox loads them before httpclient 4.5's, so every https request
 * the app makes with DefaultHttpClient fails (IncompatibleClassChangeError). This configurer, found
 * through META-INF/services/org.robolectric.config.AndroidConfigurer (stubs/host-resources), leaves
 * org.apache.http to the system class loader, where httpclient and httpcore must come before android-all
 * on the class path (their order in pom.xml).
 */
package standin;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

public class HttpClientConfigurer extends AndroidConfigurer {
    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        // Unlike the default configurer, this leaves org.apache.http to the system class loader.
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
