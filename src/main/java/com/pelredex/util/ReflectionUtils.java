package com.pelredex.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

/**
 * Acesso aos atributos dos modelos por nome.
 */
public final class ReflectionUtils {

	private ReflectionUtils() {
	}

	/**
	 * Valor do atributo, lido pelo seu getter
	 *
	 * @param object Objeto
	 * @param attribute Nome do atributo
	 * @return Valor
	 */
	public static Object getValueByName(final Object object, final String attribute) {
		try {
			for (final PropertyDescriptor property : Introspector.getBeanInfo(object.getClass()).getPropertyDescriptors()) {
				if (property.getName().equals(attribute) && property.getReadMethod() != null) {
					return property.getReadMethod().invoke(object);
				}
			}
		} catch (final IntrospectionException | IllegalAccessException | InvocationTargetException ex) {
			throw new IllegalStateException(ex);
		}
		throw new IllegalArgumentException(attribute);
	}
}
