/*
 * Base type whose create returns an Adapter for a type and its annotations.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public abstract class AdapterFactory {

	public abstract Adapter create(Type type, Annotation[] annotations);
}
