/*
 * Builds the filter map of a screen from the package-level search-field annotation of the model
 * named by the subclass's type argument. The filters are restored from and saved to the session
 * under a key per screen class. Each entry keeps its own value, and clearing nulls those values.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchFields;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.util.JsfUtils;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Pesquisa montada com os campos {@code @ArchSearchFields} do pacote do modelo.<br>
 * Cada modelo tem a sua subclasse: {@code public class XSearch extends Search<X>}.
 *
 * @param <E> Modelo
 */
public abstract class Search<E> implements ISearch<E> {

	private static final long serialVersionUID = 1L;

	private final Map<String, FieldSearch> filters = new LinkedHashMap<>();

	protected Search() {
		// The subclass must directly extend Search<X> with a concrete class. A raw or generic
		// subclass makes one of these casts fail.
		final Class<?> model = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		final ArchSearchFields fields = model.getPackage().getAnnotation(ArchSearchFields.class);

		if (fields != null) {
			// Only fields whose entity is exactly this model are kept, in declaration order. A
			// repeated attribute replaces the earlier field but keeps its position.
			Stream.of(fields.value()).filter(f -> f.clazzEntity() == model)
					.forEach(f -> filters.put(f.attribute(), new FieldSearch(f)));
		}
	}

	@Override
	public void restoreLastSearch(final Class<?> clazz) {
		@SuppressWarnings("unchecked")
		final Map<String, Object> values = (Map<String, Object>) JsfUtils.getAttributeSession(sessionKey(clazz));

		if (values != null) {
			// Attributes with no saved entry become null.
			filters.forEach((attribute, field) -> field.setValue(values.get(attribute)));
		}
	}

	@Override
	public void saveLastSearch(final Class<?> clazz) {
		// A new map is stored, so later edits to the filters do not change the saved search.
		final HashMap<String, Object> values = new HashMap<>();
		filters.forEach((attribute, field) -> values.put(attribute, field.getValue()));
		JsfUtils.setAttributeSession(sessionKey(clazz), values);
	}

	@Override
	public Map<String, FieldSearch> getFilters() {
		return filters;
	}

	@Override
	public void clearFilter() {
		filters.values().forEach(f -> f.setValue(null));
	}

	@Override
	public List<String> abas() {
		// There is one filter tab when any field exists, and none otherwise.
		return filters.isEmpty() ? List.of() : List.of(BundleUtils.messageBundle("label.filtro"));
	}

	private static String sessionKey(final Class<?> clazz) {
		return "session.search." + clazz.getName();
	}
}
