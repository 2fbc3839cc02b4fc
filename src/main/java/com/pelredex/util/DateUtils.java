/*
 * Converts Date values to local date-time types using the JVM default zone.
 */
package com.pelredex.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Conversões de datas no fuso do sistema.
 */
public final class DateUtils {

	private DateUtils() {
	}

	public static LocalDateTime toLocalDateTime(final Date date) {
		// A null date throws here, and the result depends on the server's zone setting.
		return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}

	public static LocalDate toLocalDate(final Date date) {
		return toLocalDateTime(date).toLocalDate();
	}
}
