/*
 * Static table built once when the class initializes. It maps the class key of each of three
 * service classes to a FieldRefs holding that class's firstRef, secondRef and thirdRef. The class
 * is abstract and has no other members, so it is used only through descriptors.
 */
package unnamed;

import java.util.Map;

public abstract class ServiceDescriptors {
    public static final Map descriptors;

    static {
        descriptors = MapUtils.mapOf(new KeyValuePair[]{
                new KeyValuePair(ClassKeys.of(ServiceAlpha.class), new FieldRefs(
                        ServiceAlpha.firstRef,
                        ServiceAlpha.secondRef,
                        ServiceAlpha.thirdRef
                )),
                new KeyValuePair(ClassKeys.of(ServiceBeta.class), new FieldRefs(
                        ServiceBeta.firstRef,
                        ServiceBeta.secondRef,
                        ServiceBeta.thirdRef
                )),
                new KeyValuePair(ClassKeys.of(ServiceGamma.class), new FieldRefs(
                        ServiceGamma.firstRef,
                        ServiceGamma.secondRef,
                        ServiceGamma.thirdRef
                ))
        });
    }
}
