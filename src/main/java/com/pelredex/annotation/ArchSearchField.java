package com.pelredex.annotation;

import com.pelredex.type.FieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo de pesquisa de um modelo, declarado no package-info do pacote do modelo.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface ArchSearchField {

	/**
	 * Modelo ao qual o campo pertence
	 */
	Class<?> clazzEntity();

	/**
	 * Atributo do modelo
	 */
	String attribute();

	/**
	 * Chave do bundle com o rótulo
	 */
	String label();

	FieldType type();

	int row();

	int column();

	int span();
}
