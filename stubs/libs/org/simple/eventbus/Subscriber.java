// Stand-in for the org.simple.eventbus library (not served by any registry): marks a method that receives posts with this tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * Required here, while the library gives tag a default and adds a thread mode.
     */
    String tag();
}
