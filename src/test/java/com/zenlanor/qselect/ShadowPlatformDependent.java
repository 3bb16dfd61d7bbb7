package com.zenlanor.qselect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 looks up android.os.Build through the system class loader, where under Robolectric it
 * is the uninstrumented class whose initialiser fails; RxJava then runs as on a plain JVM.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
