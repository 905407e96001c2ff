// Stand-in for the device (host, not rebuilt): Robolectric's runner, with each test in a fresh
// process of the app (its own sandbox), so that no static state of one run leaks into the next.
package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class FreshProcess extends RobolectricTestRunner {
    private static int processes;

    public FreshProcess(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A class name unique to each test makes the configuration differ every time, so each test
        // gets a new sandbox, unlike Robolectric, which reuses one.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("standin.Process" + (++processes))
                .build();
    }
}
