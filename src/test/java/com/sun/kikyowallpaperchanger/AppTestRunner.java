package com.sun.kikyowallpaperchanger;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads classes whose names start with "com.sun." into its sandbox (it takes
 * them for the JDK's), and this app's package does. This runner acquires the app's package too.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final String APP_PACKAGE = "com.sun.kikyowallpaperchanger.";

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        return new InstrumentationConfiguration(builder.classNameTranslations, builder.interceptedMethods,
                builder.instrumentedPackages, builder.instrumentedClasses, builder.classesToNotAcquire,
                builder.packagesToNotAcquire, builder.classesToNotInstrument, builder.packagesToNotInstrument,
                builder.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return name.startsWith(APP_PACKAGE) || super.shouldAcquire(name);
            }
        };
    }
}
